/*
 * Builds a bottom bar of feature items from the engine's feature groups and keeps their selection
 * display in step with a style or a single feature. When inflation finishes, the bar adds one
 * HorizontalScrollView per group to bottom_bar, with each holding one horizontal LinearLayout of
 * BeautyBottomItem views. Each item's tag holds its FeatureItem. The sync methods all walk this
 * two-level tree and match fi.name against a key. showFeatureGroup reveals one group by its child
 * index. Show and hide requests, and the animation state, are passed on to a BarAnimation over the
 * whole bar.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.show.engine.Engine;
import com.arcsoft.show.engine.FeatureStore;
import com.arcsoft.show.engine.Features;
import com.arcsoft.show.engine.Style;
import com.velbevik.show.R;
import com.velbevik.show.utils.PxDpTransformer;
import com.velbevik.show.view.BarAnimation;

import java.util.List;

/**
 * 饰品设置底栏
 * 
 */
public class BeautyBottomBar extends RelativeLayout {

	private static final String TAG = BeautyBottomBar.class.getSimpleName();
	private Context context;
	private RelativeLayout bottomBar;
	private TextView titleView;
	private BarAnimation barAnimation = null;

	/**
	 * Holds the chosen item key. clearSelection resets it to an empty string.
	 */
	String selectedKey = ""; // 选择的饰品key
	/**
	 * This class only ever sets the flag to false: in setBeautyBottomItemState when a key matches,
	 * and in clearSelection.
	 */
	boolean selectionPending = false;
	
	/**
	 * Feature bar选择监听器
	 * 
	 */
	public interface OnClickFeatureListener {
		/**
		 * 当用户单击某个饰品
		 */
		void onFeatureChosen(int groupIndex, String key);

		/**
		 * 当切换饰品状态时
		 */
		boolean onFeatureToggled();

		/**
		 * 按下 ok button时
		 */
		public void onOkRequested();

		/**
		 * 按下 cancel button 时
		 */
		public void onCancelRequested();

		/**
		 * 当取消选择特定的饰品时
		 */
		public void onFeatureDeselected(int groupIndex, String key);
	}

	/**
	 * Package-private, and null until setOnClickFeatureListener is called.
	 */
	OnClickFeatureListener clickFeatureListener;

	public BeautyBottomBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BeautyBottomBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		barAnimation = new BarAnimation(this, 1, false);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() { // 根据饰品组生成饰品底栏
		super.onFinishInflate();
		// Only Resources.NotFoundException is caught. If it is thrown, the error is logged and the
		// bar is not set INVISIBLE.
		try {
			bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);

			int screenSize = PxDpTransformer.getScreenWidth(getContext());
			// btnSize is the screen width less 40dp in pixels. For example, on a 720px screen
			// where dpToPx gives 80, btnSize is 640.
			int btnSize = PxDpTransformer.getScreenWidth(getContext())
					- PxDpTransformer.dpToPx(getContext(), 40.0f);
			// 取得饰品组
			List<FeatureStore.FeatureGroup> groups = Engine.getInstance()
					.getFeatureStore().getFeatureGroups();
			if (groups != null) {
				for (int i = 0; i < groups.size(); ++i) { // 遍历所有饰品组
					FeatureStore.FeatureGroup fg = groups.get(i);
					HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
					scrollView.setHorizontalScrollBarEnabled(false);

					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT,
							FrameLayout.LayoutParams.MATCH_PARENT);
					
					// Only the first group on screens wider than 480px gets a fixed width, btnSize
					// - 100 (540 in the example above). Every other group fills its parent.
					if (i == 0 && screenSize > 480) { // 屏幕宽度大于480时，第一组的宽度减去100
						layoutParams.width = btnSize - 100;

					}
					scrollView.setLayoutParams(layoutParams);

					LinearLayout linearLayout = new LinearLayout(getContext());
					linearLayout.setOrientation(LinearLayout.HORIZONTAL);
					linearLayout.setGravity(Gravity.CENTER);
					linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));
					// The LinearLayout is the scroll view's single child, and the sync methods
					// rely on reaching it through getChildAt(0).
					scrollView.addView(linearLayout); // 一层层的嵌套,横向滚动

