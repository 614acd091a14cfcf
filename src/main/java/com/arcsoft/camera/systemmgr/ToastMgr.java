/*
 * Shows toasts with a shared margin, and shows or hides text in given TextViews. Only toasts shown
 * with keepCopy are kept, one at a time, so cancel dismisses just the latest kept toast. Other
 * toasts cannot be cancelled through this class.
 */
package com.arcsoft.camera.systemmgr;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.camera.widget.TextViewEx2;

public class ToastMgr {
	private Toast toast = null;
	private float marginX = 0;
	private float marginY = 0;

	public ToastMgr() {

	}

	public void setMargin(float x, float y) {
		marginX = x;
		marginY = y;
	}

	public void show(Context context, String text, int duration, boolean keepCopy) {
		if (keepCopy) {
			// Replaces any earlier kept reference without cancelling that toast.
			toast = Toast.makeText(context, text, duration);
			if (toast != null) {
				toast.setMargin(marginX, marginY);
				toast.show();
			}
		}
		else {
			Toast tmpToast = Toast.makeText(context, text, duration);
			if (tmpToast != null) {
				tmpToast.setMargin(marginX, marginY);
				tmpToast.show();
			}
		}
	}

	public void showResource(Context context, int textId, int duration, boolean keepCopy) {
		// A null context gives null text, which show passes on to Toast.makeText.
		String content = (context != null) ? context.getString(textId) : null;
		show(context, content, duration, keepCopy);
	}

	public void cancel() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}

	public void showText(TextView textview, String text) {
		if (textview != null) {
			textview.setVisibility(View.VISIBLE);
			textview.setText(text);
		}
	}

	public void showTextResource( TextView textview, int textId ) {
		if ( textview != null ) {
			textview.setVisibility( View.VISIBLE );
			textview.setText( textId );
		}
	}

    /**
     * Shows a string resource in a TextViewEx2.
     * @param context
     * @param textview
     * @param stringId
     */
    public void showExTextResource(Context context, TextViewEx2 textview, int stringId) {
        if(textview != null){
            textview.setVisibility(View.VISIBLE);
            // Unlike showTextResource, this resolves the string through context, which must be
            // non-null here.
            textview.setText(context.getString(stringId));
        }
    }

	public void hideText( TextView textview ) {
		if ( textview != null ) {
			textview.setText( null );
			// INVISIBLE keeps the view's layout space, so surrounding views do not shift when the
			// text is hidden.
			textview.setVisibility( View.INVISIBLE );
		}
	}

    public void hideExText( TextViewEx2 textview ) {
		if ( textview != null ) {
			// Clears with an empty string, where hideText uses null.
			textview.setText( "" );
			textview.setVisibility( View.INVISIBLE );
		}
	}
}
