/*
 * A plain View carrying a checked flag that starts false and is read through isChecked. It also
 * declares a SwitcherListener interface whose onSwitch takes no arguments.
 */
package com.arcsoft.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class On_OffSwitcher extends View {
	private boolean checked = false;

	/**
	 * The three standard View constructors let the view be built in code or inflated from a
	 * layout.
	 */
	public On_OffSwitcher(Context context) {

		super(context);
	}

	public On_OffSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public On_OffSwitcher(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean isChecked() {
		return checked;
	}

	public interface SwitcherListener {
		void onSwitch();
	}
}
