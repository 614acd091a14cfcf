/*
 * Downloads a hair template archive on its own thread, unpacks it into a directory named by the
 * MD5 of its URL, and reports each stage through a Handler. run leads into download, which streams
 * the archive to a temporary file, and then into finishDownload, which checks the cancel flag
 * around checksum validation and unpacking. Each outcome is posted as its own runnable built with
 * this downloader, so those runnables run on the handler's thread rather than here.
 */
package com.velbevik.show.theards;

import android.os.Handler;

import com.velbevik.show.Common;
import com.velbevik.show.database.data.HairTemplateInfo;
import com.velbevik.show.utils.FileUtils;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HairDownloader extends Thread {

    private static final String logTag = HairDownloader.class.getSimpleName();

    public interface OnDownlaoderListener {
        public void onDownloadFinished(HairTemplateInfo hairTemplateInfo);

        public void onDownloadProgress(HairTemplateInfo hairTemplateInfo, int percent);

        public void onDownloadStart(HairTemplateInfo hairTemplateInfo);

        public void onDownloadFailed(HairTemplateInfo hairTemplateInfo);
    }

    /**
     * Created with the object, so it is tied to the Looper of the thread that constructs the
     * downloader; construction must happen on a thread with a Looper, and every posted runnable
     * runs there.
     */
    private Handler             handler      = new Handler();
    public HairTemplateInfo     templateInfo;
    public OnDownlaoderListener listener;
    /**
     * Set by cancel from another thread and polled in the read loop and between finishing steps; a
     * blocked read is not interrupted, the flag takes effect at the next check.
     */
    private boolean             cancelled    = false;
    private String              localDir;

    public HairDownloader(HairTemplateInfo hairTemplateInfo, OnDownlaoderListener listener) {
        this.templateInfo = hairTemplateInfo;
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
        if (templateInfo == null) {
            handler.post(new HairNotifyB(this));
        } else {
            String url = templateInfo.getUrl();
            if (url == null || url.length() == 0) {
                handler.post(new HairNotifyC(this));
                return;
            }
            handler.post(new HairNotifyG(this));

            if (cancelled) {
                handler.post(new HairNotifyD(this));
            } else {
                // The temporary archive is named by the current time in milliseconds, so the
                // validity check below only passes if a file with exactly that name is already
                // present.
                String currentTime = "" + System.currentTimeMillis();
                String filePath = Common.HAIR_TEMPLATE_DIR_PATH + "/" + currentTime;
                File file = new File(filePath);
                if (!isDownloadedFileValid(file)) {
                    HttpURLConnection urlConnection = null;
                    InputStream inputStream = null;
                    FileOutputStream outputStream = null;
                    int downloadFilelength;
                    // Records that the cancel case was already reported inside the loop, so the
                    // finally block does not report the download a second time.
                    boolean notified = false;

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
                            // On cancel mid-transfer the cancel runnable is posted, the partial
                            // file deleted and the loop left before the current buffer is written.
                            if (cancelled) {
                                handler.post(new HairNotifyF(this));
                                notified = true;
                                file.delete();
                                break;
                            }

                            totalRead += byteread;
                            // Bytes read so far over the declared content length, for example 512
                            // of 2048 gives 25; a progress runnable is posted only when this whole
                            // number changes.
                            percent = (int) (totalRead * 100 / downloadFilelength);
                            if (percent != precentDone) {
                                handler.post(new HairNotifyIndexed(this, percent));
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

                        if (!notified) {
                            finishDownload(filePath, true);
                        }
                    }
                } else {
                    finishDownload(filePath, false);
                }

            }
        }
    }

    /**
     * Checks run in order: cancel, then checksum only when needValidated is true, then cancel,
     * unpacking and cancel again. The first check that fails posts its own runnable and stops.
     * Only when all pass is success posted and the temporary archive deleted.
     */
    private void finishDownload(String filePath, boolean needValidated) {
        if (cancelled) {
            handler.post(new HairNotifyH(this));
        } else if (needValidated && !isLocalFileValid(filePath)) {
            handler.post(new HairNotifyI(this));
        } else if (cancelled) {
            handler.post(new HairNotifyK(this));
        } else if (!moveToTemplateDir(filePath)) {
            handler.post(new HairNotifyL(this));
        } else if (cancelled) {
            handler.post(new HairNotifyM(this));
        } else {
            handler.post(new HairNotifyE(this));
            deleteFile(filePath);
        }
    }

    /**
     * Compares the MD5 of the file at the path with the template's expected value, lowercased
     * before an exact match; with no expected value any non-empty path counts as valid, and an
     * error while hashing counts as invalid.
     */
    private boolean isLocalFileValid(String filePath) {
        boolean valid = false;
        if (filePath == null || filePath.length() == 0) {
            return valid;
        }
        if (templateInfo != null && templateInfo.getUrlMD5() != null) {
            String md5 = null;
            try {
                md5 = MD5Utils.md5OfPath(filePath);
            } catch (Exception ex) {
                LogUtils.error(logTag, ex.getMessage());
                return valid;
            }
            if (md5 != null && md5.equals(templateInfo.getUrlMD5().toLowerCase())) {
                valid = true;
            }
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * A missing file is invalid; an existing one that cannot be hashed or does not match is
     * deleted so a download can replace it, and with no expected MD5 any existing file passes.
     */
    private boolean isDownloadedFileValid(File file) {
        boolean valid = false;
        if (file.exists()) {
            if (templateInfo != null && templateInfo.getUrlMD5() != null) {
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
                } else if (md5.equals(templateInfo.getUrlMD5().toLowerCase())) {
                    valid = true;
                } else {
                    file.delete();
                }
            } else {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * The same URL always unpacks into the same directory; the result is whatever unzipFile
     * reports.
     */
    private boolean moveToTemplateDir(String filePath) {
        String md5String = MD5Utils.md5OfBytes(templateInfo.getUrl().getBytes());
        localDir = Common.HAIR_TEMPLATE_DIR_PATH + "/" + md5String + "/";

        File dir = new File(localDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return FileUtils.unzipFile(filePath, localDir);

    }

    private void deleteFile(String filePath) {
        if (filePath == null || filePath.length() == 0) {
            return;
        }
        new File(filePath).delete();
    }
}
