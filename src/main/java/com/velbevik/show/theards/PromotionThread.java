/*
 * Background thread that fetches one file from a URL into the server directory. The file is named
 * by the MD5 of the URL, so a copy that is already cached is not fetched again. Either a completed
 * download or an existing file marks the promotion as valid in Config. After a fresh download it
 * reports a timing bucket to analytics under a Wi-Fi or fast-mobile event name. On failure it
 * deletes the partial file and reports 0 instead.
 */
package com.velbevik.show.theards;

import android.content.Context;

import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.utils.MD5Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PromotionThread extends Thread {

    private String url;
    private int loadSeconds = 0;
    private Context context;

    public PromotionThread(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void run() {
        String filename;
        File     file;
        HttpURLConnection conn = null;
        InputStream       in   = null;
        FileOutputStream  fos  = null;

        // A null or empty URL returns at once and leaves the promotion flag untouched.
        if (url == null || url.length() == 0) return;

        filename = MD5Utils.md5OfBytes(url.getBytes());
        file = new File(Common.SERVER_DIR_PATH + "/" + filename);

        if (!file.exists()) {
            try {
                byte[] buffer;
                int    readed;
                long   startTime = System.currentTimeMillis();

                conn = (HttpURLConnection) (new URL(url)).openConnection();
                conn.connect();
                in  = conn.getInputStream();
                fos = new FileOutputStream(file);

                buffer = new byte[8192];
                do {
                    readed = in.read(buffer);
                    if (readed > 0) {
                        fos.write(buffer, 0, readed);
                    }
                } while (readed > 0);
                in.close();
                fos.close();

                Config.getInstance().setPromotionValid(true);

                // Elapsed time is counted in half-second units plus one, capped at 20. For
                // example, a 3.2 s download gives 3200 / 500 = 6, plus 1, which is 7.
                loadSeconds = (int) ((System.currentTimeMillis() - startTime) / 500) + 1;
                if (loadSeconds >= 20) loadSeconds = 20;
                if (Common.isWifiConnected(context)) {
                    MobclickAgent.onEvent(context, "monitor_splash_wifi", "" + loadSeconds);
                } else if (Common.isMobileFastNetwork(context)) {
                    MobclickAgent.onEvent(context, "monitor_splash_3g", "" + loadSeconds);
                }
            } catch (Exception e) {
                try {in.close();}  catch (Exception e1) {}
                try {fos.close();} catch (Exception e1) {}
                // The partial file must be removed, because the existence check above would
                // otherwise take it as a complete cached copy on the next run.
                file.delete();
                if (Common.isWifiConnected(context)) {
                    MobclickAgent.onEvent(context, "monitor_splash_wifi", "0");
                } else if (Common.isMobileFastNetwork(context)) {
                    MobclickAgent.onEvent(context, "monitor_splash_3g", "0");
                }
            }
        } else {
            Config.getInstance().setPromotionValid(true);
        }
    }

}
