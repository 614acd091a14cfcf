/*
 * Reacts to the result code of an Umeng update check for the About screen. Code 0 shows the update
 * dialog and keeps the response. Code 1 shows the no-update dialog. Codes 2 and 3 raise the Wi-Fi
 * or timeout toast, and any other code is ignored.
 */
package com.velbevik.show.setting;

import android.widget.Toast;

import com.velbevik.show.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class AboutUpdateListener implements UmengUpdateListener {
    final AboutActivity activity;

    AboutUpdateListener(final AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateReturned(int code, UpdateResponse response) {
        switch (code) {
            case 0:
                UmengUpdateAgent.showUpdateDialog(activity, response);
                activity.setUmengDialogListener();
                activity.setUmengDownloadListener();
                // The response is kept so that a later tap on the check-update button can reopen
                // this dialog without another check.
                activity.updateResponse = response;
                break;
            case 1:
                activity.showNoUpdateDialog();
                break;
            case 2:
                Toast.makeText(activity, R.string.err_not_wifi, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(activity, R.string.err_time_out, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
