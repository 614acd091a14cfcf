/*
 * Lets the user pick a puzzle template from four category tabs. A version request runs first. If
 * the server's version is newer than the one stored in preferences, the full list is fetched and
 * written to a JSON file; otherwise that file is read back. The list is then reordered, shown in a
 * grid, and can be opened in a paged preview overlay. Downloads report progress through the
 * ThumbViewHolder and PreviewViewHolder stored on each GetTemplateItemInfo, so callbacks can reach
 * whichever grid cell or page currently shows that item. Picking an item returns its id through
 * setResult and finishes.
 */
package com.velbevik.show.mosaic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velbevik.show.BaseActivity;
import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.cache.ImageInfo;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.GetTemplateItemInfo;
import com.velbevik.show.server.data.GetTemplatesInfo;
import com.velbevik.show.server.data.GetTemplatesParam;
import com.velbevik.show.server.data.GetTemplatesRes;
import com.velbevik.show.server.data.TemplateVersionParam;
import com.velbevik.show.server.data.TemplateVersionRes;
import com.velbevik.show.utils.DateUtils;
import com.velbevik.show.utils.FileUtils;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.utils.MD5Utils;
import com.velbevik.show.utils.NetworkUtils;
import com.velbevik.show.utils.PxDpTransformer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Three roles meet here. As the pager listener it keeps the overlay arrows in step, as the RPC
 * listener it receives the version (type 205) and list (type 204) replies, and as the template
 * picture listener it paints loaded bitmaps into preview pages.
 */
public class TemplateActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        RPCClient.OnRequestListener, GetTemplateItemInfo.TemplatePicListener {
    /**
     * Stays null until initPopView runs on the first showPopupItem call; the same goes for
     * pagerAdapter and both arrows.
     */
    ViewPager pager;

    private static final String TAG = TemplateActivity.class.getSimpleName();

    /**
     * Assigned in onCreate; sortTemplateItems reads and rewrites per-category item counts through
     * it.
     */
    SharedPreferences prefs;

    private RemoteImageCache imageCache;
    private ImageView leftArrow;
    private ImageView rightArrow;

    private TemplatePagerAdapter pagerAdapter;

    private GridView gridView;
    private TemplateGridAdapter gridAdapter;
    /**
     * Both arrays are created with four slots in onCreate and indexed by tab position, in the same
     * order as tabButtonIds and tabNewIds.
     */
    TextView[] tabTextViews;
    ImageView[] tabNewImages;
    /**
     * Tab i's button id; position i lines up with templateIds[i], which ties a tab to a server
     * category.
     */
    private int[] tabButtonIds = {
            R.id.btn_puzzle_simple, R.id.btn_puzzle_cartoon, R.id.btn_puzzle_magazine,
            R.id.btn_puzzle_personality
    };
    private int[] tabNewIds = {
            R.id.puzzle_simple_new, R.id.puzzle_cartoon_new, R.id.puzzle_magazine_new,
            R.id.puzzle_personality_new
    };

    /**
     * Preview image size, computed once in onCreate and applied to every page in sizePreview.
     */
    private int imageWidth;
    private int imageHeight;

    private Handler handler;

    /**
     * Stays null until a list reply or the cached file is parsed; findCurrentTemplates and both
     * adapters dereference it without a null check.
     */
    List<GetTemplatesInfo> templates;
    /**
     * Selected tab index, used directly as an index into tabTextViews and templateIds. An intent
     * extra outside 0..3 therefore throws in initViews.
     */
    int templateType;
    /**
     * Number substituted for the "#num#" placeholder in thumbnail URLs by both formatUrl methods.
     */
    private int templateNum = 0;

    /**
     * Level passed to the image cache's trimMemory on every pause.
     */
    private final int initialValue = 0;

    RelativeLayout progressLayout;
    RelativeLayout templateLayout;

    View popView;

    /**
     * Server category ids in tab order. sortTemplateItems switches on the same four values to
     * choose its preference keys.
     */
    private int[] templateIds = new int[] {
            101, 102, 103, 104
    };

