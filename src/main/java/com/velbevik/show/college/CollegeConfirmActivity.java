/*
 * Screen where the user confirms a picture before using it. onCreate takes the image path from the
 * extras and loads it through ImageLoader, with a CollegeConfirmImageListener that holds this
 * activity. rotateBitmap turns the current bitmap a further 90 degrees on each call. A result for
 * request 277 replaces the image with the returned file. saveBitmap writes a bitmap as a
 * time-stamped JPEG, either to the camera folder or to the app folder, and asks the media scanner
 * to index it. initMakeupResources clears the engine's style selections and makeup store. The
 * package-visible fields hold the bitmaps and the state flags.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arcsoft.show.engine.Engine;
import com.velbevik.show.BaseActivity;
import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.R;
import com.velbevik.show.theards.ImageLoader;
import com.velbevik.show.utils.BitmapUtils;
import com.velbevik.show.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CollegeConfirmActivity extends BaseActivity {

    /**
     * Tag used for every LogUtils message from this class.
     */
    public final String TAG = CollegeConfirmActivity.class.getSimpleName();
    private TextView backButton;
    private TextView finishButton;
    private LinearLayout rotateButton;
    private LinearLayout changeButton;
    private LinearLayout useButton;

    ImageView imageView;

    ImageLoader imageLoader;
    Bitmap originalBitmap;
    Bitmap currentBitmap;

    String iconPath;
    String savedFilePath;

    /**
     * Set to false once a result for request 277 loads a different file.
     */
    boolean isOriginalImage = true;
    boolean rotated = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.college_sure_makeup);
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            // Without extras, iconPath stays null and loadImage receives null.
            iconPath = intent.getExtras().getString("extra_college_icon_path");
        }

        initViews();
        bindListeners();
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

    private void initViews() {
        TextView titleText = (TextView) findViewById(R.id.title);
        titleText.setText(R.string.confirm_makeup_pic);

        backButton = (TextView) findViewById(R.id.btn_back);
        finishButton = (TextView) findViewById(R.id.finish);
        imageView = (ImageView) findViewById(R.id.sure_image_veiw);
        rotateButton = (LinearLayout) findViewById(R.id.rotate_btn);
        changeButton = (LinearLayout) findViewById(R.id.change_makeup);
        useButton = (LinearLayout) findViewById(R.id.use_makeup);

        loadImage(iconPath);
    }

    /**
     * Each call makes a new ImageLoader on the application context, with a listener holding this
     * activity.
     */
    private void loadImage(String imagePathOrAddress) {
        CollegeConfirmImageListener listener = new CollegeConfirmImageListener(this);
        imageLoader = new ImageLoader(getApplicationContext());
        imageLoader.load(imagePathOrAddress, listener);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new CollegeConfirmCloseClickListener(this));
        finishButton.setOnClickListener(new CollegeConfirmDoneClickListener(this));
        rotateButton.setOnClickListener(new CollegeConfirmRetakeClickListener(this));
        changeButton.setOnClickListener(new CollegeConfirmAlbumClickListener(this));
        useButton.setOnClickListener(new CollegeConfirmUseClickListener(this));
    }

    /**
     * Does nothing until currentBitmap is set. Each call rotates 90 degrees further, so four calls
     * return to the starting orientation. rotated is never reset to false here.
     */
    public void rotateBitmap() {
        if (currentBitmap != null) {

            Bitmap rotateBitmap = BitmapUtils.rotateBitmap(currentBitmap, 90);
            imageView.setImageBitmap(rotateBitmap);
            currentBitmap = rotateBitmap;
            rotated = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The "filename" extra becomes savedFilePath, and that file is shown in place of the
        // current image.
        if (requestCode == 277 && resultCode == RESULT_OK) {
            savedFilePath = data.getStringExtra("filename");
            isOriginalImage = false;
            loadImage(savedFilePath);
        }
    }

    final void initMakeupResources() {
        Engine.getInstance().getStyleMgr().deselectAll();
        Engine.getInstance().getMakeupStore().reset();
    }

    void saveBitmap(Bitmap mBitmap) {
        try {
            long timeCurrent = System.currentTimeMillis();
            Date dateObject = new Date(timeCurrent);
            // The name is "SHOW_" followed by the date and time to the second. Two saves within
            // the same second get the same name, and the second save overwrites the first file.
            String dateName = new SimpleDateFormat("'SHOW'_yyyyMMdd_HHmmss").format(dateObject);
            // The config chooses between the shared DCIM/Camera folder on external storage and the
            // app's own directory.
            if (Config.getInstance().isSystemAlbum()) {
                savedFilePath = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera/" + dateName
                        + ".jpg";
            } else {
                savedFilePath = Common.getAppDirPath(this) + "/" + dateName + ".jpg";
            }

            if (savedFilePath == null) {
                return;
            }

            File file = new File(savedFilePath);
            File folder = file.getParentFile();
            // A path with no parent folder is abandoned without writing.
            if (folder == null) {
                return;
            }
            if (!folder.exists()) {
                folder.mkdirs();
            }

            OutputStream stream = null;
            try {
                stream = new FileOutputStream(file);
                // Compression and the media-scan broadcast happen only for a bitmap that exists
                // and has not been recycled.
                if (mBitmap != null && !mBitmap.isRecycled()) {
                    mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    // The broadcast lets gallery apps index the new file.
                    getApplicationContext().sendBroadcast(
                            new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + savedFilePath)));
                }
            } catch (IOException e) {
                LogUtils.debug(TAG, e.getMessage());
            } finally {
                // The stream is closed even when compression throws. A failure to close is only
                // logged.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        LogUtils.debug(TAG, e.getMessage());
                    }
                }
            }
        } catch (NullPointerException e) {
            LogUtils.debug(TAG, e.getMessage());
        }
    }
}
