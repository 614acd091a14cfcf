/*
 * Mutable holder for one hair template: its identity, a local directory, several URLs, timestamps,
 * flags, a colour, points, a HairMoveView state and an optional listener. Setters store values as
 * given, with no checks. notifyListener forwards a shown bitmap to the one registered listener.
 */
package com.velbevik.show.database.data;

import android.graphics.Bitmap;

import com.velbevik.show.widget.HairMoveView;

public class HairTemplateInfo {

	private int id;
	private String name;
	private int category;
	private String localDir;
	private String url;
	private String urlMD5;
	private String iconUrl;
	private String thumbUrl;
	private String bigThumbUrl;
	/**
	 * This class never fills in either timestamp; both stay 0 until a setter is called.
	 */
	private long dateDownloaded;
	private long dateUsed;
	private boolean asset;
	private boolean used;
	private boolean promotion;
	private boolean canChangeColor;
	private long color;
	private int colorIconId;
	/**
	 * Held by reference, so later changes to the caller's array show through getPoints.
	 */
	private int[] points;
	/**
	 * Stored and returned as given; nothing in this class reads or changes it.
	 */
	private HairMoveView.HairMoveViewState state;
	/**
	 * Holds only one listener; setting another replaces it.
	 */
	private OnBitmapShownListener listener;

	/** Told when the template's picture is shown. */
	public interface OnBitmapShownListener {
		void onBitmapShown(HairTemplateInfo info, Bitmap bitmap);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public String getLocalDir() {
		return localDir;
	}

	public void setLocalDir(String localDir) {
		this.localDir = localDir;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrlMD5() {
		return urlMD5;
	}

	public void setUrlMD5(String urlMD5) {
		this.urlMD5 = urlMD5;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public String getBigThumbUrl() {
		return bigThumbUrl;
	}

	public void setBigThumbUrl(String bigThumbUrl) {
		this.bigThumbUrl = bigThumbUrl;
	}

	public long getDateDownloaded() {
		return dateDownloaded;
	}

	public void setDateDownloaded(long dateDownloaded) {
		this.dateDownloaded = dateDownloaded;
	}

	public long getDateUsed() {
		return dateUsed;
	}

	public void setDateUsed(long dateUsed) {
		this.dateUsed = dateUsed;
	}

	public boolean isAsset() {
		return asset;
	}

	public void setAsset(boolean asset) {
		this.asset = asset;
	}

	public boolean isUsed() {
		return used;
	}

	public void setUsed(boolean used) {
		this.used = used;
	}

	public boolean isPromotion() {
		return promotion;
	}

	public void setPromotion(boolean promotion) {
		this.promotion = promotion;
	}

	public boolean canChangeColor() {
		return canChangeColor;
	}

	public void setCanChangeColor(boolean canChangeColor) {
		this.canChangeColor = canChangeColor;
	}

	public long getColor() {
		return color;
	}

	public void setColor(long color) {
		this.color = color;
	}

	public int getColorIconId() {
		return colorIconId;
	}

	public void setColorIconId(int colorIconId) {
		this.colorIconId = colorIconId;
	}

	public int[] getPoints() {
		return points;
	}

	/**
	 * No copy is made, so the caller and this object share the array.
	 */
	public void setPoints(int[] points) {
		this.points = points;
	}

	public HairMoveView.HairMoveViewState getState() {
		return state;
	}

	public void setState(HairMoveView.HairMoveViewState state) {
		this.state = state;
	}

	/**
	 * Passing null turns notifications off, and a new listener replaces the old one.
	 */
	public void setListener(OnBitmapShownListener listener) {
		this.listener = listener;
	}

	/**
	 * Forwards the info argument rather than this, so a caller can report a different template. It
	 * does nothing when no listener is set and runs on the calling thread.
	 */
	public void notifyListener(HairTemplateInfo info, Bitmap bitmap) {
		if (listener != null) {
			listener.onBitmapShown(info, bitmap);
		}
	}
}
