/*
 * A single item in the hair bottom bar, whose child views (icon, name, border, remove mark,
 * promotion mark and NEW badge) are found by id when needed. Most setters look a child up on first
 * use and cache it, while hideBorder and setNewVisible look it up on every call. When the id is
 * missing, a setter does nothing. The type field is plain state that the bar reads to tell hair,
 * promotion and download items apart.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.utils.MD5Utils;

import java.io.InputStream;

public class HairBottomItem extends RelativeLayout {

	public static final int TYPE_HAIR		= 0;
	public static final int TYPE_PROMOTION	= 1;
	public static final int TYPE_DOWNLOAD	= 2;
	
	private static final String TAG = HairBottomBar.class.getSimpleName();
	
	private ImageView iconView = null;
	private TextView nameView = null;
	private View promotionView = null;
	private View removeView = null;
	
	/**
	 * Defaults to TYPE_HAIR, so an item whose type is never set counts as a removable hair item.
	 */
	private int type = TYPE_HAIR;
	
	
	public HairBottomItem(Context context) {
		this(context, null);
	}

	public HairBottomItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HairBottomItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void setIcon(int resId) {
		if (iconView == null) {
			iconView = (ImageView) findViewById(R.id.item_icon);
		}
		if (iconView != null) {
			iconView.setImageResource(resId);
		}
	}
	
	/**
	 * Decodes a cached file in Common.HAIR_DIR_PATH named by MD5Utils.md5OfBytes of the path's
	 * bytes. A failed decode leaves the current image in place. When an icon view exists, a null
	 * path throws a NullPointerException.
	 */
	public void setIcon(String path) {
		if (iconView == null) {
			iconView = (ImageView) findViewById(R.id.item_icon);
		}
		if (iconView != null) {
			Bitmap bitmap = BitmapFactory.decodeFile(Common.HAIR_DIR_PATH + "/" + MD5Utils.md5OfBytes(path.getBytes()));
			if (bitmap != null) {
				iconView.setImageBitmap(bitmap);
			}
		}
	}
	
	/**
	 * An asset template opens url as a path inside the app's assets. Other templates load
	 * "icon.jpg" appended directly to localDir, so localDir needs a trailing separator: "dir/"
	 * gives "dir/icon.jpg", while "dir" gives "diricon.jpg".
	 */
	public void setIconSource(boolean isAsset, String url, String localDir) {
		if (isAsset) {
			setAssetIcon(url);
		} else {
			setLocalIcon(localDir + "icon.jpg");
		}
	}
	
	private void setAssetIcon(String path) {
		InputStream is = null;
		if (iconView == null) {
			iconView = (ImageView) findViewById(R.id.item_icon);
		}
		if (iconView == null) {
			return;
		}
		// Open and decode errors are only logged, and the finally block closes the stream whenever
		// one was opened.
		try {
			is = getContext().getAssets().open(path);
			Bitmap bitmap = null;
			if (is != null) {
				bitmap = BitmapFactory.decodeStream(is);
			}
			if (bitmap == null) {
				return;
			}
			iconView.setImageBitmap(bitmap);
		} catch (Exception e) {
			LogUtils.debug(TAG, e.getMessage());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					LogUtils.debug(TAG, e.getMessage());
				}
			}
		}
	}
	
	private void setLocalIcon(String path) {
		if (iconView == null) {
			iconView = (ImageView) findViewById(R.id.item_icon);
		}
		if (iconView != null) {
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if (bitmap != null) {
				iconView.setImageBitmap(bitmap);
			}
		}
	}
	
	public void setName(String name) {
		if (nameView == null) {
			nameView = (TextView) findViewById(R.id.item_name);
		}
		if (nameView != null) {
			nameView.setGravity(Gravity.CENTER);
			nameView.setText(name);
		}
	}
	
	public void setName(int resId) {
		if (nameView == null) {
			nameView = (TextView) findViewById(R.id.item_name);
		}
		if (nameView != null) {
			nameView.setGravity(Gravity.CENTER);
			nameView.setText(resId);
		}
	}
	
	/**
	 * GONE removes the border from layout, so it takes no space.
	 */
	public void hideBorder() {
		View view = findViewById(R.id.item_border);
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}
	
	public void setRemoveVisible(boolean visible) {
		if (removeView == null) {
			removeView = findViewById(R.id.item_remove);
		}
		if (removeView != null) {
			removeView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
	
	public void setPromotionVisible(boolean visible) {
		if (promotionView == null) {
			promotionView = findViewById(R.id.item_promotion);
		}
		if (promotionView != null) {
			promotionView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
	
	public void setNewVisible(boolean visible) {
		View view = findViewById(R.id.item_new);
		if (view != null) {
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
