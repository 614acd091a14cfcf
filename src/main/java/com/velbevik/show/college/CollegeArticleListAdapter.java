/*
 * Binds a list of ArticleInfo objects to the rows of a ListView. getView inflates the row layout
 * only when no recycled view is offered, keeps its children in a ViewHolder stored as the view's
 * tag, and then resets every part of the row from the article: badges, title, author and level, a
 * time, the comment count, the description, the like count and state, up to three thumbnails and a
 * makeup tag. Thumbnails go through loadImage, which does nothing until setRemoteImageCache has
 * been called. The sort field picks which date is shown. Clicks are handled by LikeClickListener
 * and ArticleEnterClickListener, which are built anew on each bind and receive this adapter.
 */
package com.velbevik.show.college;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.R;
import com.velbevik.show.cache.ImageInfo;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.server.data.ArticleInfo;
import com.velbevik.show.server.data.AuthorInfo;
import com.velbevik.show.utils.DateUtils;
import com.velbevik.show.utils.MD5Utils;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class CollegeArticleListAdapter extends BaseAdapter {

	/**
	 * Like counts above this cap are shown with a plus sign. For example, 1500 shows "999+", while
	 * 999 shows "999".
	 */
	private static final int MAX_LIKE_COUNT = 999; //最大点赞数
	private List<ArticleInfo> articles; 
	private LayoutInflater inflater;
	private RemoteImageCache remoteImageCache;
    /**
     * This is read each time a row is bound, so a change only shows in rows bound after it.
     */
    private int sort = 1; //1：按回复时间排序   其他：按发表时间排序
    private int gid = 202; //论坛版面ID
    Context context;
	OnItemClickListener onItemClickListener;
	
	/**
	 * Keeps the given list itself, and getCount, getItem and getView all read it directly. The
	 * context is cast to Activity when thumbnails are laid out, so for rows with pictures it must
	 * be an Activity.
	 */
	public CollegeArticleListAdapter(Context context, List<ArticleInfo> articles) {
		this.context = context;
		this.articles = articles;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Without a cache, loadImage returns early and the thumbnail views get no bitmap.
	 */
	public void setRemoteImageCache(RemoteImageCache remoteImageCache) {
		this.remoteImageCache = remoteImageCache;
	}
	
	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setGid(int gid) {
		this.gid = gid;
	}
	
	public void setOnItemClickListener(OnItemClickListener l) {
		onItemClickListener = l;
	}
	
	public interface OnItemClickListener {
		public void onItemClick(int list_view_position, int infoIndex);
	}

	@Override
	public int getCount() {
		return articles.size();
	}

	@Override
	public Object getItem(int position) {
		return articles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id equals the position, so it names a row slot rather than a particular article.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ArticleInfo info = articles.get(position);
		ViewHolder viewHolder = null;
		
		// The layout is inflated and its findViewById lookups are done only for new views.
		// Recycled views bring their ViewHolder back through the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.college_showbar_item, null);
			viewHolder = new ViewHolder();
			viewHolder.topIcon = (ImageView) convertView.findViewById(R.id.top);
			viewHolder.boutiqueIcon = (ImageView) convertView.findViewById(R.id.boutique);
			viewHolder.hotIcon = (ImageView) convertView.findViewById(R.id.hot);
			viewHolder.titleText = (EmojiconTextView) convertView.findViewById(R.id.title);
			viewHolder.authorText = (TextView) convertView.findViewById(R.id.author);
			viewHolder.levelIcon = (ImageView) convertView.findViewById(R.id.level);
			viewHolder.timeText = (TextView) convertView.findViewById(R.id.time);
			viewHolder.commentNumText = (TextView) convertView.findViewById(R.id.comment_num);
			viewHolder.makeupTagIcon = (ImageView) convertView.findViewById(R.id.makeup_tag_pic);
			viewHolder.descriptionText = (EmojiconTextView) convertView.findViewById(R.id.description);
			viewHolder.picLayout = (LinearLayout) convertView.findViewById(R.id.pic_layout);
			viewHolder.firstPic = (ImageView) convertView.findViewById(R.id.first_pic);
			viewHolder.secondPic = (ImageView) convertView.findViewById(R.id.second_pic);
			viewHolder.thirdPic = (ImageView) convertView.findViewById(R.id.thrid_pic);
			viewHolder.likeLayout = (RelativeLayout) convertView.findViewById(R.id.like_layout);
			viewHolder.likeNumText = (TextView) convertView.findViewById(R.id.like_num);
			viewHolder.likeIcon = (ImageView) convertView.findViewById(R.id.like_icon);
			viewHolder.likeAnimation = (ImageView) convertView.findViewById(R.id.like_animation);
			viewHolder.firstLoadingImg = (ImageView) convertView.findViewById(R.id.first_loading_img);
			viewHolder.firstLoadingText = (TextView) convertView.findViewById(R.id.first_loading_text);
			viewHolder.secondLoadingImg = (ImageView) convertView.findViewById(R.id.second_loading_img);
			viewHolder.secondLoadingText = (TextView) convertView.findViewById(R.id.second_loading_text);
			viewHolder.thirdLoadingImg = (ImageView) convertView.findViewById(R.id.thrid_loading_img);
			viewHolder.thirdLoadingText = (TextView) convertView.findViewById(R.id.thrid_loading_text);
			convertView.setTag(viewHolder);
		} else {
			// A recycled view still shows the previous article, so each field below is set in both
			// branches of its condition.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// 置顶
		if (info.getIstop() == 1) {
			viewHolder.topIcon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.topIcon.setVisibility(View.GONE);
		}
		
		// 精华
		if (info.getIsessence() == 1 && info.getIstop() != 1) {
			viewHolder.boutiqueIcon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.boutiqueIcon.setVisibility(View.GONE);
		}
		
		// 热门
		if (info.getIshot() == 1 && info.getIstop() != 1) {
			viewHolder.hotIcon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.hotIcon.setVisibility(View.GONE);
		}
		
		String titleStr = info.getTitle();
		String authorStr = null;
		// The author may be null. The nickname and the level icon both depend on it.
		AuthorInfo author = info.getAuthor();
		if (author != null) {
			authorStr = info.getAuthor().getNickname();
		}
		
		String timeStr;
		// With sort 1 the reply date is shown; with any other value the date the article was added
		// is shown.
		if (sort == 1) {
		    timeStr = DateUtils.formatTimeString(context, info.getReplydate());
		} else {
		    timeStr = DateUtils.formatTimeString(context, info.getAdddate());
		}
		
		// Turns the integer comment count into its decimal text.
		String commentesRead = new StringBuilder().append(info.getComments()).toString();
		
		if (titleStr != null) {
			viewHolder.titleText.setText(titleStr);
		} else {
			viewHolder.titleText.setText("");
		}
		
		// When there is no author, the text is cleared and the level icon is hidden.
		if (authorStr != null) {
			viewHolder.authorText.setText(authorStr);
		} else {
			viewHolder.authorText.setText("");
		}
		
		// The level icon is shown only when the author exists and getLevel2() returns 1.
		if (author != null) {
			if(author.getLevel2() == 1){
				viewHolder.levelIcon.setVisibility(View.VISIBLE);
			}else {
				viewHolder.levelIcon.setVisibility(View.GONE);
			}
		} else {
			viewHolder.levelIcon.setVisibility(View.GONE);
		}
		
		if (timeStr != null) {
			viewHolder.timeText.setText(timeStr);
		}
		
		if (commentesRead != null) {
			viewHolder.commentNumText.setText(commentesRead);
		}
		
		// 描述
		String description = info.getDescription();
		// A null or empty description hides the view, so that row takes no space for it.
		if (description != null && description.length() > 0) {
			viewHolder.descriptionText.setVisibility(View.VISIBLE);
			viewHolder.descriptionText.setText(description);
		} else {
			viewHolder.descriptionText.setVisibility(View.GONE);
		}
		
		// like
		int likeNum = info.getLike2();
		// With likeNum 1000, the text is "999+". With 42, it is "42".
		if (likeNum > MAX_LIKE_COUNT) {
			viewHolder.likeNumText.setText(new StringBuilder().append(MAX_LIKE_COUNT).append("+").toString());
		} else {
			viewHolder.likeNumText.setText(new StringBuilder().append(likeNum).toString());
		}
		// A liked article gets the pushed icon and pink text; otherwise the normal icon and gray
		// text.
		if (info.getLiked() == 1) {
			viewHolder.likeIcon.setImageResource(R.drawable.icon_like_push);
			viewHolder.likeNumText.setTextColor(Color.argb(255, 212, 144, 195));
		} else {
			viewHolder.likeIcon.setImageResource(R.drawable.icon_like_normal);
			viewHolder.likeNumText.setTextColor(Color.argb(255, 153, 153, 153));
		}
		
		// 三个图片
		boolean hasPhoto = false;
        // When there is no Wi-Fi and the config forbids loading without it, the whole picture area
        // is hidden, whatever showimg holds.
        if(!Common.isWifiConnected(context) && !Config.getInstance().isLoadImageWithoutWifi()){
            hasPhoto = false;
            viewHolder.picLayout.setVisibility(View.GONE);
        } else if (info.getShowimg() != null && !info.getShowimg().isEmpty()) {
			hasPhoto = true;
			viewHolder.picLayout.setVisibility(View.VISIBLE);
			// The area is sized against a 720-pixel-wide design: the width is 618/720 of the
			// window width and the height is 206/720. For example, a 1080-pixel-wide window gives
			// 927 x 309.
			int winWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					(int) ((winWidth / 720.0) * 618), (int) ((winWidth / 720.0) * 206));
			viewHolder.picLayout.setLayoutParams(lp);
			
			// There are three fixed slots. Slot i is filled when i is below the showimg size. For
			// example, with 2 images slots 0 and 1 show and slot 2 is cleared. Images past the
			// third are never shown.
			for(int i = 0; i < 3; i++){
				RelativeLayout layout = null;
				ImageView pic = null;
				ImageView loadingImg = null;
				TextView loadingText = null;
				if(i == 0){
					// The slot containers are not held in the ViewHolder, so they are looked up on
					// every bind.
					layout = (RelativeLayout) convertView.findViewById(R.id.first_pic_layout);
					pic = viewHolder.firstPic;
					loadingImg = viewHolder.firstLoadingImg;
					loadingText = viewHolder.firstLoadingText;
				} else if(i == 1){
					layout = (RelativeLayout) convertView.findViewById(R.id.second_pic_layout);
					pic = viewHolder.secondPic;
					loadingImg = viewHolder.secondLoadingImg;
					loadingText = viewHolder.secondLoadingText;
				} else if(i == 2){
					layout = (RelativeLayout) convertView.findViewById(R.id.thrid_pic_layout);
					pic = viewHolder.thirdPic;
					loadingImg = viewHolder.thirdLoadingImg;
					loadingText = viewHolder.thirdLoadingText;
				}
				
				if(i < info.getShowimg().size()){
					layout.setBackgroundColor(Color.argb(255, 242, 240, 237));
					loadingImg.setVisibility(View.VISIBLE);
					loadingText.setVisibility(View.VISIBLE);
					pic.setVisibility(View.VISIBLE);
					// The thumbnail URL is the showimg entry with Common.thumbSuffix appended. The
					// same string is stored as the view's tag and passed to loadImage.
					pic.setTag(info.getShowimg().get(i) + Common.thumbSuffix);
					loadImage(position, parent, info.getShowimg().get(i) + Common.thumbSuffix, pic);
				} else{
					layout.setBackgroundColor(Color.TRANSPARENT);
					loadingImg.setVisibility(View.GONE);
					loadingText.setVisibility(View.GONE);
					pic.setVisibility(View.GONE);
				}
			}
		} else {
			hasPhoto = false;
			viewHolder.picLayout.setVisibility(View.GONE);
		}
		
		//化妆帖子
		if (viewHolder.makeupTagIcon != null) {
			ImageView makeupTagIcon = viewHolder.makeupTagIcon;
			ImageView titleTagIcon = (ImageView) convertView.findViewById(R.id.makeup_tag_title);
			if (titleTagIcon != null) {
				titleTagIcon.setVisibility(View.GONE);
			}
			viewHolder.makeupTagIcon.setVisibility(View.GONE);
			if(info.getCanMakeUp() == 1){
                if (!hasPhoto) {
                    // Without photos, the tag icon is taken from the title area instead, for
                    // this bind only.
                    makeupTagIcon = titleTagIcon;
                }
                makeupTagIcon.setVisibility(View.VISIBLE);
			}else {
				// Here makeupTagIcon is still the picture-area icon, which was already hidden
				// above.
				makeupTagIcon.setVisibility(View.GONE);
			}
		}

		
		//为点赞栏添加点击事件
		final TextView likeNumText = viewHolder.likeNumText;
		final ImageView likeIcon = viewHolder.likeIcon;
		final ImageView voteAnimationIcon = viewHolder.likeAnimation;
		viewHolder.likeLayout.setOnClickListener(new LikeClickListener(this, info, likeIcon, likeNumText, voteAnimationIcon));
		//为info添加点击事件
		convertView.setOnClickListener(new ArticleEnterClickListener(this, info, position));

		return convertView;
	}

	/**
	 * Holds the row's child views, looked up once per inflated view and attached with setTag.
	 */
	static class ViewHolder {
		// 帖子状态
		ImageView topIcon, boutiqueIcon, hotIcon;
		// 标题区
		EmojiconTextView titleText;
		// 作者
		TextView authorText;
		// 等级
		ImageView levelIcon;
		// 时间
		TextView timeText;
		// 评论数
		TextView commentNumText;
		//化妆图片tag
		ImageView makeupTagIcon;
		// 描述
		EmojiconTextView descriptionText;
		// picLayout
		LinearLayout picLayout;
		
		// 第一张图片
		ImageView firstPic;
		// 第二张图片
		ImageView secondPic;
		// 第三张图片
		ImageView thirdPic;
		
		// 点赞栏
		RelativeLayout likeLayout;
		// 点赞数
		TextView likeNumText;
		// 点赞按钮
		ImageView likeIcon;
		// 点赞动画图片
		ImageView likeAnimation;
		
		// 第一张图片loading
		ImageView firstLoadingImg;
		TextView firstLoadingText;
		// 第二张图片loading
		ImageView secondLoadingImg;
		TextView secondLoadingText;
		// 第三张图片loading
		ImageView thirdLoadingImg;
		TextView thirdLoadingText;
	}
	
    /**
     * Returns silently if the list, URL, view or cache is missing. Otherwise it builds an
     * ImageInfo asking for a full-size JPEG at quality 100, tagged with the row position, and sets
     * whatever getBitmap returns on the view at once.
     */
    private void loadImage(final int listViewPosition, ViewGroup listView, String imageUrl,
            ImageView view) {

        if (listView == null) {
            return;
        }

        if (imageUrl == null || imageUrl.length() == 0) {
            return;
        }

        if (view == null) {
            return;
        }

        if (remoteImageCache == null) {
            return;
        }

        // The cache id is the MD5 of the URL bytes in the platform default charset, so the same
        // URL always maps to the same id.
        String id = MD5Utils.md5OfBytes(imageUrl.getBytes());
        if (id == null || id.length() == 0) {
            return;
        }

        ImageInfo info = new ImageInfo();
        info.setId(id);
        info.setImageUrl(imageUrl);
        info.setFormat(Bitmap.CompressFormat.JPEG);
        info.setQuality(100);
        info.setSample(false);
        info.setPosition(listViewPosition);
        // The parent is cast to ListView, so the adapter must serve a ListView or this cast throws
        // ClassCastException.
        final ListView currentList = (ListView) listView;
        info.setListener(new ArticleImageLoadListener(this, currentList, view));

        Bitmap image = remoteImageCache.getBitmap(info);
        view.setImageBitmap(image);
    }
	

}
