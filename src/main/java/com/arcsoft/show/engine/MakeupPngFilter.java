package com.arcsoft.show.engine;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts file names ending in .png in any letter case, for example "Lip.PNG"; neither the
 * directory nor the owner is consulted.
 */
class MakeupPngFilter implements FilenameFilter {
	final MakeupGroup owner;

	MakeupPngFilter(MakeupGroup owner) {
		this.owner = owner;
	}

	@Override
	public boolean accept(File dir, String filename) {
		filename = filename.toLowerCase();
		return filename.endsWith(".png");
	}
}
