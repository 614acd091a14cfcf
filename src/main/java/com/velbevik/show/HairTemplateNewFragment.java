/*
 * Shows the server's hair templates grouped by type. templatesList holds one HairTemplatesInfo per
 * tab, and currentTab picks the group whose items feed both the thumbnail grid and the preview
 * pager. reloadTemplates uses the JSON cached in hairTemplateJson unless Config reports a new hair
 * version; otherwise it asks RPCClient, and the answer returns on the UI thread through
 * TemplatesResponseRunnable. Downloads run in HairTemplateDownloader, and its progress reaches the
 * onItem* and onPreview* methods. Each HairTemplateItemInfo keeps links to the thumb row and
 * preview page showing it, so these methods update whatever is on screen. Whether a template is
 * downloaded is read from the database each time a button is bound.
 */
package com.velbevik.show;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.server.GsonUtil;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.HairTemplateItemInfo;
import com.velbevik.show.server.data.HairTemplatesInfo;
import com.velbevik.show.server.data.HairTemplatesParam;
import com.velbevik.show.server.data.HairTemplatesRes;
import com.velbevik.show.theards.HairTemplateDownloader;
import com.velbevik.show.utils.FileUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 新发型：服务器的发型模板列表（缓存于 hairTemplateJson），按类型分页，可预览、下载、取消、使用
 */
public class HairTemplateNewFragment extends Fragment implements RPCClient.OnRequestListener {

    View overlayLayout;
    View loadFailedView;
    ThumbAdapter templateAdapter;
    ViewPager viewPager;
    /**
     * One entry per type tab, replaced as a whole when a list is loaded.
     */
    List<HairTemplatesInfo> templatesList = new ArrayList<HairTemplatesInfo>();
    /**
     * Index into templatesList. It starts at 0 to match tab0, which is selected below.
     */
    int currentTab = 0;
    long clickTime;
    long lastClickTime;

