package com.arcsoft.camera.systemmgr;

import com.arcsoft.camera.configmgr.ConfigMgr;

import java.util.ArrayList;

/**
 * A worker thread that writes queued JPEGs one at a time, in FIFO order. It starts itself in the
 * constructor.
 */
public class ImageSaver extends Thread {

	private static String TAG = ImageSaver.class.getSimpleName();

	/** Used to pass data to the ImageSaver thread. */
	public static class SaveRequest {
		byte[] data;
		String path;
		boolean writeExif = false;
		int orientation = 0;
		boolean scanMedia = false;
	}

	private MediaManager mediaManager = null;
	private ConfigMgr configMgr = null;
	private SystemReceiverMgr receiverMgr = null;

	private ArrayList<SaveRequest> pendingRequests;
	private boolean stopRequested;

	public ImageSaver(MediaManager mgr,ConfigMgr conf,SystemReceiverMgr rec) {
		super();

		mediaManager = mgr;
		configMgr = conf;
		receiverMgr = rec;
		
		pendingRequests = new ArrayList<ImageSaver.SaveRequest>();
		start();
	}

	public void queueSave(byte[] data, String path, boolean writeExif, int orientation, boolean scanMedia) {
		SaveRequest r = new SaveRequest();
		r.data = data;
		r.path = path;
		r.writeExif = writeExif;
		r.orientation = orientation;
		r.scanMedia = scanMedia;

		synchronized (this) {
			pendingRequests.add(r);
			notifyAll(); // send notification that the list is now non-empty
		}
	}

	/* This thread services the save requests from the UI thread. */
	@Override
	public void run() {
		while (true) {
			SaveRequest r = null;
			synchronized (this) {
				if (pendingRequests.isEmpty()) {
					// notify main thread in case it's waiting for the request list to empty.
					notifyAll();
					if (stopRequested)
						return;
					try {
						wait();
					} catch (InterruptedException ex) {
					}
				} else {
					// The request stays at the head of the list until it has been saved. This
					// keeps waitForPendingSaves blocked until the write has actually finished, not
					// just been dequeued.
					r = pendingRequests.get(0);
				}
			}
			if (r != null) {
				// The save runs outside the monitor, so queueSave callers do not block on it.
				saveImage(r.data, r.path, r.writeExif, r.orientation, r.scanMedia);
				synchronized (this) {
					pendingRequests.remove(0);
					// notify main thread in case it's waiting for the request to finish
					notifyAll();
				}
			}
		}
	}

	// Make sure we're not waiting for any requests.
	public void waitForPendingSaves() {
		// Returns only once the worker has removed the last request. An interrupt is ignored and
		// the wait simply resumes.
		synchronized (this) {
			while (!pendingRequests.isEmpty()) {
				try {
					wait();
				} catch (InterruptedException ex) {
				}
			}
		}
	}

	/**
	 * Ask the saver thread to finish whatever requests are pending, then shut
	 * down.
	 */
	public void shutdown() {
		waitForPendingSaves();
		synchronized (this) {
			stopRequested = true;
			notifyAll();
		}
		try {
			join();
		} catch (InterruptedException ex) {
			// ignore
		}
	}

	public void saveImage(byte[] jpeg, String mJpegFileName, boolean writeExif, int orientation, boolean scanMedia) {
		mediaManager.writeBytesToFile(mJpegFileName, jpeg);
		if(writeExif){
			ExifUtils.ExifInfo exif = new ExifUtils.ExifInfo();
			exif.orientation = orientation;
			// Throws if the config value is not an Integer. The location comes from receiverMgr
			// state 3, and if that is null copyFrom leaves the fields at zero.
			boolean rec = 1 == (Integer) (configMgr.getConfigResult(16781330).value);
			if (rec) {
				exif.location = new LocationMgr.MLocationInfo();
				exif.location.flags = 0;
				LocationMgr.MLocationInfo.copyFrom(exif.location, (LocationMgr.MLocationInfo) receiverMgr.queryState(3));
				LogUtils.log(4,TAG+"flag="+exif.location.flags+" altitude="+exif.location.altitude+" latitude="+exif.location.latitude+" longitude="+exif.location.longitude+" area= "+exif.location.area);
			}
			ExifUtils.writeExif(mJpegFileName, exif);
		}
		
		if (scanMedia)
			mediaManager.addMediaFileByFullPath(mJpegFileName, orientation, null);

	}
}
