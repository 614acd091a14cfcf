/*
 * Holds one hair template entry as the server returns it (id, name, image URLs, package name and
 * its MD5 string, promotion and colour-change ints) together with the screen objects bound to it.
 * The downloader reference and the downloading flag follow a fetch of the template. When a bitmap
 * arrives, onSuccess passes it to the registered listener with the list image, pager image and
 * loading views that the setters stored earlier. URLDecode rewrites the text fields in place and
 * is meant to run on freshly parsed data.
 */
package com.velbevik.show.server.data;

import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velbevik.show.theards.HairTemplateDownloader;
import com.velbevik.show.NewHairTemplateActivity;
import com.velbevik.show.server.RPCClient;

public class HairTemplateItemInfo {
		private int id;
		private String name;
		private String iconurl;
		private String thumburl;
		private String bigthumburl;
		private String packagename;
		private String packagemd5;
		private int ispromotion;
		private int changecolor;
		private boolean isDownloading = false;  //判断页面是否处于下载状态
		/**
		 * The transient fields below hold per-screen view state, not server data, so serializers
		 * that honour the modifier leave them out. They stay null until the activity binds them.
		 */
		private transient HairTemplatePicListener listener = null;
		private transient HairTemplateDownloader mDownloader;
		private transient ImageView mListView;//选择列表接收图片容器
		private transient ImageView mPagerView;//预览大图的图片收容 
		private transient ImageView mLoadingImage;//对应的loading
		private transient FrameLayout mPuzzleTemplatePopLoading ;//对应的loading rel
		
		private transient NewHairTemplateActivity.ThumbViewHolder mThumbViewHolder = null;//选择列表条目视图缓存
		private transient NewHairTemplateActivity.PreviewViewHolder mPreviewViewHolder = null;//预览大图条目视图缓存
		
		
		/**
		 * Callback for a finished image load. It receives the item, the bitmap and the four views,
		 * so one listener can serve every item and update the right cell without looking it up.
		 */
		public interface HairTemplatePicListener{
			public void onSuccess(HairTemplateItemInfo item,Bitmap bitmap,ImageView listView,ImageView pagerView,ImageView loadingImage,FrameLayout puzzleTemplatePopLoading);
		}
		
	 //getter setter
		public NewHairTemplateActivity.ThumbViewHolder getThumbViewHolder() {
			return mThumbViewHolder;
		}

		public void setThumbViewHolder(
				NewHairTemplateActivity.ThumbViewHolder mThumbViewHolder) {
			this.mThumbViewHolder = mThumbViewHolder;
		}
		
		

		public NewHairTemplateActivity.PreviewViewHolder getPreviewViewHolder() {
			return mPreviewViewHolder;
		}

		public void setPreviewViewHolder(
				NewHairTemplateActivity.PreviewViewHolder mPreviewViewHolder) {
			this.mPreviewViewHolder = mPreviewViewHolder;
		}

		/**
		 * Forwards the bitmap with the views stored by setListView, setPagerView, setLoadingImage
		 * and setPuzzleTemplatePopLoading. Those setters and setListener must therefore run before
		 * the load completes, and any view that was never set arrives as null.
		 */
		public void onSuccess(HairTemplateItemInfo item,Bitmap bitmap){
			listener.onSuccess(item, bitmap, mListView, mPagerView, mLoadingImage, mPuzzleTemplatePopLoading);
		}
		
		public void setListener(HairTemplatePicListener listener) {
			this.listener = listener;
		}
		
		public void setListView(ImageView listView) {
			this.mListView = listView;
		}
		
		public void setPagerView(ImageView pagerView) {
			this.mPagerView = pagerView;
		}
		
		public void setLoadingImage(ImageView loadingImage) {
			this.mLoadingImage = loadingImage;
		}
		
		public void setPuzzleTemplatePopLoading(FrameLayout puzzleTemplatePopLoading) {
			this.mPuzzleTemplatePopLoading = puzzleTemplatePopLoading;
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
		public String getIconurl() {
			return iconurl;
		}
		public void setIconurl(String iconurl) {
			this.iconurl = iconurl;
		}
		public String getThumburl() {
			return thumburl;
		}
		public void setThumburl(String thumburl) {
			this.thumburl = thumburl;
		}
		public String getBigthumburl() {
			return bigthumburl;
		}
		public void setBigthumburl(String bigthumburl) {
			this.bigthumburl = bigthumburl;
		}
		public String getPackagename() {
			return packagename;
		}
		public void setPackagename(String packagename) {
			this.packagename = packagename;
		}
		public String getPackageMD5() {
			return packagemd5;
		}
		public void setPackageMD5(String packagemd5) {
			this.packagemd5 = packagemd5;
		}
		

		public int getIsPromotion() {
			return ispromotion;
		}
		public void setIsPromotion(int ispromotion) {
			this.ispromotion = ispromotion;
		}
		
		public int getIsChangeColor() {
			return changecolor;
		}
		
		public void setIsChangeColor(int changecolor) {
			this.changecolor = changecolor;
		}
		

		public boolean isDownloading() {
			return isDownloading;
		}
		
		public void setDownloading(boolean isDownloading) {
			this.isDownloading = isDownloading;
		}

		public HairTemplateDownloader getDownloader() {
			return mDownloader;
		}
		
		public void setDownloader(HairTemplateDownloader d) {
			this.mDownloader = d;
		}
		
		/**
		 * Rewrites name, thumburl, bigthumburl, packagename and packagemd5 in place through
		 * RPCClient.urlDecode, so the getters return decoded values only after this has run.
		 */
		public void URLDecode() {
			name = RPCClient.urlDecode(name);
			thumburl = RPCClient.urlDecode(thumburl);
			bigthumburl = RPCClient.urlDecode(bigthumburl);
			packagename = RPCClient.urlDecode(packagename);
			packagemd5 = RPCClient.urlDecode(packagemd5);
		}
	}
