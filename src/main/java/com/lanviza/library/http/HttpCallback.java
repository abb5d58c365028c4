package com.lanviza.library.http;

/**
 * Result of an HTTP request: onSuccess or onFailure, then always onFinish.
 */
public class HttpCallback {

	public void onSuccess(String response) {
	}

	/**
	 * @param content the response body when the server answered with an error, else null.
	 */
	public void onFailure(Throwable error, String content) {
	}

	public void onFinish() {
	}
}
