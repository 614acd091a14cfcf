/*
 * Renders MyTopicInfo items as article rows: title, author name and level badge, reply time and
 * like count, plus badge icons chosen from the item's flags. It shows nothing until an AccountRes
 * is present, because getCount reports zero without one. It also holds an image helper that
 * fetches pictures through RemoteImageCache, keyed by an MD5 of the URL, and helpers that open a
 * user's fans or follow screen from the hosting BaseActivity.
 */
package com.velbevik.show.college;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.velbevik.show.BaseActivity;
import com.velbevik.show.R;
import com.velbevik.show.cache.ImageInfo;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.AccountRes;
import com.velbevik.show.server.data.AuthorInfo;
import com.velbevik.show.server.data.MyTopicInfo;
import com.velbevik.show.utils.DateUtils;
import com.velbevik.show.utils.MD5Utils;

import java.util.List;

public class TopicAdapter extends BaseAdapter implements RPCClient.OnRequestListener {

	private List<MyTopicInfo> items;
	private AccountRes account;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Holds the constructor's disallowEvent argument as given.
	 */
	private boolean enabled = false;
	private RemoteImageCache remoteImageCache;
	private OnGoToAuthorPageListener authorPageListener;
	private String targetId;

	/**
	 * The list is kept by reference, so changes the caller makes to it show after
	 * notifyDataSetChanged.
	 */
	public TopicAdapter(Context context, AccountRes acc,
			List<MyTopicInfo> list, boolean disallowEvent,String target,OnGoToAuthorPageListener gotoAuthorPageListener) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		account = acc;
		items = list;
		enabled = disallowEvent;
		targetId = target;
		authorPageListener = gotoAuthorPageListener;
	}

	public void setRemoteImageCache(RemoteImageCache remoteImageCache) {
		this.remoteImageCache = remoteImageCache;
	}

	public void setAccountRes(AccountRes acc) {
		account = acc;
	}
	public void setTatgetId(String id) {
		targetId = id;
	}

	@Override
	public int getCount() {
		// The row count is zero while account or items is null: a 12-item list with no account
		// shows nothing until setAccountRes and a data-change notification.
		int c = 0;
		if (account != null && items != null) {
			c = items.size();
		}
		return c;
	}

	@Override
	public Object getItem(int position) {
		// There is no bounds check here; position must be below getCount.
		return items.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0, so rows must be identified by position or by getItem.
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {

		// A new row is inflated and bound on every call; the recycled view v is not used.
		View view = null;
		if (items != null && !items.isEmpty()) {
			ViewHolder holder = new ViewHolder();
			view = inflater.inflate(R.layout.college_article_item, null);
			holder.boutiqueIcon = (ImageView) view.findViewById(R.id.boutique);
			holder.hotIcon = (ImageView) view.findViewById(R.id.hot);
			holder.picIcon = (ImageView) view.findViewById(R.id.pic);
			holder.titleText = (EmojiconTextView) view.findViewById(R.id.title);
			holder.authorText = (TextView) view.findViewById(R.id.author);
			holder.levelIcon = (ImageView) view.findViewById(R.id.level);
			holder.timeText = (TextView) view.findViewById(R.id.time);
			holder.commentCountText = (TextView) view
					.findViewById(R.id.comment_num);
			holder.makeupTagIcon = (ImageView) view.findViewById(R.id.makeup_tag);
			String title = null;
			String name = null;
			String timeStr = null;
			String cmtNum = null;
			AuthorInfo author = null;
			MyTopicInfo info = (MyTopicInfo) items.get(position);
			// Boutique and hot badges are hidden for pinned items: an item with isessence 1 and
			// istop 1 shows no boutique badge.
			if (info.getIsessence() == 1	&& !(info.getIstop() == 1)) {
				// 精品标签
				holder.boutiqueIcon.setVisibility(View.VISIBLE);
			} else {
				holder.boutiqueIcon.setVisibility(View.GONE);
			}
			if (info.getIshot() == 1 && !(info.getIstop() == 1)) {
				holder.hotIcon.setVisibility(View.VISIBLE);
			} else {
				holder.hotIcon.setVisibility(View.GONE);
			}

			if (info.getHaveimg() == 1) {
				// 是否显示图片标签
				holder.picIcon.setVisibility(View.VISIBLE);
			} else {
				holder.picIcon.setVisibility(View.GONE);
			}

			// The null check allows a layout without a makeup_tag view.
			if (holder.makeupTagIcon != null)
			{
				if (info.getCanMakeUp() == 1) {
					holder.makeupTagIcon.setVisibility(View.VISIBLE);
				} else {
					holder.makeupTagIcon.setVisibility(View.GONE);
				}
			}
			title = info.getTitle();
			author = info.getAuthor();
			if(author!=null)
			{
				name = ((MyTopicInfo) items.get(position)).getAuthor()
						.getNickname();
				
			}
			timeStr = DateUtils.formatTimeString(context, info.getReplydate());
			// The comment_num view shows the like count converted to a string, so cmtNum is never
			// null.
			cmtNum = info.getLikes()
					+ "";

			if (title != null) {
				// 文章名称
				holder.titleText.setText(title);
			} else {
				holder.titleText.setText("");
			}
			if (name != null) {
				// 作者名
				holder.authorText.setText(name);
			} 
			// When the item has no author, the author text and level badge keep the values from
			// the inflated layout.
			if(author!=null)
			{
				if(author.getLevel2()==1)
				{
					holder.levelIcon.setVisibility(View.VISIBLE);
				}else
				{
					holder.levelIcon.setVisibility(View.GONE);
				}
				
			}

			if (timeStr != null) {
				// 时间
				holder.timeText.setText(timeStr);
			} 
			if (cmtNum != null) {
				// 点赞数
				holder.commentCountText.setText(cmtNum);
			}
		}

		return view;
	}

	/**
	 * Holds one row's views; it is built on each getView call and is not stored on the row.
	 */
	static class ViewHolder {
		ImageView boutiqueIcon;
		ImageView hotIcon;
		ImageView picIcon;
		EmojiconTextView titleText;
		TextView authorText;
		ImageView levelIcon;
		TextView timeText;
		ImageView makeupTagIcon;
		TextView commentCountText;
	}
	/**
	 * Shows the default avatar for an empty url. Otherwise it builds an ImageInfo keyed by the MD5
	 * of the url bytes and sets whatever bitmap the cache returns right away, attaching a
	 * TopicImageListener with the list, position and view. parent must be a ListView because it is
	 * cast for that listener.
	 */
	private void loadImage(int position, ViewGroup parent, String url,
			ImageView imageView) {
		ImageInfo img = null;

		if (parent == null) {
			return;
		}

		if (url == null || url.length() == 0) {
			imageView.setImageResource(R.drawable.touxiang_normal);
			return;
		}
		if (imageView == null || remoteImageCache == null) {
			return;
		}
		String id = MD5Utils.md5OfBytes(url.getBytes());
		if (id == null || id.length() == 0) {
			return;
		}
		img = new ImageInfo();
		img.setId(id);
		img.setImageUrl(url);
		img.setFormat(Bitmap.CompressFormat.JPEG);
		img.setQuality(100);
		img.setSample(false);
		img.setPosition(position);
		img.setListener(new TopicImageListener(this, (ListView) parent, imageView));
		imageView.setImageBitmap(remoteImageCache.getBitmap(img));
	}

	/**
	 * No request results are handled here.
	 */
	@Override
	public void onResult(int type, int param1, int param2, Object param) {
	}


	/**
	 * Both openers cast context to BaseActivity to start the screen with a request code, 2329 for
	 * fans and 2311 for follows, so the adapter must be created with such an activity.
	 */
	private void openFansPage(String targetUserId) {
		Intent intent = new Intent();
		intent.putExtra("college_targetid", targetUserId);
		intent.setClass(context, CollegeFansActivity.class);
		BaseActivity activity = (BaseActivity) context;
		activity.startActivityForResult(intent, 2329);

	}

	private void openFollowPage(String targetUserId) {

		Intent intent = new Intent();
		intent.putExtra("college_targetid", targetUserId);
		intent.setClass(context, CollegeFollowActivity.class);
		BaseActivity activity = (BaseActivity) context;
		activity.startActivityForResult(intent, 2311);
	}

	/**
	 * Callbacks for the hosting screen; the adapter keeps the instance it was given in
	 * authorPageListener.
	 */
	public interface OnGoToAuthorPageListener {

		public void goToAuthorPage(String userId);

		public void onAuthorRefresh();

		public void onAuthorAction(int action, String userId);
	}
}
