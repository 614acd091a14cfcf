/*
 * Landscape bottom bar with a title, cancel and confirm buttons, and two horizontal rows of
 * LandscapeBottomItem thumbnails, one for filters and one for word templates. The filter row is
 * filled once at construction from resource arrays. Word items are added one at a time from
 * template data that must first be set with setTemplateData. showTab decides which row is visible,
 * while showing, hiding and animation state are all handed to a BarAnimation that wraps this view.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.velbevik.show.R;
import com.velbevik.show.server.data.WordTemplateItemInfo;
import com.velbevik.show.utils.PxDpTransformer;
import com.velbevik.show.view.BarAnimation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LandscapeBottomBar extends RelativeLayout {

	/**
	 * Values for showTab; any value other than FILTER_TAB shows the word tab.
	 */
	public static final int FILTER_TAB = 1;
	public static final int WORD_TAB = 2;
	/**
	 * Package used to turn the drawable names in the thumbnail array into resource ids.
	 */
	private static final String PACKAGE_NAME="com.velbevik.show";
	private int tabMode = 0;
	/**
	 * Inflating with this as the root returns this bar itself, so rootView and this are the same
	 * view.
	 */
	private RelativeLayout rootView;
	private Context context;
	private BarAnimation animation = null;
	private View filterContainer;
	private View wordContainer;
	private LinearLayout filterScroll;
	private LinearLayout wordScroll;
	private TextView titleView;

	public interface OnClickFeatureListener {

		public boolean onBeforeFeatureChange();

		public void onCancel();

		public void onConfirm();

		public void onFeatureSelected(int mode);

		public void onTabChanged(int mode);

		public void onAnimationEnd();
	}

	public LandscapeBottomBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LandscapeBottomBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		animation = new BarAnimation(this, 1, false);
		rootView = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.landscape_bottom_bar, this);
		initViews();
	}

	/**
	 * May stay null; it is set through setOnClickFeatureListener.
	 */
	OnClickFeatureListener featureListener;

	public void setOnClickFeatureListener(OnClickFeatureListener listener) {
		featureListener = listener;
	}

	private void initViews() {
		titleView = (TextView) rootView.findViewById(R.id.bottom_bar_title);
		// Cancel and confirm are looked up on this view, the same one rootView refers to.
		findViewById(R.id.bottom_bar_cancel).setOnClickListener(
				new LandscapeBottomBarCancelClick(this));
		findViewById(R.id.bottom_bar_ok).setOnClickListener(
				new LandscapeBottomBarConfirmClick(this));
		filterContainer = rootView.findViewById(R.id.filter_container);
		wordContainer = rootView.findViewById(R.id.word_container);
		filterScroll = (LinearLayout) rootView.findViewById(R.id.filter_scroll);
		wordScroll = (LinearLayout) rootView.findViewById(R.id.word_scroll);
		// Only filter items are created here; the word row stays empty until addWordItem is
		// called.
		addFilterItems();
	}

	private void addFilterItems() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Gaps of 8 dp on the left and top and 5 dp below each thumbnail, converted to pixels for
		// this screen.
		params.setMargins(PxDpTransformer.dpToPx(context, 8),
				PxDpTransformer.dpToPx(context, 8), 0,
				PxDpTransformer.dpToPx(context, 5));
		String[] names = getResources().getStringArray(R.array.filter_name);
		String[] thumbs = getResources().getStringArray(R.array.ic_filter_thumb);
		int[] ids = getResources().getIntArray(R.array.filter_id);
		// Exactly 12 items are built, so each of the three arrays needs at least 12 entries, all
		// read by the same index: thumbnail name, filter id and display name.
		for (int i=0;i<12;i++) {
			LandscapeBottomItem item = new LandscapeBottomItem(context);
			// getIdentifier returns 0 when no drawable has that name.
			item.setImage(getResources().getIdentifier(thumbs[i],
					"drawable", PACKAGE_NAME));
			// The tag holds the filter id from the same index, which ties the item to its filter.
			item.setTag(ids[i]);
			item.setFeatureName(names[i]);
			// The first filter starts selected.
			if (i == 0) {
				item.select();
			}
			item.setOnClickListener(new LandscapeBottomItemClick(this,item));
			filterScroll.addView(item, params);
		}
	}

	private void addDefaultWordItem(){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(ScaleUtils.scaleAdaptive(20),
				ScaleUtils.scaleAdaptive(20), 0,
				ScaleUtils.scaleAdaptive(10));
		// Word item with a fixed icon and no name, so its name background stays as the layout sets
		// it.
		LandscapeBottomItem item = new LandscapeBottomItem(context);
		item.setImage(R.drawable.word_icon01);
		item.setOnClickListener(new LandscapeBottomItemDefaultClick(this,item));		
		wordScroll.addView(item, params);	
	}

	private List<WordTemplateItemInfo> templateItems = new ArrayList<WordTemplateItemInfo>();
	/**
	 * The list is stored as given, not copied, and may be null; addWordItem reads from it.
	 */
	public void setTemplateData(List<WordTemplateItemInfo> words){
		this.templateItems = words;
	}
	
	/**
	 * Appends one word item whose icon comes from the template at index; nothing is added if the
	 * list is null or the index is out of range.
	 */
	public void addWordItem(int index) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(ScaleUtils.scaleAdaptive(20),
				ScaleUtils.scaleAdaptive(20), 0,
				ScaleUtils.scaleAdaptive(10));
		LandscapeBottomItem item = new LandscapeBottomItem(context);
		if(this.templateItems != null && this.templateItems.size() > index){
			Bitmap bitmap = new LruCache<String, Bitmap>(20).get(this.templateItems.get(index).getIcon());
			if(bitmap == null){
				try {
					// The template's icon string is opened as an asset path. If opening fails, the
					// bitmap stays null and the item keeps the layout's image, because
					// setIamgeBitmap ignores null.
					bitmap = BitmapFactory.decodeStream(context.getAssets().open(this.templateItems.get(index).getIcon()));
				} catch (IOException e) {
					
				}
			}
			item.setIamgeBitmap(bitmap);
			item.setOnClickListener(new LandscapeBottomItemIndexClick(this,item,index));		
			wordScroll.addView(item, params);
		}
	}

	public void deselectWordItems() {
		// Each child of the word row is cast to LandscapeBottomItem, which holds because only such
		// items are added to it.
		for (int i = 0; i < wordScroll.getChildCount(); i++) {
			LandscapeBottomItem item = (LandscapeBottomItem) wordScroll
					.getChildAt(i);
			item.deselect();
		}
	}

	final void deselectFilterItems() {
		for (int i = 0; i < filterScroll.getChildCount(); i++) {
			LandscapeBottomItem item = (LandscapeBottomItem) filterScroll
					.getChildAt(i);
			item.deselect();
		}
	}

	public void setTitle(String text) {
		titleView.setText(text);
	}

	/**
	 * The mode is stored before the null check, so it is kept even if the views are missing.
	 */
	public void showTab(int mode) {
		tabMode = mode;
		if (filterContainer == null || wordContainer == null
				|| filterScroll == null || wordScroll == null) {
			return;
		}
		// Each tab's container and row are switched together, so only one tab's views are visible.
		if (tabMode == FILTER_TAB) {
			filterContainer.setVisibility(View.VISIBLE);
			wordContainer.setVisibility(View.GONE);
			filterScroll.setVisibility(View.VISIBLE);
			wordScroll.setVisibility(View.GONE);
		} else {
			filterContainer.setVisibility(View.GONE);
			wordContainer.setVisibility(View.VISIBLE);
			wordScroll.setVisibility(View.VISIBLE);
			filterScroll.setVisibility(View.GONE);

		}
	}

	public void hide() {
		setHidden(true);
	}

	/***
	 * 设置是否隐藏
	 */
	public void setHidden(boolean hidden) {
		// Show and hide calls only forward to the BarAnimation, which holds the visible state.
		animation.setHidden(hidden);
	}

	public void show() {
		setShown(true);
	}

	/***
	 * 设置是否显示
	 */
	public void setShown(boolean shown) {
		animation.setShown(shown);
	}

	/***
	 * 判断当前是否正在动画
	 */
	public boolean isAnimating() {
		return animation.isAnimating();
	}

	/***
	 * 设置显示状态
	 */
	public void setShow(boolean show) {
		animation.setShow(show);
	}

	/***
	 * 判断当前是否显示
	 */
	public boolean isShowing() {
		return animation.isShowing();
	}

	/***
	 * 设置监听事件
	 */
	public void setOnAnimationListener(BarAnimation.OnAnimationListener listener) {
		animation.setOnAnimationListener(listener);
	}

}
