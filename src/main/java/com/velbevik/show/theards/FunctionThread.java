/*
 * Downloads one URL in the background to a file under the server directory named by the MD5 of the
 * URL text. Once that file exists it marks the function valid in the shared Config singleton. A
 * file already at that path counts as done without its content being checked, so the download runs
 * at most once per URL while the file stays. On any failure the partial file is deleted and the
 * flag is left untouched.
 */
package com.velbevik.show.theards;

import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FunctionThread extends Thread {

    private String url;

    public FunctionThread(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        // A null or empty URL ends the thread with no download and no flag change.
        if (url == null || url.length() == 0) {
            return;
        }
        String md5String = MD5Utils.md5OfBytes(url.getBytes());
        String filePath = Common.SERVER_DIR_PATH + "/" + md5String;

        File file = new File(filePath);

        if (!file.exists()) {
            HttpURLConnection urlConnection = null;
            InputStream inputStream = null;
            FileOutputStream outputStream = null;

            try {
                URL downloadURL = new URL(url);
                urlConnection = (HttpURLConnection) downloadURL.openConnection();
                urlConnection.connect();
                inputStream = urlConnection.getInputStream();
                outputStream = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int byteread = 0;

                do {
                    byteread = inputStream.read(buffer);
                    if (byteread > 0) {
                        outputStream.write(buffer, 0, byteread);
                    }
                } while (byteread > 0);

                inputStream.close();
                outputStream.close();
                Config.getInstance().setFunctionValid(true);
            } catch (Exception ex) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
                try {
                    outputStream.close();
                } catch (Exception e) {
                }
                file.delete();
            }
        } else {
            Config.getInstance().setFunctionValid(true);
        }
    }

}
