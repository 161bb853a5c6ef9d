/*
 * Holds the running applet for ErrorReporter and, when the class loads, builds a RequestHolder
 * whose text is a decoded string.
 */
import java.applet.Applet;

final class StringDecoder {
	/**
	 * Check 10763 makes assign return the holder rather than null, so handle is set at class load.
	 */
	static StdBase64Table handle = FieldAssigner.assign(10763, new RequestHolder(74), decode(toChars("")));
	static Applet applet;

	private static char[] toChars(String text) {
		char[] chars = text.toCharArray();

		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 102);
		}

		return chars;
	}

	private static String decode(char[] chars) {
		int length = chars.length;
		char[] result = chars;

		for (int index = 0; length > index; index++) {
			result[index] = (char) (result[index] ^ (index % 5 != 0 ? (index % 5 != 1 ? (index % 5 != 2 ? (index % 5 != 3 ? 102 : 59) : 36) : 25) : 34));
		}

		return new String(result).intern();
	}
}
