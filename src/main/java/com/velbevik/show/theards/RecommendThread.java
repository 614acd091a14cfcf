/*
 * Background thread that caches the file at a URL in the server directory, under the MD5 of that
 * URL, and skips the download when the file already exists. Once the file is present, whether just
 * downloaded or already cached, it marks the recommendation as valid in Config. If Config also
 * reports a new recommendation, it sets the flag to show it.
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

public class RecommendThread extends Thread {

    private String url;

    public RecommendThread(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        String filename;
        File     file;
        HttpURLConnection conn = null;
        InputStream       in   = null;
        FileOutputStream  fos  = null;

        // A null or empty URL returns without touching any Config flag.
        if (url == null || url.length() == 0) return;

        filename = MD5Utils.md5OfBytes(url.getBytes());
        file = new File(Common.SERVER_DIR_PATH + "/" + filename);

        if (!file.exists()) {
            try {
                byte[] buffer;
                int    readed;

                conn = (HttpURLConnection) (new URL(url)).openConnection();
                conn.connect();
                in  = conn.getInputStream();
                fos = new FileOutputStream(file);

                // The data is copied in 8 KB chunks until read returns no more bytes.
                buffer = new byte[8192];
                do {
                    readed = in.read(buffer);
                    if (readed > 0) {
                        fos.write(buffer, 0, readed);
                    }
                } while (readed > 0);
                in.close();
                fos.close();

                if (Config.getInstance().getRecommendNew()) {
                    Config.getInstance().setShowRecommendNew(true);
                }
                Config.getInstance().setRecommendValid(true);

            } catch (Exception e) {
                try {in.close();}  catch (Exception e1) {}
                try {fos.close();} catch (Exception e1) {}
                // A failed download deletes the partial file and leaves both flags unchanged, so
                // the next run tries the download again.
                file.delete();
            }
        } else {
            if (Config.getInstance().getRecommendNew()) {
                Config.getInstance().setShowRecommendNew(true);
            }
            Config.getInstance().setRecommendValid(true);
        }
    }

}