    public TemplateActivity() {
        // Built in the constructor, so it already exists when onResult posts to it after the
        // request sent from onCreate.
        handler = new TemplateHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation after a process or configuration restore, the screen returns result code
        // 513 and closes instead of rebuilding, so none of its fields need to survive.
        if (savedInstanceState != null) {
            setResult(513);
            finish();
        } else {
            setContentView(R.layout.puzzle_template);

            tabTextViews = new TextView[4];
            tabNewImages = new ImageView[4];

            templateType = getIntent().getIntExtra("template_type", 0);
            templateNum = getIntent().getIntExtra("template_num", 0);

            // Width scales a 540-unit image against a 720-unit screen, and height keeps a 3:4
            // ratio. Example: a 1080 px screen gives 1080 / 720 * 540 = 810 wide and 810 / 3 * 4 =
            // 1080 high, truncated to int after float math.
            imageWidth = (int) ((float) PxDpTransformer.getScreenWidth(this) / 720 * 540);
            imageHeight = (int) ((float) imageWidth / 3 * 4);

            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

            // initViews must run first because getVer shows progressLayout, which initViews looks
            // up.
            initViews();
            getVer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (imageCache != null)
            imageCache.trimMemory(initialValue);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The cache is released before super so its memory is freed while the activity still
        // exists; it may be null if no list ever arrived.
        if (imageCache != null)
            imageCache.release();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so every close path, including result returns, uses the
        // slide-out animation.
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
    }

    /**
     * Step one of loading: shows the progress overlay and asks for the template version. The reply
     * comes back in onResult as response type 205.
     */
    private void getVer() {
        progressLayout.setVisibility(View.VISIBLE);
        TemplateVersionParam param = new TemplateVersionParam(this);
        RPCClient.getInstance().requestTemplateVersion(param, this);
    }

    /**
     * Requests the full list with type id 0 and promotion flag 2; the reply arrives in onResult as
     * response type 204.
     */
    private void getPuzzleTemplateList() {
        GetTemplatesParam param = new GetTemplatesParam(this);
        param.setTypid(0);
        param.setIspromotion(2);
        RPCClient.getInstance().requestTemplates(param, this);
    }

    private void initViews() {
        templateLayout = (RelativeLayout) findViewById(R.id.puzzle_template_layout);

        ((TextView) findViewById(R.id.title)).setText(getString(R.string.puzzle_temp_title));

        findViewById(R.id.close).setOnClickListener(new CloseActivityListener(this));

        progressLayout = (RelativeLayout) findViewById(R.id.progressbar_layout);

        gridView = (GridView) findViewById(R.id.puzzle_template_gridview);

        // Each tab listener gets its own index i, which is the value templateType takes when that
        // tab is chosen.
        for (int i = 0; i < tabTextViews.length; i++) {
            tabTextViews[i] = (TextView) findViewById(tabButtonIds[i]);
            tabTextViews[i].setOnClickListener(new TemplateTabClickListener(this, i));
        }

        for (int i = 0; i < tabNewImages.length; i++) {
            tabNewImages[i] = (ImageView) findViewById(tabNewIds[i]);
        }

        tabTextViews[templateType].setSelected(true);
    }

    /**
     * Result code 1 carries the chosen template id, the current tab index as "last_clicked_id",
     * and whether the template is already available locally.
     */
    private void finishWithResult(final int templateId, final boolean isLocal) {
        Intent data = new Intent();

        data.putExtra("template_id", templateId);
        data.putExtra("last_clicked_id", templateType);
        data.putExtra("is_local", isLocal);

        setResult(1, data);

        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back first closes the preview overlay if it is showing, and otherwise finishes.
        // Separately, if the loading overlay is still visible it is hidden and the activity
        // finishes, so back during loading always leaves the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popView != null && popView.isShown()) {
                templateLayout.removeView(popView);
            } else
                finish();

            if (progressLayout.isShown()) {
                progressLayout.setVisibility(View.GONE);
                finish();
            }

            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * Positions outside the current tab's list are ignored. The overlay is inflated once and
     * reused. Here only the arrow facing a list end is hidden; onPageSelected sets both arrows on
     * later page changes.
     */
    final void showPopupItem(final int position) {
        if (position >= 0 && position < findCurrentTemplates().getItems().size()) {
            if (popView == null) {
                initPopView();
            }

            if (position == 0) {
                leftArrow.setVisibility(View.GONE);
            } else if (position == findCurrentTemplates().getItems().size() - 1) {
                rightArrow.setVisibility(View.GONE);
            }

            // getItemPosition returns POSITION_NONE, so this rebuilds every page from the current
            // tab's list before the requested page is selected.
            pagerAdapter.notifyDataSetChanged();

            pager.setCurrentItem(position);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The overlay is attached full-size over the template layout; onKeyDown removes it
            // again on back.
            templateLayout.addView(popView, lp);
        }
    }

    /**
     * Looks up the category whose id equals templateIds[templateType]. If none matches, it falls
     * back to the list entry at index templateType. Example: templateType 2 finds id 103, or else
     * returns templates.get(2).
     */
    GetTemplatesInfo findCurrentTemplates() {
        for (GetTemplatesInfo info : templates) {
            if (info.getId() == templateIds[templateType]) {
                return info;
            }
        }
        return templates.get(templateType);
    }

    /**
     * The cache (arguments 1, the server directory and 50) and the grid adapter are created once,
     * on the first call, even if the guard below then returns.
     */
    final void setTemplatesData(final int type) {
        if (imageCache == null) {
            imageCache = new RemoteImageCache(this, 1,
                    Common.SERVER_DIR_PATH, 50);
        }

        if (gridAdapter == null) {
            gridAdapter = new TemplateGridAdapter(this, templateType);
            gridAdapter.setImageCache(imageCache);
            gridAdapter.setTemplateNum(templateNum);
        }

        if (null == templates || type < 0
                || type >= templates.size()) {
            return;
        }

        // Reads templates.get(i) for i 0..3, so the list needs at least four categories; the guard
        // above checks only type. An item list is bound only when a category id matches the tab's
        // id.
        for (int i = 0; i < templateIds.length; i++) {
            if (templates.get(i).getId() == templateIds[type]) {
                gridAdapter.setTemplateType(type);
                gridAdapter.setItems2(templates.get(i)
                        .getItems());
            }
        }

        // The adapter is set again on every call, which makes the grid rebuild its cells for the
        // newly bound list.
        gridView.setAdapter(gridAdapter);
        gridAdapter.notifyDataSetChanged();
    }

    private void initPopView() {
        // Built with the application context and kept in popView, so later calls reuse the same
        // overlay and pager.
        popView = View.inflate(getApplicationContext(), R.layout.puzzle_template_pop, null);

        pager = (ViewPager) popView.findViewById(R.id.puzzle_template_pop_pager);
        pagerAdapter = new TemplatePagerAdapter(getSupportFragmentManager());

        if (pager != null) {
            pager.setAdapter(pagerAdapter);
            pager.setOnPageChangeListener(this);
            // Keeps one page on each side of the current one alive, so neighbouring previews are
            // already built when the user swipes.
            pager.setOffscreenPageLimit(1);
        }

        popView.findViewById(R.id.puzzle_template_pop_cancle).setOnClickListener(
                new RemoveOverlayListener(this));

        leftArrow = (ImageView) popView.findViewById(R.id.puzzle_template_pop_left);
        leftArrow.setOnClickListener(new PreviousPageClickListener(this));

        rightArrow = (ImageView) popView.findViewById(R.id.puzzle_template_pop_right);
        rightArrow.setOnClickListener(new NextPageClickListener(this));
    }

    private void startLoadingAnimation(final ImageView loadingImage, final FrameLayout loadingLayout) {
        loadingLayout.setVisibility(View.VISIBLE);

        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotateanimation);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        loadingImage.startAnimation(rotateAnimation);
    }

