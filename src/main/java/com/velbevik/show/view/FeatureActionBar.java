/*
 * Action bar with OK and cancel buttons and a row container that holds two lists of selectable
 * items: template thumbnails loaded from assets and numbered color buttons. onFinishInflate binds
 * the container and buttons, so the item methods must run after inflation. Each item view stores
 * an ItemHolder as its tag, which later lookups use to reach its button and selection flag. Each
 * item also gets a click helper built with its index in its list. Showing and hiding go through a
 * BarAnimation created in the constructor.
 */
package com.velbevik.show.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.arcsoft.show.engine.Engine;
import com.velbevik.show.R;

import java.util.ArrayList;
import java.util.List;

public class FeatureActionBar extends RelativeLayout{
	
	private static final String TAG = FeatureActionBar.class.getSimpleName();
	private View okButton;
	private View cancelButton;
	private LinearLayout container;
    private BarAnimation animation = null;
	/**
	 * Both lists stay null until the first item of their kind is added, and they return to null
	 * when cleared. Their order matches the indices given to the click helpers.
	 */
	List<View> templateViews;
	List<View> colorViews;
    OnClickTemplateListener templateListener;
	OnClickColorListener colorListener;
	OnActionBarListener actionBarListener;
	private LayoutInflater inflater;

	/**
	 * Only this constructor creates the animation and the inflater. The one-argument constructor
	 * chains here with null attributes.
	 */
	public FeatureActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.animation = new BarAnimation(this, 1,false);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public FeatureActionBar(Context context) {
		this(context, null);
	}
	
    public void setOnClickTemplateListener(OnClickTemplateListener listener)
    {
      this.templateListener = listener;
    }
	
	public void setOnClickColorListener(OnClickColorListener listener) {
		this.colorListener = listener;
	}
	
	public void setOnActionBarListener(OnActionBarListener listener) {
		this.actionBarListener = listener;
	}
	
    public void show() {
        setShowAnimated(true);
    }

    public void setShowAnimated(boolean paramBoolean) {
        this.animation.show(paramBoolean);
    }

    public void hide() {
        setHideAnimated(true);
    }

    public void setHideAnimated(boolean paramBoolean) {
        this.animation.hide(paramBoolean);
    }

    public boolean isShowing() {
        return this.animation.isShowing();
    }

    public void setShow(boolean paramBoolean) {
        this.animation.setShow(paramBoolean);
    }

    public boolean isAnimating() {
        return this.animation.isAnimating();
    }
	
	@Override
    public void removeAllViews() {
		if (container != null) {
			container.removeAllViews();
		}
		templateViews = null;
		colorViews = null;
    }
	
	public void addTemplate(String fileName, int tag) {
		if (templateViews == null) {
			templateViews = new ArrayList<View>(2);
		}
		
		ItemHolder itemHolder = new ItemHolder();
		// Inflated with this bar as the parent for its layout params but not attached yet; it
		// joins the container at the end of the method.
		View itemView = inflater.inflate(R.layout.btn_actionbar_template, this, false);
		ImageView button = (ImageView)itemView.findViewById(R.id.btn_action_bar_template);
		AssetManager assets = getContext().getAssets();
		Bitmap bm = Engine.loadBitmapAsset(assets, fileName);
		button.setImageBitmap(bm);
		View selectedFlag = itemView.findViewById(R.id.btn_selected_flag);
		itemHolder.button = button;
		itemHolder.selectedFlag = selectedFlag;
		ImageView tagView = (ImageView) itemView.findViewById(R.id.tag);
		// Tag 0 hides the badge, 1 shows the up icon and 2 shows the down icon. Any other value
		// leaves the badge visible with the layout's own image.
		if (tagView != null) {
			tagView.setVisibility(tag == 0 ? View.GONE : View.VISIBLE);
			if (tag == 1) {
				tagView.setImageResource(R.drawable.ic_tag_up);
			} else if (tag == 2) {
				tagView.setImageResource(R.drawable.ic_tag_down);
			}
		}
		itemView.setSelected(false);
		itemView.setTag(itemHolder);
		// The index is read before the view is appended, so the first template gets 0. Each click
		// helper's index therefore equals its view's position in templateViews.
		final int pos = templateViews.size();
        itemView.setOnClickListener(new FeatureActionBarFirstListener(this, pos));
        container.addView(itemView);
        templateViews.add(itemView);
	}
	
	public void onReleaseResources() {
    }
	
