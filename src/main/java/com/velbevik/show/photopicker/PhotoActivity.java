/*
 * Shows one album folder as a grid and passes the tapped photo on. onCreate reads from Intent
 * flags which caller opened the screen. reloadImages builds the image list from the location_type,
 * mediaTypes and bucketId extras and gives it, with the ImageLoader, to the grid. The grid reports
 * presses and clicks back through the Listener methods, and a click on a valid image goes to
 * handOn, which either returns the path or starts the next screen with it. A 770 result from those
 * screens is passed back to this screen's caller.
 */
package com.velbevik.show.photopicker;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.DetectActivity;
import com.velbevik.show.FaceBeautifyActivity;
import com.velbevik.show.LandscapeActivity;
import com.velbevik.show.MyApplication;
import com.velbevik.show.R;
import com.velbevik.show.view.GridViewSpecial;

/**
 * The photos of one album folder. A picked photo goes back to the puzzle and write-article
 * callers as "filename", to the beautify screen for a college avatar, and otherwise on to the
 * landscape editor (action type 9) or to face detection.
 */
public class PhotoActivity extends BaseActivity implements GridViewSpecial.Listener {

    /**
     * Queued by onPause with a 300 ms delay and removed by onResume and onDestroy.
     */
    private static final int MSG_RELOAD = 17;

    final Handler handler = new PhotoHandler(this);

    /**
     * Read once from the Intent in onCreate and false when the extra is absent; they choose the
     * close-button label and the route in handOn.
     */
    boolean fromCamera;
    boolean fromPuzzle;
    boolean fromCollege;
    boolean fromWriteArticle;
    boolean fromAddMakeup;
    boolean fromTryMakeup;
    boolean fromTryHair;

    /** The screen's root and a view laid over the grid (none by default). */
    ViewGroup container;
    View pendingView;

    private GridViewSpecial gridView;
    private View noImagesView;
    private IImageList imageList;
    private ImageLoader imageLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance with saved state builds no grid: it reports 513 to its caller and
        // finishes at once.
        if (savedInstanceState != null) {
            setResult(513);
            finish();
            return;
        }
        setContentView(R.layout.photo_grid);
        Intent intent = getIntent();
        fromCamera = intent.getBooleanExtra("is_from_camera", false);
        fromPuzzle = intent.getBooleanExtra("is_from_puzzle", false);
        fromCollege = intent.getBooleanExtra("is_from_college", false);
        fromWriteArticle = intent.getBooleanExtra("extra_is_from_writeacticle", false);
        fromAddMakeup = intent.getBooleanExtra("extra_is_from_addmakeup", false);
        fromTryMakeup = intent.getBooleanExtra("extra_is_from_trymakeup", false);
        fromTryHair = intent.getBooleanExtra("extra_is_from_tryhair", false);

        container = (ViewGroup) findViewById(R.id.photo_grid_root);
        noImagesView = findViewById(R.id.no_images);
        String title = intent.getStringExtra("windowTitle");
        ((TextView) findViewById(R.id.title)).setText(title != null ? title : getString(R.string.select_photos));
        findViewById(R.id.btn_back).setOnClickListener(new PhotoFinishClickListener(this));
        TextView closeButton = (TextView) findViewById(R.id.puzzle_album_close);
        // Any one caller flag gives the weibo_close label; only a screen opened with none of them
        // shows setting_home.
        closeButton.setText(fromCamera || fromPuzzle || fromCollege || fromWriteArticle || fromAddMakeup
                || fromTryMakeup || fromTryHair ? R.string.weibo_close : R.string.setting_home);
        closeButton.setOnClickListener(new PhotoResultClickListener(this));

