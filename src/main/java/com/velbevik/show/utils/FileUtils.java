/*
 * File helpers for unzipping archives, saving bitmaps, writing and reading text, creating folders
 * and files, and resolving a uri to a file path. Most failures are logged through LogUtils.error
 * and reported as false or null. readTextFile and readStreamToString throw IOException instead.
 * The writers call createFile first, so parent folders exist before a FileOutputStream opens the
 * path.
 */
package com.velbevik.show.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();

    /** Unpacks every entry of the zip under dir (which may end with a separator or not). */
    public static boolean unzipFile(String zipPath, String dir) {
        ZipInputStream zis = null;
        try {
            zis = new ZipInputStream(new FileInputStream(zipPath));
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            // The canonical form resolves "..", links and any trailing separator, so dir and each
            // entry path compare on equal terms.
            String basePath = new File(dir).getCanonicalPath();
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                String outPath = out.getCanonicalPath();
                // An entry whose canonical path falls outside dir, such as "../x", stops the whole
                // unzip with false. Entries already written stay on disk.
                if (!outPath.equals(basePath) && !outPath.startsWith(basePath + File.separator)) {
                    throw new IOException("Entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // An archive may list files without separate directory entries, so the parent
                // folder is made here.
                out.getParentFile().mkdirs();
                FileOutputStream fos = new FileOutputStream(out);
                try {
                    int len;
                    // zis.read returns -1 at the end of the current entry, so each file receives
                    // only its own bytes.
                    while ((len = zis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                } finally {
                    fos.close();
                }
            }
            // true only after every entry has been extracted.
            return true;
        } catch (IOException e) {
            LogUtils.error(TAG, e.getMessage());
            return false;
        } finally {
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException e) {
                    LogUtils.error(TAG, e.getMessage());
                }
            }
        }
    }

    /** PNG for a ".png" path, else JPEG at quality 100; the folder is made when missing. */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        FileOutputStream fos = null;
        try {
            // A createFile failure is only logged; the FileOutputStream below then throws, and
            // that gives false.
            createFile(path);
            fos = new FileOutputStream(path);
            // The extension check ignores case, so "a.PNG" is saved as PNG, while ".jpg", ".webp"
            // or no extension give JPEG.
            Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            // compress reports false when encoding fails, and that value is returned as is.
            return bitmap.compress(format, 100, fos);
        } catch (IOException e) {
            LogUtils.error(TAG, e.getMessage());
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LogUtils.error(TAG, e.getMessage());
                }
            }
        }
    }

    /** Replaces the file's content with text. */
    public static boolean writeTextLine(String path, String text) {
        FileOutputStream fos = null;
        try {
            createFile(path);
            fos = new FileOutputStream(path);
            // Exactly the UTF-8 bytes of text are written; no line ending is added.
            fos.write(text.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            LogUtils.error(TAG, e.getMessage());
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LogUtils.error(TAG, e.getMessage());
                }
            }
        }
    }

    /** The whole file as text; null when there is no such file. */
    public static String readTextFile(String path) throws IOException {
        File file = new File(path);
        // A missing file gives null, but any other read error is thrown to the caller.
        if (!file.exists()) {
            return null;
        }
        InputStream is = new FileInputStream(file);
        try {
            return readStreamToString(is);
        } finally {
            // The stream is closed even when reading fails.
            is.close();
        }
    }

    /** The file's lines joined by "\r\n", whatever line ends it has; null when it can't be read. */
    public static String readTextFileCrlf(String path) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine drops "\n", "\r" or "\r\n", so "a\nb\r\n" becomes "a\r\nb" and the final
            // line end is lost.
            while ((line = reader.readLine()) != null) {
                if (sb.length() > 0) {
                    sb.append("\r\n");
                }
                sb.append(line);
            }
            return sb.toString();
        } catch (IOException e) {
            LogUtils.error(TAG, e.getMessage());
            // A missing file also ends here, because FileNotFoundException is an IOException.
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LogUtils.error(TAG, e.getMessage());
                }
            }
        }
    }

    /** Reads the stream to its end as UTF-8 text; the caller closes it. */
    public static String readStreamToString(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = is.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        // The bytes are decoded only once all of them are collected, so a multi-byte character
        // split between two reads stays whole.
        return out.toString("UTF-8");
    }

    public static boolean createDir(String path) {
        File dir = new File(path);
        // Returns true when the folder already exists or has just been made. A plain file at path
        // gives false.
        return dir.isDirectory() || dir.mkdirs();
    }

    /** The file, made empty if it did not exist (with its folder). */
    public static File createFile(String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            // createNewFile leaves an existing file alone; its old content is replaced only when a
            // FileOutputStream later opens it.
            file.createNewFile();
        } catch (IOException e) {
            LogUtils.error(TAG, e.getMessage());
        }
        return file;
    }

    /** The file path behind a file:// or content:// uri, null when there is none. */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Other uris are asked for the MediaStore DATA column. A provider without that column
            // throws here, and the call gives null.
            cursor = context.getContentResolver().query(uri,
                    new String[] { MediaStore.Images.Media.DATA }, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            LogUtils.error(TAG, e.getMessage());
        } finally {
            // The cursor is closed on every path, including the return inside try.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
