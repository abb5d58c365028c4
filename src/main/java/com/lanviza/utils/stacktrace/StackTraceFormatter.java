package com.lanviza.utils.stacktrace;

/**
 * Formats stack frames the way a Java stack trace prints them.
 */
public final class StackTraceFormatter {

	private StackTraceFormatter() {
	}

	/** One "at ..." line per frame. */
	public static String formatElements(StackTraceElement[] elements) {
		StringBuilder out = new StringBuilder();
		for (StackTraceElement element : elements) {
			out.append("at ").append(element).append('\n');
		}
		return out.toString();
	}
}
