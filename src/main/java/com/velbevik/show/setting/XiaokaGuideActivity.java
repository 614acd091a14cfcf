/*
 * Shows a guide screen whose guide text and use-my-picture button each get a listener constructed
 * with this activity. Any activity result, whatever its request or result code, closes the guide.
 */
package com.velbevik.show.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.TextView;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.R;

public class XiaokaGuideActivity extends BaseActivity {
	
	private static final String TAG = XiaokaGuideActivity.class.getSimpleName();

	private TextView guideTextView;
	private Button usePicButton;
	
	/**
	 * Default shared preferences of the application context, loaded on a fresh start; null when
	 * onCreate finishes early.
	 */
	SharedPreferences preferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A non-null saved state means recreation: result 513 is set and the guide closes without
		// building views.
		if (savedInstanceState != null) {
			setResult(513);
			finish();
		} else {
			setContentView(R.layout.xiaoka_guide);
			preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
			
			guideTextView = (TextView) findViewById(R.id.xiaoka_guide_03);
			guideTextView.setOnClickListener(new MakeupDetectClickListener(this));
			
			usePicButton = (Button) findViewById(R.id.use_my_pic);
			usePicButton.setOnClickListener(new MakeupAlbumClickListener(this));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Finishes for every result, including cancellations, so the user never comes back to the
		// guide.
		finish();
	}
}
