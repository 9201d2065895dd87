// Stand-in for the game's push center server (not rebuilt): an HTTP server on 127.0.0.1 that
// answers each POST with {"body":{"T":<its clock in seconds>,"L":<the messages>}}, the messages
// being the JSON object in the file it is given, and prints each request's MSG form field.
// Run: java -cp target/classes com.quabezo.ddz.pushcenter.PushCenter PORT MESSAGES.json
package com.quabezo.ddz.pushcenter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushCenter implements HttpHandler {
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	private final String messagesFile;
	private final HttpServer server;

	public PushCenter(int port, String messagesFile) throws IOException {
		this.messagesFile = messagesFile;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String field : form.split("&")) {
			if (field.startsWith("MSG=")) {
				String msg = URLDecoder.decode(field.substring(4), StandardCharsets.UTF_8);
				requests.add(msg);
				System.out.println("MSG " + msg);
			}
		}
		String messages = new String(Files.readAllBytes(Paths.get(messagesFile)), StandardCharsets.UTF_8).trim();
		byte[] reply = ("{\"body\":{\"T\":" + System.currentTimeMillis() / 1000 + ",\"L\":" + messages + "}}")
				.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}

	public static void main(String[] args) throws IOException {
		PushCenter center = new PushCenter(Integer.parseInt(args[0]), args[1]);
		System.out.println("push center on http://127.0.0.1:" + center.getPort() + "/");
	}
}
