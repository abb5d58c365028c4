/*
 * Posts JSON event batches over HTTP on one daemon thread, so send returns at once and uploads run
 * in the order they were submitted. Each callback runs on that thread: onSuccess for a 2xx answer,
 * otherwise onFailure, and onFinish in every case.
 */
package com.lanviza.network.api;

import com.lanviza.library.http.HttpCallback;
import com.lanviza.util.helpers.FileIo;
import com.lanviza.utils.io.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts event batches to a collector, one at a time on its own thread, as
 * POST {collector}/events with the SDK version and the session token in headers.
 */
public class EventSender {

	public static final String VERSION_HEADER = "X-Lanviza-Version";
	public static final String TOKEN_HEADER = "X-Lanviza-Token";

	private static final int TIMEOUT_MS = 15000;

	/** Base URL of the collector of new batches. */
	public String collector;

	/**
	 * One daemon thread keeps batches in order and does not hold the process open.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "lanviza-sender");
		thread.setDaemon(true);
		return thread;
	});

	public EventSender(String collector) {
		this.collector = collector;
	}

	/**
	 * Reads the collector field at call time; the other overload sends to any given base URL.
	 */
	public void send(String version, String token, String body, HttpCallback callback) {
		send(version, token, collector, body, callback);
	}

	public void send(final String version, final String token, final String collector, final String body,
					 final HttpCallback callback) {
		executor.execute(() -> post(version, token, collector, body, callback));
	}

	private void post(String version, String token, String collector, String body, HttpCallback callback) {
		String response = null;
		Throwable error = null;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(collector + "/events").openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			connection.setRequestProperty(VERSION_HEADER, version);
			connection.setRequestProperty(TOKEN_HEADER, token);
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();

			int code = connection.getResponseCode();
			// For codes of 400 and above, HttpURLConnection's getInputStream throws, so the body
			// is read from the error stream, which may be null.
			InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
			if (in != null) {
				response = new String(FileIo.readAll(in), "UTF-8");
				StreamUtils.close(in);
			}
			// Any answer outside 200–299, such as 304 or 404, is a failure even when a body was
			// read, and that body becomes onFailure's content.
			if (code / 100 != 2) {
				error = new IOException("Collector answered HTTP " + code);
			}
		} catch (Exception e) {
			// Timeouts, bad URLs and I/O errors end here, with no response body.
			error = e;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}

		try {
			if (error == null) {
				callback.onSuccess(response);
			} else {
				callback.onFailure(error, response);
			}
		} finally {
			// Runs even when onSuccess or onFailure throws.
			callback.onFinish();
		}
	}
}
