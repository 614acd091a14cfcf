package com.arcsoft.show.engine;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts file names ending in .txt in any letter case, for example "Lip.TXT"; neither the
 * directory nor the owner is consulted.
 */
class MakeupTxtFilter implements FilenameFilter {
	final MakeupGroup owner;

	MakeupTxtFilter(MakeupGroup owner) {
		this.owner = owner;
	}

	@Override
	public boolean accept(File dir, String filename) {
		filename = filename.toLowerCase();
		return filename.endsWith(".txt");
	}
}
