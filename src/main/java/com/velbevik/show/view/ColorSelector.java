/*
 * Shows a color picker made of named color groups, each split into pages of up to 16 swatches that
 * scroll sideways in a ScrollLayout, with a dot indicator below. setColorGroups must run after
 * inflation. It builds the group tabs, finds which group and index hold the given color, picks one
 * or two rows and fills the pages. selectGroup rebuilds the pages for another group, and
 * onPageSelected keeps the dots and each group's remembered page in step. selectedPages,
 * currentGroup and selectedIndex tie these together, and swatch clicks go to a listener object
 * made with this selector and the swatch index.
 */
package com.velbevik.show.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arcsoft.show.engine.FeatureStore;
import com.velbevik.show.R;

import java.util.ArrayList;
import java.util.List;

public class ColorSelector extends LinearLayout {
	private static final String TAG = ColorSelector.class.getSimpleName();
	
	public interface OnSelectColorListener {
		public boolean onColorSelected(int colorIndex);
	}

	private LinearLayout groupLayout;
	ScrollLayout scrollLayout;
	private LinearLayout indicatorLayout;
	private LayoutInflater inflater;

	private List<FeatureStore.RecommendColors> colorGroups;
	private List<Integer> selectedPages;
	/**
	 * -1 means no group or swatch is chosen; groupWithSelected is the group that holds the
	 * preselected color, and selectedIndex is its position there.
	 */
	int currentGroup = -1;
	int groupWithSelected = -1;
	int selectedIndex = -1;

	OnSelectColorListener listener;

