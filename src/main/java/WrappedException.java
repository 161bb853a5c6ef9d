/**
 * A runtime exception carrying a context string and the original throwable; wrap either starts one
 * or extends an existing one's context, so nested catches build a single message.
 */
final class WrappedException extends RuntimeException {
	Throwable cause;
	static final WrappedException wrap(Throwable throwable, String context) {
        ++wrapCount;
		WrappedException wex;
		if (throwable instanceof WrappedException) {
			wex = (WrappedException) throwable;
			// Rewrapping returns the same object with a space and the new context appended.
			wex.message = wex.message + ' ' + context;
		} else {
			wex = new WrappedException(throwable, context);
		}

		return wex;
	}

	private WrappedException(Throwable throwable, String msg) {
        message = msg;

		cause = throwable;
		// Also set as the standard cause, so getCause returns it.
		initCause(throwable);
	}

	/**
	 * Filled with 'A'–'Z', 'a'–'z', '0'–'9', '*' and '-'.
	 */
	private static char[] alphabet = new char[64];

	static int wrapCount;

	static int created;

	static {
		int i = 0;

		while (i < 26) {
			alphabet[i] = (char) (65 + i++);
		}

		i = 26;
		while (i < 52) {
			alphabet[i] = (char) (71 + i++);
		}

		i = 52;
		while (62 > i) {
			alphabet[i] = (char) (48 + i++ - 52);
		}

		alphabet[62] = (char) 42;
		alphabet[63] = (char) 45;
	}

	String message;
}
