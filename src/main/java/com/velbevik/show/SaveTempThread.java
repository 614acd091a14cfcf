/*
 * Writes the current style's parameters to a text file in a "Template" folder under external
 * storage, running off the UI thread. It creates the folder, builds the file from the typed name
 * plus ".txt", writes one line and always closes the stream.
 */
package com.velbevik.show;

import android.os.Environment;

import com.velbevik.show.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

class SaveTempThread extends Thread {
    final FeedbackIconClickListener feedbackIconClickListener;
    private final String name;

    SaveTempThread(FeedbackIconClickListener feedbackiconclicklistener, String s) {
        super();
        this.feedbackIconClickListener = feedbackiconclicklistener;
        name = s;
    }

    @Override
    public void run() {
        // The folder must exist before createFile is called for a file inside it.
        FileUtils.createDir((new StringBuilder()).append(
                Environment.getExternalStorageDirectory().toString())
                .append("/").append("Template").toString());
        String s = Environment.getExternalStorageDirectory()
                .toString();
        // For example, the name "rose" gives <external storage>/Template/rose.txt, and an empty
        // name gives ".txt".
        File file = FileUtils.createFile((new StringBuilder())
                .append(s).append("/").append("Template")
                .append("/").append(name).append(".txt")
                .toString());
        PrintStream printstream = null;
        try {
            printstream = new PrintStream(new FileOutputStream(
                    file));
            // currentStyle is read when this thread runs, not when OK was pressed. PrintStream
            // swallows write errors, so only a failed open reaches the catch.
            printstream.println(feedbackIconClickListener.saveTempClickListener.activity.currentStyle
                    .getParam());
        } catch (FileNotFoundException filenotfoundexception) {
            filenotfoundexception.printStackTrace();
        } finally {
            // The stream is closed only if opening it succeeded.
            if (printstream != null) printstream.close();
        }
    }
}
