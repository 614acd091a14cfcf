/*
 * Carries one template's server data together with client-side UI state. The server data covers
 * id, name, template id list, thumbnail and package URLs with their MD5 values, dates, size and
 * ranking numbers. The UI state is a download flag, a downloader, view holders, and the views to
 * update once a thumbnail bitmap arrives. Views and the listener are stored through setters, and
 * onSuccess passes the bitmap together with those stored views to the listener. The UI references
 * are transient, so Java serialization skips them.
 */
package com.velbevik.show.server.data;

import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velbevik.show.mosaic.TemplateActivity;
import com.velbevik.show.mosaic.TemplateDownloader;
import com.velbevik.show.server.RPCClient;

public class GetTemplateItemInfo {
	private int id;
	private String name;
	/**
	 * The getter and setter share this array rather than copying it, so edits through either one
	 * are visible here.
	 */
	private int[] templatelist;
	private String thumburl;
	/**
	 * An array of hashes, while thumburl is a single string. URLDecode leaves it as received.
	 */
	private String[] thumbMD5;
	private String bigthumburl;
	private String[] bigthumbmd5;
	private String packagename;
	private String packageMD5;
	private int publishdate;
	private int size;
	private int time;
	private int hot;
	private int sort;
	
	/**
	 * Starts false. Unlike the UI fields below, it is not transient, so serialization keeps it.
	 */
	private boolean isDownloading = false;
	
	/**
	 * Null until setListener is called. onSuccess calls it without a null check, so calling
	 * onSuccess first throws a NullPointerException.
	 */
	private transient TemplatePicListener listener = null;
	private transient TemplateDownloader mDownloader;
	/**
	 * mListView, mPagerView, mLoadingImage and mPuzzleTemplatePopLoading are filled by their
	 * setters and handed to the listener in onSuccess. Any that were never set arrive there as
	 * null.
	 */
	private transient ImageView mListView;
	private transient ImageView mPagerView;
	private transient ImageView mLoadingImage;
	private transient FrameLayout mPuzzleTemplatePopLoading;
	/**
	 * The two view holders are only stored and returned by their accessors. onSuccess does not
	 * pass them on.
	 */
	private transient TemplateActivity.ThumbViewHolder mThumbViewHolder = null;
	private transient TemplateActivity.PreviewViewHolder mPreviewViewHolder = null;
	
	public TemplateActivity.ThumbViewHolder getThumbViewHolder() {
		return mThumbViewHolder;
	}

	public void setThumbViewHolder(TemplateActivity.ThumbViewHolder mThumbViewHolder) {
		this.mThumbViewHolder = mThumbViewHolder;
	}

	public TemplateActivity.PreviewViewHolder getPreviewViewHolder() {
		return mPreviewViewHolder;
	}

	public void setPreviewViewHolder(TemplateActivity.PreviewViewHolder mPreviewViewHolder) {
		this.mPreviewViewHolder = mPreviewViewHolder;
	}

	/**
	 * Forwards the info argument as given, not this object, along with the bitmap and the four
	 * stored views. The listener must already be set.
	 */
	public void onSuccess(GetTemplateItemInfo info, Bitmap bitmap) {
		listener.onSuccess(info, bitmap, mListView, mPagerView, mLoadingImage, mPuzzleTemplatePopLoading);
	}
	
	public void setListener(TemplatePicListener listener) {
		this.listener = listener;
	}
	
	public void setListView(ImageView listView) {
		this.mListView = listView;
	}
	
	public void setPagerView(ImageView pagerView) {
		this.mPagerView = pagerView;
	}
	
	/**
	 * Despite the parameter name listView, this stores the loading image, not the list view.
	 */
	public void setLoadingImage(ImageView listView) {
		this.mLoadingImage = listView;
	}
	
	public void setPuzzleTemplatePopLoading(FrameLayout puzzleTemplatePopLoading) {
		this.mPuzzleTemplatePopLoading = puzzleTemplatePopLoading;
	}
	
	/**
	 * Callback that receives an item, its bitmap and the four views that were stored on that item.
	 */
	public interface TemplatePicListener {
		public void onSuccess(GetTemplateItemInfo info, Bitmap bitmap, ImageView listView, 
				ImageView pagerView, ImageView loadingImage, FrameLayout puzzleTemplatePopLoading) ;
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
	public int[] getTemplatelist() {
		return templatelist;
	}
	public void setTemplatelist(int[] templatelist) {
		this.templatelist = templatelist;
	}
	public String getThumburl() {
		return thumburl;
	}
	public void setThumburl(String thumburl) {
		this.thumburl = thumburl;
	}
	public String[] getThumbMD5() {
		return thumbMD5;
	}
	public void setThumbMD5(String[] thumbMD5) {
		this.thumbMD5 = thumbMD5;
	}
	public String getBigthumburl() {
		return bigthumburl;
	}
	public void setBigthumburl(String bigthumburl) {
		this.bigthumburl = bigthumburl;
	}
	public String[] getBigthumbmd5() {
		return bigthumbmd5;
	}
	public void setBigthumbmd5(String[] bigthumbmd5) {
		this.bigthumbmd5 = bigthumbmd5;
	}
	public String getPackagename() {
		return packagename;
	}
	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}
	public String getPackageMD5() {
		return packageMD5;
	}
	public void setPackageMD5(String packageMD5) {
		this.packageMD5 = packageMD5;
	}
	public int getPublishdate() {
		return publishdate;
	}
	public void setPublishdate(int publishdate) {
		this.publishdate = publishdate;
	}
	public int getSize() {
		return size;
	}
	public void setSize(int size) {
		this.size = size;
	}
	public int getTime() {
		return time;
	}
	public void setTime(int time) {
		this.time = time;
	}
	public int getHot() {
		return hot;
	}
	public void setHot(int hot) {
		this.hot = hot;
	}
	public int getSort() {
		return sort;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
	
	public boolean isDownloading() {
		return isDownloading;
	}

	public void setDownloading(boolean isDownloading) {
		this.isDownloading = isDownloading;
	}

	public TemplateDownloader getDownloader() {
		return mDownloader;
	}

	/**
	 * Stored transient, so a deserialized copy has no downloader until this is called again.
	 */
	public void setDownloader(TemplateDownloader mDownloader) {
		this.mDownloader = mDownloader;
	}
	
	/**
	 * Decodes only name, thumburl and packagename. bigthumburl, the MD5 values and the numeric
	 * fields stay as received.
	 */
	public void URLDecode() {
		name = RPCClient.urlDecode(name);
		thumburl = RPCClient.urlDecode(thumburl);
		packagename = RPCClient.urlDecode(packagename);
	}
}
