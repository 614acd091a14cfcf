/*
 * Cancel button of the save-template name popup, which only dismisses the shared templatePopup.
 */
package com.velbevik.show;

import android.view.View;

class SaveTempCancelClickListener implements View.OnClickListener {
    final SaveTempClickListener saveTempClickListener;

    SaveTempCancelClickListener(SaveTempClickListener savetempclicklistener) {
        this.saveTempClickListener = savetempclicklistener;
    }

    @Override
    public void onClick(View view) {
        saveTempClickListener.activity.templatePopup.dismiss();
    }
}
