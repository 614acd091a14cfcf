/*
 * Opens a full-screen popup that asks for a name before the current style is saved as a template.
 * The popup is stored in the activity's templatePopup field and built only when that field is
 * null, so later clicks reuse whatever popup is stored there. The OK button writes the template
 * through FeedbackIconClickListener and SaveTempThread. Cancel and outside touches only dismiss
 * the popup.
 */
package com.velbevik.show;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

class SaveTempClickListener implements View.OnClickListener {
    final MakeupActivity activity;

    SaveTempClickListener(MakeupActivity makeupactivity) {
        this.activity = makeupactivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.templatePopup == null) {
            View contentView = View.inflate(activity, R.layout.temp_name, null);
            // Width and height of -1 are MATCH_PARENT, and true makes the popup focusable so the
            // name field can take input.
            activity.templatePopup = new PopupWindow(contentView, -1, -1, true);
            // Outside-touchable is what lets SaveTempTouchInterceptor see ACTION_OUTSIDE events.
            activity.templatePopup.setOutsideTouchable(true);
            activity.templatePopup.setAnimationStyle(android.R.style.Animation_Toast);
            activity.templatePopup.setTouchInterceptor(new SaveTempTouchInterceptor(this));
            EditText edittext = (EditText) contentView.findViewById(R.id.editText);
            Button button = (Button) contentView.findViewById(R.id.ok_button);
            button.setOnClickListener(new FeedbackIconClickListener(this, edittext));
            Button cancelButton = (Button) contentView.findViewById(R.id.cancle_button);
            cancelButton.setOnClickListener(new SaveTempCancelClickListener(this));
        }
        // Gravity 0 with offset 0,0 puts the popup at the top-left of mainLayout's window.
        activity.templatePopup.showAtLocation(activity.mainLayout, 0, 0, 0);
        // Passing -1 as width and height to update keeps the current size.
        activity.templatePopup.update(0, 0, -1, -1);
    }
}
