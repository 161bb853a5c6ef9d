/**
 * Writes text into a RequestHolder's text field, returning the holder only for check 10763, and
 * wraps a runtime failure with the call's arguments.
 */
final class FieldAssigner {
	static int callCount;
	private static final String[] parts = {decode(toChars("")), decode(toChars("")), decode(toChars(""))};

	static final StdBase64Table assign(int check, StdBase64Table target, String text) {
		try {
			((RequestHolder) target).text = text;
			// Counted only after a successful write.
			++callCount;
			if (check == 10763) {
				return target;
			} else {
				return null;
			}
		} catch (RuntimeException ex) {
			// Records the check and, via parts[0] or parts[1], whether target and text were null.
			throw WrappedException.wrap(ex, new StringBuilder().append(parts[2]).append(check).append(',').append(target != null ? parts[0] : parts[1]).append(',').append(text != null ? parts[0] : parts[1]).append(')').toString());
		}
	}

	private static char[] toChars(String text) {
		char[] chars = text.toCharArray();

		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 34);
		}

		return chars;
	}

	private static String decode(char[] chars) {
		int length = chars.length;
		char[] result = chars;

		for (int index = 0; length > index; index++) {
			result[index] = (char) (result[index] ^ (index % 5 != 0 ? (index % 5 != 1 ? (index % 5 != 2 ? (index % 5 != 3 ? 34 : 116) : 75) : 45) : 35));
		}

		return new String(result).intern();
	}
}
