/*
 * A Robolectric test that writes a zip holding a folder entry and one file, then unzips it into a
 * directory that does not exist yet. It reads the file back with CRLF line ends and expects false
 * when the archive is missing.
 */
package com.velbevik.show.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The unzip and text reads that the template downloads and hair configs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unzipsFoldersAndFailsOnMissingZip() throws Exception {
        File zip = tmp.newFile("t.zip");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            // The folder entry comes ahead of its file, so the test covers archives that list
            // folders explicitly.
            zos.putNextEntry(new ZipEntry("a/"));
            zos.putNextEntry(new ZipEntry("a/b.txt"));
            zos.write("Template=3\nColorIndex=2\n".getBytes());
        }
        String dir = tmp.getRoot() + "/out/";

        assertTrue(FileUtils.unzipFile(zip.getPath(), dir));
        // The LF-separated content comes back with CRLF between the lines and no line end after
        // the last one.
        assertEquals("Template=3\r\nColorIndex=2", FileUtils.readTextFileCrlf(dir + "a/b.txt"));
        assertFalse(FileUtils.unzipFile(tmp.getRoot() + "/none.zip", dir));
    }
}
