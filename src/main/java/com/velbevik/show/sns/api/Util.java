/*
 * Helpers that percent-encode and decode parameter Bundles, sign requests with OAuth 1 HMAC-SHA1,
 * and send HTTP requests over HttpURLConnection, reading the reply body back as UTF-8 text.
 * signRequest returns the full signed parameter Bundle, which openUrl then sends. openUrl switches
 * to postMultipart when upload parts are given, and uploadFile reads a file into such a part. Both
 * request paths end in read, which returns the body of an error reply as text instead of throwing.
 * encode does the percent-encoding both for query strings and for the signature base string.
 */
package com.velbevik.show.sns.api;

import android.content.Context;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeSet;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * URL, OAuth 1 signing and HTTP helpers of the Sns client.
 */
public final class Util {

	/**
	 * This separator between multipart parts is written by postMultipart and also named in its
	 * Content-Type header.
	 */
	private static final String BOUNDARY = "----SnsFormBoundary7MA4YWxk";

	private Util() {
	}

	/**
	 * The key=value pairs of a URL's query and fragment, or of a plain "a=b&c=d" reply.
	 */
	public static Bundle parseUrl(String url) {
		Bundle values = new Bundle();
		// '#' becomes '&', so fragment pairs are read like query pairs: "cb?code=1#token=a" gives
		// code=1 and token=a.
		String text = url.replace('#', '&');
		int query = text.indexOf('?');
		if (query >= 0) {
			text = text.substring(query + 1);
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			// eq > 0 skips pieces that have no '=' and pieces with an empty key such as "=x". A
			// later duplicate key replaces an earlier one.
			if (eq > 0) {
				values.putString(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
			}
		}
		return values;
	}

	public static String encodeUrl(Bundle params) {
		StringBuilder sb = new StringBuilder();
		for (String key : params.keySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// Values go through String.valueOf, so an int 5 is sent as "5".
			sb.append(encode(key)).append('=').append(encode(String.valueOf(params.get(key))));
		}
		return sb.toString();
	}

	/**
	 * The parameters plus the OAuth 1 fields, signed with HMAC-SHA1 (consumer secret & token secret).
	 */
	public static Bundle signRequest(String url, String method, Bundle params, String consumerKey,
			String consumerSecret, String tokenSecret) {
		// The signed fields go into a copy, so the caller's params Bundle does not gain the oauth_
		// keys.
		Bundle signed = new Bundle(params);
		signed.putString("oauth_consumer_key", consumerKey);
		signed.putString("oauth_nonce", Long.toHexString(System.nanoTime()));
		signed.putString("oauth_signature_method", "HMAC-SHA1");
		// OAuth timestamps are in seconds, so milliseconds are divided by 1000.
		signed.putString("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		signed.putString("oauth_version", Sns.OAUTH_VERSION);
		StringBuilder normalized = new StringBuilder();
		// The TreeSet sorts the keys, so the normalized string is in ascending key order: {b=2,
		// a=1} gives "a=1&b=2".
		for (String key : new TreeSet<String>(signed.keySet())) {
			if (normalized.length() > 0) {
				normalized.append('&');
			}
			normalized.append(encode(key)).append('=').append(encode(String.valueOf(signed.get(key))));
		}
		// The base string joins the method, the encoded url and the encoded parameter string with
		// '&'. Parameter values are therefore encoded twice.
		String base = method + "&" + encode(url) + "&" + encode(normalized.toString());
		// Without a token secret, the key still ends in '&'; for example "cs&".
		String key = encode(consumerSecret) + "&" + (tokenSecret == null ? "" : encode(tokenSecret));
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
			// NO_WRAP keeps the Base64 signature on one line with no trailing newline.
			signed.putString("oauth_signature",
					android.util.Base64.encodeToString(mac.doFinal(base.getBytes("UTF-8")), android.util.Base64.NO_WRAP));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return signed;
	}

	/**
	 * GET sends the parameters in the query, POST as a form (multipart when upload holds parts:
	 * byte[] values go as files, others as text).
	 */
	public static String openUrl(Context context, String url, String method, Bundle params,
			Map<String, Object> upload) throws IOException {
		// Any non-empty upload map is sent as a multipart POST, whatever method was asked for.
		if (upload != null && !upload.isEmpty()) {
			return postMultipart(url, params, upload);
		}
		HttpURLConnection conn;
		if (Sns.HTTP_GET.equals(method)) {
			// For GET there is no body, and every parameter goes after '?'.
			conn = (HttpURLConnection) new URL(url + "?" + encodeUrl(params)).openConnection();
		} else {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			// Other methods send the same key=value text as a form-encoded body.
			out.write(encodeUrl(params).getBytes("UTF-8"));
			out.close();
		}
		return read(conn);
	}

	/**
	 * As openUrl, with failures answered as null.
	 */
	public static String openUrl(String url, String method, Bundle params) {
		try {
			return openUrl(null, url, method, params, null);
		} catch (IOException e) {
			e.printStackTrace();
			// Only an IOException gives null here. An HTTP error status still returns the error
			// body through read.
			return null;
		}
	}

	/**
	 * Posts the parameters and one file (field "upload") as multipart; null when it fails.
	 */
	public static String uploadFile(String url, Bundle params, String filePath, String contentType) {
		try {
			// The whole file is read into memory before anything is sent.
			InputStream in = new FileInputStream(filePath);
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				data.write(buffer, 0, n);
			}
			in.close();
			Map<String, Object> upload = new java.util.HashMap<String, Object>();
			// The value is a byte[], so postMultipart sends it as a file part named "upload".
			upload.put("upload", data.toByteArray());
			return postMultipart(url, params, upload);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String hash(String text) {
		try {
			// The MD5 digest is 16 bytes, which becomes a 32-character lowercase hex string.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns a signed byte such as -1 into 255, which prints as "ff". %02x
				// pads 10 to "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void clearCookies(Context context) {
		// CookieSyncManager needs createInstance before the cookie store is used.
		CookieSyncManager.createInstance(context);
		CookieManager.getInstance().removeAllCookie();
	}

	private static String postMultipart(String url, Bundle params, Map<String, Object> upload) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(Sns.HTTP_POST);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		OutputStream out = conn.getOutputStream();
		// Text parameters are written first, each as its own form-data part, followed by the
		// upload parts.
		for (String key : params.keySet()) {
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + key + "\"\r\n\r\n"
					+ params.get(key) + "\r\n").getBytes("UTF-8"));
		}
		for (Map.Entry<String, Object> part : upload.entrySet()) {
			// byte[] values become file parts named key + ".jpg" with type image/jpeg. All other
			// values are sent as text.
			boolean file = part.getValue() instanceof byte[];
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + part.getKey() + "\""
					+ (file ? "; filename=\"" + part.getKey() + ".jpg\"\r\nContent-Type: image/jpeg" : "")
					+ "\r\n\r\n").getBytes("UTF-8"));
			out.write(file ? (byte[]) part.getValue() : String.valueOf(part.getValue()).getBytes("UTF-8"));
			out.write("\r\n".getBytes("UTF-8"));
		}
		// The closing boundary, marked by its trailing "--", ends the body.
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	private static String read(HttpURLConnection conn) throws IOException {
		// For a status of 400 or above, the error stream is read, so the server's error text comes
		// back as an ordinary result.
		InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// in != null covers a reply that has no error body, which then yields an empty string.
		for (int n; in != null && (n = in.read(buffer)) > 0;) {
			data.write(buffer, 0, n);
		}
		conn.disconnect();
		return data.toString("UTF-8");
	}

	private static String encode(String s) {
		try {
			// URLEncoder encodes for forms, so the replacements give RFC 3986 style output. For
			// example, "a b*~" becomes "a%20b%2A~".
			return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
