package com.velbevik.show.sns.api;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;

import com.velbevik.show.utils.LogUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Single shared client for one OAuth provider at a time. Endpoints, client credentials, tag and
 * callback URL are static, so configuring them through any instance changes them for every
 * instance.
 */
public class Sns {
	static String tag = "";
	private static String clientId = "";
	private static String clientSecret = "";
	private static String oauth1RequestTokenEndpointUrl = "";
	private static String oauth1AuthorizeEndpointUrl = "";
	private static String oauth1AccessTokenEndpointUrl = "";
	private static String oauth2AuthorizeEndpointUrl = "";
	private static String oauth2AccessTokenEndpointUrl = "";
	private static String restserverBaseUrl = "";
	static String callbackUrl = "";
	private static Sns instance = null;

	private String requestToken = null;
	private String requestTokenSecret = null;

	private String requestTokenVerifier = null;

	private String accessToken = null;
	private String accessTokenSecret = null;

	private String refreshToken = null;
	private long accessExpires = 0;

	private String sessionKey = null;
	private String sessionSecret = null;
	private long sessionExpires = 0;

	private String openId = null;
	private String openKey = null;

	private X509TrustManager trustManager;
	private HostnameVerifier hostnameVerifier;

	public static final String HTTP_GET = "GET";

	public static final String HTTP_POST = "POST";
	public static final String OAUTH_VERSION = "1.0";

	private static final String KEY_OAUTH_TOKEN = "oauth_token";
	private static final String KEY_OAUTH_TOKEN_SECRET = "oauth_token_secret";
	private static final String KEY_OAUTH_VERIFIER = "oauth_verifier";

	private static final String ERROR_ACCESS_DENIED = "access_denied";
	private static final String ERROR_LOGIN_DENIED = "login_denied";

	private static final String KEY_ACCESS_TOKEN = "access_token";
	private static final String KEY_REFRESH_TOKEN = "refresh_token";
	private static final String KEY_EXPIRES_IN = "expires_in";

	private static final String TAG = Sns.class.getSimpleName();

	/**
	 * Delegates to the platform's default X509 trust manager. If none could be obtained, every
	 * check throws and no issuers are reported, so connections fail rather than go unchecked.
	 */
	private class SystemTrustManager implements X509TrustManager {

		private X509TrustManager defaultTrustManager;

		SystemTrustManager() {
			try {
				TrustManagerFactory factory = TrustManagerFactory
						.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				// A null KeyStore makes the factory use the system's installed CA certificates.
				factory.init((KeyStore) null);
				for (TrustManager manager : factory.getTrustManagers()) {
					if (manager instanceof X509TrustManager) {
						defaultTrustManager = (X509TrustManager) manager;
						break;
					}
				}
			} catch (GeneralSecurityException e) {
				LogUtils.debug(TAG, e.getMessage());
			}
		}

		public void checkClientTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			if (defaultTrustManager == null) {
				throw new CertificateException("No default trust manager");
			}
			defaultTrustManager.checkClientTrusted(chain, authType);
		}

