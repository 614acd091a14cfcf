/*
 * Downloads an app package to the downloads folder on external storage, shows progress in an
 * ongoing notification and reports the outcome to a UI Handler. run first sends STATE_DOWNLOADING.
 * It then builds the notification and RemoteViews that downloadFile updates as bytes arrive. Its
 * finally block ends by sending the shared message field with STATE_SUCCESS or STATE_FAILED. On
 * success the saved path goes into Config and a notification opens the package for install; on
 * failure a separate notice is shown.
 */
package com.velbevik.show.theards;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppDownloadThread extends Thread {
	private final String tag = "DownDemo";
	private final String apkFileKey = "apkFile";
	private String fileName = null;
	private RemoteViews remoteViews;
	private String url;
	private String appName;
	private Context context;
	/**
	 * Holds the final state; run sends it once, from its finally block.
	 */
	private Message message;
	private PendingIntent pendingIntent;
	private Handler handler;
	private NotificationManager notificationManager;
	private Notification notification;

	// The states go to StartActivity's handler, which uses 2 to 5 for its own messages.
	public static final int STATE_IDLE = 0;
	public static final int STATE_DOWNLOADING = 1;
	public static final int STATE_SUCCESS = 6;
	public static final int STATE_FAILED = 7;

	public AppDownloadThread(Context context, Handler handler, String url,
			String appName) {
		this.context = context;
		this.handler = handler;
		this.url = url;
		this.appName = appName;
		this.notificationManager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		message = new Message();
	}

	@Override
	public void run() {
		try {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// A fresh Message is used here because the message field is still to be sent at
				// the end.
				Message msg = new Message();
				msg.what = STATE_DOWNLOADING;
				// 通知UI线程下载开始
				handler.sendMessage(msg);
				String[] arrTemp = url.split("/");
				fileName = arrTemp[arrTemp.length - 1];
				String savePath = null;
				if (fileName != null) {
					File file = new File(Common.DOWNLOADS_DIR_PATH);
					if (!file.exists()) {
						file.mkdirs();
					}
					savePath = Common.DOWNLOADS_DIR_PATH + "/" + fileName;
				}
				File file = new File(savePath);
				// 通知消息
				notification = new Notification(
						android.R.drawable.stat_sys_download,
						this.context.getString(R.string.downloading_app),
						System.currentTimeMillis());
				// Progress uses notification id 1, which downloadFile updates and cancels when the
				// last expected byte arrives.
				notification.flags = Notification.FLAG_ONGOING_EVENT;
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				this.remoteViews = new RemoteViews(this.context
						.getPackageName(), R.layout.custom_notification);
				// 此处可修改为应用自定义图标
				this.remoteViews
						.setImageViewResource(R.id.download_icon,
								android.R.drawable.stat_sys_download);
				this.pendingIntent = PendingIntent.getActivity(this.context, 0,
						new Intent(), 0);
				remoteViews.setTextViewText(R.id.downloadapp_name, this.context
						.getResources().getString(R.string.downloading_app)
						+ ":" + fileName);
				// downloadFile returns false rather than throwing for a non-200 response or an I/O
				// error.
				if (downloadFile(url, file)) {
					message.what = STATE_SUCCESS;
					Config.getInstance().setDownloadAppFilePath(savePath);
					// 下载成功通知
					Notification nc = new Notification(
							android.R.drawable.stat_sys_download_done,
							this.context.getString(R.string.downloading_sucess),
							System.currentTimeMillis());
					nc.flags = Notification.FLAG_ONGOING_EVENT;
					nc.flags |= Notification.FLAG_AUTO_CANCEL;
					
					//文件打开action
					Intent intent=new Intent(Intent.ACTION_VIEW);  
					// The view intent with the package archive MIME type lets the system open the
					// saved file for install when the notification is tapped.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.fromFile(file),  
			                 "application/vnd.android.package-archive");  
			        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0); 

					nc.setLatestEventInfo(this.context,
							this.context.getString(R.string.click_install), fileName,
							contentIntent);
					// Reuses id 1, so the success notice takes the place of the progress
					// notification.
					this.notificationManager.notify(1, nc);
				} else {
					message.what = STATE_FAILED;
					// 下载失败通知
					Notification nc = new Notification(
							android.R.drawable.stat_sys_download_done,
							this.context.getString(R.string.downloading_failed),
							System.currentTimeMillis());
					nc.flags = Notification.FLAG_AUTO_CANCEL;
					PendingIntent contentIntent = PendingIntent
							.getActivity(this.context, 0, new Intent(), 0);
					nc.setLatestEventInfo(this.context,
							this.context.getString(R.string.downloading_failed), null,
							contentIntent);
					// Failure uses id 2, so it does not replace whatever id 1 still shows.
					this.notificationManager.notify(2, nc);
				}
			} else {
				// Without mounted storage the state text is shown and the download is reported as
				// failed.
				Toast.makeText(context, Environment.getExternalStorageState(),
						Toast.LENGTH_SHORT).show();
				message.what = STATE_FAILED;
			}
		} catch (Exception e) {
			// Any exception in run ends as STATE_FAILED; the finally still delivers the message.
			message.what = STATE_FAILED;
		} finally {
			// 发送消息通知UI线程的handler更新界面
			handler.sendMessage(message);
		}
	}

	/***
	 * 下载文件，成功时返回 true
	 */
	public boolean downloadFile(String url, File file) {
		try {
			URL m_url = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) m_url
					.openConnection();
			if (connection == null) {
				return false;
			} else {
				// 设置超时间为10秒
				connection.setReadTimeout(10 * 1000);
				// 设置请求方式，默认是GET
				connection.setRequestMethod("GET");
				connection.setDoInput(true);
				connection.connect();
				// Only an exact 200 counts as success; any other status returns false before
				// reading.
				int rspSts = connection.getResponseCode();
				if (rspSts != 200) {
					return false;
				} else {
					// getContentLength gives -1 when the server sends no length; currentSize then
					// never equals it.
					int fileLen = connection.getContentLength(); // 文件的大小
					InputStream is = connection.getInputStream();
					FileOutputStream fos = new FileOutputStream(file);
					byte buffer[] = new byte[1024];
					int currentSize = 0;
					int lastpersent = -1;
					int persent = 0;
					int len = 0;
					while (true) {
						len = is.read(buffer);
						if (len == -1) {
							fos.flush();
							fos.close();
							is.close();
							break;
						} else {
							currentSize += len;

							// Percent is computed in double so currentSize*100 cannot overflow an
							// int; e.g. 512000 of 1024000 bytes gives 50.
							double u = (double) currentSize * 100;
							double d = (double) fileLen;
							persent = (int) (u / d);
							fos.write(buffer, 0, len);
							synchronized (this) {
								// When the last expected byte arrives, the progress notification
								// is removed instead of updated.
								if (currentSize == fileLen) {
									notificationManager
											.cancel(1);
								} else {
									// The notification is rebuilt only when the whole percent
									// changes, so there are at most about 101 updates, not one per
									// 1 KB read.
									if (lastpersent != persent) {
										remoteViews
												.setTextViewText(
														R.id.progressTv,
														new StringBuilder()
																.append(
																		persent)
																.append("%")
																.toString());
										remoteViews.setProgressBar(
												R.id.app_progressbar, 100,
												persent, false);
										notification.contentView = remoteViews;
										notification.contentIntent = pendingIntent;
										notificationManager.notify(1,
												notification);
										lastpersent = persent;
									}
								}
							}
						}
					}
					return true;
				}
			}
		} catch (Exception e) {
			return false;
		}
	}

}
