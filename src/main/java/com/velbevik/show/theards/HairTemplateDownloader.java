/*
 * Downloads a hair template package for a server item, unpacks it into a directory named by the
 * MD5 of the package URL, and saves a record of it through the given context's content resolver.
 * run leads into download, which streams the package to a temporary file and then always reaches
 * finishDownload. finishDownload checks for cancellation around checksum validation and unpacking
 * before saving. Stages are reported by posting runnables built with this downloader to a Handler,
 * so they run on the handler's thread.
 */
package com.velbevik.show.theards;

import android.content.Context;
import android.os.Handler;

import com.velbevik.show.Common;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.database.data.HairTemplateInfo;
import com.velbevik.show.server.data.HairTemplateItemInfo;
import com.velbevik.show.utils.FileUtils;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HairTemplateDownloader extends Thread {

    private static final String logTag = HairTemplateDownloader.class.getSimpleName();

    public interface OnDownlaoderListener {
        public void onDownloadStart(HairTemplateItemInfo hairTemplateItemInfo);

        public void onDownloadProgress(HairTemplateItemInfo hairTemplateItemInfo, int percent);

        public void onDownloadSuccess(HairTemplateItemInfo hairTemplateItemInfo);

        public void onDownloadFailed(HairTemplateItemInfo hairTemplateItemInfo);
    }

    /**
     * Bound to the Looper of the constructing thread, so the downloader must be built on a thread
     * that has one; every status runnable runs there.
     */
    private Handler             handler      = new Handler();
    HairTemplateItemInfo        itemInfo;
    OnDownlaoderListener        listener;
    private boolean             cancelled    = false;
    /**
     * Written into the saved record; no code here changes it from 0.
     */
    private int                 category     = 0;
    /**
     * Taken when unpacking starts and saved as the download date.
     */
    private long                downloadTime;
    /**
     * Set by moveToTemplateDir and read by saveToDatabase, which is why saving must follow
     * unpacking.
     */
    private String              localDir;
    private Context             context;

    public HairTemplateDownloader(Context context, HairTemplateItemInfo itemInfo, OnDownlaoderListener listener) {
        this.context = context;
        this.itemInfo = itemInfo;
        this.listener = listener;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        download();
    }

    private void download() {
        if (itemInfo == null) {
            handler.post(new HairTemplateNotifyA(this));
        } else {
            // The package name field is used as the download URL; it also keys the unpack
            // directory and is saved as the record's URL.
            String url = itemInfo.getPackagename();
            if (url == null || url.length() == 0) {
                handler.post(new FailNotifyRunnable(this));
                return;
            }
            handler.post(new HairTemplateNotifyD(this));

            // A cancel before the transfer starts posts the same runnable as a missing URL, with
            // no file work done.
            if (cancelled) {
                handler.post(new FailNotifyRunnable(this));
            } else {
                String currentTime = "" + System.currentTimeMillis();
                String filePath = Common.HAIR_TEMPLATE_DIR_PATH + "/" + currentTime;
                File file = new File(filePath);
                if (!isDownloadedFileValid(file)) {
                    HttpURLConnection urlConnection = null;
                    InputStream inputStream = null;
                    FileOutputStream outputStream = null;
                    int downloadFilelength;

                    try {
                        URL downloadURL = new URL(url);
                        urlConnection = (HttpURLConnection) downloadURL.openConnection();
                        urlConnection.connect();
                        downloadFilelength = urlConnection.getContentLength();
                        inputStream = urlConnection.getInputStream();
                        outputStream = new FileOutputStream(file);
                        byte[] buffer = new byte[1024];
                        long totalRead = 0;
                        int byteread = 0, percent = 0, precentDone = 0;

                        while ((byteread = inputStream.read(buffer)) != -1) {
                            // On cancel the partial file is deleted and the loop left without a
                            // separate notice; finishDownload then sees the flag and posts
                            // FailNotifyRunnable.
                            if (cancelled) {
                                file.delete();
                                break;
                            }

                            totalRead += byteread;
                            // For example, 300 of 1200 bytes read gives 25 percent; a progress
                            // runnable is posted only when this whole-number percent changes.
                            percent = (int) (totalRead * 100 / downloadFilelength);
                            if (percent != precentDone) {
                                handler.post(new ProgressNotifyRunnable(this, percent));
                                precentDone = percent;
                            }
                            outputStream.write(buffer, 0, byteread);
                        }
                    } catch (Exception e) {
                        file.delete();
                        LogUtils.error(logTag, e.getMessage());
                    } catch (Error err) {
                        file.delete();
                        LogUtils.error(logTag, err.getMessage());
                    } finally {
                        try {
                            if (outputStream != null) {
                                outputStream.flush();
                                outputStream.close();
                            }
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        } catch (IOException ex) {
                            LogUtils.error(logTag, ex.getMessage());
                        }

                        // Runs on every path through the try, including cancel and caught
                        // failures.
                        finishDownload(filePath, true);
                    }
                } else {
                    finishDownload(filePath, false);
                }

            }
        }
    }

    /**
     * Checks run in order: cancel, then checksum when needValidated is true, then cancel,
     * unpacking and cancel again. The first that fails posts its runnable and stops. Only when all
     * pass is the record saved before DoneNotifyRunnable is posted, and the temporary package
     * deleted.
     */
    private void finishDownload(String filePath, boolean needValidated) {
        if (cancelled) {
            handler.post(new FailNotifyRunnable(this));
        } else if (needValidated && !isLocalFileValid(filePath)) {
            handler.post(new FailNotifyRunnable(this));
        } else if (cancelled) {
            handler.post(new FailNotifyRunnable(this));
        } else if (!moveToTemplateDir(filePath)) {
            handler.post(new HairTemplateNotifyB(this));
        } else if (cancelled) {
            handler.post(new HairTemplateNotifyC(this));
        } else {
            saveToDatabase();
            handler.post(new DoneNotifyRunnable(this));
            deleteFile(filePath);
        }
    }

    /**
     * A missing file is invalid; an existing one that cannot be hashed, or whose MD5 differs from
     * the item's package MD5 lowercased for an exact match, is deleted and reported invalid.
     */
    private boolean isDownloadedFileValid(File file) {
        boolean valid = false;
        if (file.exists()) {
            String md5 = null;
            try {
                md5 = MD5Utils.md5OfFile(file);
            } catch (Exception ex) {
                LogUtils.error(logTag, ex.getMessage());
                file.delete();
                return valid;
            }

            if (md5 == null) {
                file.delete();
            } else if (md5.equals(itemInfo.getPackageMD5().toLowerCase())) {
                valid = true;
            } else {
                file.delete();
            }
        }
        return valid;
    }

    /**
     * Reuses the same check on the downloaded file, so a package whose checksum does not match is
     * deleted here before unpacking is tried.
     */
    private boolean isLocalFileValid(String filePath) {
        boolean valid = false;
        if (filePath == null || filePath.length() == 0) {
            return valid;
        }
        valid = isDownloadedFileValid(new File(filePath));
        return valid;
    }

    private boolean moveToTemplateDir(String filePath) {
        downloadTime = System.currentTimeMillis();
        // The same package URL always unpacks into the same directory, so a second download of it
        // writes into the directory of the first.
        String md5String = MD5Utils.md5OfBytes(itemInfo.getPackagename().getBytes());
        localDir = Common.HAIR_TEMPLATE_DIR_PATH + "/" + md5String + "/";

        File dir = new File(localDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return FileUtils.unzipFile(filePath, localDir);

    }

    /**
     * Builds the stored record from the item and from the fields set during unpacking; the
     * promotion and change-colour flags are true only when the item's value is exactly 1.
     */
    private void saveToDatabase() {
        HairTemplateInfo templateInfo = new HairTemplateInfo();
        templateInfo.setId(itemInfo.getId());
        templateInfo.setLocalDir(localDir);
        templateInfo.setUrl(itemInfo.getPackagename());
        templateInfo.setCategory(category);
        templateInfo.setDateDownloaded(downloadTime);
        templateInfo.setPromotion((itemInfo.getIsPromotion() == 1) ? true : false);
        templateInfo.setName(itemInfo.getName());
        templateInfo.setIconUrl(itemInfo.getIconurl());
        templateInfo.setThumbUrl(itemInfo.getThumburl());
        templateInfo.setBigThumbUrl(itemInfo.getBigthumburl());
        templateInfo.setCanChangeColor((itemInfo.getIsChangeColor() == 1) ? true : false);
        MKDataHelper.saveHairTemplate(context.getContentResolver(), templateInfo);
    }

    private void deleteFile(String filePath) {
        if (filePath == null || filePath.length() == 0) {
            return;
        }
        new File(filePath).delete();
    }

}
