/*
 * Hosts the two-step picker for puzzle images: an album fragment with a photo fragment on top of
 * it, plus a row of chosen images with a count tip and a start button. onAlbumSelected swaps in
 * PuzzlePhotoFragment with the album's extras. onPhotoSelected adds the pick to mSelectedItems and
 * to mSelectContainer as one inflated row whose tag is its SelectItem. In write-article mode the
 * selection can be seeded from a filenames extra or replaced by an activity result, picks stop at
 * three and hasInvalidSelectionCount skips its check. Otherwise a single path extra can seed the
 * selection and picks stop at six.
 */
package com.velbevik.show.mosaic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.R;

import java.util.ArrayList;

/**
 * @Description: 选择图片拼接的Activity
 */
public class PuzzleSelectActivity extends BaseActivity implements
        PuzzleAlbumFragment.OnPuzzleAlbumListener, PuzzlePhotoFragment.OnPuzzlePhotoListener {
    private static final String TAG = PuzzleSelectActivity.class.getSimpleName();
    /**
     * 图片最小格式数目
     */
    private static final int MIN_PHOTOS = 2;
    /**
     * 图片最大格式数目
     */
    private static final int MAX_PHOTOS = 6;
    /**
     * Cap on picks in write-article mode, checked in hasEnoughPhotos; MIN_PHOTOS and MAX_PHOTOS
     * bound the normal mode.
     */
    private static final int MIN_PHOTOS_WRITE_ARTICLE = 3;

    /**
     * @Description: 专辑Fragment对象
     */
    private PuzzleAlbumFragment mAlbumFragment;
    /**
     * @Description: 相册Fragment对象
     */
    private PuzzlePhotoFragment mPhotoFragment;

    /**
     * 已选中图片父容器
     */
    private LinearLayout mSelectContainer;
    /**
     * 提示已经选择图片的数量TextView
     */
    private TextView mAlreadySelectedTip;
    /**
     * 开始拼接按钮
     */
    private TextView mStartButton;

    /**
     * Kept in the same order as the rows in mSelectContainer, since both are added to, removed
     * from and cleared together; each row's tag holds its matching SelectItem.
     */
    ArrayList<SelectItem> mSelectedItems = new ArrayList<SelectItem>();
    /**
     * @Description: Activity是否正在展示相册
     */
    private boolean mPhotoListShown = false;

    /**
     * Read once from the launching intent in onCreate; it changes the start button text, the tip
     * string, the pick cap and the count check.
     */
    boolean mFromWriteArticle = false;

    /*
     * 生命周期
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity doesn't restore its selection: it sets result 513 and finishes at
        // once.
        if (savedInstanceState != null) {
            setResult(513);
            finish();
        } else {
            Intent intent = getIntent();
            mFromWriteArticle = intent.getBooleanExtra("extra_is_from_writeacticle", false);

            setContentView(R.layout.puzzle_select);
            // The album fragment goes in first; the photo fragment is later added over it in the
            // same container.
            setupAlbumFragment();
            // initViews must run before the extras are handled, because addSelectedItem does
            // nothing while mSelectContainer is null.
            initViews();
            if (mFromWriteArticle) {
                handleFilenamesExtra();
            } else {
                handleSinglePathExtra();
            }
            // Shows the starting count, for example 0 when no path extra was passed.
            updateSelectedTip();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /* 各种重写
     * 
     * 以下是重写部分 
     */

    @Override
    public void onBackPressed() {
        // Back first leaves the photo list for the albums; only from the album list does it close
        // the activity.
        if (mPhotoListShown) {
            hidePhotoFragment();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            // Only result 272 with RESULT_OK replaces the selection; null data or a missing
            // filenames extra leaves it as it is.
            if (requestCode == 272 && resultCode == RESULT_OK) {
                if (data != null) {
                    addSelectedPaths(data.getStringArrayExtra("filenames"));
                }
            }
    }

    /* 
     * 接口实现
     * 
     * 以下是接口回调的实现
     */

    /*--------------------------------接口***********************************************/
    @Override
    public void onAlbumSelected(Bundle extras) {
        // The flag stops a second album tap from stacking another photo fragment transaction.
        if (!mPhotoListShown) {
            mPhotoListShown = true;
            showPhotoFragment(extras);
        }
    }

    /**
     * @Title: onPhotoSelected
     * @Description: Fragment 回调
     */
    @Override
    public void onPhotoSelected(long id, String path) {
        // In write-article mode, sizes 0 to 2 accept the pick and 3 shows only_three_pictures;
        // otherwise sizes up to 5 accept it and 6 shows select_tip.
        if (!hasEnoughPhotos()) {
            if (mFromWriteArticle) {
                Toast.makeText(this, R.string.only_three_pictures, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.select_tip, Toast.LENGTH_SHORT).show();
            }
        } else {
            addSelectedItem(id, path, true);
        }
    }

    @Override
    public void onBackToAlbums() {
        hidePhotoFragment();
    }

    /*--------------------------------接口***********************************************/

    /**
     *
     * @Title: addSelectedPaths
     * @Description: 添加filenames到view容器中
     */
    private void addSelectedPaths(String[] filenames) {
        // A null array leaves the current selection alone; any other array, even an empty one,
        // replaces it.
        if (filenames == null) {
            return;
        }
        clearSelection();
        for (int i = 0; i < filenames.length; i++) {
            String path = filenames[i];
            if (path == null || path.length() == 0) {
                continue;
            }
            // Paths added here get id 0 and bypass the cap in hasEnoughPhotos; the tip is
            // refreshed once after the loop.
            addSelectedItem(0, path, false);
        }
        updateSelectedTip();
    }

    /**
     * 添加到数据源 和父容器
     * @Title: addSelectedItem
     */
    private void addSelectedItem(long id, String path, boolean updateNow) {
        // Returns without adding anything before initViews has found the container.
        if (mSelectContainer == null) {
            return;
        }

        SelectItem item = new SelectItem(id, path);
        mSelectedItems.add(item);
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.puzzle_select_item, mSelectContainer, false /* attachToRoot */);
        // removeSelectedItem reads this tag back to find the data entry for a row.
        root.setTag(item);
        ImageView photo = (ImageView) root.findViewById(R.id.puzzle_select_photo);
        // Starts one thread per added row to fill in its thumbnail.
        new ThumbnailLoadThread(this, path, photo).start();

        ImageView remove = (ImageView) root.findViewById(R.id.puzzle_select_remove);
        // The remove button carries its row, so the row can be reached from the button's tag.
        remove.setTag(root);
        remove.setOnClickListener(new SelectItemClickListener(PuzzleSelectActivity.this));

        mSelectContainer.addView(root);
        if (updateNow) {
            updateSelectedTip();
        }
    }

    /**
     * @Title: clearSelection
     * @Description: 清空已选择的数据
     */
    private void clearSelection() {
        if (mSelectContainer == null) {
            return;
        }
        mSelectedItems.clear();
        mSelectContainer.removeAllViews();
    }

    void removeSelectedItem(RelativeLayout item) {
        if (item == null || mSelectContainer == null) {
            return;
        }
        SelectItem data = (SelectItem) item.getTag();
        // SelectItem doesn't override equals, so this removes the exact instance stored in the
        // row's tag.
        mSelectedItems.remove(data);
        mSelectContainer.removeView(item);
        updateSelectedTip();
    }

    /**
     * @Title: setupAlbumFragment
     * @Description: 设置专辑Fragment
     */
    private void setupAlbumFragment() {
        if (mAlbumFragment == null) {
            mAlbumFragment = new PuzzleAlbumFragment();
            mAlbumFragment.setOnPuzzleAlbumListener(this);
        }
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The album fragment gets the activity's intent extras as its arguments, which may be
        // null.
        mAlbumFragment.setArguments(extras);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.puzzle_main_layout, mAlbumFragment);
        transaction.commit();
    }

    /**
     * @Title: showPhotoFragment
     * @Description: 设置photoFragment
     */
    private void showPhotoFragment(Bundle extras) {
        // Returns early when the fragment is already added; otherwise the same instance is
        // reused with the new arguments.
        if (mPhotoFragment != null && mPhotoFragment.isAdded()) {
            return;
        }

        if (mPhotoFragment == null) {
            mPhotoFragment = new PuzzlePhotoFragment();
            mPhotoFragment.setOnPuzzlePhotoListener(this);
        }
        mPhotoFragment.setArguments(extras);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        // The album fragment is hidden rather than removed, so hidePhotoFragment can show it again
        // as it was.
        transaction.hide(mAlbumFragment);
        transaction.add(R.id.puzzle_main_layout, mPhotoFragment);
        transaction.commit();
    }

    /**
     *
     * @Title: hidePhotoFragment
     * @Description: 隐藏相册fragment
     */
    private void hidePhotoFragment() {
        if (mPhotoFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
            transaction.show(mAlbumFragment);
            // The photo fragment is removed, not hidden; the next showPhotoFragment adds the same
            // instance again.
            transaction.remove(mPhotoFragment);
            transaction.commit();
            // Reset only when a photo fragment exists; with none, mPhotoListShown keeps its value.
            mPhotoListShown = false;
        }
    }

    /**
     * @Title: initViews
     * @Description: 初始化views
     */
    private void initViews() {
        mAlreadySelectedTip = (TextView) findViewById(R.id.already_selected_tip);
        mStartButton = (TextView) findViewById(R.id.start_puzzle);
        if (mFromWriteArticle) {
            mStartButton.setText(R.string.finish);
        }
        mStartButton.setOnClickListener(new StartPuzzleClickListener(PuzzleSelectActivity.this));
        mSelectContainer = (LinearLayout) findViewById(R.id.puzzle_select_container);
    }

    /**
     * @Title: handleSinglePathExtra
     * @Description: 处理由拼接进入的数据
     */
    private void handleSinglePathExtra() {
        Intent intent = getIntent();
        if (intent != null) {
            String path = intent.getStringExtra("path_for_puzzle");
            // A missing or empty path leaves the selection empty; a valid path gets id 0.
            if (path != null && path.length() != 0) {
                addSelectedItem(0, path, true);
            }
        }
    }

    private void handleFilenamesExtra() {
        Intent intent = getIntent();
        if (intent != null) {
            String[] filenames = intent.getStringArrayExtra("filenames");
            addSelectedPaths(filenames);
        }
    }

    /**
     * @Title: updateSelectedTip
     * @Description: 更新已经选择图片的提示
     */
    private void updateSelectedTip() {
        if (mAlreadySelectedTip == null) {
            return;
        }
        if (mFromWriteArticle) {
            // Each mode has its own format string, and both take the current number of picks as
            // their argument.
            mAlreadySelectedTip.setText(String.format(getString(R.string.already_selected_tip_college),
                    mSelectedItems.size()));
        } else {
            mAlreadySelectedTip.setText(String.format(getString(R.string.already_selected_tip),
                    mSelectedItems.size()));
        }
    }

    /**
     * @Title: hasInvalidSelectionCount
     * @Description: 返回真 表示数量不合法
     */
    final boolean hasInvalidSelectionCount() {
        // Write-article mode always counts as valid; otherwise 2 to 6 picks are valid, so 1 or 7
        // returns true.
        return !mFromWriteArticle &&
                (mSelectedItems.size() < MIN_PHOTOS || mSelectedItems.size() > MAX_PHOTOS);
    }

    /**
     * @Title: hasEnoughPhotos
     * @Description: 判断是否还有空位可以继续选择图片
     * @return boolean 返回真 表示还可以添加
     */
    private boolean hasEnoughPhotos() {
        // Counts everything in mSelectedItems, including paths seeded by addSelectedPaths, so a
        // seeded list at or over the cap blocks every further pick.
        if (mFromWriteArticle) {
            return mSelectedItems.size() < MIN_PHOTOS_WRITE_ARTICLE;
        } else {
            return mSelectedItems.size() < MAX_PHOTOS;
        }
    }

    /**
     * @Description: 选中条目的ID和path缓存类
     */
    public static class SelectItem {
        /**
         * Id is 0 for entries that came from a path rather than a tapped image.
         */
        private long id;
        private String path;

        public SelectItem(long id, String path) {
            this.id = id;
            this.path = path;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        private int index;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

    }

}
