package com.velbevik.show.database.data;

/**
 * Plain holder. The accessor names keep the m prefix of the fields, as in getmType.
 */
public class MakeupTemplateInfo {

	private int id;
	private int mType;
	private String mName;
	private String mPackageName;
	private String url;
	private String localDir;
	/**
	 * An int rather than a boolean; no range is enforced here.
	 */
	private int mIsLock;
	private long dateDownloaded;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getmType() {
		return mType;
	}

	public void setmType(int mType) {
		this.mType = mType;
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public String getmPackageName() {
		return mPackageName;
	}

	public void setmPackageName(String mPackageName) {
		this.mPackageName = mPackageName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLocalDir() {
		return localDir;
	}

	public void setLocalDir(String localDir) {
		this.localDir = localDir;
	}

	public int getmIsLock() {
		return mIsLock;
	}

	public void setmIsLock(int mIsLock) {
		this.mIsLock = mIsLock;
	}

	public long getDateDownloaded() {
		return dateDownloaded;
	}

	public void setDateDownloaded(long dateDownloaded) {
		this.dateDownloaded = dateDownloaded;
	}
}
