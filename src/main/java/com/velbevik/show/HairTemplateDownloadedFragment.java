/*
 * Lists downloaded hair templates in a grid and in a swipeable full-size preview. Both views read
 * the same templates list. refreshList rebuilds that list from the rows returned by
 * queryHairTemplatesNotPromotion whose parsed info is not an asset, then notifies both adapters
 * and toggles the empty view. updateSelection opens a delete popup for selectedIndex.
 * finishSelection hands the chosen id back to the calling activity. Images go through a
 * RemoteImageCache created in onCreateView and released in onDestroy. The static loadImage is also
 * used by HairTemplateNewFragment.
 */
package com.velbevik.show;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.database.HairTemplateDBAdapter;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.database.data.HairTemplateInfo;
import com.velbevik.show.utils.MD5Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 已下载的发型：数据库中下载的模板，可翻页预览、删除、使用
 */
public class HairTemplateDownloadedFragment extends Fragment {

    PopupWindow popup;
    List<HairTemplateInfo> templates = new ArrayList<HairTemplateInfo>();
    /**
     * Index into templates of the item the delete popup acts on; -1 means none.
     */
    int selectedIndex = -1;
    TemplateAdapter adapter;
    View emptyView;
    View hintLayout;
    ViewPager pager;
    long currentTime;
    long lastClickTime;

