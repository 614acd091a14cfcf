/*
 * Handles navigation events from an OAuth web dialog and turns the callback redirect into one
 * result for a SnsOauthListener. isCompletionUrl decodes each URL and, once it starts with
 * Sns.callbackUrl, parses its query values. An error value ends the flow as a cancel or an error
 * and clears cookies and the stored token. A success stores the tokens on the shared Sns object;
 * the qzone tag first fetches the open id over the network, while other tags take openid and
 * openkey straight from the URL.
 */
package com.velbevik.show.sns.api;

import android.content.Context;
import android.os.Bundle;
import android.webkit.CookieSyncManager;

import java.net.URLDecoder;

class OauthCallbackHandler implements SnsDialogListener {

    private final Context context;

    /**
     * The token setters below write to this object, so the login result is kept on the Sns
     * instance, not in the handler.
     */
    final Sns sns;

    private final SnsOauthListener listener;

    OauthCallbackHandler(Sns sns, SnsOauthListener listener ,
                         Context context) {
        this.sns = sns;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onPageFinished(String url) {
        // Intended to be empty
    }

    @Override
    public void onReceivedError(int errorCode, String description,
                        String failingUrl) {
        // The WebView error number becomes the error code in text form, e.g. code -2 is reported
        // as "-2".
        listener.onError(new SnsOauthError(String.valueOf(errorCode), description,
                failingUrl));
    }

    @Override
    public int getUrlAction(String url) {
        // The same action value is returned for every URL.
        return 2;
    }

    @Override
    public boolean isCompletionUrl(String url) {
        // Checking has side effects: a matching URL fires one listener callback each time it is
        // checked.
        return 1 == handleUrl(url);
    }

    /**
     * @return 1 -- dialog finished, 0 -- continue
     */
    private int handleUrl(String url) {
        // Decoding first lets both the prefix check and the parser see plain characters in an
        // encoded redirect.
        url = URLDecoder.decode(url);

        int result = 0;
        if (url.startsWith(Sns.callbackUrl)) {
            result = 1;
            Bundle values = Util.parseUrl(url);
            String error = values.getString("error");
            if (error != null) {
                // access_denied and login_denied are both reported as a cancel; any other error
                // text is passed as both code and message.
                if ("access_denied".equalsIgnoreCase(error)) {
                    listener.onCancel();
                } else if ("login_denied".equalsIgnoreCase(error)) {
                    listener.onCancel();
                } else {
                    listener.onError(new SnsOauthError(error, error, url));
                }
                // On any error the cookies and stored access token are wiped, so the next attempt
                // starts a fresh login.
                Util.clearCookies(context);
                sns.setAccessToken(null);
            } else {
                saveToken(values, url);
            }
        }
        return result;
    }

    private void saveToken(Bundle values, String url) {
        // Flushes WebView cookies to storage before the token values are saved.
        CookieSyncManager.getInstance().sync();

        final String accessToken = values.getString("access_token");
        final String refreshToken = values.getString("refresh_token");
        final String expiresIn = values.getString("expires_in");
        final String opendId = values.getString("openid");
        final String openKey = values.getString("openkey");

        // fetchOpenId runs before any token is stored, so if it throws, nothing is saved and the
        // listener gets onError instead of onComplete.
        if (Sns.tag.equals("qzone")) {
            if (accessToken != null
                    && expiresIn != null) {
                try {
                    sns.fetchOpenId(context, accessToken);
                    sns.setAccessToken(accessToken);
                    sns.setRefreshToken(refreshToken);
                    sns.setAccessExpiresIn(expiresIn);
                    listener.onComplete(values);
                } catch (Exception e) {
                    listener.onError(new SnsOauthError(e.getClass().getName(),
                            e.getMessage(), e.toString()));
                }

            } else {
                listener.onError(new SnsOauthError("error", "accessToken == null", url));
            }

        } else {
            // Only access_token and expires_in are required; refresh_token, openid and openkey are
            // stored even when null.
            if (accessToken != null
                    && expiresIn != null) {
                try {
                    sns.setAccessToken(accessToken);
                    sns.setRefreshToken(refreshToken);
                    sns.setAccessExpiresIn(expiresIn);
                    sns.setOpendId(opendId);
                    sns.setOpenKey(openKey);
                    listener.onComplete(values);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onError(new SnsOauthError(e.getClass().getName(),
                            e.getMessage(), e.toString()));
                }
            } else {
                listener.onError(new SnsOauthError("error", "accessToken == null", url));
            }
        }
    }

}
