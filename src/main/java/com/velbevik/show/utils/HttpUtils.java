/*
 * Runs blocking HTTP GETs and returns either the response body as trimmed text or the address
 * finally reached after redirects. Both public methods open their connection through open(), which
 * sets the shared timeouts and turns on redirect following. Any exception is logged and becomes a
 * null result. The connection is disconnected on every path.
 */
package com.velbevik.show.utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP GETs; call them off the main thread.
 */
public class HttpUtils {
    private static final String TAG = HttpUtils.class.getSimpleName();
    private static final int TIMEOUT_MS = 10 * 1000;

    /** The answer's body as text, trimmed; null when the request fails. */
    public static String getContent(String url) {
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            // For an error status (400 or above), HttpURLConnection throws here, so such answers
            // also end as null.
            InputStream is = conn.getInputStream();
            try {
                return FileUtils.readStreamToString(is).trim();
            } finally {
                // This inner finally closes the stream even when reading fails; the exception
                // still reaches the outer catch.
                is.close();
            }
        } catch (Exception e) {
            LogUtils.error(TAG, e.getMessage());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** The address reached after following the redirects; null when the request fails. */
    public static String getFinalUrl(String url) {
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            // Reading the response code sends the request and follows any redirects; only after
            // that does getURL() give the final address rather than the one passed in.
            conn.getResponseCode();
            return conn.getURL().toString();
        } catch (Exception e) {
            LogUtils.error(TAG, e.getMessage());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Both connect and read waits are capped at TIMEOUT_MS. Redirect following is what lets
     * getFinalUrl report a different address.
     */
    private static HttpURLConnection open(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setInstanceFollowRedirects(true);
        return conn;
    }
}
