/*
 * A two-option pop-up. show makes it visible and runs the BarAnimation on the option panel; hide
 * starts the hide animation and attaches a PopupAnimationListener. The constructor wires the
 * background and both options to helper listener classes built with this view, and those classes
 * can reach the package-visible itemClickListener.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velbevik.show.R;
import com.velbevik.show.view.BarAnimation;

/**
 * @Summary 弹出菜单
 */
public class CollegeThroughPopupView extends RelativeLayout {
	private BarAnimation animation = null;
	private RelativeLayout popupLayout;
	private LinearLayout menuLayout;
	private View root;
	private LayoutInflater inflater;
	
	public interface OnThroughItemClickListener {
		public void onItemClick(int position);
		public void onDismiss();
	}

	public static final int TYPE_PARTICAL = 0;
	public static final int TYPE_ASSIGNATION = 1;
	
	OnThroughItemClickListener itemClickListener;

	public void setOnThroughItemClickListener(OnThroughItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	
	
	public CollegeThroughPopupView(Context context) {
		this(context, null);
	}

	public CollegeThroughPopupView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	
	public CollegeThroughPopupView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflater = LayoutInflater.from(context);
		root = inflater.inflate(R.layout.college_through_popup_menu, this);
		
		popupLayout = (RelativeLayout) root.findViewById(R.id.popup_layout);
		
		menuLayout = (LinearLayout) root.findViewById(R.id.popup_menu_layout);
		animation = new BarAnimation(menuLayout, 0, false);
		
		popupLayout.setOnClickListener(new PopupCloseClickListener(CollegeThroughPopupView.this));
		root.findViewById(R.id.through_partical).setOnClickListener(new PopupOptionZeroClickListener(CollegeThroughPopupView.this));
		root.findViewById(R.id.through_assignation).setOnClickListener(new PopupOptionOneClickListener(CollegeThroughPopupView.this));
	}
	

	public void show() {
		this.setVisibility(View.VISIBLE);
		animation.show();
		
	}
	
	/**
	 * Ignored while the view is not shown, so hide on a hidden pop-up starts no animation.
	 */
	public void hide() {
		if (isShown()) {
			animation.hide();
			animation.setOnAnimationListener(new PopupAnimationListener(CollegeThroughPopupView.this));
		}
	}

}
