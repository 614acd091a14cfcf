/*
 * OK button handler of the template-name popup that SaveTempClickListener builds: it reads the
 * typed name and saves the template on a background thread.
 */
package com.velbevik.show;

import android.view.View;
import android.widget.EditText;

class FeedbackIconClickListener implements View.OnClickListener {
    final SaveTempClickListener saveTempClickListener;
    private final EditText editText;

    FeedbackIconClickListener(SaveTempClickListener savetempclicklistener, EditText edittext) {
        super();
        this.saveTempClickListener = savetempclicklistener;
        editText = edittext;
    }

    @Override
    public void onClick(View view) {
        String s = editText.getText().toString();
        (new SaveTempThread(this, s)).start();
        saveTempClickListener.activity.templatePopup.dismiss();
    }
}
