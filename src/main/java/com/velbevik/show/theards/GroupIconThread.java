/*
 * Downloads a list of group icons, each to a file under the server directory named by the MD5 of
 * its URL. Each group id is marked valid in the Config singleton once its file matches the
 * expected checksum. The list lives in a static field, so constructing a thread replaces the list
 * seen by every instance and by getGroupIconList. Icons are handled one after another, and a
 * failure on one deletes its file and moves on to the next.
 */
package com.velbevik.show.theards;

import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.server.data.GroupIconInfo;
import com.velbevik.show.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class GroupIconThread extends Thread {

    /**
     * Shared by all instances; it holds whatever list the most recent constructor call received,
     * or null before any call.
     */
    private static List<GroupIconInfo> groupIcons = null;

    public GroupIconThread(List<GroupIconInfo> groupIcons) {
        GroupIconThread.groupIcons = groupIcons;
    }

    public static List<GroupIconInfo> getGroupIconList() {
        return groupIcons;
    }

    @Override
    public void run() {
        if (groupIcons == null || groupIcons.isEmpty()) {
            return;
        }

        for (int i = 0; i < groupIcons.size(); i++) {
            GroupIconInfo groupIconInfo = groupIcons.get(i);
            // Null entries and entries without a URL are skipped without any Config change.
            if (groupIconInfo != null && groupIconInfo.getUrl() != null) {
                String url = groupIconInfo.getUrl();
                int gid = groupIconInfo.getGid();

                String md5 = MD5Utils.md5OfBytes(url.getBytes());
                String filePath = Common.SERVER_DIR_PATH + "/" + md5;

                File file = new File(filePath);
                // An existing file whose checksum already matches skips the network and is marked
                // valid directly.
                if (!MD5Utils.verifyFile(file, groupIconInfo.getMd5())) {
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
                        // The checksum is checked again after writing, so a transfer that
                        // completed but delivered other bytes leaves the group unmarked while its
                        // file stays on disk.
                        if (MD5Utils.verifyFile(file, groupIconInfo.getMd5())) {
                            Config.getInstance().setGroupIconValid(gid, true);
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
                        file.delete();
                    }
                } else {
                    Config.getInstance().setGroupIconValid(gid, true);
                }
            }
        }
    }

}
