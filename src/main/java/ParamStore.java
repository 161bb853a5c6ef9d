/**
 * Base location and label that ErrorReporter uses when no applet is stored.
 */
class ParamStore {
	static String baseLocation;
	static String label;

	ParamStore(int i) {
		/* empty */
	}
}
