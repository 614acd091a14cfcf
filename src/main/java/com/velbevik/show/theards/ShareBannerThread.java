/*
 * Background thread that makes sure every thumbnail in a list of share banners is cached locally,
 * then records in Config whether the whole set is usable. The list passed to the constructor is
 * stored in a static field, so each new instance replaces the list that getShareBannerList returns
 * to every caller. Each thumbnail file is named by the MD5 of its URL and is downloaded only when
 * the cached file fails the check against its expected MD5.
 */
package com.velbevik.show.theards;

import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.server.data.BannerInfo;
import com.velbevik.show.server.data.ShareBannerInfo;
import com.velbevik.show.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class ShareBannerThread extends Thread {

    /**
     * This field is shared by all instances, so the last constructor call wins; run copies the
     * reference once when it starts.
     */
    private static List<ShareBannerInfo> shareBanners;

    public ShareBannerThread(List<ShareBannerInfo> shareBanners) {
        ShareBannerThread.shareBanners = shareBanners;
    }

    public static List<ShareBannerInfo> getShareBannerList() {
        return shareBanners;
    }

    @Override
    public void run() {
    	// A null or empty list returns before the flag is written, so the previous share-banner
    	// validity stays as it was.
    	if (shareBanners == null || shareBanners.isEmpty()) {
    		return;
    	}
        boolean    imageValid   = true;
        List<ShareBannerInfo> shareBannerList = shareBanners;
        if (shareBannerList != null) {
            for (int i = 0; i < shareBannerList.size(); i++) {
                ShareBannerInfo bannerInfo = shareBannerList.get(i);
                if (bannerInfo != null) {
                    List<BannerInfo> bannerList = bannerInfo.getBanner();
                    if (bannerList != null) {
                        String url;
                        String filename;
                        File     file1;
                        HttpURLConnection conn;
                        InputStream       in;
                        FileOutputStream  fos;

                        for (int k = 0; k < bannerList.size(); k++) {
                            BannerInfo bi = bannerList.get(k);

                            url = bi.getThumburl();
                            if (url == null) {
                                imageValid = false;
                                continue;
                            }
                            // Each thumbnail is cached under the MD5 of its URL. An entry without
                            // a thumb URL marks the whole set invalid.
                            filename = MD5Utils.md5OfBytes(url.getBytes());
                            file1 = new File(Common.SERVER_DIR_PATH + "/" + filename);

                            // When verifyFile rejects the cached file against the expected digest,
                            // the thumbnail is downloaded again over the same path.
                            if (!MD5Utils.verifyFile(file1, bi.getThumbmd5())) {
                                conn = null;
                                in   = null;
                                fos  = null;
                                try {
                                    byte[] buffer;
                                    int    readed;

                                    conn = (HttpURLConnection) (new URL(url)).openConnection();
                                    conn.connect();
                                    in  = conn.getInputStream();
                                    fos = new FileOutputStream(file1);
                                    buffer = new byte[8192];
                                    do {
                                        readed = in.read(buffer);
                                        if (readed > 0) {
                                            fos.write(buffer, 0, readed);
                                        }
                                    } while (readed > 0);
                                    in.close();
                                    fos.close();
                                } catch (Exception e) {
                                    try {in.close();}  catch (Exception e1) {}
                                    try {fos.close();} catch (Exception e1) {}
                                    // The partial file is deleted and the set is marked invalid,
                                    // but the loop carries on with the remaining thumbnails.
                                    file1.delete();
                                    imageValid = false;
                                }
                            }
                        }
                    }
                }
            }
        }
        // The flag is written even when some banner entries or banner lists are null; those are
        // skipped without clearing the flag.
        Config.getInstance().setShareBannerValid(imageValid);
    }

}
