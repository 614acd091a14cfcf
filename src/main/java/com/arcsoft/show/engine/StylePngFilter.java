package com.arcsoft.show.engine;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts file names ending in .png in any letter case, for example "Icon.PNG"; neither the
 * directory nor the group is consulted.
 */
class StylePngFilter implements FilenameFilter {
	StylePngFilter(StyleGroup group) {
		this.group = group;
	}

	final StyleGroup group;

	@Override
	public boolean accept(File file, String filename) {
		filename = filename.toLowerCase();
		return filename.endsWith(".png");
	}
}
