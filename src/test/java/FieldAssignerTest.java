/*
 * Checks that assign writes the text whatever the check, returns the holder only for 10763, and
 * wraps a failed cast with the check in the message.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FieldAssignerTest {
	@Test
	void assignSetsTextAndReturnsTargetOnlyForTheCheck() {
		RequestHolder holder = new RequestHolder(0);
		assertSame(holder, FieldAssigner.assign(10763, holder, "one"));
		assertEquals("one", holder.text);

		assertNull(FieldAssigner.assign(5, holder, "two"));
		assertEquals("two", holder.text);
	}

	@Test
	void assignWrapsTheCastFailureWithTheCheck() {
		// A plain StdBase64Table is no RequestHolder, so the cast throws ClassCastException, kept
		// as the cause.
		WrappedException wex = assertThrows(WrappedException.class, () -> FieldAssigner.assign(4242, new StdBase64Table(0), "x"));
		assertInstanceOf(ClassCastException.class, wex.cause);
		assertTrue(wex.message.contains("4242"), wex.message);
	}
}
