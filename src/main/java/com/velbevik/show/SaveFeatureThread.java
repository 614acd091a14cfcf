/*
 * Writes the current feature's settings to a text file in a "Template" folder under external
 * storage, running off the UI thread. It builds the path from the typed name with the suffix
 * "feature.txt", writes one line with the feature's toString(), and always closes the stream.
 */
package com.velbevik.show;

import android.os.Environment;

import com.velbevik.show.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

class SaveFeatureThread extends Thread {
    final SaveFeatureOkClickListener saveFeatureOkClickListener;
    private final String name;

    SaveFeatureThread(SaveFeatureOkClickListener savefeatureokclicklistener, String s) {
        super();
        this.saveFeatureOkClickListener = savefeatureokclicklistener;
        name = s;
    }

    @Override
    public void run() {
        // The folder is created first so that createFile has a parent directory to write into.
        FileUtils.createDir((new StringBuilder()).append(
                Environment.getExternalStorageDirectory().toString())
                .append("/").append("Template").toString());
        String s = Environment.getExternalStorageDirectory()
                .toString();
        // For example, the name "rose" gives <external storage>/Template/rosefeature.txt, and an
        // empty name gives "feature.txt".
        File file = FileUtils.createFile((new StringBuilder())
                .append(s).append("/").append("Template")
                .append("/").append(name).append("feature")
                .append(".txt").toString());
        PrintStream printstream = null;
        try {
            printstream = new PrintStream(new FileOutputStream(
                    file));
            // currentStyle and currentFeature are read when this thread runs, not at the moment OK
            // was pressed. A PrintStream does not throw on write errors, so only a failed open is
            // reported through the catch.
            printstream.println(saveFeatureOkClickListener.saveFeatureClickListener.activity.currentStyle
                    .getFeature(saveFeatureOkClickListener.saveFeatureClickListener.activity.currentFeature)
                    .toString());
        } catch (FileNotFoundException filenotfoundexception) {
            filenotfoundexception.printStackTrace();
        } finally {
            // The stream is null when opening failed, so it is closed only if it was actually
            // created.
            if (printstream != null) printstream.close();
        }
    }
}
