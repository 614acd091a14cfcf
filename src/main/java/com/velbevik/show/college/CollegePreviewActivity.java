/*
 * Displays one remote image full screen from the URL passed in the launching intent, lets the user
 * save it as a JPEG, and closes on a single tap. onCreate reads the URL, builds a
 * RemoteImageCache, finds the views, wires the gesture, touch and click listeners, then calls
 * loadImage. A cache hit is shown at once. On a miss, only the progress layout is shown and the
 * result is left to the listener registered on the request. saveImage writes whatever is held in
 * currentBitmap, so it writes no image until one has been set.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.R;
import com.velbevik.show.cache.ImageInfo;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.utils.MD5Utils;
import com.velbevik.show.view.ComplexGestureDetector;
import com.velbevik.show.view.FaceView;
import com.velbevik.show.view.MyGestureDetector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CollegePreviewActivity extends BaseActivity implements FaceView.OnSingleClickListener {
    private final String logTag = CollegePreviewActivity.class.getSimpleName();

    private String previewUrl;

    private TextView saveButton;

    /**
     * Bitmap on screen. loadImage sets it on a cache hit, and saveImage compresses it, skipping
     * the write when it is null or recycled.
     */
    Bitmap currentBitmap;

    ComplexGestureDetector gestureDetector;

    FaceView bigPicView;

    private RemoteImageCache imageCache;

    View progressLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.college_preview_activity);

        Intent i = getIntent();
        if (i != null) {
            Bundle b = i.getExtras();
            // Only the extra_college_preview string is read. An empty or missing value makes
            // loadImage close the activity.
            previewUrl = b.getString("extra_college_preview");
        }

        // Created before loadImage runs, because loadImage looks the image up through it.
        imageCache = new RemoteImageCache(this, 1,
                Common.SERVER_DIR_PATH, 8, true);

        initViews();

        // The gesture detector drives bigPicView, and the touch listener is handed this activity,
        // which owns the detector.
        MyGestureDetector gd = new MyGestureDetector(bigPicView);
        gestureDetector = new ComplexGestureDetector(this, gd);

        bigPicView.setOnTouchListener(new CollegePreviewTouchListener(this));
        bigPicView.setOnSingleClickListener(this);

        loadImage(previewUrl);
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
        bigPicView = (FaceView) findViewById(R.id.college_big_pic_view);
        saveButton = (TextView) findViewById(R.id.college_big_pic_save);
        saveButton.setOnClickListener(new CollegePreviewClickListener(this));
        progressLayout = findViewById(R.id.progressbar_layout);
    }

    private void loadImage(String url) {
        // Without a URL there is nothing to show, so the screen closes instead of staying blank.
        if (url == null || url.length() == 0) {
            finish();
            return;
        }

        if (imageCache != null) {
            // The cache entry id is the MD5 of the URL bytes, so the same URL always maps to the
            // same entry. No request is made if hashing yields null or an empty string.
            String cacheId = MD5Utils.md5OfBytes(url.getBytes());
            if (cacheId != null && cacheId.length() != 0) {
                ImageInfo cache = new ImageInfo();
                cache.setId(cacheId);
                cache.setImageUrl(url);
                // The image is requested as JPEG at quality 100 with sampling turned off.
                cache.setFormat(Bitmap.CompressFormat.JPEG);
                cache.setQuality(100);
                cache.setSample(false);
                cache.setListener(new CollegePreviewImageCacheListener(this));

                Bitmap bitmap = imageCache.getBitmap(cache);
                // A non-null return is an immediate hit. On a miss only the progress layout is
                // made visible here, and the registered listener deals with the later result.
                if (bitmap != null) {
                    currentBitmap = bitmap;
                    bigPicView.setFaceBitmap(currentBitmap);
                } else {
                    if (progressLayout != null) {
                        progressLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Builds a timestamped file name and picks the camera folder or the app directory according to
     * Config. It creates missing parent folders, writes currentBitmap as JPEG at quality 100, then
     * shows a toast and asks the media scanner to index the file.
     */
    final void saveImage() {
        try {
            long now = System.currentTimeMillis();
            Date date = new Date(now);
            // Quoted text is literal, so names come out as SHOW_ followed by eight date digits, an
            // underscore and six time digits, with .jpg appended below.
            SimpleDateFormat dfmt = new SimpleDateFormat("'SHOW'_yyyyMMdd_HHmmss");
            String name = dfmt.format(date);
            final String file;
            if (Config.getInstance().isSystemAlbum()) {
                file = Environment.getExternalStorageDirectory().toString()
                        + "/DCIM/Camera/" + name + ".jpg";
            } else {
                file = Common.getAppDirPath(CollegePreviewActivity.this) + "/" + name + ".jpg";
            }
            File f = new File(file);
            File parent = f.getParentFile();
            // getParentFile returns null only for a path with no parent component, and in that
            // case nothing is written.
            if (parent == null) {
                return;
            }
            if (!parent.exists()) {
                parent.mkdirs();
            }

            OutputStream outStream = null;
            try {
                outStream = new FileOutputStream(f);
                // 原图
                if (currentBitmap != null && !currentBitmap.isRecycled()) {
                    currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                    Toast.makeText(CollegePreviewActivity.this, R.string.save_success,
                            Toast.LENGTH_SHORT).show();

                    // ACTION_MEDIA_SCANNER_SCAN_FILE with a file URI asks the media scanner to
                    // index this one file, so it shows up in gallery apps.
                    getApplicationContext().sendBroadcast(
                            new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.parse("file://" + file)));
                }
            } catch (IOException e) {
                LogUtils.debug(logTag, e.getMessage());
            } finally {
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (IOException e) {
                        LogUtils.debug(logTag, e.getMessage());
                    }
                }
            }
        } catch (NullPointerException e) {
            // A NullPointerException anywhere in building the path or writing is only logged, and
            // the user sees no message.
            LogUtils.debug(logTag, e.getMessage());
        }
    }

    @Override
    public void onSingleClick() {
        finish();
    }

}