	public void setTemplateImage(int pos, String fileName) {
		// Does nothing when there are no templates or when pos is at or past the end of the list.
		if (templateViews != null && pos < templateViews.size()) {
			View itemView = templateViews.get(pos);
			ItemHolder itemHolder = (ItemHolder) itemView.getTag();
			ImageView imageView = (ImageView) itemHolder.button;
			AssetManager assets = getContext().getAssets();
			Bitmap bm = Engine.loadBitmapAsset(assets, fileName);
			imageView.setImageBitmap(bm);
		}
	}
	
	public void setColorNum(int colorNum) {
		// A count of zero or less removes every color view from the container and sets the list
		// back to null.
		if (colorNum <= 0) {
			if (colorViews != null) {
				for (int i = 0; i < colorViews.size(); ++i) {
					container.removeView(colorViews.get(i));
				}
				colorViews.clear();
				colorViews = null;
			}
			return;
		}
		if (colorViews == null) {
			colorViews = new ArrayList<View>(colorNum);
		}
		int curSize = colorViews.size();
		// Shrinking removes views from the end backwards so the remaining indices stay valid. For
		// example, with 5 views and colorNum 3 it removes index 4 and then index 3. An equal count
		// returns with nothing changed.
		if (curSize >= colorNum) {
			for (int i = curSize - 1; i >= colorNum; --i) {
				container.removeView(colorViews.get(i));
				colorViews.remove(i);
			}
			return;
		}
		// Growing appends only the missing buttons. Going from 2 to 4, it adds buttons labeled "3"
		// and "4" with click indices 2 and 3.
		for (int i = curSize; i < colorNum; ++i) {
			ItemHolder itemHolder = new ItemHolder();
			View itemView = inflater.inflate(R.layout.btn_actionbar_color, this, false);
			TextOverlayButton button = (TextOverlayButton) itemView.findViewById(R.id.btn_action_bar_color);
			View selectedFlag = itemView.findViewById(R.id.btn_selected_flag);
			final int white = getResources().getColor(R.color.white);
			button.setText(String.valueOf(i+1), white, white);
			button.setAlphaLayer(R.drawable.ic_color_eye);
			itemHolder.button = button;
			itemHolder.selectedFlag = selectedFlag;
			itemView.setSelected(false);
			itemView.setTag(itemHolder);
			final int pos = colorViews.size();
	        itemView.setOnClickListener(new FeatureActionBarSecondListener(this, pos));
	        container.addView(itemView);
	        colorViews.add(itemView);
		}
	}
	
	public void setColorAt(int pos, int color) {
		// Does nothing when there are no color buttons or when pos is past the end of the list.
		if (colorViews != null && pos < colorViews.size()) {
			View itemView = colorViews.get(pos);
			ItemHolder itemHolder = (ItemHolder) itemView.getTag();
			TextOverlayButton button = (TextOverlayButton) itemHolder.button;
			button.setColor(color);
		}
	}
	
	/**
	 * Clears the selected state and hides the selection flag of every color view, leaving
	 * templates untouched.
	 */
	public void deselectColors() {
		if (colorViews != null) {
			for (int i = 0; i < colorViews.size(); ++i) {
				View itemView = colorViews.get(i);
				itemView.setSelected(false);
				ItemHolder itemHolder = (ItemHolder) colorViews.get(i).getTag();
				itemHolder.selectedFlag.setVisibility(View.GONE);
			}
		}
	}
	
	public void deselectTemplates() {
		if (templateViews != null) {
			for (int i = 0; i < templateViews.size(); ++i) {
				View itemView = templateViews.get(i);
				itemView.setSelected(false);
				ItemHolder itemHolder = (ItemHolder) templateViews.get(i).getTag();
				itemHolder.selectedFlag.setVisibility(View.GONE);
			}
		}
	}
	
	public void deselectAll() {
		deselectColors();
		deselectTemplates();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		container = (LinearLayout) findViewById(R.id.feature_bar_container);
		cancelButton = findViewById(R.id.feature_bar_cancel);
		cancelButton.setOnClickListener(new FeatureActionBarCancelListener(this));
		okButton = findViewById(R.id.feature_bar_ok);
		okButton.setOnClickListener(new FeatureActionBarConfirmListener(this));
	}


  //-----------------------------------------------------------------------------------------------
  // interfaces
  //-----------------------------------------------------------------------------------------------	
  public static interface OnClickTemplateListener {
    boolean onTemplateClick(int pos);
  }

  public static interface OnClickColorListener {
    boolean onColorClick(int color);
  }
	
  public static interface OnActionBarListener
  {
    public abstract void onCancel();

    public abstract void onOk();
  }
  
  /**
   * Holds the per-item view references and is stored as each item view's tag. setTemplateImage,
   * setColorAt and the deselect methods use it to reach an item's parts.
   */
  static class ItemHolder {
	    View button;
	    View selectedFlag;

	    private ItemHolder() {}
    	}
}