        gridView = (GridViewSpecial) findViewById(R.id.grid);
        gridView.setListener(this);
        imageLoader = new ImageLoader(getContentResolver(), handler);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A reload queued by an earlier onPause is dropped, since the list is rebuilt right away.
        handler.removeMessages(MSG_RELOAD);
        reloadImages();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Queues a reload for 300 ms later; a resume within that time removes it again.
        handler.sendEmptyMessageDelayed(MSG_RELOAD, 300);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(MSG_RELOAD);
        // stop joins the loader's worker thread, so this waits for a decode in progress.
        if (imageLoader != null) {
            imageLoader.stop();
        }
        if (gridView != null) {
            gridView.stop();
        }
        if (imageList != null) {
            imageList.close();
            imageList = null;
        }
    }

    /**
     * Opens the folder's list again (the media may have changed while another screen showed).
     */
    final void reloadImages() {
        // The grid is stopped before the old list is closed and started again only after the new
        // list and loader are set, so it is not running while its list is closed.
        gridView.stop();
        if (imageList != null) {
            imageList.close();
        }
        int locationType = getIntent().getIntExtra("location_type", 0);
        // location_type 0, or an absent extra, gives EXTERNAL, 1 gives PERSON, and any other
        // value, such as 2 or -1, gives EVENT.
        ImageManager.DataLocation location = locationType == 0 ? ImageManager.DataLocation.EXTERNAL
                : (locationType == 1 ? ImageManager.DataLocation.PERSON : ImageManager.DataLocation.EVENT);
        // mediaTypes defaults to INCLUDE_IMAGES, and a value without that bit makes an empty list;
        // an absent bucketId is passed as null.
        imageList = ImageManager.makeImageList(getContentResolver(), location,
                getIntent().getIntExtra("mediaTypes", ImageManager.INCLUDE_IMAGES), ImageManager.SORT_DESCENDING,
                getIntent().getStringExtra("bucketId"));
        imageList.open();
        gridView.setImageList(imageList);
        gridView.setLoader(imageLoader);
        gridView.start();
        // The empty-folder view shows only when the new list has no images.
        noImagesView.setVisibility(imageList.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Drops the photo at position from the hand-on: the grid shows no pressed photo any more.
     */
    final void removeItem(int position) {
        // position is not used; only the grid's pressed highlight is cleared.
        gridView.setPressedIndex(-1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 770 result from any screen started here is forwarded with its data and closes this
        // screen too; other results leave the grid open.
        if (resultCode == 770) {
            setResult(770, data);
            finish();
        }
    }

    private void handOn(IImage image) {
        String path = image.getDataPath();
        Intent intent = new Intent();
        intent.putExtra("filename", path);
        // The checks run in this order: puzzle or write-article comes before college, and college
        // before the action type, so with both fromPuzzle and fromCollege set the path is returned
        // and no beautify screen opens.
        if (fromPuzzle || fromWriteArticle) {
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        if (fromCollege) {
            intent.setClass(this, FaceBeautifyActivity.class);
            intent.putExtra("is_from_college", true);
            startActivityForResult(intent, 260);
            return;
        }
        int actionType = ((MyApplication) getApplication()).getActionType();
        // Action type 9 opens the landscape editor with only the filename extra.
        if (actionType == 9) {
            intent.setClass(this, LandscapeActivity.class);
            startActivityForResult(intent, 289);
            return;
        }
        // All other cases go to face detection with the caller flags and extras forwarded; absent
        // string extras pass as null, the gid as 0 and both hair template values as -1.
        intent.setClass(this, DetectActivity.class);
        intent.putExtra("extra_is_from_addmakeup", fromAddMakeup);
        intent.putExtra("extra_is_from_trymakeup", fromTryMakeup);
        intent.putExtra("extra_is_from_tryhair", fromTryHair);
        intent.putExtra("extra_trymakeup_filename", getIntent().getStringExtra("extra_trymakeup_filename"));
        intent.putExtra("extra_college_mid", getIntent().getStringExtra("extra_college_mid"));
        intent.putExtra("college_cid", getIntent().getStringExtra("college_cid"));
        intent.putExtra("extra_college_gid", getIntent().getIntExtra("extra_college_gid", 0));
        intent.putExtra("extra_hair_template_id", getIntent().getIntExtra("extra_hair_template_id", -1));
        intent.putExtra("extra_hair_template_color_index",
                getIntent().getIntExtra("extra_hair_template_color_index", -1));
        startActivityForResult(intent, 258);
    }

    @Override
    public void onItemPressed(int index, Rect rect) {
        // Indexes outside the list are ignored: with 5 images, index 5 or -1 leaves the pressed
        // state as it was.
        if (index >= 0 && index < imageList.getCount()) {
            gridView.setPressedIndex(index);
        }
    }

    @Override
    public void onItemClick(int index) {
        IImage image = imageList.getImageAt(index);
        // getImageAt may give null (an empty list does for every index); a null or invalid image
        // only clears the pressed state.
        if (image != null && image.isValid()) {
            handOn(image);
        } else {
            removeItem(index);
        }
    }

    @Override
    public void onLayoutFinished(boolean atTop, int columns) {
    }

    @Override
    public void setScrollPosition(float position) {
    }

    /**
     * Every image can be picked.
     */
    @Override
    public boolean isImageSelectable(IImage image) {
        return true;
    }
}
