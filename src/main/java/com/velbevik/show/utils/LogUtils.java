/*
 * Static logging helpers that send messages to the Android log under one shared tag, each level
 * gated by a bit in a static mask. Every level method first tests its own bit, then the trace bit.
 * With trace on, the caller's class, method, file and line are appended before formatLog prefixes
 * the bracketed class name. writeToFile is separate: it writes a string to a file and reports any
 * failure through error.
 */
package com.velbevik.show.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class LogUtils {
	
	/**
	 * Each level is a distinct bit, so levels combine with OR and are tested with AND. Trace sits
	 * far above the level bits (4096), so it never overlaps them.
	 */
	private static final int LOG_VERBOSE = 1;
	private static final int LOG_DEBUG = 1 << 1;
	private static final int LOG_INFO = 1 << 2;
	private static final int LOG_WARN = 1 << 3;
	private static final int LOG_ERROR = 1 << 4;
	private static final int LOG_TRACE = 1 << 12;
	private static final String LOG_TAG = "MKXJ";

	private static final String TAG = LogUtils.class.getSimpleName();
	
    /**
     * All six bits are set (1+2+4+8+16+4096 = 4127), so every level prints and each message
     * carries caller trace info. Clearing a bit silences that level.
     */
    private static int logLevel = LOG_INFO | LOG_DEBUG | LOG_ERROR | LOG_WARN | LOG_TRACE | LOG_VERBOSE;
	private static final String logDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), ".MKXJ").getPath() + "/.logs";


	public static void info(String className, String message) {
		if ((logLevel & LOG_INFO) == LOG_INFO) {
			// getTraceInfo reads a fixed stack depth, so it must be called straight from a level
			// method like this one: frame 0 is getTraceInfo, frame 1 is this method and frame 2 is
			// the caller.
			if ((logLevel & LOG_TRACE) == LOG_TRACE) {
				Log.i(LOG_TAG, formatLog(className, message + getTraceInfo()));
			} else {
				Log.i(LOG_TAG, formatLog(className, message));
			}

		}
	}

	public static void debug(String className, String message) {
		if ((logLevel & LOG_DEBUG) == LOG_DEBUG) {
			if ((logLevel & LOG_TRACE) == LOG_TRACE) {
				Log.d(LOG_TAG, formatLog(className, message + getTraceInfo()));
			} else {
				Log.d(LOG_TAG, formatLog(className, message));
			}

		}
	}

	public static void verbose(String className, String message) {
		if ((logLevel & LOG_VERBOSE) == LOG_VERBOSE) {
			if ((logLevel & LOG_TRACE) == LOG_TRACE) {
				Log.v(LOG_TAG, formatLog(className, message + getTraceInfo()));
			} else {
				Log.v(LOG_TAG, formatLog(className, message));
			}

		}
	}

	public static void error(String className, String message) {
		if ((logLevel & LOG_ERROR) == LOG_ERROR) {
			if ((logLevel & LOG_TRACE) == LOG_TRACE) {
				Log.e(LOG_TAG, formatLog(className, message + getTraceInfo()));
			} else {
				Log.e(LOG_TAG, formatLog(className, message));
			}

		}
	}

	public static void warn(String className, String message) {
		if ((logLevel & LOG_WARN) == LOG_WARN) {
			if ((logLevel & LOG_TRACE) == LOG_TRACE) {
				Log.w(LOG_TAG, formatLog(className, message + getTraceInfo()));
			} else {
				Log.w(LOG_TAG, formatLog(className, message));
			}

		}
	}

	/**
	 * Creates the log directory first, then opens fileName exactly as given, so the body lands in
	 * logDir only when the path points there. Existing content is replaced because the stream is
	 * not opened for append.
	 */
	public static void writeToFile(final String fileName, final String fileBody) {
		File logPath = new File(logDir);
		if (!logPath.exists()) {
			logPath.mkdirs();
		}
		try {
			File file = new File(fileName);
			file.createNewFile();
			BufferedOutputStream bout = new BufferedOutputStream(new FileOutputStream(file));
			bout.write(fileBody.getBytes());
			bout.close();
		} catch (Exception e) {
			LogUtils.error(TAG, e.toString());
		}
	}

	/**
	 * Returns "" when the stack has two frames or fewer. Otherwise it reports frame 2, which is
	 * the real caller only when this is invoked directly from a level method.
	 */
	private static String getTraceInfo() {
		StringBuffer sb = new StringBuffer();

		StackTraceElement[] stackTraceElements = (new Throwable()).getStackTrace();
		if (stackTraceElements.length <= 2) {
			return "";
		} else {
			sb.append("   {at ").append(stackTraceElements[2].getClassName()).append(".")
					.append(stackTraceElements[2].getMethodName())
					.append("(").append(stackTraceElements[2].getFileName()).append(":")
					.append(stackTraceElements[2].getLineNumber()).append(")}");
			return sb.toString();
		}
	}

	/**
	 * Produces, for example, "[Foo]\tstarted" for className Foo and message started.
	 */
	private static String formatLog(String className, String message) {
        return new StringBuffer().append("[").append(className).append("]").append("\t").append(message).toString();
    }

}
