/*
 * Waits up to about two seconds (100 rounds of 20 ms) for the hair folder to appear, then checks
 * that each listed app folder exists as a directory.
 */
package com.velbevik.show;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	@Test
	public void startMakesTheAppFolders() throws Exception {
		// MyApplication.onCreate has started AppInitThread before the test runs
		for (int i = 0; i < 100 && !new File(Common.HAIR_DIR_PATH).isDirectory(); i++) {
			Thread.sleep(20);
		}
		for (String dir : new String[] { Common.STYLES_DIR_PATH, Common.SERVER_DIR_PATH, Common.TEMPLATE_DIR_PATH,
				Common.MAKEUP_DIR_PATH, Common.DAILY_MAKEUP_DIR_PATH, Common.MAKEUP_TEMPLATE_DIR_PATH,
				Common.HAIR_TEMPLATE_DIR_PATH, Common.HAIR_DIR_PATH }) {
			// The path is the failure message, so a failure names the missing folder.
			assertTrue(dir, new File(dir).isDirectory());
		}
	}
}
