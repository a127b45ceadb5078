/*
 * Stand-in for the bank's check server, which can't be had. It answers the two start checks on
 * 127.0.0.1: ChengE's (ChengECheck.do, retCode "000000") and PAPay's (KH0007.do, status "01", sent
 * escaped with &quot; and %uXXXX), each when source, its sign and its app key are present and not
 * empty, and hands out a session cookie as the bank does. Point the SDK parts at it with the system
 * property "pa.bank.url" = getUrl() before their Common classes load.
 */
package com.pingan.bank.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BankServer implements HttpHandler {

	private final HttpServer server;

	private BankServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
	}

	/** Starts a server on a free port of 127.0.0.1. */
	public static BankServer start() throws IOException {
		return new BankServer();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> form = parseForm(exchange.getRequestBody());
		String body;
		if (path.endsWith("/ChengECheck.do")) {
			String missing = missing(form, "source", "appSign", "appKey");
			body = missing == null ? "{\"retCode\":\"000000\",\"retMsg\":\"成功\"}"
					: "{\"retCode\":\"100001\",\"retMsg\":\"缺少参数: " + missing + "\"}";
		} else if (path.endsWith("/KH0007.do")) {
			String missing = missing(form, "source", "sign", "appkey");
			body = escape(missing == null ? "{\"status\":\"01\"}"
					: "{\"status\":\"02\",\"errorMsg\":\"缺少参数: " + missing + "\"}");
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=UTF-8");
		exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + UUID.randomUUID() + "; Path=/");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** the first of the names that the form lacks or leaves empty, or null */
	private static String missing(Map<String, String> form, String... names) {
		for (String name : names) {
			String value = form.get(name);
			if (value == null || value.isEmpty()) {
				return name;
			}
		}
		return null;
	}

	/** quotes as &quot; and other than ASCII as %uXXXX */
	private static String escape(String text) {
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			if (c == '"') {
				sb.append("&quot;");
			} else if (c > 127) {
				sb.append(String.format("%%u%04X", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static Map<String, String> parseForm(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[1024];
		for (int n; (n = in.read(chunk)) > 0;) {
			buffer.write(chunk, 0, n);
		}
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : buffer.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}
}
