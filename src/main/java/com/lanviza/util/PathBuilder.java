package com.lanviza.util;

/**
 * Joins path parts, e.g. ("/proc/", 42, "/stat") gives "/proc/42/stat".
 */
public final class PathBuilder {

	private PathBuilder() {
	}

	public static String build(Object... parts) {
		StringBuilder path = new StringBuilder();
		for (Object part : parts) {
			path.append(part);
		}
		return path.toString();
	}
}
