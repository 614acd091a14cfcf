/*
 * Binds MessageInfo items to the rows of the message list, with each row's child views cached in a
 * holder stored in its tag. getView fills one row from one message: author name and avatar,
 * verified badge, reply caption, time, title, content and new-message icon. Remote avatars are
 * fetched through the RemoteImageCache supplied after construction. The item list is the owner's
 * own list object, so the adapter shows whatever the owner puts in it once notifyDataSetChanged is
 * called.
 */
package com.velbevik.show.college;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.velbevik.show.R;
import com.velbevik.show.cache.ImageInfo;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.server.data.MessageInfo;
import com.velbevik.show.utils.DateUtils;
import com.velbevik.show.utils.MD5Utils;

import java.util.List;

public class EventAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater inflater;
	/**
	 * Same list object the activity fills; it is never copied here.
	 */
	private List<MessageInfo> items;
	/**
	 * Null until setRemoteImageCache is called; loadImage does nothing while it is null.
	 */
	private RemoteImageCache imageCache;

	public EventAdapter(Context context, List<MessageInfo> messages) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = messages;
	}
	
	public void setRemoteImageCache(RemoteImageCache imageCache) {
		this.imageCache = imageCache;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EventItemHolder holder = null;
		// Views are inflated and looked up only for a brand-new row. A recycled row reuses the
		// holder kept in its tag, so each value below has to be set again on every bind, or the
		// row keeps the previous item's state.
		if (convertView == null) {
			holder = new EventItemHolder();
			convertView = inflater.inflate(R.layout.college_event_item, null);
			holder.newEventIcon = (ImageView) convertView
					.findViewById(R.id.new_event_icon);
			holder.authorIcon = (ImageView) convertView
					.findViewById(R.id.event_author_icon);
			holder.vIcon = (ImageView) convertView
					.findViewById(R.id.event_v_icon);
			holder.authorName = (TextView) convertView
					.findViewById(R.id.event_author_name);
			holder.titleDescription = (TextView) convertView
					.findViewById(R.id.event_title_description);
			holder.title = (TextView) convertView.findViewById(R.id.event_title);
			holder.content = (EmojiconTextView) convertView.findViewById(R.id.event_content);
			holder.picture = (ImageView) convertView.findViewById(R.id.event_pic);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.event_time_string);
			convertView.setTag(holder);
		} else {
			holder = (EventItemHolder) convertView.getTag();
		}
		
		MessageInfo info = items.get(position);
		if (info != null) {
			if (info.getAuthor() != null) {
				holder.authorName.setText(info.getAuthor().getNickname());
				if (holder.authorIcon != null) {
	            	// The tag records which avatar URL this view is now bound to and is replaced
	            	// each time a recycled row is bound again.
	            	holder.authorIcon.setTag(info.getAuthor().getIcon());
	            	// A missing or empty icon URL shows the default avatar and skips the cache.
	            	if (info.getAuthor().getIcon() == null || info.getAuthor().getIcon().length() == 0) {
	            	    holder.authorIcon.setImageResource(R.drawable.touxiang_normal);
	            	} else {
	            		loadImage(position, parent, info.getAuthor().getIcon(), holder.authorIcon);
	            	}
	            	holder.authorIcon.setOnClickListener(
	    	            	new EventAuthorClickListener(this, info));
	            }
				if (holder.vIcon != null) {
					// The verified badge shows only when getLevel2 returns 1.
					if (info.getAuthor().getLevel2() == 1) {
						holder.vIcon.setVisibility(View.VISIBLE);
					} else {
						holder.vIcon.setVisibility(View.GONE);
					}
				}
			}
			
			// Type 0 and type 1 each select a different reply caption.
			if (info.getType() == 0) {
				holder.titleDescription.setText(R.string.reply_your_section);
			} else if (info.getType() == 1) {
				holder.titleDescription.setText(R.string.reply_your_comment);
			}
			
			String timeText = DateUtils.formatTimeString(context, info.getAdddate());
			holder.timeText.setText(timeText);
			holder.title.setText(info.getTitle());
			
			// The picture view is visible only when there is no content text. Null or empty
			// content shows it, and any non-empty text hides it.
			if (info.getContent() != null && !"".equals(info.getContent())) {
				holder.picture.setVisibility(View.GONE);
			} else {
				holder.picture.setVisibility(View.VISIBLE);
			}
			
			if (info.getContent() != null) {
				holder.content.setText(info.getContent());
			} else {
				holder.content.setText("");
			}
			
			// The new-item icon shows only for new messages.
			if (info.isNew()) {
				holder.newEventIcon.setVisibility(View.VISIBLE);
			} else {
				holder.newEventIcon.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	private void loadImage(int position, ViewGroup parent, String imgId, ImageView icon){
    	if (parent == null 
        		|| imgId == null || imgId.length()==0 
        		|| icon == null || imageCache==null) {
        	return;
        }
    	// The MD5 digest of the URL bytes is the cache id, so each URL maps to one fixed-length
    	// key. A null or empty digest stops the load.
    	String imgMD5Id = MD5Utils.md5OfBytes(imgId.getBytes());
        if (imgMD5Id == null || imgMD5Id.length()==0) {
        	return;
        }
        
        ImageInfo imgInfo = new ImageInfo();
        imgInfo.setId(imgMD5Id);
        imgInfo.setImageUrl(imgId);
        imgInfo.setFormat(Bitmap.CompressFormat.JPEG);
        imgInfo.setQuality(100);
        imgInfo.setSample(false);
        imgInfo.setPosition(position);
        
        // The cast requires the adapter to back a ListView. The listener is given that list and
        // the target view, and whatever getBitmap returns right now is set on the icon.
        ListView listView = (ListView) parent;
        imgInfo.setListener(new EventAvatarLoadListener(
        		this, listView, icon));
        icon.setImageBitmap(imageCache.getBitmap(imgInfo));
    }
	
	/**
	 * Per-row cache of child views, so findViewById runs only once for each inflated row.
	 */
	class EventItemHolder {
		ImageView newEventIcon;
		ImageView authorIcon;
		ImageView vIcon;
		TextView authorName;
		TextView titleDescription;
        TextView title;
        EmojiconTextView content;
        ImageView picture;
        TextView timeText;
	}
}
