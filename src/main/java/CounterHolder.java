/**
 * Long read by ErrorReporter as its tag when no label is set.
 */
final class CounterHolder {
	static long value;
}
