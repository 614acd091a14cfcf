package com.velbevik.show.database.data;

/**
 * Plain holder for one template. No setter checks its value.
 */
public class TemplateInfo {

	private int id;
	private String localDir;
	private String url;
	private int category;
	private long dateDownloaded;
	/**
	 * An int, unlike the long dateDownloaded, so the two are not interchangeable.
	 */
	private int datePublished;
	private boolean promotion;
	private boolean asset;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public long getDateDownloaded() {
		return dateDownloaded;
	}

	public void setDateDownloaded(long dateDownloaded) {
		this.dateDownloaded = dateDownloaded;
	}

	public int getDatePublished() {
		return datePublished;
	}

	public void setDatePublished(int datePublished) {
		this.datePublished = datePublished;
	}

	public boolean isPromotion() {
		return promotion;
	}

	public void setPromotion(boolean promotion) {
		this.promotion = promotion;
	}

	public boolean isAsset() {
		return asset;
	}
}
