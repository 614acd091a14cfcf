/*
 * Writes camera metadata into an existing JPEG through ExifInterface. Make and model are always
 * written; when an ExifInfo is given, an orientation tag and optional GPS latitude and longitude
 * are written too. writeExifOrientation gathers its own data: if config entry 16781330 is 1, it
 * asks the camera manager through handleEvent to fill a fresh MLocationInfo, then passes
 * everything to writeExif. GPS tags are written only for a location whose flags are nonzero.
 */
package com.arcsoft.camera.systemmgr;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Build;

import com.arcsoft.camera365.ArcCamera;

import java.io.IOException;

public class ExifUtils {
	private static final String VERSION_TAG = "ArcSoft Camera Version 5.0";

	/**
	 * Input to writeExif. orientation holds a rotation in degrees, and the default of 1 falls
	 * through to ORIENTATION_NORMAL.
	 */
	public static class ExifInfo {
		public LocationMgr.MLocationInfo location = null;
		public Bitmap thumbnail = null;
		public int orientation = 1;
		public int flags = 0;
	}

	public static void writeExifOrientation(String path, int orientation) {
		ExifUtils.ExifInfo info = new ExifUtils.ExifInfo();
		info.orientation = orientation;
		if (ArcCamera.instance != null && ArcCamera.instance.getConfigMgr() != null) {
			boolean rec = 1 == (Integer) ArcCamera.instance.getConfigMgr().getConfigResult(16781330).value;
			if (rec) {
				info.location = new LocationMgr.MLocationInfo();
				// Flags start at 0, so GPS tags appear only if the handleEvent call below sets
				// them to a nonzero value.
				info.location.flags = 0;
				if (ArcCamera.instance.getCameraManager() != null) {
					ArcCamera.instance.getCameraManager().handleEvent(117571657, info.location);
				}
			}
		}
		ExifUtils.writeExif(path, info);
	}

	/** Write exif information to a given file */
	public static void writeExif(String path, ExifInfo info) {
		try {
			ExifInterface exif = new ExifInterface(path);
			exif.setAttribute(ExifInterface.TAG_MAKE, Build.MANUFACTURER);
			exif.setAttribute(ExifInterface.TAG_MODEL, Build.MODEL);
			if (info != null) {
				exif.setAttribute(ExifInterface.TAG_ORIENTATION,
						String.valueOf(degreesToExifOrientation(info.orientation)));

				if (info.location != null && info.location.flags != 0) {
					writeGpsAttributes(exif, info.location);
				}
			}
			exif.saveAttributes();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Converts degrees (0,90,180,270) to ExifInterface orientation values */
	private static int degreesToExifOrientation(int degrees) {
		int exifOrientation = ExifInterface.ORIENTATION_NORMAL;
		// Any value other than 90, 180 or 270, including 360 or a negative angle, yields
		// ORIENTATION_NORMAL.
		switch (degrees) {
		case 90:
			exifOrientation = ExifInterface.ORIENTATION_ROTATE_90;
			break;
		case 180:
			exifOrientation = ExifInterface.ORIENTATION_ROTATE_180;
			break;
		case 270:
			exifOrientation = ExifInterface.ORIENTATION_ROTATE_270;
			break;
		default:
			break;
		}
		return exifOrientation;
	}

	/** Writes GPS_LATITUDE and GPS_LONGITUDE attributes in {@link ExifInterface} */
	private static void writeGpsAttributes(ExifInterface exif, LocationMgr.MLocationInfo location) {
		exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, location.latitude > 0 ? "N" : "S");
		// The sign goes into the reference tag, so the coordinate itself is written as an absolute
		// value.
		exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, formatGpsCoordinate(Math.abs(location.latitude)));
		exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, location.longitude > 0 ? "E" : "W");
		exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, formatGpsCoordinate(Math.abs(location.longitude)));
	}

	/**
	 * Formats a coordinate in decimal degrees as the Exif rational triple
	 * degrees/1,minutes/1,seconds/100
	 */
	private static String formatGpsCoordinate(double coordinate) {
		int[] parts = new int[6];

		// Each part is truncated, not rounded. For example, 12.5 gives 12 degrees, then 0.5 × 60 =
		// 30 minutes and 0 seconds, so the result is 12/1,30/1,0/100. Seconds keep two decimals
		// through the /100 denominator.
		parts[0] = (int) coordinate;
		parts[1] = 1;
		double minArea = (coordinate - parts[0]) * 60;
		parts[2] = (int) minArea;
		parts[3] = 1;
		double secArea = (minArea - parts[2]) * 60;
		parts[4] = (int) (secArea * 100);
		parts[5] = 100;

		String coordinateString = new String();
		for (int i = 0; i < 3; ++i) {
			coordinateString += (parts[i * 2] + "/" + parts[i * 2 + 1]);
			if (i != 2) {
				coordinateString += ",";
			}

		}
		return coordinateString;
	}
}
