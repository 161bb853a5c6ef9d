/*
 * Checks that wrap keeps the cause in both the field and getCause, and that rewrapping returns the
 * same object with ' second' appended.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class WrappedExceptionTest {
	@Test
	void wrapHoldsCauseAndAppendsContextWhenWrappedAgain() {
		IllegalStateException cause = new IllegalStateException("boom");
		WrappedException wex = WrappedException.wrap(cause, "first");
		assertSame(cause, wex.cause);
		assertSame(cause, wex.getCause());
		assertEquals("first", wex.message);

		assertSame(wex, WrappedException.wrap(wex, "second"));
		assertEquals("first second", wex.message);
	}
}
