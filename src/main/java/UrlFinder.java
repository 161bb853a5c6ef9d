/*
 * Parses a location into a URL, throwing MalformedURLException for bad text.
 */
import java.net.MalformedURLException;
import java.net.URL;

final class UrlFinder {
	static URL toUrl(int i, String location) throws MalformedURLException {
		return new URL(location);
	}
}
