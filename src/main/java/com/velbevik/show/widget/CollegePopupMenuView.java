/*
 * A pop-up menu whose rows are added at run time. addItem inflates a row into menuLayout; show
 * makes the view visible and runs the BarAnimation on that panel; hide starts the hide animation.
 * Taps on the background and on rows go to helper listener classes that are built with this view,
 * and itemClickListener is package-visible so those helpers can reach it.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevik.show.R;
import com.velbevik.show.view.BarAnimation;

/**
 * @Summary 弹出菜单
 */
public class CollegePopupMenuView extends RelativeLayout {
	private static final String TAG = CollegePopupMenuView.class.getSimpleName();
	
	private BarAnimation animation = null;
	private RelativeLayout popupLayout;
	private LinearLayout menuLayout;
	private View root;
	private LayoutInflater inflater;
	
	public interface OnItemClickListener {
		public void onItemClick2(int position);
		public void onDismiss2();
	}

	OnItemClickListener itemClickListener;

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	
	
	public CollegePopupMenuView(Context context) {
		this(context, null);
	}

	public CollegePopupMenuView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CollegePopupMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflater = LayoutInflater.from(context);
		root = inflater.inflate(R.layout.college_popup_menu, this);
		
		popupLayout = (RelativeLayout) root.findViewById(R.id.popup_layout);
		
		menuLayout = (LinearLayout) root.findViewById(R.id.popup_menu_layout);
		animation = new BarAnimation(menuLayout, 0, false);
		
		popupLayout.setOnClickListener(new PopupMenuCloseListener(CollegePopupMenuView.this));
	}
	
	/**
	 * pos is only handed to the row's click listener. setItemChecked and setItemSelected look rows
	 * up by child index, so they agree only when pos matches the order of the addItem calls.
	 */
	public void addItem(int resId, int pos) {
		LinearLayout menuItem = (LinearLayout)inflater.inflate(R.layout.college_popup_menu_item, null);
		menuLayout.addView(menuItem);
		TextView menu = (TextView) menuItem.findViewById(R.id.popup_menu_item);
		menu.setText(resId);
		menu.setOnClickListener(new PopupMenuItemClickListener(CollegePopupMenuView.this, pos));
		
	}
	
	/**
	 * Sets the selected state on the first child of the row at index pos; an index past the last
	 * row makes getChildAt return null, and the call throws.
	 */
	public void setItemChecked(int pos, boolean bln) {
		LinearLayout menuItem = (LinearLayout)menuLayout.getChildAt(pos);
		menuItem.getChildAt(0).setSelected(bln);
	}
	
	/**
	 * Leaves exactly one row selected when pos is in range, and none when it is not.
	 */
	public void setItemSelected(int pos) {
		for (int i = 0; i < menuLayout.getChildCount(); i++) {
			LinearLayout menuItem = (LinearLayout)menuLayout.getChildAt(i);
			if (pos == i) {
				menuItem.getChildAt(0).setSelected(true);
			} else {
				menuItem.getChildAt(0).setSelected(false);;
			}
		}
	}
	
	public void show() {
		this.setVisibility(View.VISIBLE);
		animation.show();
	}
	
	/**
	 * Does nothing while the view is not shown; the listener is attached right after the hide
	 * animation is started.
	 */
	public void hide() {
		if (isShown()) {
			animation.hide();
			animation.setOnAnimationListener(new PopupMenuAnimationListener(CollegePopupMenuView.this));
		}
	}

}
