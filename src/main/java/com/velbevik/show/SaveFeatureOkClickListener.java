/*
 * OK button handler of the save-feature popup: it reads the typed name, starts a SaveFeatureThread
 * to write the file and closes the popup.
 */
package com.velbevik.show;

import android.view.View;
import android.widget.EditText;

class SaveFeatureOkClickListener implements View.OnClickListener {
    final SaveFeatureClickListener saveFeatureClickListener;
    private final EditText editText;

    SaveFeatureOkClickListener(SaveFeatureClickListener savefeatureclicklistener, EditText edittext) {
        super();
        this.saveFeatureClickListener = savefeatureclicklistener;
        editText = edittext;
    }

    @Override
    public void onClick(View view) {
        String s = editText.getText().toString();
        (new SaveFeatureThread(this, s)).start();
        saveFeatureClickListener.activity.templatePopup.dismiss();
    }
}
