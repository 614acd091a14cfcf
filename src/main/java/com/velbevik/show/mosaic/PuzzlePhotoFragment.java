/*
 * Shows a grid of images from one bucket for the puzzle picker and reports each picked image to an
 * OnPuzzlePhotoListener. onCreateView reads the fragment arguments (media types, title, location
 * type, write-article flag) and builds the ImageLoader. onResume registers a media receiver and
 * calls reloadImages, which closes any previous IImageList, builds a new one and hands it, with
 * the loader, to GridViewSpecial. The grid calls back through GridViewSpecial.Listener: presses
 * and clicks go to handleImageClick, and onLayoutFinished marks the images ready and applies the
 * scroll position. mPaused and mImagesReady together gate isReadyToLoad, and onPause posts a
 * delayed MSG_RESCAN that the next onResume cancels.
 */
package com.velbevik.show.mosaic;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbevik.show.R;
import com.velbevik.show.photopicker.IImage;
import com.velbevik.show.photopicker.IImageList;
import com.velbevik.show.photopicker.ImageLoader;
import com.velbevik.show.photopicker.ImageManager;
import com.velbevik.show.photopicker.SampleImageList;
import com.velbevik.show.view.GridViewSpecial;

public class PuzzlePhotoFragment extends Fragment implements GridViewSpecial.Listener{
    private static final String TAG = PuzzlePhotoFragment.class.getSimpleName();
    public static int sCounter = 0;
    /**
     * Starts true so isReadyToLoad stays false until onResume, and goes back to true in onPause.
     */
    private boolean mPaused = true; //是否暂停
    /**
     * Set by onLayoutFinished once the grid has laid out.
     */
    private boolean mImagesReady;  //图片准备就绪了
    private View mNoImagesView;
    private GridViewSpecial mGridView;
    boolean mSingleSelect = false;  //是否单选

    OnPuzzlePhotoListener mListener; //处理图片点击 操作
    /**
     * Created only when a reload that checks the scanner finds an empty list, and cancelled and
     * cleared by the next reload that doesn't; the null check keeps a second dialog from stacking
     * on the first.
     */
    private Dialog mProgressDialog;  //扫描中的进度对话框

    /**
     * extras from intent
     */
    private int mMediaTypes;  //媒体类型
    /**
     * Owned by this fragment: each reload and release() closes the old list before dropping it.
     */
    private IImageList mImageList;

    private BroadcastReceiver mMediaReceiver = null; //sdcard监听器  媒体挂载

    private ImageLoader mImageLoader;  // 加载图片

    /**
     * Passed to the ImageLoader in onCreateView and used for the delayed MSG_RESCAN.
     */
    private final Handler mHandler = new PuzzlePhotoHandler(this);  // 处理handler

    private TextView mTitleView;

    private static final int MSG_RESCAN = 17;    // 消息 rescan

    /**
     * Delay for the MSG_RESCAN posted from onPause(); onResume() removes it, so resuming within this time
     * cancels the pending rescan.
     */
    private static final int RESCAN_DELAY_MS = 300;

    /**
     * 滑动
     */
    private static final String SCROLL_POSITION_KEY = "scroll_position";
    /**
     * Sentinel meaning the grid has reported no position yet; onLayoutFinished then applies the
     * default scroll instead of restoring one.
     */
    private static final float UNSET_SCROLL_POSITION = -1f;  //未设置滚动条


    private String mTitle;
    /**
     * Read from LOCATION_TYPE_KEY in onCreateView; buildImageListParam turns it into a
     * DataLocation.
     */
    private int mLocationType;
    public static final String LOCATION_TYPE_KEY = "location_type";
    /**
     * Set by onConfigurationChanged and consumed by the next onLayoutFinished that has a saved
     * position.
     */
    private boolean mConfigChanged = false;
    // Flag to indicate that this activity has just been started to pick photos
    // for writtering blog.
    private boolean mFromWriteArticle = false;

