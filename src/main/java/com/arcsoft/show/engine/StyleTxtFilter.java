package com.arcsoft.show.engine;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts file names ending in .txt in any letter case, for example "Param.TXT"; neither the
 * directory nor the group is consulted.
 */
class StyleTxtFilter implements FilenameFilter {
	StyleTxtFilter(StyleGroup group) {
		this.group = group;
	}

	final StyleGroup group;

	@Override
	public boolean accept(File pathname, String filename) {
		filename = filename.toLowerCase();
		return filename.endsWith(".txt");
	}
}
