/**
 * Adds the text field that FieldAssigner.assign writes.
 */
class RequestHolder extends StdBase64Table {
	String text;

	RequestHolder(int i) {
		super(i);
	}
}
