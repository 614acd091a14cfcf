/*
 * Fetches the new-hair icon into a file under the server directory named by the MD5 of its URL,
 * and records in the Config singleton that a new icon should be shown. The file is downloaded only
 * when an existing one does not match the expected checksum, and it is checked again after the
 * transfer.
 */
package com.velbevik.show.theards;

import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.server.data.HairIconInfo;
import com.velbevik.show.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HairIconThread extends Thread {

    private HairIconInfo iconInfo = null;

    public HairIconThread(HairIconInfo iconInfo) {
        this.iconInfo = iconInfo;
    }

    @Override
    public void run() {
        if (iconInfo == null || iconInfo.getUrl() == null) {
            return;
        }
        String url = iconInfo.getUrl();

        String md5 = MD5Utils.md5OfBytes(url.getBytes());
        String filePath = Common.SERVER_DIR_PATH + "/" + md5;

        File file = new File(filePath);
        if (!MD5Utils.verifyFile(file, iconInfo.getMd5())) {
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
                if (MD5Utils.verifyFile(file, iconInfo.getMd5())) {
                    // Config changes only when this URL differs from the one already stored, so
                    // running again for the same icon sets no flags; a fresh, verified download
                    // also sets the new-hair flag.
                    if (!url.equals(Config.getInstance().getNewHairIconUrl())) {
                        Config.getInstance().setNewHairIconUrl(url);
                        Config.getInstance().setIsNewHair(true);
                        Config.getInstance().setIsShowNewHairIcon(true);
                    }
                }
            } catch (Exception ex) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
                try {
                    outputStream.close();
                } catch (Exception e) {
                }
                // A failed transfer deletes the partial file and leaves Config untouched.
                file.delete();
            }
        } else {
            // When the file already matched, only the stored URL and the show flag are updated,
            // not the new-hair flag.
            if (!url.equals(Config.getInstance().getNewHairIconUrl())) {
                Config.getInstance().setNewHairIconUrl(url);
                Config.getInstance().setIsShowNewHairIcon(true);
            }
        }
    }

}
