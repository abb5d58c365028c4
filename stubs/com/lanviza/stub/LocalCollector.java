// Stand-in for the capture SDK's event collector server: a local HTTP server on 127.0.0.1 that takes the posted event batches.
package com.lanviza.stub;

import com.lanviza.network.api.EventSender;
import com.lanviza.util.helpers.FileIo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Accepts POST /events with a JSON body {"events": [...]} and the session token in its header, and
 * keeps each batch with its token under "token". Anything else is refused with 400 or 405.
 */
public class LocalCollector {

	private final HttpServer server;
	private final List<JSONObject> batches = new CopyOnWriteArrayList<JSONObject>();

	/** Listens on 127.0.0.1 at the port, or a free one for 0. */
	public LocalCollector(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/events", this::handle);
		server.start();
	}

	/** Base URL to set as the SDK's collector. */
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public List<JSONObject> getBatches() {
		return batches;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		int code;
		JSONObject reply = new JSONObject();
		try {
			String token = exchange.getRequestHeaders().getFirst(EventSender.TOKEN_HEADER);
			if (!"POST".equals(exchange.getRequestMethod())) {
				code = 405;
			} else if (token == null || token.isEmpty()) {
				code = 400;
				reply.put("error", "no session token");
			} else {
				JSONObject batch = new JSONObject(new String(FileIo.readAll(exchange.getRequestBody()), "UTF-8"));
				int count = batch.getJSONArray("events").length();
				batches.add(batch.put("token", token));
				code = 200;
				reply.put("accepted", count);
			}
		} catch (JSONException e) {
			code = 400;
		}
		byte[] body = reply.toString().getBytes("UTF-8");
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
