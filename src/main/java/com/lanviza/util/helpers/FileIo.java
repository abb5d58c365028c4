/*
 * Reads a whole file into a UTF-8 string and writes bytes over a file, closing each stream in
 * finally even when the transfer throws.
 */
package com.lanviza.util.helpers;

import com.lanviza.utils.io.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Whole-file reads and writes, in UTF-8.
 */
public final class FileIo {

	private FileIo() {
	}

	public static String read(String path) throws IOException {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			return new String(readAll(in), "UTF-8");
		} finally {
			// If opening failed, in is still null and close returns at once, leaving the open's
			// exception to propagate.
			StreamUtils.close(in);
		}
	}

	/** Writes the file anew, creating its folder when missing. */
	public static void write(String path, byte[] data) throws IOException {
		File parent = new File(path).getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		OutputStream out = null;
		try {
			// Truncates an existing file, so data replaces its old content.
			out = new FileOutputStream(path);
			out.write(data);
		} finally {
			StreamUtils.close(out);
		}
	}

	/** Reads a stream to its end. */
	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// in stays open; the caller closes it.
		for (int n; (n = in.read(buffer)) != -1; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
