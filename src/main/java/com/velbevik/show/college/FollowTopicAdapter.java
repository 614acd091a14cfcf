/*
 * Binds MyTopicInfo entries into article rows showing the title, author nickname, level badge,
 * formatted reply time, a count, and badges for essence, hot, picture and makeup. getView reuses
 * rows through FollowTopicViewHolder and sets each view from the topic at that position.
 */
package com.velbevik.show.college;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.velbevik.show.R;
import com.velbevik.show.server.data.AuthorInfo;
import com.velbevik.show.server.data.MyTopicInfo;
import com.velbevik.show.utils.DateUtils;

import java.util.List;

public class FollowTopicAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Held by reference; getItem returns its element directly.
	 */
	private List<MyTopicInfo> topicList;

	public FollowTopicAdapter(Context context, List<MyTopicInfo> topicList,
			OnGoToAuthorPageListener listener) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.topicList = topicList;
	}

	@Override
	public int getCount() {
		return (topicList == null) ? 0 : topicList.size();
	}

	@Override
	public Object getItem(int position) {
		return topicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyTopicInfo myTopicInfo = topicList.get(position);
		FollowTopicViewHolder holder;
		// A fresh row is inflated and its views cached in the tag; recycled rows only read the
		// tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.college_article_item, null);

			holder = new FollowTopicViewHolder();
			holder.boutique = (ImageView) convertView.findViewById(R.id.boutique);
			holder.hot = (ImageView) convertView.findViewById(R.id.hot);
			holder.pic = (ImageView) convertView.findViewById(R.id.pic);
			holder.title = (EmojiconTextView) convertView.findViewById(R.id.title);
			holder.author = (TextView) convertView.findViewById(R.id.author);
			holder.level = (ImageView) convertView.findViewById(R.id.level);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.commentNum = (TextView) convertView.findViewById(R.id.comment_num);
			holder.makeupTag = (ImageView) convertView.findViewById(R.id.makeup_tag);

			convertView.setTag(holder);
		} else {
			holder = (FollowTopicViewHolder) convertView.getTag();
		}
		
		// The essence and hot badges are suppressed for pinned topics: istop == 1 hides both, even
		// when isessence or ishot is 1.
		if (myTopicInfo.getIsessence() == 1 && myTopicInfo.getIstop() != 1) {
			holder.boutique.setVisibility(View.VISIBLE);
		} else {
			holder.boutique.setVisibility(View.GONE);
		}
		
		if (myTopicInfo.getIshot() == 1 && myTopicInfo.getIstop() != 1) {
			holder.hot.setVisibility(View.VISIBLE);
		} else {
			holder.hot.setVisibility(View.GONE);
		}

		if (myTopicInfo.getHaveimg() == 1) {
			holder.pic.setVisibility(View.VISIBLE);
		} else {
			holder.pic.setVisibility(View.GONE);
		}

		// makeupTag is null when the inflated layout has no view with that id, so its visibility
		// is only set when the view exists.
		if (holder.makeupTag != null) {
			if (myTopicInfo.getCanMakeUp() == 1) {
				holder.makeupTag.setVisibility(View.VISIBLE);
			} else {
				holder.makeupTag.setVisibility(View.GONE);
			}
		}

		String title = myTopicInfo.getTitle();
		AuthorInfo authorInfo = myTopicInfo.getAuthor();
		// author stays null without an AuthorInfo; in that case the author text and the level
		// badge are left as the row already had them.
		String author = null;
		if (authorInfo != null) {
			author = myTopicInfo.getAuthor().getNickname();
		}
		
		String time = DateUtils.formatTimeString(context, myTopicInfo.getReplydate());
		// The likes count becomes its decimal text, e.g. 12 becomes "12"; this text is never null,
		// so the count is always set.
		String commentNum = new StringBuilder().append(myTopicInfo.getLikes()).toString();

		// A null title is replaced by an empty string so a recycled row does not keep the previous
		// title.
		if (title != null) {
			holder.title.setText(title);
		}
		else{
			holder.title.setText("");
		}

		if (author != null) {
			holder.author.setText(author);
		}
		if (authorInfo != null) {
			// The level badge shows only when the author's level2 equals 1.
			if (authorInfo.getLevel2() == 1) {
				holder.level.setVisibility(View.VISIBLE);
			} else {
				holder.level.setVisibility(View.GONE);
			}
		}
		if (time != null) {
			holder.time.setText(time);
		}
		if (commentNum != null) {
			holder.commentNum.setText(commentNum);
		}

		return convertView;
	}

	/**
	 * Static, so the holder keeps no reference to the adapter.
	 */
	static class FollowTopicViewHolder {
		ImageView boutique;
		ImageView hot;
		ImageView pic;
		EmojiconTextView title;
		TextView author;
		ImageView level;
		TextView time;
		TextView commentNum;
		ImageView makeupTag;
	}
	
	/**
	 * Single-method callback that takes a user id.
	 */
	public interface OnGoToAuthorPageListener {
		public void goToAuthorPage(String userId);
	}
}