		public void checkServerTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			if (defaultTrustManager == null) {
				throw new CertificateException("No default trust manager");
			}
			defaultTrustManager.checkServerTrusted(chain, authType);
		}

		public X509Certificate[] getAcceptedIssuers() {
			if (defaultTrustManager == null) {
				return new X509Certificate[0];
			}
			return defaultTrustManager.getAcceptedIssuers();
		}
	}

	private class SystemHostnameVerifier implements HostnameVerifier {

		// captured before this verifier is installed as the default
		private final HostnameVerifier defaultVerifier = HttpsURLConnection
				.getDefaultHostnameVerifier();

		public boolean verify(String hostname, SSLSession session) {
			return defaultVerifier.verify(hostname, session);
		}
	}

	public static synchronized Sns getInstance() {
		if (instance == null) {
			instance = new Sns();
		}
		return instance;
	}

	/**
	 * Building an instance replaces the process-wide HttpsURLConnection socket factory and
	 * hostname verifier. Both delegate to the platform defaults, and keep-alive is turned off for
	 * every HTTP connection in the process.
	 */
	public Sns() {
		trustManager = new SystemTrustManager();
		hostnameVerifier = new SystemHostnameVerifier();
		System.setProperty("http.keepAlive", "false");
		SSLContext context = null;
		try {
			context = SSLContext.getInstance("TLS");
			context.init(null, new X509TrustManager[] { trustManager },
					new SecureRandom());
		} catch (GeneralSecurityException e) {
			LogUtils.debug(TAG, e.getMessage());
		}
		// If TLS setup failed, the existing default socket factory is left in place and only the
		// hostname verifier is replaced.
		if (context != null) {
			HttpsURLConnection.setDefaultSSLSocketFactory(context
					.getSocketFactory());
		}
		HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
	}

	public void setTag(String tag) {
		Sns.tag = tag;
	}

	public String getTag() {
		return tag;
	}
	
	public void setClientInfo(String clientId, String clientSecret) {
		Sns.clientId = clientId;
		Sns.clientSecret = clientSecret;
	}

	public void setEndpoints(String requestToken, String authorize,
			String accessToken) {
		Sns.oauth1RequestTokenEndpointUrl = requestToken;
		Sns.oauth1AuthorizeEndpointUrl = authorize;
		Sns.oauth1AccessTokenEndpointUrl = accessToken;
	}

	public void setTokenUrls(String authorize, String refreshToken) {
		Sns.oauth2AuthorizeEndpointUrl = authorize;
		Sns.oauth2AccessTokenEndpointUrl = refreshToken;
	}

	public void setCallbackUrl(String callbackUrl) {
		Sns.callbackUrl = callbackUrl;
	}

	public void setRestUrl(String url) {
		Sns.restserverBaseUrl = url;
	}

	public void authorize(Context context, SnsOauthListener listener,
			boolean isTokenMode) {
		authorize(context, null, listener, isTokenMode);
	}

	/**
	 * Without token mode this runs the OAuth 1 flow, which counts as done when both an access
	 * token and a secret are held. With token mode it runs the OAuth 2 implicit flow, which counts
	 * as done when an unexpired access token is held. Either way, an existing session completes at
	 * once with an empty Bundle and no dialog is shown.
	 */
	public void authorize(Context context, String[] scope,
			SnsOauthListener listener, boolean isTokenMode) {
		String callbackUrl = Sns.callbackUrl;
		if (!isTokenMode) {
			if (isAuthorized()) {
				listener.onComplete(new Bundle());
			} else {
				showAuthorizeDialog(context, scope, listener,
						callbackUrl);
			}
		} else {
			if (hasValidAccessToken()) {
				listener.onComplete(new Bundle());
			} else {
				showTokenDialog(context, scope, listener,
						callbackUrl, "token");
			}
		}
	}

	private void showAuthorizeDialog(final Context context, String[] scope,
			final SnsOauthListener listener, final String callbackUrl) {
		try {
			// Performs a network request on the calling thread. Any failure, including
			// IOException, is told to the listener as an error.
			if (requestRequestToken(context, callbackUrl, scope)) {
				// The request token and callback URL are joined into the URL as they are, without
				// URL encoding.
				String url = oauth1AuthorizeEndpointUrl + "?"
						+ KEY_OAUTH_TOKEN + "=" + this.getRequestToken()
						+ "&oauth_callback=" + callbackUrl
						+ "&client_type=mobile";
				new SnsDialog(context, url,
						new AuthorizeDialogListener(listener, callbackUrl,
								context)).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			listener.onError(new SnsOauthError(e.getClass().getName(), e.getMessage(), e.toString()));
		}
	}

	private class AuthorizeDialogListener implements SnsDialogListener {

		private SnsOauthListener listener;
		private String callbackUrl;
		private Context context;

		public AuthorizeDialogListener(SnsOauthListener listener,
				String callbackUrl, Context context) {
			this.listener = listener;
			this.callbackUrl = callbackUrl;
			this.context = context;
		}

		@Override
		public int getUrlAction(String url) {
			// Every URL the web view reaches that starts with the callback URL ends the flow,
			// whatever the result. Other URLs load normally.
			if (url.startsWith(this.callbackUrl)) {
				Bundle values = Util.parseUrl(url);
				String oauthVerifier = values.getString(KEY_OAUTH_VERIFIER);
				String oauthToken = values.getString(KEY_OAUTH_TOKEN);
				String error = values.getString("error");
				if (error == null) {
					if (oauthVerifier != null) {
						Sns.this.setRequestTokenVerifier(oauthVerifier);
					}
					// A reply carrying only a token and no verifier still counts as success. The
					// verifier is stored only when one is present.
					if (oauthVerifier == null && oauthToken == null) {
						this.listener.onError(new SnsOauthError("unknow error",
								"0"));
					} else {
						this.listener.onComplete(values);
					}
				} else if (error.equals(ERROR_ACCESS_DENIED)
						|| error.equals(ERROR_LOGIN_DENIED)) {
					this.listener.onCancel();
				} else {
					this.listener.onError(new SnsOauthError(error, values
							.getString("error_code")));
				}
				return ACTION_DISMISS;
			}
			return ACTION_CONTINUE;
		}

		@Override
		public void onReceivedError(int errorCode, String description,
				String failingUrl) {
			this.listener.onError(new SnsOauthError(description, String
					.valueOf(errorCode)));
		}

		@Override
		public boolean isCompletionUrl(String url) {
			if (url.startsWith(this.callbackUrl)) {
				return true;
			}
			return false;
		}

		@Override
		public void onPageFinished(String url) {
			CookieSyncManager.createInstance(this.context).sync();
		}
	}

	private void showTokenDialog(final Context context, String[] scope,
			final SnsOauthListener listener, final String callbackUrl,
			final String type) {
		CookieSyncManager.createInstance(context);

		Bundle params = new Bundle();
		// The "renren" and "facebook" tags get the touch display and no state parameter. Every
		// other tag gets the mobile display, an empty state and oauth_client=1.
		if (tag.equals("renren") || tag.equals("facebook")) {
			params.putString("client_id", clientId);
			params.putString("redirect_uri", callbackUrl);
			params.putString("response_type", type);
			params.putString("display", "touch");
		} else {
			params.putString("client_id", clientId);
			params.putString("response_type", type);
			params.putString("redirect_uri", callbackUrl);
			params.putString("state", "");
			params.putString("display", "mobile");
			params.putString("oauth_client", "1");
		}
		if (scope != null && scope.length > 0) {
			params.putString("scope", TextUtils.join(" ", scope));
		}
		String url = oauth2AuthorizeEndpointUrl + "?" + Util.encodeUrl(params);
		int permissionGranted = context
				.checkCallingOrSelfPermission(Manifest.permission.INTERNET);
		// Without the INTERNET permission the method returns without showing anything and without
		// calling the listener.
		if (permissionGranted == PackageManager.PERMISSION_GRANTED) {
			new SnsDialog(context, url, new TokenDialogListener(listener,
					context)).show();
		}
	}

	private class TokenDialogListener implements SnsDialogListener {

		private SnsOauthListener listener;
		private Context context;

		public TokenDialogListener(SnsOauthListener listener, Context context) {
			this.listener = listener;
			this.context = context;
		}

		@Override
		public int getUrlAction(String url) {
			// This reads the static Sns.callbackUrl, not the value passed to showTokenDialog. A
			// later setCallbackUrl call therefore changes which URLs end this dialog.
			if (url.startsWith(callbackUrl)) {
				Bundle values = Util.parseUrl(url);
				String error = values.getString("error");
				if (error == null) {
					String token = values.getString(KEY_ACCESS_TOKEN);
					if (token == null) {
						this.listener.onError(new SnsOauthError("unknow error",
								"0"));
					} else {
						Sns.this.setAccessToken(token);
						Sns.this.setRefreshToken(values
								.getString(KEY_REFRESH_TOKEN));
						Sns.this.setAccessExpiresIn(values
								.getString(KEY_EXPIRES_IN));
						// the open id is only delivered by a separate request
						if (!tag.equals("renren") && !tag.equals("facebook")) {
							try {
								fetchOpenId(this.context, token);
							} catch (RuntimeException e) {
								// A failed or short reply ends the login with an error, as in
								// OauthCallbackHandler.
								this.listener.onError(new SnsOauthError(e.getClass().getName(),
										e.getMessage(), e.toString()));
								return ACTION_DISMISS;
							}
						}
						this.listener.onComplete(values);
					}
				} else if (error.equals(ERROR_ACCESS_DENIED)
						|| error.equals(ERROR_LOGIN_DENIED)) {
					this.listener.onCancel();
				} else {
					this.listener.onError(new SnsOauthError(error, values
							.getString("error_code")));
				}
				return ACTION_DISMISS;
			}
			return ACTION_CONTINUE;
		}

		@Override
		public void onReceivedError(int errorCode, String description,
				String failingUrl) {
			this.listener.onError(new SnsOauthError(description, String
					.valueOf(errorCode)));
		}

		@Override
		public boolean isCompletionUrl(String url) {
			return url.startsWith(callbackUrl);
		}

		@Override
		public void onPageFinished(String url) {
			CookieSyncManager.createInstance(this.context).sync();
		}
	}

	public boolean requestRequestToken(Context context, String callbackUrl,
			String[] scope) throws IOException {
		Bundle bundle = new Bundle();
		bundle.putString("oauth_callback", callbackUrl);
		if (scope != null && scope.length > 0) {
			bundle.putString("scope", TextUtils.join(" ", scope));
		}
		// Signs the parameters with the client secret and no token secret, as the OAuth 1
		// request-token step requires.
		Bundle parameters = Util.signRequest(oauth1RequestTokenEndpointUrl,
				HTTP_GET, bundle, clientId, clientSecret, null);
		String response = Util.openUrl(context, oauth1RequestTokenEndpointUrl,
				HTTP_GET, parameters, null);
		if (response == null) {
			return false;
		}
		Bundle values = Util.parseUrl(response);
		String requestToken = (String) values.get(KEY_OAUTH_TOKEN);
		String requestTokenSecret = (String) values
				.get(KEY_OAUTH_TOKEN_SECRET);
		if (requestToken == null || requestTokenSecret == null) {
			return false;
		} else {
			this.setRequestToken(requestToken);
			this.setRequestTokenSecret(requestTokenSecret);
			return true;
		}
	}

	public boolean requestAccessToken(Context context, String requestToken,
			String requestTokenSecret, String verifier) throws IOException {
		Bundle bundle = new Bundle();
		bundle.putString(KEY_OAUTH_TOKEN, requestToken);
		if (verifier != null) {
			bundle.putString(KEY_OAUTH_VERIFIER, verifier);
		}
		// The request-token secret becomes the token half of the signing key. The verifier is sent
		// only when it is not null.
		Bundle parameters = Util.signRequest(oauth1AccessTokenEndpointUrl, HTTP_GET,
				bundle, clientId, clientSecret, requestTokenSecret);
		String response = Util.openUrl(context, oauth1AccessTokenEndpointUrl,
				HTTP_GET, parameters, null);
		if (response == null) {
			return false;
		}
		Bundle values = Util.parseUrl(response);
		String accessToken = (String) values.get(KEY_OAUTH_TOKEN);
		String accessTokenSecret = (String) values
				.get(KEY_OAUTH_TOKEN_SECRET);
		if (accessToken == null || accessTokenSecret == null) {
			return false;
		} else {
			this.setAccessToken(accessToken);
			this.setAccessTokenSecret(accessTokenSecret);
			return true;
		}
	}

	public void setRequestToken(String value) {
		this.requestToken = value;
	}

	public String getRequestToken() {
		return this.requestToken;
	}

	public void setRequestTokenSecret(String requestTokenSecret) {
		this.requestTokenSecret = requestTokenSecret;
	}

	public String getRequestTokenSecret() {
		return requestTokenSecret;
	}

	public void setRequestTokenVerifier(String verifier) {
		this.requestTokenVerifier = verifier;
	}

	public String getRequestTokenVerifier() {
		return this.requestTokenVerifier;
	}

	public boolean isAuthorized() {
		return (getAccessToken() != null && accessTokenSecret != null);
	}

	/**
	 * An expiry of 0 means no expiry was recorded, so the token counts as valid until it is
	 * replaced.
	 */
	public boolean hasValidAccessToken() {
		return (getAccessToken() != null && (getAccessExpires() == 0 || System
				.currentTimeMillis() < getAccessExpires()));
	}

	public void setAccessToken(String value) {
		this.accessToken = value;
	}

	public String getAccessToken() {
		return this.accessToken;
	}

	public void setAccessTokenSecret(String accessTokenSecret) {
		this.accessTokenSecret = accessTokenSecret;
	}

	public String getAccessTokenSecret() {
		return accessTokenSecret;
	}

	public void setRefreshToken(String value) {
		this.refreshToken = value;
	}

	public String getRefreshToken() {
		return this.refreshToken;
	}

	public void setAccessExpires(long value) {
		this.accessExpires = value;
	}

	public long getAccessExpires() {
		return this.accessExpires;
	}

	/**
	 * The value is seconds from now, converted to an absolute time in milliseconds. For example,
	 * "3600" gives now + 3,600,000. A null or "0" value leaves the earlier expiry unchanged, and a
	 * non-numeric value throws NumberFormatException.
	 */
	public void setAccessExpiresIn(String accessExpires) {
		if (accessExpires != null && !accessExpires.equals("0")) {
			setAccessExpires(System.currentTimeMillis()
					+ (Long.parseLong(accessExpires) * 1000));
		}
	}

	public void setSeeionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public void setSeeionSecret(String sessionSecret) {
		this.sessionSecret = sessionSecret;
	}

	public String getSessionSecret() {
		return sessionSecret;
	}

	public void setSeeionExpires(long sessionExpires) {
		this.sessionExpires = sessionExpires;
	}

	public long getSessionExpires() {
		return this.sessionExpires;
	}

	public void setOpendId(String openId) {
		this.openId = openId;
	}

	public String getOpenId() {
		return this.openId;
	}

	public void setOpenKey(String openKey) {
		this.openKey = openKey;
	}

	public String getOpenKey() {
		return openKey;
	}

	/**
	 * The current access token is cleared before anything else. When no refresh token is held,
	 * this returns null and leaves the session without an access token. The raw response is
	 * returned without being parsed or stored.
	 */
	public String refreshAccessToken(Context context, String[] scope)
			throws FileNotFoundException, MalformedURLException, IOException {
		String response = null;
		accessToken = null;
		if (refreshToken != null) {
			Bundle parameters = new Bundle();
			parameters.putString("grant_type", "refresh_token");
			parameters.putString("refresh_token", refreshToken);
			parameters.putString("client_id", clientId);
			parameters.putString("client_secret", clientSecret);
			if (scope != null && scope.length > 0) {
				parameters.putString("scope", TextUtils.join(" ", scope));
			}
			response = Util.openUrl(context, oauth2AccessTokenEndpointUrl,
					HTTP_GET, parameters, null);
		}
		return response;
	}

	public String requestPost(Context context, String url, Bundle parameters,
			Map<String, Object> uploadParam) throws FileNotFoundException,
			MalformedURLException, IOException {
		if (parameters == null)
			parameters = new Bundle();
		// The caller's Bundle is modified: oauth_token and oauth_version are added to it before
		// signing with the access-token secret.
		parameters.putString(KEY_OAUTH_TOKEN, getAccessToken());
		parameters.putString("oauth_version", "1.0");
		Bundle uploadParameters = Util.signRequest(restserverBaseUrl + url,
				HTTP_POST, parameters, clientId, clientSecret,
				accessTokenSecret);
		return Util.openUrl(context, restserverBaseUrl + url, HTTP_POST,
				uploadParameters, uploadParam);
	}

	public String request(Context context, String url, Bundle parameters,
			String method) throws FileNotFoundException,
			MalformedURLException, IOException {
		if (parameters == null)
			parameters = new Bundle();
		parameters.putString(KEY_OAUTH_TOKEN, getAccessToken());
		Bundle encryptParameters = Util.signRequest(restserverBaseUrl + url,
				method, parameters, clientId, clientSecret, accessTokenSecret);
		return Util.openUrl(context, restserverBaseUrl + url, method,
				encryptParameters, null);
	}

	/**
	 * Sends the parameters unsigned and without adding any token.
	 */
	public String requestWithMethod(Context context, String url,
			Bundle parameters, String method, Map<String, Object> uploadParam)
			throws FileNotFoundException, MalformedURLException, IOException {
		if (parameters == null)
			parameters = new Bundle();
		return Util.openUrl(context, restserverBaseUrl + url, method,
				parameters, uploadParam);
	}

	/**
	 * Posts to the REST base URL itself, with no path appended. The caller's Bundle gets "v" and
	 * access_token added to it, and a null Bundle throws.
	 */
	public String uploadImage(Bundle parameters, String filePath) {
		parameters.putString("v", "1.0");
		parameters.putString(KEY_ACCESS_TOKEN, accessToken);
		return Util.uploadFile(restserverBaseUrl, parameters, filePath,
				"image/jpeg");
	}

	void fetchOpenId(Context context, final String access_token) {
		if (access_token == null || access_token.length() < 1) {
			return;
		}
		final Bundle bundle = new Bundle();
		bundle.putString(KEY_ACCESS_TOKEN, access_token);
		String openIdResult = Util.openUrl("https://graph.z.qq.com/moc2/me", HTTP_GET,
				bundle);
		// Expects a reply shaped as key=value pairs joined by "&", and takes the value of the
		// second pair. A missing or shorter reply throws, which the callers tell as an error.
		String openIdTemp = openIdResult.split("&")[1];
		String openId_temp2 = openIdTemp.split("=")[1];
		this.setOpendId(openId_temp2);
	}
}
