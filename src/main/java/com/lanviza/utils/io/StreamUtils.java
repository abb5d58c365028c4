package com.lanviza.utils.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers.
 */
public final class StreamUtils {

	private StreamUtils() {
	}

	/** Closes the stream if there is one, ignoring a failure to close. */
	public static void close(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException ignored) {
		}
	}
}
