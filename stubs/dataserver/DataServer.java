/*
 * Stand-in for the tournament's data server, which is not here: a small working replacement that
 * answers the app's import and update URLs with the import JSON read afresh from a data file.
 *
 * Run: java dataserver.DataServer [port] [data file], by default 8765 and
 * src/main/assets/importData.json.
 */
package dataserver;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;

public class DataServer {

	/** The credentials HttpRestClient sends. */
	static final String USER = "USERNAME";
	static final String PASSWORD = "PASSWORD";

	private final HttpServer server;
	private final File dataFile;
	private final String address;

	public DataServer(int port, File dataFile) throws IOException {
		this.dataFile = dataFile;
		this.server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		this.address = "localhost:" + server.getAddress().getPort();
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		}).setAuthenticator(new BasicAuthenticator("data") {
			@Override
			public boolean checkCredentials(String user, String password) {
				return USER.equals(user) && PASSWORD.equals(password);
			}
		});
	}

	/** "host:port" of this server, the value sent as url. */
	public String getAddress() {
		return address;
	}

	public DataServer start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		int status;
		if (!"GET".equals(exchange.getRequestMethod())
				|| !(path.endsWith("/import") || path.endsWith("/update"))) {
			status = 404;
			body = "not found".getBytes("UTF-8");
		} else {
			// Read on every request, so an edited file shows at the next refresh.
			ObjectMapper mapper = new ObjectMapper();
			ObjectNode data = (ObjectNode) mapper.readTree(dataFile);
			data.put("dateRefresh", new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date()));
			data.put("url", address);
			status = 200;
			body = mapper.writeValueAsBytes(data);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		}
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		File file = new File(args.length > 1 ? args[1] : "src/main/assets/importData.json");
		DataServer server = new DataServer(port, file).start();
		System.out.println("Data server on " + server.getAddress() + ", serving " + file);
	}
}
