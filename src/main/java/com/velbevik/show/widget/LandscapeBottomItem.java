/*
 * Single thumbnail tile for the bottom bar, with an image, an optional name over a background, and
 * a selection frame. The bar sets the image and name after construction and turns the frame on and
 * off with select and deselect.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevik.show.R;

public class LandscapeBottomItem extends RelativeLayout {

	private ImageView featureImage;
	private ImageView selectedBox;
	private TextView featureNameView;
	/**
	 * Same object as this, since inflate returns the root it attaches to.
	 */
	private RelativeLayout rootView;
	private Context context;
	private ImageView nameBackground;

	public LandscapeBottomItem(final Context context) {
		this(context, null);
	}

	public LandscapeBottomItem(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LandscapeBottomItem(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		rootView = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.landscape_bottom_item, this);
		initViews();
	}

	private void initViews() {
		featureImage = (ImageView) rootView.findViewById(R.id.feature_bmp);
		featureNameView = (TextView) rootView.findViewById(R.id.feature_name);
		selectedBox = (ImageView) rootView.findViewById(R.id.selected_box);
		nameBackground = (ImageView) rootView.findViewById(R.id.iv_name_bg);
	}

	public void setImage(int id) {
		if (featureImage != null) {
			featureImage.setImageResource(id);
		}
	}

	public void setIamgeBitmap(Bitmap bmp) {
		// A null bitmap is ignored, so the previous image stays.
		if (featureImage != null && bmp != null) {
			featureImage.setImageBitmap(bmp);
		}
	}

	public void select() {
		selectedBox.setVisibility(View.VISIBLE);
	}

	public void deselect() {
		// GONE removes the frame from the layout as well as from view.
		selectedBox.setVisibility(View.GONE);
	}

	public void setFeatureName(String name) {
		featureNameView.setText(name);
		// The name background is shown here, once a name is set, so unnamed items keep whatever
		// the layout gives them.
		nameBackground.setVisibility(View.VISIBLE);
	}

}
