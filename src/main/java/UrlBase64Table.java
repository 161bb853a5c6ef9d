/**
 * Fills a 64-char table with 'A'–'Z', 'a'–'z', '0'–'9', '-' and '_'; useCount is multiplied into
 * ErrorReporter's address.
 */
final class UrlBase64Table {
	private static char[] urlAlphabet = new char[64];
	static int useCount;

	static {
		for (int i = 0; 26 > i; ++i) {
			UrlBase64Table.urlAlphabet[i] = (char) (65 + i);
		}

		for (int i = 26; i < 52; ++i) {
			UrlBase64Table.urlAlphabet[i] = (char) (i + 97 - 26);
		}

		for (int i = 52; i < 62; ++i) {
			UrlBase64Table.urlAlphabet[i] = (char) (-4 + i);
		}

		UrlBase64Table.urlAlphabet[63] = (char) 95;
		UrlBase64Table.urlAlphabet[62] = (char) 45;
	}
}