	public ColorSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public ColorSelector(Context context) {
		this(context, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		try {
			groupLayout = (LinearLayout) findViewById(R.id.color_group);
			scrollLayout = (ScrollLayout) findViewById(R.id.color_selector);

			indicatorLayout = (LinearLayout) findViewById(R.id.color_page_indicator);
			scrollLayout.setAllowScroll(true);
			scrollLayout.setOnPageChangeListener(new ColorSelectorPageListener(this));
		} catch (Resources.NotFoundException e) {
			Log.e(TAG, "Can't find necessary layout elements for ColorSelector");
		}
	}

	public void setOnSelectColorListener(OnSelectColorListener l) {
		listener = l;
	}

	private void populateColors(FeatureStore.RecommendColors group, int verCells, int selectedIndex) {
		// Each page holds 16 swatches in rows of 8. One row is used only when no group has more
		// than 8 colors, so the second row is then never filled.
		int INCREMENT = 8 * 2;

		int h = getContext().getResources().getDimensionPixelSize(R.dimen.selector_height);
		// A one-row picker uses the shorter height dimension.
		if (verCells == 1) {
			h = getContext().getResources().getDimensionPixelSize(R.dimen.single_selector_height);
		}

		LayoutParams lp = (LayoutParams) scrollLayout.getLayoutParams();
		if (null == lp) {
			lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
			scrollLayout.setLayoutParams(lp);
		} else {
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = h;
		}

		int size = group.colors.size();
		// Pages needed, rounded up, with at least one. For example, 20 colors give 20/16 = 1 plus
		// 1 for the remainder, so 2 pages; an empty group still gets one empty page.
		int screenCount = size / INCREMENT;
		if (size % INCREMENT != 0)
			screenCount++;
		screenCount = Math.max(1, screenCount);

		for (int i = 0; i < screenCount; i++) {
			CellLayout cellLayout = (CellLayout) inflater.inflate(R.layout.color_cell_layout, scrollLayout, false);
			cellLayout.setVerCells(verCells);
			scrollLayout.addView(cellLayout);

			// j runs over the group's indexes for page i, and k over that page's cells. For
			// example, on page 1 of 20 colors, j = 17 gives k = 1, which is column 1, row 0.
			for (int j = i * INCREMENT, k = 0; j < (i + 1) * INCREMENT && j < size; j++, k++) {
				int cellX = k % 8;
				int cellY = k / 8;

				TextOverlayButton btn = (TextOverlayButton) inflater.inflate(R.layout.btn_selector_color, cellLayout, false);
				btn.setOverlay(R.drawable.ic_color_overlay);
				btn.setColor(group.colors.get(j));
				btn.setOnClickListener(new ColorSelectorSwatchListener(this, j));

				CellLayout.LayoutParams cellParams = (CellLayout.LayoutParams) btn.getLayoutParams();
				if (null == cellParams) {
					cellParams = new CellLayout.LayoutParams(cellX, cellY);
				} else {
					cellParams.column = cellX;
					cellParams.row = cellY;
				}

				cellLayout.addView(btn, -1, cellParams);

				// Only the swatch matching the passed index is marked selected; -1 marks none.
				if (selectedIndex == j)
					btn.setSelected(true);
			}
		}
	}

	private void updateIndicator(int pageCount, int selectedPage) {
		// A single page gets no dots. Otherwise missing dots are inflated or extra ones removed so
		// there is exactly one per page, and only the current page's dot is selected.
		if (pageCount <= 1) {
			indicatorLayout.removeAllViews();
		} else {
			View dotView;
			int cnt = indicatorLayout.getChildCount();
			if (cnt <= pageCount) {
				for (; cnt < pageCount; cnt++) {
					dotView = inflater.inflate(R.layout.dot, indicatorLayout, false);
					indicatorLayout.addView(dotView);
				}
			} else {
				indicatorLayout.removeViews(pageCount, cnt - pageCount);
			}

			for (int i = 0; i < pageCount; i++) {
				if (i == selectedPage) {
					indicatorLayout.getChildAt(i).setSelected(true);
				} else {
					indicatorLayout.getChildAt(i).setSelected(false);
				}
			}
		}
	}

	/**
	 * Ignores indexes outside the group list. Keeps the row count of the current pages, or 2 if
	 * there are none yet, and restores the preselected swatch only for the group that holds it.
	 */
	final void selectGroup(int groupIndex) {
		int size = colorGroups.size();
		if (groupIndex < 0 || groupIndex >= size) {
			return;
		}

		int verCells = 2;
		if (scrollLayout.getChildCount() > 0) {
			verCells = ((CellLayout) scrollLayout.getChildAt(0)).getVerCells();
		}

		scrollLayout.removeAllViews();

		int si = -1;
		if (groupWithSelected == groupIndex) {
			si = selectedIndex;
		}

		populateColors(colorGroups.get(groupIndex), verCells, si);

		// Reopens the page last shown for this group, as stored by onPageSelected.
		updateIndicator(scrollLayout.getChildCount(), selectedPages.get(groupIndex));
		scrollLayout.setCurrentScreen(selectedPages.get(groupIndex));

		if (size > 1) {
			// Tabs exist only when there is more than one group; currentGroup still points at the
			// old tab here, so that tab is deselected before the index moves.
			groupLayout.getChildAt(currentGroup).setSelected(false);
			currentGroup = groupIndex;
			groupLayout.getChildAt(currentGroup).setSelected(true);
		} else {
			currentGroup = groupIndex;
		}
	}

	final void onPageSelected(int index) {
		int cnt = indicatorLayout.getChildCount();
		for (int i = 0; i < cnt; i++) {
			if (i == index) {
				indicatorLayout.getChildAt(i).setSelected(true);
			} else {
				indicatorLayout.getChildAt(i).setSelected(false);
			}
		}
		// Remembers the page for each group, so returning to a group reopens it.
		selectedPages.set(currentGroup, index);
	}

	public void setColorGroups(List<FeatureStore.RecommendColors> colorGroups, int color) {
		this.colorGroups = colorGroups;

		int size = colorGroups.size();

		// Group tabs, one per group showing its name, appear only when there are two or more
		// groups.
		if (size > 1) {
			groupLayout.setVisibility(View.VISIBLE);
			groupLayout.removeAllViews();
			for (int i = 0; i < size; i++) {
				TextView tv = (TextView) inflater.inflate(R.layout.btn_selector_group, groupLayout, false);
				tv.setText(colorGroups.get(i).name);
				tv.setOnClickListener(new ColorSelectorItemListener(this, i));
				groupLayout.addView(tv);
			}
		} else {
			groupLayout.setVisibility(GONE);
		}

		// Every group starts on page 0.
		selectedPages = new ArrayList<Integer>(size);
		for(int i = 0 ; i < size ; i++){
			selectedPages.add(0);
		}

		currentGroup = 0;
		groupWithSelected = -1;
		selectedIndex = -1;

		int rows = 0;
		for (int i = 0; i < size; i++) {
			FeatureStore.RecommendColors cg = colorGroups.get(i);
			int groupSize = cg.colors.size();
			// rows here is the largest color count of any group, not a row count.
			rows = Math.max(rows, groupSize);

			// The search stops at the first group that contains the color, and within that group
			// the last matching index wins. With no match, the first group is shown and nothing is
			// selected.
			if (selectedIndex == -1) {
				for (int j = 0; j < groupSize; j++) {
					if (color == cg.colors.get(j)) {
						currentGroup = i;
						groupWithSelected = i;
						selectedIndex = j;
					}
				}
			}
		}

		int verCells = 2;
		if (rows <= 8) {
			verCells = 1;	
		}

		// Opens on the page holding the preselected color; for example, index 20 in a two-row
		// layout is on page 20/16 = 1.
		if (groupWithSelected != -1 && verCells == 2) {
			int selected = selectedIndex / (8 * verCells);
			selectedPages.set(groupWithSelected, selected);
		}

		// The dots appear only when some group needs more than one 16-swatch page.
		if (rows <= 16) {
			indicatorLayout.setVisibility(View.GONE);
		} else {
			indicatorLayout.setVisibility(View.VISIBLE);
		}

		scrollLayout.removeAllViews();
		populateColors(colorGroups.get(currentGroup), verCells, selectedIndex);
		updateIndicator(scrollLayout.getChildCount(), selectedPages.get(currentGroup));
		scrollLayout.setCurrentScreen(selectedPages.get(currentGroup));
		if (size > 1) {
			groupLayout.getChildAt(currentGroup).setSelected(true);
		}
	}
}
