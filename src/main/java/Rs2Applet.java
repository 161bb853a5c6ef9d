/*
 * init stores this applet for ErrorReporter; charToByte gives a char's first ISO-8859-1 byte, '?'
 * when the char is unmappable.
 */
import java.applet.Applet;
import java.nio.charset.StandardCharsets;

class Rs2Applet extends Applet {
	public void init() {
		StringDecoder.applet = this;
	}

	static byte charToByte(char c, byte b) {
		return String.valueOf(c).getBytes(StandardCharsets.ISO_8859_1)[0];
	}
}