    private RemoteImageCache imageCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hair_template_new, container, false);
        imageCache = new RemoteImageCache(getActivity(), 20, Common.SERVER_DIR_PATH, 2);
        templateAdapter = new ThumbAdapter(this, getActivity());
        ((GridView) view.findViewById(R.id.hair_template_grid)).setAdapter(templateAdapter);
        overlayLayout = view.findViewById(R.id.hair_template_overlay);
        viewPager = (ViewPager) view.findViewById(R.id.hair_template_preview_pager);
        loadFailedView = view.findViewById(R.id.hair_template_load_failed);
        loadFailedView.setOnClickListener(new ReloadTemplatesClickListener(this));
        view.findViewById(R.id.hair_template_overlay_close).setOnClickListener(new HideAndRefreshClickListener(this));
        view.findViewById(R.id.hair_template_prev).setOnClickListener(new PreviousPageClickListener(this));
        view.findViewById(R.id.hair_template_next).setOnClickListener(new NextPageClickListener(this));
        TextView tab0 = (TextView) view.findViewById(R.id.hair_type_tab0);
        TextView tab1 = (TextView) view.findViewById(R.id.hair_type_tab1);
        TextView tab2 = (TextView) view.findViewById(R.id.hair_type_tab2);
        ImageView icon0 = (ImageView) view.findViewById(R.id.hair_type_icon0);
        ImageView icon1 = (ImageView) view.findViewById(R.id.hair_type_icon1);
        ImageView icon2 = (ImageView) view.findViewById(R.id.hair_type_icon2);
        TextPaint paint0 = tab0.getPaint(), paint1 = tab1.getPaint(), paint2 = tab2.getPaint();
        // Each tab listener gets all three tabs, paints and icons so it can restyle the other tabs
        // when it selects its own.
        tab0.setOnClickListener(new HairTypeTabListener0(this, tab0, tab1, tab2, paint0, paint1, paint2, icon0, icon1, icon2));
        tab1.setOnClickListener(new HairTypeTabListener1(this, tab0, tab1, tab2, paint0, paint1, paint2, icon0, icon1, icon2));
        tab2.setOnClickListener(new HairTypeTabListener2(this, tab0, tab1, tab2, paint0, paint1, paint2, icon0, icon1, icon2));
        tab0.setSelected(true);
        paint0.setFakeBoldText(true);
        // Must follow the setup above: reloadTemplates uses loadFailedView, viewPager and
        // templateAdapter.
        reloadTemplates();
        return view;
    }

    @Override
    public void onDestroy() {
        imageCache.release();
        super.onDestroy();
    }

    final void onActivityResumed() {
        // Rebinding the rows rereads each template's downloaded state from the database.
        refreshList();
    }

    /**
     * Back closes the preview first.
     */
    final boolean handleBackPressed() {
        if (overlayLayout != null && overlayLayout.getVisibility() == View.VISIBLE) {
            overlayLayout.setVisibility(View.GONE);
            // The grid is rebound after the preview closes because downloads started in the
            // preview change the row buttons.
            refreshList();
            return true;
        }
        return false;
    }

    final void refreshList() {
        // templateAdapter is null until onCreateView has run.
        if (templateAdapter != null) {
            templateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The cached list is used until the server says there is a new hair version.
     */
    final void reloadTemplates() {
        loadFailedView.setVisibility(View.GONE);
        String json = null;
        // When a new hair version is flagged, json stays null and the list is fetched from the
        // server instead of the file.
        if (!Config.getInstance().getIsNewHairVer()) {
            try {
                json = FileUtils.readTextFile(Common.SERVER_DIR_PATH + "/hairTemplateJson");
            } catch (IOException e) {
                // A read failure leaves json null, which also falls through to the server request.
                e.printStackTrace();
            }
        }
        HairTemplatesRes res = json == null ? null : GsonUtil.getGson().fromJson(json, HairTemplatesRes.class);
        // A response that parses but has no list is treated like a missing file.
        if (res != null && res.getList() != null) {
            // URL-decodes the cached response before its fields are used.
            res.URLDecode();
            templatesList = res.getList();
            onTemplatesLoaded();
            // Shows the tab chosen before the reload rather than resetting to tab 0.
            setTemplatesData(currentTab);
        } else {
            RPCClient.getInstance().requestHairTemplates(new HairTemplatesParam(getActivity()), this);
        }
    }

    @Override
    public void onResult(int resultCode, int cmdCode, int requestId, Object data) {
        // A result that arrives after the fragment has left its activity is dropped.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new TemplatesResponseRunnable(this, resultCode, data));
        }
    }

    final void onTemplatesLoaded() {
        loadFailedView.setVisibility(View.GONE);
        // A fresh PreviewAdapter is set on each load so the pager drops pages built from the old
        // list.
        viewPager.setAdapter(new PreviewAdapter(this));
    }

    final void setTemplatesData(int tab) {
        // A tab with no group gives an empty grid. For example, with two groups returned, tab 2
        // shows nothing.
        if (tab >= 0 && tab < templatesList.size()) {
            // The adapter shares the group's own item list rather than a copy of it.
            templateAdapter.items = templatesList.get(tab).getItems();
        } else {
            templateAdapter.items = new ArrayList<HairTemplateItemInfo>();
        }
        templateAdapter.notifyDataSetChanged();
        // The pager has no adapter until the first list loads.
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Opens the preview at the item.
     */
    final void selectTemplate(int position) {
        overlayLayout.setVisibility(View.VISIBLE);
        // Notifying first makes the pager's count match the grid's items before it jumps to
        // position.
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(position);
    }

    final boolean isTemplateDownloaded(int id) {
        return MKDataHelper.hasHairTemplate(getActivity().getContentResolver(), id);
    }

    /**
     * Closes the store with result 1 and the template id.
     */
    final void applyTemplate(int id) {
        Intent data = new Intent();
        data.putExtra("template_id", id);
        // Same result contract as the downloaded list: code 1 with "template_id".
        getActivity().setResult(1, data);
        getActivity().finish();
    }

    final void showHairLockedTip() {
        Toast.makeText(getActivity(), R.string.hair_template_locked, Toast.LENGTH_SHORT).show();
    }

    final void downloadTemplate(NewHairTemplateActivity.ThumbViewHolder holder, HairTemplateItemInfo info) {
        HairTemplateDownloader downloader = new HairTemplateDownloader(getActivity(), info, new HairTemplateNewDownloadListener(this));
        // The downloader is attached and the downloading flag set before start(), so
        // bindThumbState, called from onItemDownloadStart, already shows the cancel button.
        info.setDownloader(downloader);
        info.setDownloading(true);
        downloader.start();
    }

    final void onItemDownloadStart(HairTemplateItemInfo info) {
        bindThumbState(info.getThumbViewHolder(), info);
    }

    final void onItemDownloadProgress(HairTemplateItemInfo info, int progress) {
        // The thumb holder is null when no grid row currently shows this item; progress is then
        // not displayed.
        if (info.getThumbViewHolder() != null) {
            // For example, progress 42 shows as "42%" on the row's button.
            info.getThumbViewHolder().selectButton.setText(progress + "%");
        }
    }

    final void onItemDownloadSuccess(HairTemplateItemInfo info) {
        bindThumbState(info.getThumbViewHolder(), info);
    }

    final void onItemDownloadFailed(HairTemplateItemInfo info) {
        bindThumbState(info.getThumbViewHolder(), info);
    }

    final void onPreviewDownloadStart(HairTemplateItemInfo info) {
        bindPreviewState(info.getPreviewViewHolder(), info);
    }

    final void onPreviewDownloadProgress(HairTemplateItemInfo info, int progress) {
        if (info.getPreviewViewHolder() != null) {
            info.getPreviewViewHolder().progressBar.setProgress(progress);
        }
    }

    final void onPreviewDownloadSuccess(HairTemplateItemInfo info) {
        bindPreviewState(info.getPreviewViewHolder(), info);
    }

    final void onPreviewDownloadFailed(HairTemplateItemInfo info) {
        bindPreviewState(info.getPreviewViewHolder(), info);
    }

    /**
     * The button downloads or uses the template; while downloading it shows the progress and
     * cancels.
     */
    private void bindThumbState(NewHairTemplateActivity.ThumbViewHolder holder, HairTemplateItemInfo info) {
        if (holder == null) {
            return;
        }
        boolean downloaded = isTemplateDownloaded(info.getId());
        holder.checkImage.setVisibility(downloaded ? View.VISIBLE : View.GONE);
        // The downloading state takes precedence: even an already downloaded template shows Cancel
        // while a download runs.
        if (info.isDownloading()) {
            holder.selectButton.setText(R.string.cancel);
            holder.selectButton.setOnClickListener(new HairTemplateDownloadClickListener(this, info));
        } else {
            holder.selectButton.setText(downloaded ? R.string.hair_template_use : R.string.hair_template_download);
            // When not downloading, one listener handles both actions; the label says Use or
            // Download depending on the database check above.
            holder.selectButton.setOnClickListener(new HairTemplateNewItemClickListener(templateAdapter, info));
        }
    }

    private void bindPreviewState(NewHairTemplateActivity.PreviewViewHolder holder, HairTemplateItemInfo info) {
        if (holder == null) {
            return;
        }
        boolean downloaded = isTemplateDownloaded(info.getId());
        // Three outcomes: downloading shows the overlay and hides Download; downloaded shows Use
        // and hides Download; neither shows only Download.
        holder.overlayLayout.setVisibility(info.isDownloading() ? View.VISIBLE : View.GONE);
        holder.useButton.setVisibility(downloaded ? View.VISIBLE : View.GONE);
        holder.downloadButton.setVisibility(downloaded || info.isDownloading() ? View.GONE : View.VISIBLE);
    }

    final void loadImage(ImageView view, String url, ImageCacheListener listener) {
        HairTemplateDownloadedFragment.loadImage(imageCache, view, url, listener);
    }

    static class ThumbAdapter extends BaseAdapter {
        final HairTemplateNewFragment fragment;
        final Context context;
        /**
         * Replaced by setTemplatesData; PreviewAdapter reads the same list, so the grid and pager
         * stay the same length.
         */
        List<HairTemplateItemInfo> items = new ArrayList<HairTemplateItemInfo>();

        ThumbAdapter(HairTemplateNewFragment fragment, Context context) {
            this.fragment = fragment;
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NewHairTemplateActivity.ThumbViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.hair_template_thumb_item, parent, false);
                holder = new NewHairTemplateActivity.ThumbViewHolder();
                holder.itemLayout = (LinearLayout) convertView;
                holder.previewImage = (ImageView) convertView.findViewById(R.id.hair_template_thumb);
                holder.titleText = (TextView) convertView.findViewById(R.id.hair_template_title);
                holder.selectButton = (Button) convertView.findViewById(R.id.hair_template_select);
                holder.checkImage = (ImageView) convertView.findViewById(R.id.hair_template_check);
                convertView.setTag(holder);
            } else {
                holder = (NewHairTemplateActivity.ThumbViewHolder) convertView.getTag();
            }
            HairTemplateItemInfo info = items.get(position);
            // The info last bound to this recycled row is kept under the title id. If that info
            // still points at this holder, the link is cut so its download progress does not write
            // into a row now showing another template.
            Object previous = convertView.getTag(R.id.hair_template_title);
            if (previous instanceof HairTemplateItemInfo && previous != info
                    && ((HairTemplateItemInfo) previous).getThumbViewHolder() == holder) {
                ((HairTemplateItemInfo) previous).setThumbViewHolder(null);
            }
            convertView.setTag(R.id.hair_template_title, info);
            // The button carries its holder so a click listener can reach the row's views.
            holder.selectButton.setTag(holder);
            holder.titleText.setText(info.getName());
            // Clears the recycled thumbnail before the new image request.
            holder.previewImage.setImageBitmap(null);
            holder.previewImage.setOnClickListener(new DebouncedItemClickListener(this, position));
            fragment.loadImage(holder.previewImage, info.getThumburl(), new ThumbImageCacheListener(this, holder.previewImage));
            // Links the item to this row after any stale link was cleared, so later download
            // callbacks update this row.
            info.setThumbViewHolder(holder);
            fragment.bindThumbState(holder, info);
            return convertView;
        }
    }

    static class PreviewAdapter extends FragmentStatePagerAdapter {
        private final HairTemplateNewFragment fragment;

        PreviewAdapter(HairTemplateNewFragment fragment) {
            // Pages are managed by the activity's fragment manager, not this fragment's child
            // manager.
            super(fragment.getActivity().getSupportFragmentManager());
            this.fragment = fragment;
        }

        @Override
        public int getCount() {
            // The count comes from the current tab's items, so page n previews grid item n.
            return fragment.templateAdapter.items.size();
        }

        @Override
        public Fragment getItem(int position) {
            PreviewFragment preview = new PreviewFragment();
            // The parent and item are set directly on the new fragment rather than passed as
            // arguments.
            preview.fragment = fragment;
            preview.itemInfo = fragment.templateAdapter.items.get(position);
            return preview;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is rebuilt on notify, which a tab change needs because the same positions
            // then hold other items.
            return POSITION_NONE;
        }
    }

    public static class PreviewFragment extends Fragment {
        HairTemplateNewFragment fragment;
        HairTemplateItemInfo itemInfo;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.hair_template_preview_item, container, false);
            // A PreviewFragment not created through getItem has no item; it shows only the bare
            // layout.
            if (itemInfo == null) {
                return view;
            }
            NewHairTemplateActivity.PreviewViewHolder holder = new NewHairTemplateActivity.PreviewViewHolder();
            holder.thumbImage = (ImageView) view.findViewById(R.id.hair_preview_image);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.hair_preview_progress);
            holder.useButton = (Button) view.findViewById(R.id.hair_preview_use);
            holder.downloadButton = (Button) view.findViewById(R.id.hair_preview_download);
            holder.nameText = (TextView) view.findViewById(R.id.hair_preview_name);
            holder.overlayLayout = (RelativeLayout) view.findViewById(R.id.hair_preview_overlay);
            holder.nameText.setText(itemInfo.getName());
            holder.useButton.setOnClickListener(new PreviewClickListener(this));
            holder.downloadButton.setTag(holder);
            holder.downloadButton.setOnClickListener(new PreviewClickListener(this));
            view.findViewById(R.id.hair_preview_cancel).setOnClickListener(new CancelDownloadClickListener(this));
            FrameLayout loading = (FrameLayout) view.findViewById(R.id.hair_preview_loading);
            ImageView loadingImage = (ImageView) view.findViewById(R.id.hair_preview_loading_image);
            fragment.loadImage(holder.thumbImage, itemInfo.getBigthumburl(),
                    new PreviewThumbCacheListener(this, holder.thumbImage, loadingImage, loading));
            // Links the item to this page so download progress reaches its progress bar.
            itemInfo.setPreviewViewHolder(holder);
            fragment.bindPreviewState(holder, itemInfo);
            return view;
        }

        final void downloadTemplate(NewHairTemplateActivity.PreviewViewHolder holder, HairTemplateItemInfo info) {
            // Delegates to the parent fragment using the item's thumb holder. Both the grid row
            // and this page are then updated through the item's links.
            fragment.downloadTemplate(info.getThumbViewHolder(), info);
        }
    }
}
