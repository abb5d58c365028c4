package com.lanviza.util.files;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the plain files whose name starts with a prefix.
 */
public class PrefixFileFilter implements FileFilter {

	private final String prefix;

	public PrefixFileFilter(String prefix) {
		this.prefix = prefix;
	}

	@Override
	public boolean accept(File file) {
		return file.isFile() && file.getName().startsWith(prefix);
	}
}
