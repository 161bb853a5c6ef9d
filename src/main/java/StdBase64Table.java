/**
 * Base of RequestHolder; its static block fills a 64-char table with 'A'–'Z', 'a'–'z', '0'–'9',
 * '+' and '/'.
 */
class StdBase64Table {
	StdBase64Table(int i) {
	   /* empty */
	}

	private static char[] stdAlphabet = new char[64];
	/**
	 * ErrorReporter reads this on each call; zero keeps its loops running to the end.
	 */
	public static int counter;

	static {
        for (int i = 0; i < 26; ++i) {
            StdBase64Table.stdAlphabet[i] = (char) (65 + i);
        }

        for (int i = 26; i < 52; ++i) {
            StdBase64Table.stdAlphabet[i] = (char) (i + 97 - 26);
        }

        for (int i = 52; 62 > i; ++i) {
            StdBase64Table.stdAlphabet[i] = (char) (48 + i - 52);
        }

        StdBase64Table.stdAlphabet[62] = (char) 43;
        StdBase64Table.stdAlphabet[63] = (char) 47;
	}
}