    /*
     * 生命周期
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout needs no_images, grid, title, otherphoto and puzzle_photo_close views,
        // because the calls below use each of them.
        View v = inflater.inflate(R.layout.puzzle_photo, container, false /* attachToRoot */);
        mNoImagesView = v.findViewById(R.id.no_images);
        mGridView = (GridViewSpecial) v.findViewById(R.id.grid);
        mGridView.setListener(this);
        // Runs before any list is built, so mMediaTypes is already set when onResume calls
        // reloadImages.
        readArguments();
        mTitleView = (TextView) v.findViewById(R.id.title);
        v.findViewById(R.id.otherphoto).setOnClickListener(
                new PuzzleStartClickListener(PuzzlePhotoFragment.this));

        TextView cancel = (TextView) v.findViewById(R.id.puzzle_photo_close);
        cancel.setOnClickListener(new PuzzlePhotoBackClickListener(PuzzlePhotoFragment.this));

        String windowTitle = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            windowTitle = bundle.getString("windowTitle");
            mFromWriteArticle = bundle.getBoolean("extra_is_from_writeacticle");
        }
        // A null or empty windowTitle, or one equal to the loading string, gives the select_photos
        // string; any other text is shown as is.
        if (windowTitle != null && windowTitle.length() > 0) {
            if (windowTitle.equals(getString(R.string.loading))) {
                mTitle = getString(R.string.select_photos);
            } else {
                mTitle = windowTitle;
            }
        } else {
            mTitle = getString(R.string.select_photos);
        }
        // Without arguments mLocationType keeps its default 0, which maps to the external
        // location.
        if (bundle != null) {
            mLocationType = bundle.getInt(LOCATION_TYPE_KEY, 0);
        }

        if (mFromWriteArticle) {
            cancel.setText(R.string.weibo_close);
        }

        mTitleView.setText(mTitle);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        // getDimension returns pixels as a float and the cast truncates, so 240.6 becomes 240;
        // that width caps the title before it is ellipsized at the end.
        int photogalleryTitleSize = (int) getResources().getDimension(
                R.dimen.photogallery_title_size);
        mTitleView.setMaxWidth(photogalleryTitleSize);

        // Created once per view; every reloadImages hands this same loader to the grid.
        mImageLoader = new ImageLoader(getActivity().getContentResolver(), mHandler);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only flags the change; the scroll restore happens in onLayoutFinished when the grid next
        // lays out.
        mConfigChanged = true;
    }

    /**
     * 是否已经准备好
     */
    boolean isReadyToLoad() {
        // True only between onResume() and onPause() and after at least one layout pass.
        return !mPaused && mImagesReady;
    }

    /**
     * 按键事件
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true only while resumed and laid out; keyCode and event are not looked at.
        return isReadyToLoad(); //返回真 已经准备好
    }

    @Override
    public void onResume() {
        super.onResume();
        // Drops a rescan queued by onPause() so a quick pause and resume doesn't schedule extra work.
        mHandler.removeMessages(MSG_RESCAN);  // 移除重新扫描
        mGridView.requestFocus();   //请求聚焦
        mPaused = false;  //是否暂停
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED); //扫描 开始 结束 挂载
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addDataScheme("file");
        mMediaReceiver = new MediaMountReceiver(this);
        // Registered on every resume and unregistered in onPause(), so exactly one receiver is live
        // while resumed.
        getActivity().registerReceiver(mMediaReceiver, filter);
        // Passes false for bDisplayVideo and the scanner state as bPreloadVideoThumb, so the
        // scanning dialog appears only if the scanner is running and the bucket has no images.
        reloadImages(false, ImageManager.isMediaScannerScanning(getActivity()
                .getContentResolver()));  //加载图片
    }

    @Override
    public void onPause() {
        super.onPause();
        mPaused = true; //修改状态 后台运行
        // The null check keeps a second onPause, or one without a matching onResume, from
        // unregistering twice.
        if (mMediaReceiver != null) {
            getActivity().unregisterReceiver(mMediaReceiver);
            mMediaReceiver = null;
        }
        mHandler.sendEmptyMessageDelayed(MSG_RESCAN, RESCAN_DELAY_MS); //延迟重新扫描
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 接口回调,处理点击事件
     */
    public static interface OnPuzzlePhotoListener {
        public void onBackToAlbums();

        public void onPhotoSelected(long id, String path);
    }

    /**
     * Until this is set, handleImageClick skips the callback and taps select nothing.
     */
    public void setOnPuzzlePhotoListener(OnPuzzlePhotoListener mListener) {
        this.mListener = mListener;
    }

    /**
     * 清理资源
     */
    final void release() {
        // Each step is null-checked, so release() works before onCreateView has run, and a
        // repeated call finds mImageList already null.
        if (mImageLoader != null) {
            mImageLoader.stop();
        }
        if (mGridView != null) {
            mGridView.stop();
        }
        if (mImageList != null) {
            mImageList.close();
            mImageList = null;
        }
    }

    /**
     * 重新加载图片
     *
     * @param bDisplayVideo       为false时按参数构建图片列表
     * @param bPreloadVideoThumb  为true且没有图片时显示扫描进度
     */
    void reloadImages(boolean bDisplayVideo, boolean bPreloadVideoThumb) {

        // Stops the grid before the list it was given is closed.
        mGridView.stop();
        if (mImageList != null) {
            mImageList.close();
            mImageList = null;
        }
        Bundle bundle = getArguments();
        String bucketId = (bundle != null) ? bundle.getString("bucketId") : null;
        // That fixed bucket id switches to a SampleImageList; this branch neither opens the list
        // nor touches the progress dialog.
        if ("meizhuangxiu-sample".equals(bucketId)) {
            mImageList = new SampleImageList(getActivity().getApplicationContext());
        } else {
            // Called with false from onResume(), so requireVideoList is true and the real bucket list is
            // built.
            ImageManager.ImageListParam param = buildImageListParam(!bDisplayVideo);
            mImageList = ImageManager.makeImageList(getActivity().getContentResolver(), param);  //获取到图片列表

            mImageList.open();
            boolean checkCount = bPreloadVideoThumb;
            // With the scanner running and 0 images, an indeterminate, cancelable scanning dialog
            // is shown; with the scanner idle or any images found, an existing dialog is
            // cancelled.
            if (checkCount && mImageList.getCount() <= 0) {
                if (mProgressDialog == null) {
                    mProgressDialog = ProgressDialog.show(getActivity(), null, getResources()
                            .getString(R.string.wait_scanning), true, true);
                }
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.cancel();
                    mProgressDialog = null;
                }
            }

        }
        // The title is reset on every reload from the mTitle set in onCreateView.
        mTitleView.setText(mTitle);
        mGridView.setImageList(mImageList);  //存入
        mGridView.setLoader(mImageLoader);   //存入
        // The grid is started only after both the list and the loader are set.
        mGridView.start();
        // An empty list, such as a bucket with 0 images, shows no_images instead of hiding it.
        mNoImagesView.setVisibility(mImageList.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    /*
     * 保存状态
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the last position the grid reported through setScrollPosition, or -1 if it
        // reported none.
        outState.putFloat(SCROLL_POSITION_KEY, mScrollPosition);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @Title: readArguments
     * @Description: 读取传过来的数据
     */
    private void readArguments() {
        // Default media type mask, used when no argument overrides it.
        mMediaTypes = 5;

        Bundle myExtras = getArguments();
        if (myExtras != null) {   //Mediatypes 读取图库时传过来的数据
            // The value is masked with 5, so only those bits survive: 7 gives 5, 3 gives 1 and 2
            // gives 0; a missing key keeps 5.
            mMediaTypes = myExtras.getInt("mediaTypes", mMediaTypes) & 5;
        }

        // pick-drm overrides whatever the mask produced with 2.
        if (myExtras != null  && myExtras.getBoolean("pick-drm")) {
            Log.d(TAG, "pick-drm is true");
            mMediaTypes = 2;
        }
    }

    private ImageManager.ImageListParam buildImageListParam(boolean requireVideoList) {
        ImageManager.ImageListParam param;
        if (requireVideoList) {
            Bundle myExtras = getArguments();
            String bucketId = (myExtras != null) ? myExtras.getString("bucketId") : null;
            ImageManager.DataLocation dataLocation = (mLocationType == 0) ? ImageManager.DataLocation.EXTERNAL
                    : ((mLocationType == 1) ? ImageManager.DataLocation.PERSON : ImageManager.DataLocation.EVENT);
            // 排序方式: 单选时为1, 否则为2
            param = ImageManager.getImageListParam(dataLocation, mMediaTypes, mSingleSelect ? 1 : 2,
                    bucketId);
        } else {
            // Reached when reloadImages is called with bDisplayVideo true.
            param = ImageManager.getEmptyImageListParam();
        }

        return param;
    }

    /*
     * 点击事件
     */

    private void handleImageClick(IImage item) {
        // Invalid items never reach the listener; the grid is only redrawn.
        if (item.isValid()) {
            if (mListener != null) {
                mListener.onPhotoSelected(item.getId(), item.getDataPath());
            }
        } else {
            mGridView.invalidate();
        }
    }

    ////////////////////////////////////////////////////////////////////////
    //
    //  GridViewSpecial 以下重写方法,本类实现GridViewSpecial.Listener 接口
    //
    ///////////////////////////////////////////////////////////////////////////////


    @Override
    public void onItemPressed(int index, Rect r) {
        // Out-of-range indexes such as -1 or getCount() are ignored; a valid press marks the cell
        // pressed and selects the image at once.
        if (index >= 0 && index < mImageList.getCount()) {
            mGridView.setPressedIndex(index);
            handleImageClick(mImageList.getImageAt(index));
        }
    }

    @Override
    public void onItemClick(int index) {
        // Clears the pressed highlight first; index must lie in 0..getCount()-1, since no range
        // check is made here.
        mGridView.setPressedIndex(-1);
        handleImageClick(mImageList.getImageAt(index));
    }

    /**
     * Updated by the grid through setScrollPosition and written out in onSaveInstanceState.
     */
    private float mScrollPosition = UNSET_SCROLL_POSITION;

    @Override
    public void onLayoutFinished(boolean atTop, int columns) {
        // Enables isReadyToLoad from the first layout on.
        mImagesReady = true;
        // An exact float comparison works here because the sentinel is only assigned, never
        // computed.
        if (mScrollPosition == UNSET_SCROLL_POSITION) {
            // With no saved position, single select scrolls to the bottom when columns is 0 and to
            // the far right otherwise; multi select starts at the top left.
            if (mSingleSelect) {
                if (columns == 0) {
                    mGridView.scrollTo(0, mGridView.getHeight());
                } else {
                    mGridView.scrollTo(mGridView.getWidth(), 0);
                }
            } else {
                mGridView.scrollTo(0, 0);
            }
        } else {
            // After a configuration change the saved position is applied first and then overridden
            // by scrolling to the first image that isImageSelectable accepts, if there is one.
            if (mConfigChanged) {
                mConfigChanged = false;
                mGridView.scrollToPosition(mScrollPosition);
                for (int i = 0; i < mImageList.getCount(); i++) {
                    IImage image = mImageList.getImageAt(i);
                    if (isImageSelectable(image)) {
                        mGridView.scrollToImage(i);
                        break;
                    }
                }
            } else {
                mGridView.scrollToPosition(mScrollPosition);
            }
        }
    }

    @Override
    public void setScrollPosition(float position) {
        mScrollPosition = position;
    }

    /**
     * 用户是否能点击到
     *
     * @param image 图片
     */
    @Override
    public boolean isImageSelectable(IImage image) {
        return false;
    }


}
