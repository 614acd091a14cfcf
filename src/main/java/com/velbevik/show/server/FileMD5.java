package com.velbevik.show.server;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileMD5 {

  protected static final char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
  private static final String tag = "FileMD5";  

  /**
   * One digest is shared by md5OfPath, md5OfFile and md5OfFileQuiet. Each of them resets and fills
   * it, so calls must not overlap.
   */
  protected static MessageDigest digest = null;
  static {
    try {
      digest = MessageDigest.getInstance("MD5");
    } catch (NoSuchAlgorithmException nsae) {
      Log.e(tag, "MessageDigest init failed");
      nsae.printStackTrace();
    }
  }

  /**
   * Calculates md5sum based on the file path name
   */
  public static String md5OfPath(String path) throws IOException {
    digest.reset();
    return md5OfFile(new File(path));
  }

  /**
   * Calculates md5sum based on the file object provided
   */
  public static String md5OfFile(File in) throws IOException {
    digest.reset();
    FileInputStream fis = new FileInputStream(in);
    // Maps the whole file at once. A missing file fails earlier, when the stream is opened.
    MappedByteBuffer bb = fis.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, in.length());
    digest.update(bb);
    // MessageDigest is modified at the end of digest. Reset is used above.
    try {
      fis.close();
    } catch (Throwable ignored) {
    }
    return toHex(digest.digest());
  }

  /**
   * Calculates md5sum based on the file object provided, reading it in chunks;
   * returns null on failure
   */
  public static String md5OfFileQuiet(File in) {
    digest.reset();
    FileInputStream fis = null;
    String res = null;
    try {
      int b;
      byte[] buffer = new byte[8192];
      
      fis = new FileInputStream(in);
      while ((b = fis.read(buffer)) != -1) {
        digest.update(buffer, 0, b);
      }
      // Reads 8192-byte chunks, so memory use does not grow with the file size.
      res = toHex(digest.digest());
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      try {
        // If opening fails, fis is still null. The resulting exception is swallowed, and null is
        // returned.
        fis.close();
      } catch (Throwable ignored) {
      }
    }
    return res;
  }

  /**
   * Calculates md5sum based on the byte array provided
   */
  public static String md5OfBytes(byte[] bytes) {
    // Uses its own MessageDigest on each call, so it does not touch the shared digest and may run
    // concurrently.
    MessageDigest md;
    try {
      md = MessageDigest.getInstance("MD5");
    } catch (NoSuchAlgorithmException nsae) {
      throw new IllegalStateException(nsae);
    }
    md.update(bytes);
    return toHex(md.digest());
  }

  /**
   * Converts a byte array to a string of hexadecimal characters. Used to construct the MD5 sum string.
   */
  private static String toHex(byte[] hash) {
    return toHexRange(hash, 0, hash.length);
  }

  /**
   * Converts a byte array to a string of hexadecimal characters. Used to construct the MD5 sum string.
   */
  private static String toHexRange(byte[] array, int off, int len) {
    StringBuffer hs = new StringBuffer(2 * len);
    for (int i = off, end = (off + len); i < end; i++) {
      appendHexByte(array[i], hs);
    }
    return hs.toString();
  }

  /*
   * Append a byte to the StringBuffer in hexadecimal notation.
   */
  private static void appendHexByte(byte toConvert, StringBuffer hs) {
    // Masking drops the sign extension, so every byte gives exactly two characters. -1 gives "ff",
    // 10 gives "0a", and a 16-byte MD5 gives 32 characters.
    char first = hexDigits[(toConvert & 0xF0) >> 4];
    char second = hexDigits[toConvert & 0x0F];
    hs.append(first);
    hs.append(second);
  }
}
