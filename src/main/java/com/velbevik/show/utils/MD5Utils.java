package com.velbevik.show.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class MD5Utils {
	
	private static final String TAG = MD5Utils.class.getSimpleName();
	
	/** Hex digit lookup table. */
	protected static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7',
		'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	
	/**
	 * Returns false without touching a missing file. An existing file is deleted on any hash
	 * failure or mismatch, so a false result may also mean the file is gone. realMD5 must be
	 * non-null. It is lower-cased to match the lower-case hex produced here.
	 */
	public static boolean verifyFile(File f, String realMD5) {
		boolean ret = false;
		if (f.exists()) {
			String md5 = null;
			try {
				md5 = md5OfFile(f);
			} catch (Exception e) {
				LogUtils.error(TAG, e.getMessage());
				f.delete();
				return false;
			}
			if (md5 == null) {
				f.delete();
			} else if (md5.equals(realMD5.toLowerCase())) {
				ret = true;
			} else {
				f.delete();
			}
		}
		return ret;
	}
	
	public static String md5OfPath(String path) throws IOException {
		return md5OfFile(new File(path));
	}

	/**
	 * Returns null instead of throwing on any I/O or digest error, including a missing file.
	 */
	public static String md5OfFile(File file) {
		String md5 = null;
		FileInputStream is = null;
		try {
			byte[] bytes = new byte[1024];
			is = new FileInputStream(file);
			MessageDigest md = MessageDigest.getInstance("MD5");
			if (is != null && md != null) {
				while (true) {
					// read returns -1 at end of stream. For a non-empty buffer it never returns 0,
					// so the else branch runs only at the end.
					int len = is.read(bytes);
					if (len > 0) {
						md.update(bytes, 0, len);
					} else {
						byte[] digest = md.digest();
						md5 = toHexString(digest).toLowerCase();
						break;
					}
				}
			}
		} catch (Exception e) {
			LogUtils.error(TAG, e.getMessage());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					LogUtils.error(TAG, e.getMessage());
				}
			}
		}

		return md5;
	}

	public static String md5OfBytes(byte[] bytes) {
		String md5 = null;

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			if (md != null) {
				md.update(bytes);
				byte[] digest = md.digest();
				md5 = toHexString(digest).toLowerCase();
			}
		} catch (Exception e) {
			LogUtils.error(TAG, e.getMessage());
		}
		return md5;
	}

	/**
	 * Convert bytes to a hex string.
	 * 
	 * @param b the bytes to convert
	 * @return String with bytes in hex.
	 */
	private static String toHexString(byte[] b) {
		return toHexRange(b, 0, b.length);
	}

	/**
	 * Convert range of bytes to a hex string.
	 * 
	 * @param b the bytes to convert
	 * @param start start point in bytes
	 * @param length number of bytes to convert
	 * @return String with bytes in hex.
	 */
	private static String toHexRange(byte[] b, int start, int length) {
		// Two hex chars per byte, so a 16-byte MD5 digest becomes 32 characters.
		StringBuffer sb = new StringBuffer(length * 2);
		for (int i = start, last = start + length; i < last; ++i) {
			appendHexByte(b[i], sb);
		}
		return sb.toString();
	}

	/**
	 * Convert one byte in to 2 hex digits.
	 * 
	 * @param b input byte
	 * @param sb string buffer to append to
	 */
	private static void appendHexByte(byte b, StringBuffer sb) {
		// Masking before the shift keeps negative bytes in range. Example: byte -1 (0xff) gives
		// 0xf0 >>> 4 = 15 and 0x0f = 15, producing "ff".
		char c1 = HEX_DIGITS[(b & 0xf0) >>> 4];
		char c2 = HEX_DIGITS[(b & 0x0f)];
		sb.append(c1).append(c2);
	}

}
