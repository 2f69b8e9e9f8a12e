// Stand-in for the game's Parse server: answers the SDK's config request on loopback.
package com.lannolin.host;

import android.content.Context;

import com.lannolin.boxit.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class ParseServer {
	private final HttpServer server;
	private final String path;
	private final String applicationId;
	private final String clientKey;
	private final AtomicInteger requests = new AtomicInteger();
	private volatile int latestVersion = 1;

	private ParseServer(int port) throws IOException {
		// The keys and the path are those the game's resources give the SDK.
		Context context = RuntimeEnvironment.getApplication();
		applicationId = context.getString(R.string.parse_application_id);
		clientKey = context.getString(R.string.parse_client_key);
		path = URI.create(context.getString(R.string.parse_server_url)).getPath() + "config";
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static ParseServer start(int port) {
		try {
			return new ParseServer(port);
		} catch (IOException e) {
			throw new IllegalStateException("Parse server cannot listen on " + port, e);
		}
	}

	public void setLatestVersion(int v) {
		latestVersion = v;
	}

	/** Config requests answered so far, rejected ones included. */
	public int requestCount() {
		return requests.get();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		int code;
		String body;
		// Only a GET of the config path is answered, unlike a Parse server, which serves many
		// other routes; here any other route gets 404, and the reply's params hold latest_version
		// alone.
		if (!"GET".equals(exchange.getRequestMethod()) || !path.equals(exchange.getRequestURI().getPath())) {
			code = 404;
			body = "{\"code\":119,\"error\":\"not found\"}";
		} else if (!applicationId.equals(exchange.getRequestHeaders().getFirst("X-Parse-Application-Id"))
				|| !clientKey.equals(exchange.getRequestHeaders().getFirst("X-Parse-Client-Key"))) {
			code = 403;
			body = "{\"error\":\"unauthorized\"}";
		} else {
			code = 200;
			body = "{\"params\":{\"latest_version\":" + latestVersion + "}}";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
		if (code != 404) {
			requests.incrementAndGet();
		}
	}
}