					// Groups are added in order, so child index i in bottomBar equals group index
					// i, which showFeatureGroup relies on.
					bottomBar.addView(scrollView);
					for (int j = 0; j < fg.items.size(); ++j) { // 遍历组内所有饰品项，并添加到界面
						final FeatureStore.FeatureItem fi = fg.items.get(j);
						BeautyBottomItem bto = new BeautyBottomItem(getContext()); // 饰品选项组件
						bto.setText(fi.nameRes); // 设置名称
						// The tag is the only link from a view back to its feature. Every sync
						// method casts it back and reads fi.name.
						bto.setTag(fi); // 绑定fi对象到tag属性
						

						if (i == 0) {
							// 第一组在屏幕宽度大于480时缩小宽度
							if (screenSize > 480) {
								// In the example, first-group items get 540/4 = 135px on wide
								// screens. Items in every other group get 640/5 = 128px.
								bto.setWidth((btnSize - 100) / 4);
							} else {
								bto.setWidth(btnSize / 4);
							}
						} else {
							bto.setWidth(btnSize / 5);
						}

						bto.setGravity(Gravity.CENTER);
						final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
						bto.setLayoutParams(layoutParams2);

						final int groupIndex = i, sub_itemIndex = j; // 记录组索引和饰品索引
						final HorizontalScrollView sv = scrollView;
						// The click listener is given this bar, the group and item indices, and
						// the item's scroll view.
						bto.setOnClickListener(new BeautyItemClickListener(this, groupIndex, sub_itemIndex, sv));

						linearLayout.addView(bto, -1); // -1 添加到最后

						// This runs inside the item loop, so a group with no items stays visible
						// until showFeatureGroup hides it.
						scrollView.setVisibility(View.GONE);
					}
				}
			}
			titleView = (TextView) this.findViewById(R.id.bottom_bar_title);
			
			// 初始化底栏的按键
			this.findViewById(R.id.bottom_bar_cancel)
					.setOnClickListener(new BeautyBottomBarClick(this));
			this.findViewById(R.id.bottom_bar_ok)
					.setOnClickListener(new BeautyBottomBarClickListener(this));

			setVisibility(View.INVISIBLE);
		} catch (Resources.NotFoundException e) {
			Log.e(TAG, "Can't find necessary layout elements for FeatureBar");
		}
	}

	public void showFeatureGroup(int groupIndex, boolean show) // 显示相应组的饰品
	{

		// The index is clamped to the valid range. With 5 groups, 7 becomes 4 and -1 becomes 0.
		// With no groups it becomes 0 and getChildAt returns null, so the next setVisibility
		// throws NullPointerException.
		groupIndex = Math.max(0, Math.min(groupIndex, bottomBar.getChildCount() - 1)); // 限制在有效范围内
		for (int i = 0; i < bottomBar.getChildCount(); ++i){
			bottomBar.getChildAt(i).setVisibility(View.GONE); //先把所有设置为不可见
		}
		View toView = bottomBar.getChildAt(groupIndex); //再将其中一个设置为可见
		toView.setVisibility(View.VISIBLE);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	} 

	/**
	 * Checks only the first item whose name equals key and does not uncheck other items. A null or
	 * unmatched key changes nothing, including selectionPending.
	 */
	public void setBeautyBottomItemState(String key) {// 将指定key的饰品项设为选中状态
		if (key != null) {
			for (int i = 0; i < bottomBar.getChildCount(); ++i) { // 遍历所有组
				HorizontalScrollView sv = (HorizontalScrollView) bottomBar.getChildAt(i);
				LinearLayout sl = (LinearLayout) sv.getChildAt(0);

				for (int j = 0; j < sl.getChildCount(); ++j) { // 遍历所有项
					View ac = sl.getChildAt(j); // 取得子项
					FeatureStore.FeatureItem fi = (FeatureStore.FeatureItem) ac.getTag(); // 取得对应的项目的值

					// Calling equals on key means a null fi.name is just a mismatch. The cast
					// assumes every item is a BeautyBottomItem, which onFinishInflate ensures.
					if (key.equals(fi.name)) {
						((BeautyBottomItem) ac).setChecked(true); // 设置子项为选择的状态，换色
						selectionPending = false; // 设置是否在选择状态
						return; // 找到就返回
					}
				}
			}
		}
	}

	/**
	 * 同步选择底栏状态
	 * 
	 * @param feature
	 */
	public void syncFeatureState(Features.FeatureBase feature) {
		// Sets View's selected state, not BeautyBottomItem's checked colour, and stops at the
		// first matching item. A null feature does nothing.
		if (feature != null) {
			for (int i = 0; i < bottomBar.getChildCount(); ++i) {
				HorizontalScrollView sv = (HorizontalScrollView) bottomBar
						.getChildAt(i);
				LinearLayout sl = (LinearLayout) sv.getChildAt(0);

				for (int j = 0; j < sl.getChildCount(); ++j) {
					View ac = sl.getChildAt(j);
					FeatureStore.FeatureItem fi = (FeatureStore.FeatureItem) ac
							.getTag();

					String fid = feature.getKey();
					if (fid.equals(fi.name)) {
						ac.setSelected(feature.getEnable());
						return;
					}
				}
			}
		}

	}

	/**
	 * Updates every item whose name the style maps to a feature. Items with no feature in the
	 * style keep their current selected state.
	 */
	public void applyStyle(Style styles) {
		if (styles != null) {
			for (int i = 0; i < bottomBar.getChildCount(); ++i) { // 所有组二级list
				HorizontalScrollView sv = (HorizontalScrollView) bottomBar.getChildAt(i);
				LinearLayout featureLayout = (LinearLayout) sv.getChildAt(0);

				for (int j = 0; j < featureLayout.getChildCount(); ++j) { // 所有子项
					View ac = featureLayout.getChildAt(j);
					FeatureStore.FeatureItem fi = (FeatureStore.FeatureItem) ac.getTag(); // feature 项 

					Features.FeatureBase feature = styles.getFeature(fi.name); //根据feature key找特性
					if (feature != null) {
						ac.setSelected(feature.getEnable()); // 设置项目的饰品是否选择的状态
					}
				}
			}
		}
	}

	/**
	 * Resets only the checked text colour. The selected state set by applyStyle or
	 * syncFeatureState is left as it is.
	 */
	public void clearSelection() { // 取消所有选择
		for (int i = 0; i < bottomBar.getChildCount(); ++i) {
			HorizontalScrollView sv = (HorizontalScrollView) bottomBar.getChildAt(i);
			LinearLayout featureLayout = (LinearLayout) sv.getChildAt(0);

			for (int j = 0; j < featureLayout.getChildCount(); ++j) {
				View ac = featureLayout.getChildAt(j);
				((BeautyBottomItem) ac).setChecked(false); //设置false
			}
		}
		selectedKey = "";
		selectionPending = false;
	}

	/**
	 * exceptFeature is compared by reference, so only that exact object is skipped and its item
	 * keeps its selected state. A null exceptFeature applies the whole style.
	 */
	public void applyStyleExcept(Style styles, Features.FeatureBase exceptFeature) {
		if (styles != null) {
			for (int i = 0; i < bottomBar.getChildCount(); ++i) {
				HorizontalScrollView sv = (HorizontalScrollView) bottomBar.getChildAt(i);
				LinearLayout sl = (LinearLayout) sv.getChildAt(0);

				for (int j = 0; j < sl.getChildCount(); ++j) {
					View ac = sl.getChildAt(j);
					FeatureStore.FeatureItem fi = (FeatureStore.FeatureItem) ac
							.getTag();

					Features.FeatureBase feature = styles.getFeature(fi.name);
					if (feature != null && feature != exceptFeature) {
						ac.setSelected(feature.getEnable());
					}
				}
			}
		}
	}

	/**
	 * 设置饰品点击监听器
	 * 
	 * @param listener
	 */
	public void setOnClickFeatureListener(OnClickFeatureListener listener) {
		clickFeatureListener = listener;
	}

	

	public void showBarAnimated() {
		showBar(true);
	}

	/**
	 * The visibility and animation methods below all pass straight through to the BarAnimation
	 * created in the constructor.
	 */
	public void showBar(boolean animated) {
		barAnimation.show(animated);
	}

	public void hideBarAnimated() {
		hideBar(true);
	}

	public void hideBar(boolean animated) {
		barAnimation.hide(animated);
	}

	public boolean isBarVisible() {
		return barAnimation.isShowing();
	}

	/**
	 * 设置bottombar的显示状态
	 * 
	 * @param visible
	 */
	public void setShow(boolean visible) {
		barAnimation.setShow(visible);
	}

	public boolean isBarAnimating() {
		return barAnimation.isAnimating();
	}

	public void setOnAnimationListener(BarAnimation.OnAnimationListener l) {
		barAnimation.setOnAnimationListener(l);
	}




}