    @SuppressLint("ValidFragment")
    @Override
    public void onResult(int responseCode, int responseType, int reqCode, Object result) {
        // A response code of 0 is dropped entirely. Only types 204 (list) and 205 (version) are
        // handled.
        if (responseCode != 0) {
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(getApplicationContext());
            switch (responseType) {
                case 204:
                    if (responseCode == 200) {
                        GetTemplatesRes res = (GetTemplatesRes) result;
                        String responseBody = RPCClient.getInstance().getTemplateResponseBody();

                        int version = res.getVer();

                        // The raw body is cached to disk, and the version is stored only when that
                        // write succeeds. This way a later launch with an equal version never
                        // finds a newer version number than the file it reads.
                        if (res.getCode() == 1) {
                            String path = Common.SERVER_DIR_PATH + "/templateJson";
                            if (FileUtils.writeTextLine(path, responseBody)) {
                                prefs.edit().putInt("puzzle_template_ver", version).commit();
                            }

                            templates = res.getList();
                            sortTemplateItems();

                            handler.sendEmptyMessage(0);
                        } else {
                            // A reply with a code other than 1 does not update the list or the
                            // stored version.
                            handler.post(new HideViewRunnable(this));
                        }
                    } else {
                        // A non-200 list reply posts the timeout notice and leaves templates
                        // unchanged.
                        handler.post(new TimeoutNotifyRunnable(this));
                    }
                    break;

                case 205:
                    if (responseCode == 200) {
                        TemplateVersionRes res = (TemplateVersionRes) result;
                        // A version reply whose code is not 1 triggers nothing further.
                        if (res.getCode() == 1) {
                            int ver = prefs.getInt("puzzle_template_ver", 0);
                            // Example: a stored 3 against a server 4 means the list is fetched
                            // again; with a stored 4 the cached file is used. The default 0 forces
                            // a fetch on first run.
                            if (ver < res.getVer()) {
                                getPuzzleTemplateList();
                            } else {
                                boolean readTemplateError = false;
                                try {
                                    String json = FileUtils.readTextFile(Common.SERVER_DIR_PATH
                                            + "/templateJson");
                                    // A missing file (null json) sets the error flag, so the list
                                    // is requested instead.
                                    if (json != null) {
                                        GetTemplatesRes tempRes = new Gson().fromJson(json,
                                                GetTemplatesRes.class);
                                        if (tempRes != null) {
                                            templates = tempRes.getList();

                                            sortTemplateItems();

                                            handler.sendEmptyMessage(0);
                                        } else {
                                            readTemplateError = true;
                                        }
                                    } else {
                                        readTemplateError = true;
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    readTemplateError = true;
                                }

                                // Any failure to read or parse the cached file falls back to
                                // fetching the list from the server.
                                if (readTemplateError)
                                    getPuzzleTemplateList();
                            }
                        }
                    } else {
                        // When the version request itself fails, the cached file is the only
                        // source; if it cannot be read either, a timeout toast is posted.
                        boolean readTemplateError = false;
                        try {
                            String json = FileUtils.readTextFile(Common.SERVER_DIR_PATH
                                    + "/templateJson");
                            if (null != json) {
                                GetTemplatesRes tempRes = new Gson().fromJson(json,
                                        GetTemplatesRes.class);
                                if (null != tempRes) {
                                    templates = tempRes.getList();

                                    sortTemplateItems();

                                    handler.sendEmptyMessage(0);
                                } else {
                                    readTemplateError = true;
                                }
                            } else {
                                readTemplateError = true; // no cached list to show either
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            readTemplateError = true;
                        }
                        if (readTemplateError)
                            handler.post(new TimeoutToastRunnable(this));
                    }
                    break;
            }
        }
    }

    /**
     * Reorders each category's items and records how many each holds. Items not yet downloaded are
     * inserted at the front, which reverses their order, while downloaded items are appended in
     * order. Example: A(downloaded), B, C(downloaded), D gives [D, B, A, C]. Null items are
     * dropped.
     */
    private void sortTemplateItems() {
        if (templates != null) {
            try {
                int localItemNum = 0;

                for (int i = 0; i < templates.size(); i++) {
                    List<GetTemplateItemInfo> items = templates.get(i).getItems();
                    int id = templates.get(i).getId();

                    if (items != null) {
                        List<GetTemplateItemInfo> newList = new ArrayList<GetTemplateItemInfo>();
                        for (int j = 0; j < items.size(); j++) {
                            GetTemplateItemInfo item = items.get(j);
                            if (item != null) {
                                // 本地模板
                                if (isTemplateDownloaded(item.getId())) {
                                    newList.add(newList.size(), item);
                                } else {
                                    newList.add(0, item);
                                }
                            }
                        }

                        // The reordered list replaces the category's items, so the grid and the
                        // pager both see the new order.
                        templates.get(i).setItems(newList);

                        // The count stored for this category on the previous run is read before it
                        // is overwritten, so old and new counts can be compared. Ids other than
                        // 101 to 104 leave localItemNum at its value from the previous category.
                        switch (id) {
                            case 101:
                                localItemNum = prefs.getInt("puzzle_simple_template_num", 0);
                                prefs.edit().putInt("puzzle_simple_template_num", newList.size())
                                        .commit();
                                break;
                            case 102:
                                localItemNum = prefs.getInt("puzzle_cartoon_template_num", 0);
                                prefs.edit().putInt("puzzle_cartoon_template_num", newList.size())
                                        .commit();
                                break;
                            case 103:
                                localItemNum = prefs.getInt("puzzle_magazine_template_num", 0);
                                prefs.edit().putInt("puzzle_magazine_template_num", newList.size())
                                        .commit();
                                break;
                            case 104:
                                localItemNum = prefs.getInt("puzzle_personality_template_num", 0);
                                prefs.edit().putInt("puzzle_personality_template_num", newList.size())
                                        .commit();
                                break;
                        }

                        int serverItemNum = newList.size();

                        // Posts the previous count, the new count and the list position i so the
                        // tab display is updated on the handler's thread.
                        handler.post(new TemplateTabUpdater(this, localItemNum, serverItemNum, i));
                    }
                }
            } catch (Exception e) {
                LogUtils.error(TAG, e.getMessage());
            }
        }
    }

    final boolean isTemplateDownloaded(final int id) {
        return Common.isFaceTemplateAvailable(this, id);
    }

    /**
     * The item is marked as downloading before the downloader starts, so a grid cell or preview
     * page bound later shows progress instead of the download button. The downloader is stored on
     * the item.
     */
    private void startDownload(final GetTemplateItemInfo info) {
        if (info != null) {
            info.setDownloading(true);

            TemplateDownloader downloader = new TemplateDownloader(this, info, templateType, new TemplateDownloadHandler(this));
            info.setDownloader(downloader);
            downloader.start();
        }
    }

    /**
     * The grid recycles cells, so the holder's loading-layout tag (the raw thumb URL set in
     * getView) is compared with the item's URL. Only a cell still showing this item is changed.
     * The tag must be non-null, since it is cast and dereferenced.
     */
    final void showThumbLoading(final GetTemplateItemInfo info) {
        if (info != null) {
            final ThumbViewHolder holder = info.getThumbViewHolder();
            if (holder != null) {
                final String tag = (String) holder.loadingLayout.getTag();
                if (tag.equals(info.getThumburl())) {
                    // 取消下载
                    final ImageView cancel = (ImageView) holder.loadingLayout.findViewById(R.id.down_cancel);
                    cancel.setOnClickListener(new DownloadClickListener(this, info));

                    setThumbLoading(holder, true);
                }
            }
        }
    }

    /**
     * Same recycled-cell check as showThumbLoading, then the progress bar is updated and the
     * cancel button rebound for this item.
     */
    final void updateThumbProgress(final GetTemplateItemInfo info, final int progress) {
        if (info != null) {
            final ThumbViewHolder holder = info.getThumbViewHolder();
            if (holder != null) {
                final String tag = (String) holder.loadingLayout.getTag();
                if (tag.equals(info.getThumburl())) {
                    // 取消下载
                    final ImageView cancel = (ImageView) holder.loadingLayout.findViewById(R.id.down_cancel);
                    cancel.setOnClickListener(new DownloadButtonClickListener(this, info));

                    setThumbProgress(holder, progress);
                }
            }
        }
    }

    /**
     * Returns the matching cell to its idle state and restyles its button as "use".
     */
    final void showThumbDownloaded(final GetTemplateItemInfo info) {
        if (info != null) {
            final ThumbViewHolder holder = info.getThumbViewHolder();
            if (holder != null) {
                final String tag = (String) holder.loadingLayout.getTag();
                if (tag.equals(info.getThumburl())) {
                    setThumbIdle(holder, info);

                    if (holder.downloadButton != null) {
                        holder.downloadButton.setBackgroundResource(R.drawable.use_puzzle);
                        holder.downloadButton.setText(R.string.use_puzzle);
                        holder.downloadButton.setTextColor(getResources().getColor(R.color.black));
                        holder.downloadButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Returns the matching cell to its idle state and restyles its button as "download again".
     */
    final void showThumbDownloadFailed(final GetTemplateItemInfo info) {
        if (info != null) {
            final ThumbViewHolder holder = info.getThumbViewHolder();
            if (holder != null) {
                final String tag = (String) holder.loadingLayout.getTag();
                if (tag.equals(info.getThumburl())) {
                    setThumbIdle(holder, info);

                    if (holder.downloadButton != null) {
                        holder.downloadButton.setBackgroundResource(R.drawable.download_puzzle);
                        holder.downloadButton.setText(R.string.down_again);
                        holder.downloadButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Preview pages need no tag check, since each fragment stores its own holder on its item.
     */
    final void showPreviewLoading(final GetTemplateItemInfo info) {
        if (info != null) {
            final PreviewViewHolder holder = info.getPreviewViewHolder();
            if (holder != null) {
                setPreviewLoading(holder, true);
            }
        }
    }

    final void updatePreviewProgress(final GetTemplateItemInfo info, final int progress) {
        if (info != null) {
            final PreviewViewHolder holder = info.getPreviewViewHolder();
            if (holder != null) {
                setPreviewProgress(holder, progress);
            }
        }
    }

    final void showPreviewDownloaded(final GetTemplateItemInfo info) {
        if (info != null) {
            final PreviewViewHolder holder = info.getPreviewViewHolder();
            if (holder != null) {
                setPreviewIdle(holder, info);

                if (holder.downloadButton != null) {
                    holder.downloadButton.setBackgroundResource(R.drawable.use_puzzle);
                    holder.downloadButton.setText(R.string.use_puzzle);
                    holder.downloadButton.setTextColor(getResources().getColor(R.color.black));
                }
            }
        }
    }
    /**
     * Besides restoring the button as "download again", the page's failure message is shown;
     * bindPreviewDownload hides it again on retry.
     */
    final void showPreviewDownloadFailed(final GetTemplateItemInfo info) {
        if (info != null) {
            final PreviewViewHolder holder = info.getPreviewViewHolder();
            if (holder != null) {
                setPreviewIdle(holder, info);

                if (holder.downloadButton != null) {
                    holder.downloadButton.setBackgroundResource(R.drawable.download_puzzle);
                    holder.downloadButton.setText(R.string.down_again);
                }

                if (holder.failedLayout != null) {
                    holder.failedLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * If the loading layout is not visible (for example, the cell was just rebound), it is shown
     * without reset so the progress just set is kept.
     */
    private void setThumbProgress(final ThumbViewHolder holder, final int progress) {
        if (holder != null && holder.loadingLayout != null) {
            ProgressBar progressBar = (ProgressBar) holder.loadingLayout
                    .findViewById(R.id.template_progress);
            if (progressBar != null) {
                progressBar.setProgress(progress);
            }

            if (!holder.loadingLayout.isShown()) {
                setThumbLoading(holder, false);
            }
        }
    }

    /**
     * With reset the bar restarts at 0; without it the current value stays. The thumb button is
     * removed with GONE while loading.
     */
    private void setThumbLoading(final ThumbViewHolder holder, final boolean reset) {
        if (holder != null && holder.loadingLayout != null) {
            if (reset) {
                ProgressBar progressBar = (ProgressBar) holder.loadingLayout
                        .findViewById(R.id.template_progress);
                if (progressBar != null) {
                    progressBar.setProgress(0);
                }
            }

            holder.loadingLayout.setVisibility(View.VISIBLE);

            if (holder.downloadButton != null) {
                holder.downloadButton.setVisibility(View.GONE);
            }
        }
    }

    private void setThumbIdle(final ThumbViewHolder holder, final GetTemplateItemInfo info) {
        if (holder != null && info != null && holder.loadingLayout != null) {
            holder.loadingLayout.setVisibility(View.GONE);

            if (holder.downloadButton != null) {
                holder.downloadButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The percentage text uses the downloading_progress format string with progress as its
     * argument, alongside the bar.
     */
    private void setPreviewProgress(final PreviewViewHolder holder, final int progress) {
        if (holder != null) {
            if (holder.progressBar != null) {
                holder.progressBar.setProgress(progress);
            }

            if (holder.progressText != null) {
                holder.progressText.setText(String.format(getString(R.string.downloading_progress), progress));
            }

            if (holder.loadingLayout != null && !holder.loadingLayout.isShown()) {
                setPreviewLoading(holder, false);
            }
        }
    }

    /**
     * The preview button is hidden with INVISIBLE, not GONE, so it keeps its space in the page
     * layout.
     */
    private void setPreviewLoading(final PreviewViewHolder holder, final boolean reset) {
        if (holder != null) {
            if (holder.downloadButton != null) {
                holder.downloadButton.setVisibility(View.INVISIBLE);
            }

            if (reset) {
                if (holder.progressBar != null) {
                    holder.progressBar.setProgress(0);
                }
                if (holder.progressText != null) {
                    holder.progressText.setText(String.format(getString(R.string.downloading_progress), 0));
                }
            }

            if (holder.loadingLayout != null) {
                holder.loadingLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setPreviewIdle(final PreviewViewHolder holder, final GetTemplateItemInfo info) {
        if (holder != null && info != null) {
            if (holder.loadingLayout != null) {
                holder.loadingLayout.setVisibility(View.INVISIBLE);
            }

            if (holder.downloadButton != null) {
                holder.downloadButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns null for a null URL; otherwise every "#num#" is replaced by num. Example:
     * ".../t_#num#.jpg" with 3 becomes ".../t_3.jpg".
     */
    private String formatUrl(final String url, final int num) {
        return url == null ? null : url.replace("#num#", "" + num);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Both arrows are recomputed on each page change. A one-item list hides both, since position 0
     * is also the last position.
     */
    @Override
    public void onPageSelected(final int position) {
        if (position == 0) {
            leftArrow.setVisibility(View.GONE);
        } else {
            leftArrow.setVisibility(View.VISIBLE);
        }

        if (position == findCurrentTemplates().getItems().size() - 1) {
            rightArrow.setVisibility(View.GONE);
        } else {
            rightArrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(final GetTemplateItemInfo info, final Bitmap bitmap,
            final ImageView view, final ImageView pagerView,
            final ImageView loadingImage, final FrameLayout puzzleTemplatePopLoading) {
        // Only paints when a pager page exists for the item and has a tag. The grid image's tag
        // must equal the formatted thumb URL, which confirms the bitmap belongs to this item.
        if (view == null || info == null || loadingImage == null || puzzleTemplatePopLoading == null) {
            return;
        }

        if (pagerView != null && pagerView.getTag() != null) {
            String tag = (String) view.getTag();
            String url = formatUrl(info.getThumburl(), templateNum);
            if (tag.equals(url)) {
                pagerView.setImageBitmap(null);
                // The bitmap becomes the page background, and the foreground image is cleared so
                // the placeholder or small thumb no longer covers it.
                pagerView.setBackgroundDrawable(new BitmapDrawable(bitmap));

                loadingImage.clearAnimation();
                puzzleTemplatePopLoading.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One preview page in the overlay. It is an inner class taking its item in the constructor, so
     * it can reach the activity's cache, sizes and download methods.
     */
    @SuppressLint("ValidFragment")
    class TemplatePreviewFragment extends Fragment {
        final TemplateActivity activity = TemplateActivity.this;
        GetTemplateItemInfo item;
        private String thumbUrl;
        private String bigThumbUrl;

        public TemplatePreviewFragment(GetTemplateItemInfo item) {
            this.item = item;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            ViewGroup root = (ViewGroup) inflater.inflate(
                    R.layout.puzzle_template_pop_item, container, false);

            PreviewViewHolder holder = new PreviewViewHolder();
            holder.image = (ImageView) root.findViewById(R.id.puzzle_template_pop_image);
            holder.failedLayout = (LinearLayout) root.findViewById(R.id.puzzle_template_pop_download_failed);
            holder.downloadButton = (Button) root.findViewById(R.id.puzzle_template_pop_download);
            holder.loadingLayout = (RelativeLayout) root.findViewById(R.id.downloading_layout);
            holder.progressBar = (ProgressBar) root.findViewById(R.id.downloading_progress_bar);
            holder.progressText = (TextView) root.findViewById(R.id.downloading_progress);
            holder.cancelButton = (Button) root.findViewById(R.id.downloading_cancel);

            sizePreview(holder.image);

            FrameLayout puzzleTemplatePopLoading = (FrameLayout) root
                    .findViewById(R.id.puzzle_template_pop_loading);
            ImageView loadingImage = (ImageView) root.findViewById(R.id.puzzle_loading_image);

            // URLs are formatted once per fragment instance and reused if its view is created
            // again.
            if (bigThumbUrl == null) {
                bigThumbUrl = formatUrl(item.getBigthumburl(), templateNum);
            }

            if (thumbUrl == null) {
                thumbUrl = formatUrl(item.getThumburl(), templateNum);
            }

            // The page is tagged with the large preview URL by default; off Wi-Fi, loadPreview
            // retags it with the small one.
            holder.image.setTag(bigThumbUrl);

            loadPreview(holder.image, bigThumbUrl, thumbUrl, puzzleTemplatePopLoading, loadingImage);

            // These views and this activity are stored on the item so onSuccess and the download
            // callbacks can update this page later.
            item.setPagerView(holder.image);
            item.setLoadingImage(loadingImage);
            item.setPuzzleTemplatePopLoading(puzzleTemplatePopLoading);
            item.setListener(TemplateActivity.this);

            item.setPreviewViewHolder(holder);

            if (holder.cancelButton != null) {
                holder.cancelButton.setOnClickListener(new PreviewCancelClickListener(this));
            }

            if (holder.downloadButton != null) {
                holder.downloadButton.setTag(holder);

                // A downloaded item shows "use", an active download shows reset progress, and
                // otherwise the layout's default button remains.
                if (isTemplateDownloaded(item.getId())) {
                    holder.downloadButton.setBackgroundResource(R.drawable.use_puzzle);
                    holder.downloadButton.setText(R.string.use_puzzle);
                    holder.downloadButton.setTextColor(getResources().getColor(R.color.black));
                } else if (item.isDownloading()) {
                    setPreviewLoading(holder, true);
                }

                holder.downloadButton.setOnClickListener(new PreviewClickListener(this));
            }

            return root;
        }

        final void openItem(final int id) {
            // Closes with this template id, marking it local when Common treats the id as a face
            // template.
            finishWithResult(id, Common.isFaceTemplateId(id));
        }

        /**
         * Hides an earlier failure message and binds this page's holder to the item before
         * starting, so progress callbacks update this page.
         */
        final void bindPreviewDownload(final PreviewViewHolder holder, final GetTemplateItemInfo info) {
            if (holder.failedLayout != null) {
                holder.failedLayout.setVisibility(View.INVISIBLE);
            }

            info.setPreviewViewHolder(holder);
            startDownload(info);
        }

        private void sizePreview(final ImageView image) {
            // The cast requires the image's parent in puzzle_template_pop_item to be a
            // RelativeLayout.
            RelativeLayout.LayoutParams paramImage = (RelativeLayout.LayoutParams) image.getLayoutParams();
            paramImage.width = imageWidth;
            paramImage.height = imageHeight;
            image.setLayoutParams(paramImage);
        }

        @Override
        public void onPause() {
            super.onPause();
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        /**
         * A cached large preview is shown at once. Otherwise the spinner starts, and on Wi-Fi the
         * large image is requested while a cached small thumb or the default drawable fills in.
         * Off Wi-Fi only the small thumb is requested. Cache keys are the MD5 of the URL bytes.
         */
        private void loadPreview(final ImageView view, final String url, final String tempUrl,
                final FrameLayout loadinglLayout, final ImageView loadingImage) {
            if (view == null || imageCache == null || url == null || url.length() == 0) {
                return;
            }

            String id = MD5Utils.md5OfBytes(url.getBytes());
            if (id == null || id.length() == 0) {
                return;
            }

            ImageInfo info = new ImageInfo();
            info.setId(id);
            info.setImageUrl(url);
            info.setFormat(Bitmap.CompressFormat.JPEG);
            info.setQuality(100);
            info.setSample(false);
            Bitmap cache = imageCache.getCachedBitmap(info.getId());
            if (cache != null) {
                view.setBackgroundDrawable(new BitmapDrawable(cache));
            } else {
                startLoadingAnimation(loadingImage, loadinglLayout);

                if (tempUrl == null || tempUrl.length() == 0) {
                    return;
                }

                String tempId = MD5Utils.md5OfBytes(tempUrl.getBytes());
                if (tempId == null || tempId.length() == 0) {
                    return;
                }

                ImageInfo tempInfo = new ImageInfo();
                tempInfo.setId(tempId);
                tempInfo.setImageUrl(tempUrl);
                tempInfo.setFormat(Bitmap.CompressFormat.JPEG);
                tempInfo.setQuality(100);
                tempInfo.setSample(false);

                // On Wi-Fi a load listener is attached to the large-preview request, and whatever
                // getBitmap returns at once is painted straight away.
                if (NetworkUtils.isWifiConnected(TemplateActivity.this)) {
                    info.setListener(new PreviewImageLoadListener(this, view, loadingImage, loadinglLayout));

                    // 加载高清预览
                    Bitmap bitmap = imageCache.getBitmap(info);
                    if (bitmap != null) {
                        view.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else {
                        // 加载普通预览
                        Bitmap temp = imageCache.getCachedBitmap(tempInfo.getId());
                        if (temp != null) {
                            view.setImageBitmap(temp);
                        } else {
                            view.setImageResource(R.drawable.puzzle_template_item_default);
                        }
                    }
                } else {
                    // Off Wi-Fi the page shows the small thumb, so the view is tagged with its URL.
                    view.setTag(tempUrl);
                    // Off Wi-Fi the listener goes on the small-thumb request, and an immediate hit
                    // stops the spinner and paints the thumb as the background.
                    tempInfo.setListener(new PreviewPlaceholderLoadListener(this, view, loadingImage, loadinglLayout));

                    // 加载普通预览
                    Bitmap temp = imageCache.getBitmap(tempInfo);
                    if (temp != null) {
                        loadingImage.clearAnimation();
                        loadinglLayout.setVisibility(View.GONE);
                        view.setBackgroundDrawable(new BitmapDrawable(temp));
                    } else {
                        view.setImageResource(R.drawable.puzzle_template_item_default);
                    }
                }
            }
        }
    }

    /**
     * Every getItem builds a fresh fragment for an item of the current tab. POSITION_NONE makes
     * notifyDataSetChanged rebuild all pages, so reopening the overlay after a tab switch shows
     * the new tab's items.
     */
    private class TemplatePagerAdapter extends FragmentStatePagerAdapter {
        public TemplatePagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {
            return new TemplatePreviewFragment(findCurrentTemplates()
                    .getItems().get(position));
        }

        @Override
        public int getCount() {
            return findCurrentTemplates().getItems().size();
        }

        @Override
        public int getItemPosition(final Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Views of one preview page; the fragment stores it on its item so download callbacks can
     * update that page.
     */
    public class PreviewViewHolder {
        public ImageView image;
        public LinearLayout failedLayout;
        public Button downloadButton;
        public RelativeLayout loadingLayout;
        public ProgressBar progressBar;
        public TextView progressText;
        public Button cancelButton;
    }

    /**
     * Views of one grid cell; getView stores it on the item currently shown in that cell.
     */
    public class ThumbViewHolder {
        public ImageView image;
        public Button downloadButton;
        public ImageView newBadge;
        public LinearLayout loadingLayout;
        public String tag;
    }

    /**
     * Binds the current tab's items to grid cells and records on each item which cell shows it.
     * This is the route by which download progress reaches the right cell.
     */
    class TemplateGridAdapter extends BaseAdapter {
        final TemplateActivity activity = TemplateActivity.this;
        Context context;
        private LayoutInflater inflater;
        private List<GetTemplateItemInfo> items;
        private RemoteImageCache imageCache;
        private int templateNum = 0;
        private int templateType;

        /**
         * Together with lastPosition and firstHolderPending, this decides which cell item 0 keeps.
         * Item 0 keeps its first holder. A bind of position 0 that comes after another position is
         * parked here, and only given to item 0 when the very next bind is a non-zero position.
         */
        private ThumbViewHolder pendingHolder;

        long lastId = 0l;

        private int lastPosition = -1;

        private boolean firstHolderPending = false;

        public TemplateGridAdapter(final Context context, final int templateType) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.templateType = templateType;
        }

        /**
         * lastPosition resets to -1 so the first bind of a new list is not treated as following
         * position 0.
         */
        public void setItems2(final List<GetTemplateItemInfo> items) {
            this.lastPosition = -1;
            this.items = items;
        }

        public void setTemplateType(final int type) {
            this.templateType = type;
        }

        public void setImageCache(final RemoteImageCache cache) {
            this.imageCache = cache;
        }

        public void setTemplateNum(final int templateNum) {
            this.templateNum = templateNum;
        }

        @Override
        public int getCount() {
            // items must be set before the grid asks for a count; setTemplatesData binds the list
            // before attaching the adapter.
            return items.size();
        }

        @Override
        public Object getItem(final int position) {
            return null;
        }

        @Override
        public long getItemId(final int position) {
            return 0l;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            // The child count is only used in the debug log below.
            int count = parent.getChildCount();

            View root;
            final ThumbViewHolder holder;
            // A new cell is inflated only when the grid has none to recycle; recycled cells carry
            // their holder as the root tag.
            if (convertView == null) {
                root = inflater.inflate(R.layout.puzzle_template_item, null);

                holder = new ThumbViewHolder();
                holder.image = (ImageView) root.findViewById(R.id.template_image);
                holder.downloadButton = (Button) root.findViewById(R.id.template_download);
                holder.newBadge = (ImageView) root.findViewById(R.id.template_new);
                holder.loadingLayout = (LinearLayout) root.findViewById(R.id.template_loading_layout);

                root.setTag(holder);
            } else {
                root = convertView;
                holder = (ThumbViewHolder) root.getTag();
            }

            final GetTemplateItemInfo info = items.get(position);
            if (info != null) {
                LogUtils.debug(TAG, "Position: " + position + ", ChildCount: " + count);

                if (position == 0) {
                    if (info.getThumbViewHolder() == null) {
                        info.setThumbViewHolder(holder);
                    } else {
                        // Example: binds 0, 0, 1 keep the first holder, because the second 0
                        // follows a 0. Binds 0, 1…5, 0, 1 park the second 0's holder and move item
                        // 0 to it on the final 1.
                        if (lastPosition != 0) {
                            firstHolderPending = true;
                            pendingHolder = holder;
                        } else {
                            firstHolderPending = false;
                        }
                    }
                } else {
                    if ((lastPosition == 0) && firstHolderPending) {
                        if (pendingHolder != null && items.size() > 0) {
                            items.get(0).setThumbViewHolder(pendingHolder);
                        }
                    }

                    info.setThumbViewHolder(holder);
                }

                lastPosition = position;

                // The loading layout is tagged with the raw thumb URL, which the showThumb methods
                // check. The image is tagged with the formatted URL, which onSuccess checks.
                holder.loadingLayout.setTag(info.getThumburl());
                holder.image.setTag(formatUrl(info, templateNum));
                holder.image.setOnClickListener(new ThrottledThumbClickListener(this, position));

                loadThumb(holder.image, info);

                boolean isNew = DateUtils.isRecentDate(info.getPublishdate());
                holder.newBadge.setVisibility(isNew ? View.VISIBLE : View.GONE);

                holder.downloadButton.setTag(holder);
                holder.downloadButton.setOnClickListener(new ThumbClickListener(this, info));

                // Cell state follows the item: downloaded shows "use", an active download shows
                // reset progress, and otherwise the idle "download" button in white text.
                if (isTemplateDownloaded(info.getId())) {
                    setThumbIdle(holder, info);

                    holder.downloadButton.setBackgroundResource(R.drawable.use_puzzle);
                    holder.downloadButton.setText(R.string.use_puzzle);
                    holder.downloadButton.setTextColor(getResources().getColor(R.color.black));
                } else {
                    if (info.isDownloading()) {
                        setThumbLoading(holder, true);
                    } else {
                        setThumbIdle(holder, info);

                        holder.downloadButton.setBackgroundResource(R.drawable.download_puzzle);
                        holder.downloadButton.setText(R.string.download_puzzle);
                        holder.downloadButton.setTextColor(getResources().getColor(R.color.white));
                    }
                }
            }

            return root;
        }

        final void openItem(final int id) {
            // Closes with this template id, marking it local when Common treats the id as a face
            // template.
            finishWithResult(id, Common.isFaceTemplateId(id));
        }

        /**
         * Binds this cell to the item before starting, so progress callbacks update the cell the
         * user tapped.
         */
        final void bindDownload(final ThumbViewHolder holder, final GetTemplateItemInfo info) {
            info.setThumbViewHolder(holder);
            startDownload(info);
        }

        /**
         * The item remembers this image view and the activity as its listener before the request,
         * so onSuccess can match the grid tag. An immediate cache hit is shown at once.
         */
        private void loadThumb(final ImageView view, final GetTemplateItemInfo info) {
            if (view == null || imageCache == null) {
                return;
            }

            String url = formatUrl(info, templateNum);
            if (url == null || url.length() == 0) {
                return;
            }

            String id = MD5Utils.md5OfBytes(url.getBytes());
            if (id == null || id.length() == 0) {
                return;
            }

            info.setListView(view);
            info.setListener(TemplateActivity.this);

            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setId(id);
            imageInfo.setImageUrl(url);
            imageInfo.setFormat(Bitmap.CompressFormat.JPEG);
            imageInfo.setQuality(100);
            imageInfo.setSample(false);
            imageInfo.setListener(new ThumbLoadListener(this, view, info));

            Bitmap bitmap = imageCache.getBitmap(imageInfo);
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            }
        }

        /**
         * Unlike the activity's formatUrl, this one needs the item's thumb URL to be non-null,
         * because it calls replace on it directly.
         */
        private String formatUrl(final GetTemplateItemInfo info, final int num) {
            return info == null ? null : info.getThumburl().replace("#num#", "" + num);
        }
    }
}
