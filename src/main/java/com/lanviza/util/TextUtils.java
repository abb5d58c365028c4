package com.lanviza.util;

/**
 * Text helpers for values that end up in logs and file names.
 */
public final class TextUtils {

	private TextUtils() {
	}

	/**
	 * Removes control characters (line breaks included), so a token or path can't forge log lines.
	 */
	public static String sanitize(String text) {
		return text == null ? null : text.replaceAll("\\p{Cntrl}", "");
	}
}
