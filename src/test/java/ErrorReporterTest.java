/*
 * Runs report against a local HTTP server that records each request's raw path and answers with
 * one byte, while standard output is captured. Tests cover sending under the applet's code base,
 * sending under baseLocation with a label and wrapped exception, and printing only for another
 * code.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.applet.AppletStub;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ErrorReporterTest {
	/**
	 * A thread-safe list because the server's handler thread adds while the test thread reads.
	 */
	private final List<String> requests = new CopyOnWriteArrayList<>();
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private final PrintStream out = System.out;
	private HttpServer server;
	private String base;

	@BeforeEach
	void start() throws Exception {
		// Port 0 lets the system pick a free port, read back into base.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The raw path keeps percent escapes as sent, so the tests can match the encoded text.
			requests.add(exchange.getRequestURI().getRawPath());
			exchange.sendResponseHeaders(200, 1);
			exchange.getResponseBody().write('1');
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		System.setOut(new PrintStream(printed, true));
	}

	@AfterEach
	void stop() {
		System.setOut(out);
		server.stop(0);
		// These statics are shared across tests and report reads them, so each test starts with no
		// stored applet, base or label.
		StringDecoder.applet = null;
		ParamStore.baseLocation = null;
		ParamStore.label = null;
	}

	@Test
	void reportSendsTheEncodedMessageUnderTheAppletCodeBase() throws Exception {
		URL codeBase = new URL(base + "/applet/");
		Rs2Applet applet = new Rs2Applet();
		// The proxy answers every stub call with codeBase; the report path reads only the code
		// base.
		applet.setStub((AppletStub) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {AppletStub.class}, (stub, method, args) -> codeBase));
		applet.init();

		// Expected: 'Ab9.-*_' kept, space to '+', ',' to '%2C', 'é' to '%E9', and '€', outside
		// ISO-8859-1, to '%3F'.
		ErrorReporter.report("Ab9.-*_ ,\u00e9\u20ac", null, -123);

		assertEquals(1, requests.size());
		assertTrue(requests.get(0).startsWith("/applet/"), requests.get(0));
		assertTrue(requests.get(0).endsWith("Ab9.-*_+%2C%E9%3F"), requests.get(0));
	}

	@Test
	void reportSendsTheLabelUnderTheBaseLocationAndPrintsTheContext() {
		ParamStore.baseLocation = base + "/location/";
		ParamStore.label = "my \u00e9";

		// The inner exception is created in this method, so its top frame names this test, which
		// the printed line must contain.
		ErrorReporter.report("the message", WrappedException.wrap(new IllegalStateException("inner"), "the context"), -123);

		assertEquals(1, requests.size());
		assertTrue(requests.get(0).startsWith("/location/"), requests.get(0));
		assertTrue(requests.get(0).contains("my+%E9"), requests.get(0));
		String line = printed.toString().trim();
		assertTrue(line.startsWith("the context"), line);
		assertTrue(line.contains("ErrorReporterTest.reportSendsTheLabelUnderTheBaseLocationAndPrintsTheContext"), line);
		assertTrue(line.contains("java.lang.IllegalStateException: inner"), line);
		assertTrue(line.endsWith("the message"), line);
	}

	@Test
	void reportWithAnotherCodeOnlyPrints() {
		ParamStore.baseLocation = base + "/location/";

		// Code 0 prints the message and returns before any base lookup.
		ErrorReporter.report("printed only", null, 0);

		assertEquals("printed only", printed.toString().trim());
		assertEquals(0, requests.size());
	}
}
