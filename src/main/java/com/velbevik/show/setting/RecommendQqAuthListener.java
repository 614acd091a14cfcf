/*
 * Handles the outcome of a Tencent SDK call from the recommend screen. An error shows the SDK's
 * message. A completed call shows the upload-success toast only when the JSON reply's ret field is
 * 0, and a cancel does nothing.
 */
package com.velbevik.show.setting;

import android.widget.Toast;

import com.velbevik.show.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class RecommendQqAuthListener implements IUiListener {
    final RecommendActivity activity;

    RecommendQqAuthListener(final RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(UiError error) {
        Toast
                .makeText(activity, error.errorMessage,
                        Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        try {
            // getInt throws when ret is missing or not a number; that error is printed and no
            // toast appears.
            int ret = jsonObject.getInt("ret");
            if (ret == 0) {
                Toast.makeText(activity, activity.getString(R.string.upload_success), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel() {
    }

}
