/*
 * Lets the user frame a loaded image inside a square window, save it as a JPEG, and return the
 * saved path to the caller. onCreate builds the views, sizes the two shade views so the gap
 * between them is a screen-wide square, and starts ImageLoader on the "filename" extra with a
 * CollegeCropFaceListener. A ComplexGestureDetector is built around a MyGestureDetector for the
 * face view, and a separate touch listener is attached to that view. saveImage writes outputBitmap
 * and records iconPath, which returnIconPath later sends back with result code 520.
 */
package com.velbevik.show.college;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.R;
import com.velbevik.show.theards.ImageLoader;
import com.velbevik.show.utils.BitmapUtils;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.utils.PxDpTransformer;
import com.velbevik.show.view.ComplexGestureDetector;
import com.velbevik.show.view.FaceView;
import com.velbevik.show.view.MyGestureDetector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CollegeCropActivity extends BaseActivity {
	private final static String TAG = CollegeCropActivity.class.getSimpleName();

	private View topShadow, bottomShadow;
	FaceView editFaceView;

	ComplexGestureDetector gestureDetector;

	/**
	 * sourceBitmap is the image shown and rotated in the face view; outputBitmap is the one
	 * saveImage writes, and saving stops quietly if it is null or recycled.
	 */
	Bitmap sourceBitmap = null, outputBitmap = null;
	Rect cropRect;

	/**
	 * Set by saveImage before writing and reset to null when the write throws IOException, so
	 * returnIconPath can report null.
	 */
	private String iconPath;

	// Shades the areas above and below the square crop region
	@SuppressLint("ResourceAsColor")
	private void layoutViews() {
		int width = PxDpTransformer.getScreenWidth(this);
		int screenHeight = PxDpTransformer.getScreenHeight(this);
		int barHeight = PxDpTransformer.dpToPx(this, 50.0F);
		// Worked example: on a 1080x1920 screen where dpToPx gives 150, padding is (1920-1080)/2 =
		// 420 and topPadding is 420-150 = 270.
		int padding = (screenHeight - width) / 2;
		int topPadding = padding - barHeight;

		RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, topPadding);
		topParams.addRule(RelativeLayout.BELOW, R.id.title_bar);
		topShadow.setLayoutParams(topParams);

		RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, padding);
		bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		bottomShadow.setLayoutParams(bottomParams);

		// With those numbers the rectangle runs from y 270 to 1920-150-420 = 1350, a 1080-tall
		// square as wide as the screen, measured below the title bar.
		cropRect = new Rect(0, topPadding, width, screenHeight - barHeight
				- padding);
		editFaceView.setContentPadding(topPadding, padding);
		editFaceView.setMoveFree(true);
	}

	/**
	 * Only meaningful after saveImage has run; otherwise iconPath is still null and the caller
	 * receives a null extra.
	 */
	final void returnIconPath() {
		Intent intent = new Intent();
		intent.putExtra("extra_college_icon_path", iconPath);
		setResult(520, intent);
		finish();
	}

	private void initViews() {
		findViewById(R.id.btn_back).setOnClickListener(
				new CollegeCropBackClickListener(this));
		new TextView(this);
		TextView temp = (TextView) findViewById(R.id.title);
		temp.setText(getString(R.string.head_edit));
		editFaceView = (FaceView) findViewById(R.id.edit_face_view);
		topShadow = findViewById(R.id.topShadow);
		bottomShadow = findViewById(R.id.bottomShadow);
		MyGestureDetector detector = new MyGestureDetector(editFaceView);
		gestureDetector = new ComplexGestureDetector(this, detector);
		editFaceView.setOnTouchListener(new CollegeCropTouchListener(this));

		findViewById(R.id.save).setOnClickListener(
				new CollegeCropSaveClickListener(this));

		((LinearLayout) findViewById(R.id.rotate_btn))
				.setOnClickListener(new CollegeCropRetryClickListener(this));
		
		// Must run after the shade views and editFaceView have been looked up above, because it
		// sets their layout parameters.
		layoutViews();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored instance does not rebuild its views or reload the image; it reports 513 and
		// closes instead.
		if (savedInstanceState != null) {
			setResult(513);
			finish();
		} else {
			setContentView(R.layout.college_crop_activity);
			initViews();
			loadImage();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	ImageLoader imageLoader;

	private void loadImage() {
		CollegeCropFaceListener faceListener = new CollegeCropFaceListener(this);
		imageLoader = new ImageLoader(getApplicationContext());
		imageLoader.load(getIntent().getStringExtra("filename"), faceListener);
	}

	/**
	 * Each call turns the current image by another 90 degrees and keeps the result as the new
	 * source, so four calls bring it back to the start.
	 */
	public void rotateImage() {
		if (sourceBitmap != null) {
			Bitmap bitmap = BitmapUtils.rotateBitmap(sourceBitmap,
					90);
			editFaceView.setFaceBitmap(bitmap);
			sourceBitmap = bitmap;
		}
	}

	final void saveImage() {
		try {
			long dateTaken = System.currentTimeMillis();
			Date date = new Date(dateTaken);
			// The quoted SHOW is a literal prefix followed by date and time to the second, so two
			// saves in the same second map to the same file name.
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"'SHOW'_yyyyMMdd_HHmmss");
			String filepath = dateFormat.format(date);
			// The config flag picks between the camera folder on external storage and the app's
			// own directory.
			if (Config.getInstance().isSystemAlbum()) {
				filepath = Environment.getExternalStorageDirectory().toString()
						+ "/DCIM/Camera/" + filepath + ".jpg";
			} else {
				filepath = Common.getAppDirPath(this) + "/" + filepath + ".jpg";
			}
			iconPath = filepath;
			if (iconPath == null) {
				return;
			}
			File file = new File(iconPath);
			File parentFile = file.getParentFile();
			if (parentFile == null) {
				return;
			}
			// The directory is created on demand; mkdirs' return value is not checked, so a
			// failure surfaces as an IOException from the stream below.
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}

			OutputStream out = null;
			try {
				out = new FileOutputStream(file);

				if (outputBitmap == null || outputBitmap.isRecycled()) {
					return;
				}
				outputBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				// The media scanner broadcast makes the new JPEG visible to gallery apps.
				getApplicationContext().sendBroadcast(
						new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
								.parse("file://" + filepath)));
			} catch (IOException e) {
				iconPath = null;
				LogUtils.error(TAG, e.getMessage());
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						LogUtils.error(TAG, e.getMessage());
					}
				}
			}
		} catch (NullPointerException e) {
			LogUtils.error(TAG, e.getMessage());
		}
	}
}