    private View previewLayout;
    private RemoteImageCache imageCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hair_template_downloaded, container, false);
        imageCache = new RemoteImageCache(getActivity(), 20, Common.SERVER_DIR_PATH, 2);
        adapter = new TemplateAdapter(this);
        ((GridView) view.findViewById(R.id.hair_downloaded_grid)).setAdapter(adapter);
        emptyView = view.findViewById(R.id.hair_downloaded_empty);
        hintLayout = view.findViewById(R.id.hair_downloaded_hint);
        hintLayout.setOnClickListener(new HintHideClickListener(this));
        previewLayout = view.findViewById(R.id.hair_downloaded_preview);
        pager = (ViewPager) view.findViewById(R.id.hair_downloaded_pager);
        pager.setAdapter(new PreviewPagerAdapter(this));
        view.findViewById(R.id.hair_downloaded_prev).setOnClickListener(new PagePrevClickListener(this));
        view.findViewById(R.id.hair_downloaded_next).setOnClickListener(new PageNextClickListener(this));

        View popupView = inflater.inflate(R.layout.hair_template_delete_popup, null);
        popupView.findViewById(R.id.hair_delete_ok).setOnClickListener(new TemplateDeleteClickListener(this));
        popupView.findViewById(R.id.hair_delete_cancel).setOnClickListener(new PopupDismissClickListener(this));
        popupView.setOnClickListener(new DialogDismissClickListener(this));
        // A full-screen popup, with the last argument making it focusable, so it takes touches and
        // keys while it is shown.
        popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setTouchInterceptor(new TemplateDownloadedTouchListener(this));
        // Must stay last: refreshList uses adapter, pager and emptyView, all set above.
        refreshList();
        return view;
    }

    @Override
    public void onDestroy() {
        imageCache.release();
        super.onDestroy();
    }

    /**
     * Back closes the preview first.
     */
    final boolean handleBackPressed() {
        // previewLayout is null before onCreateView has run; in that case Back is not handled
        // here.
        if (previewLayout != null && previewLayout.getVisibility() == View.VISIBLE) {
            previewLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    final void refreshList() {
        templates.clear();
        // A null cursor leaves the list empty, so the empty view is shown.
        Cursor c = MKDataHelper.queryHairTemplatesNotPromotion(getActivity().getContentResolver());
        if (c != null) {
            while (c.moveToNext()) {
                HairTemplateInfo info = HairTemplateDBAdapter.parseHairTemplateInfo(c);
                // Rows that fail to parse (null) and asset templates are skipped, so positions in
                // templates do not match cursor positions.
                if (info != null && !info.isAsset()) {
                    templates.add(info);
                }
            }
            c.close();
        }
        adapter.notifyDataSetChanged();
        // PreviewPagerAdapter answers POSITION_NONE, so this rebuilds every preview page from the
        // new list.
        pager.getAdapter().notifyDataSetChanged();
        emptyView.setVisibility(templates.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks whether to delete the selected template.
     */
    final void updateSelection() {
        // An index left stale after a refresh, for example 3 when only 3 templates remain, shows
        // no popup.
        if (selectedIndex >= 0 && selectedIndex < templates.size()) {
            popup.showAtLocation(getView(), android.view.Gravity.CENTER, 0, 0);
        }
    }

    final void gotoSelectedPage(int position) {
        // position indexes the same templates list as the grid, so grid item n opens page n.
        previewLayout.setVisibility(View.VISIBLE);
        pager.setCurrentItem(position);
    }

    /**
     * Closes the store with result 1 and the template id.
     */
    final void finishSelection(int id) {
        Intent data = new Intent();
        data.putExtra("template_id", id);
        // Result code 1, with the id under "template_id", is the whole answer to the caller.
        getActivity().setResult(1, data);
        getActivity().finish();
    }

    final void loadImage(ImageView view, String url, ImageCacheListener listener) {
        loadImage(imageCache, view, url, listener);
    }

    /** Tags the view with the url and asks the cache; a cached bitmap reaches the listener at once. */
    static void loadImage(RemoteImageCache imageCache, ImageView view, String url, ImageCacheListener listener) {
        // A null or empty url leaves the view untouched and untagged, and the listener is never
        // called.
        if (url == null || url.length() == 0) {
            return;
        }
        // The view is tagged with the url before the cache is asked.
        view.setTag(url);
        ImageInfo info = new ImageInfo();
        // The cache id is the MD5 of the url's bytes in the platform default charset, so the same
        // url always maps to the same entry.
        info.setId(MD5Utils.md5OfBytes(url.getBytes()));
        info.setImageUrl(url);
        info.setFormat(Bitmap.CompressFormat.JPEG);
        info.setQuality(100);
        info.setListener(listener);
        Bitmap bitmap = imageCache.getBitmap(info);
        // Only a cache hit is delivered from here, synchronously; on a miss this method returns
        // without calling the listener.
        if (bitmap != null) {
            listener.onLoadSuccess(info, bitmap);
        }
    }

    static class TemplateAdapter extends BaseAdapter {
        final HairTemplateDownloadedFragment fragment;

        TemplateAdapter(HairTemplateDownloadedFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public int getCount() {
            return fragment.templates.size();
        }

        @Override
        public Object getItem(int position) {
            return fragment.templates.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hair_template_downloaded_item, parent, false);
            }
            HairTemplateInfo info = fragment.templates.get(position);
            ImageView thumb = (ImageView) convertView.findViewById(R.id.hair_downloaded_thumb);
            // Clears the bitmap of a recycled row so the previous template's thumbnail is not
            // shown while the new one loads.
            thumb.setImageBitmap(null);
            // New listeners are made on every bind so each one carries this row's current position
            // and info.
            thumb.setOnClickListener(new ThrottledPageClickListener(this, position));
            fragment.loadImage(thumb, info.getThumbUrl(), new ThumbnailLoadListener(this, thumb));
            ((TextView) convertView.findViewById(R.id.hair_downloaded_name)).setText(info.getName());
            convertView.findViewById(R.id.hair_downloaded_use).setOnClickListener(new TemplateSelectClickListener(this, info));
            // Delete works by position, matching selectedIndex against templates.
            convertView.findViewById(R.id.hair_downloaded_delete).setOnClickListener(new TemplateIndexClickListener(this, position));
            return convertView;
        }
    }

    /**
     * Pairs a preview page's template with the fragment for its listeners.
     */
    static class TemplateHolder {
        final HairTemplateDownloadedFragment fragment;
        final HairTemplateInfo info;

        TemplateHolder(HairTemplateDownloadedFragment fragment, HairTemplateInfo info) {
            this.fragment = fragment;
            this.info = info;
        }
    }

    static class PreviewPagerAdapter extends PagerAdapter {
        private final HairTemplateDownloadedFragment fragment;

        PreviewPagerAdapter(HairTemplateDownloadedFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public int getCount() {
            return fragment.templates.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page counts as changed, so deleting a template cannot leave a page showing a
            // shifted item.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.hair_template_downloaded_page, container, false);
            TemplateHolder holder = new TemplateHolder(fragment, fragment.templates.get(position));
            ImageView image = (ImageView) view.findViewById(R.id.hair_downloaded_page_image);
            FrameLayout loading = (FrameLayout) view.findViewById(R.id.hair_downloaded_page_loading);
            ImageView loadingImage = (ImageView) view.findViewById(R.id.hair_downloaded_page_loading_image);
            fragment.loadImage(image, holder.info.getBigThumbUrl(), new ImageLoadedListener(holder, image, loadingImage, loading));
            view.findViewById(R.id.hair_downloaded_page_use).setOnClickListener(new TemplateItemClickListener(holder));
            // The inflated view is itself the page key, which is why isViewFromObject compares
            // identity.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
