// Stands in for the report server, which can't be had: prints each request's method and URI
// as received and answers 200 with a one-byte body. Run: java stubs/ReportServer.java PORT
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;

class ReportServer {
	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
			exchange.sendResponseHeaders(200, 1);
			try (OutputStream body = exchange.getResponseBody()) {
				body.write('1');
			}
		});
		server.start();
	}
}
