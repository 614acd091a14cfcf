/*
 * Feeds a list of ChatMsgEntity objects to a ListView, inflating one of four row layouts per
 * message and storing view lookups in a ViewHolder tagged on the row. Incoming text, the last
 * incoming auto-reply with yes/no buttons, incoming graphic messages with a square-cropped picture
 * and a title, and outgoing messages each get their own layout. Pictures come from bitmapCache,
 * and a cache miss starts a ChatMsgImageLoadThread. Clicks are routed through helper listener
 * objects that receive the adapter, which holds the OnUserReplyListener.
 */
package com.velbevik.show.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevik.show.R;

import java.util.HashMap;
import java.util.List;

public class ChatMsgViewAdapter extends BaseAdapter {

	static final String TAG = ChatMsgViewAdapter.class.getSimpleName();

	public static interface IMsgViewType {
		int TYPE_TEXT_LEFT = 0;

		int TYPE_GRAPHIC_LEFT = 1;

		int TYPE_REPLY_LEFT = 2;

		int TYPE_TEXT_RIGHT = 3;
	}

	/**
	 * Keyed by picture URL; getView reads it and starts a load on a miss.
	 */
	HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

	OnUserReplyListener replyListener;
	
	/**
	 * Bound to the looper of the thread that constructs the adapter.
	 */
	Handler handler = new Handler();

	public void setOnUserReplyListener(OnUserReplyListener listener) {
		this.replyListener = listener;
	}

	private List<ChatMsgEntity> items;

	private LayoutInflater inflater;

	public ChatMsgViewAdapter(Context context, List<ChatMsgEntity> chatMsgList) {
		items = chatMsgList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns 3 for an incoming graphic message, 2 for an incoming reply only when it is the last
	 * item, 0 for other incoming messages and 1 for messages from self. Every value must stay
	 * below getViewTypeCount, which is 4.
	 */
	@Override
	public int getItemViewType(int position) {
		ChatMsgEntity entity = items.get(position);
		if (entity.getMsgType()) {
			if (entity.getmType() == ChatMsgEntity.TYPE_GRAPHIC) {
				return 3;
			} else if (entity.getReplyType() && position == items.size() - 1) {
				return 2;
			} else {
				return 0;
			}
		} else {
			return 1;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMsgEntity entity = items.get(position);
		boolean isLeft = entity.getMsgType();
		boolean replyType = entity.getReplyType();
		int type = entity.getmType();
		String url = entity.getUrl();
		String title = entity.getTitle();
		ViewHolder viewHolder;
		// The layout choice mirrors getItemViewType, so a recycled convertView already has the
		// right layout for this position.
		if (convertView == null) {
			if (isLeft) {
				if (type == 1) {
					convertView = inflater.inflate(R.layout.chatting_item_msg_graphic_left, null);
				} else if (replyType && position == items.size() - 1) {
					convertView = inflater.inflate(R.layout.chatting_item_msg_text_left_feedback, null);
				} else {
					convertView = inflater.inflate(R.layout.chatting_item_msg_text_left, null);
				}
			} else {
				convertView = inflater.inflate(R.layout.chatting_item_msg_text_right, null);
			}

			viewHolder = new ViewHolder();
			viewHolder.sendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
			viewHolder.userName = (TextView) convertView.findViewById(R.id.tv_username);
			viewHolder.chatContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			viewHolder.isMsgLeft = isLeft;

			// The yes/no buttons and graphic views are looked up only for rows that use those
			// layouts, and in other holders they stay null.
			if (replyType && position == items.size() - 1) {
				viewHolder.yesButton = (TextView) convertView.findViewById(R.id.yes);
				viewHolder.noButton = (TextView) convertView.findViewById(R.id.no);
			}

			if (isLeft && type == ChatMsgEntity.TYPE_GRAPHIC) {
				viewHolder.picImage = (ImageView) convertView.findViewById(R.id.iv_chatimage);
				viewHolder.graphicLayout = (LinearLayout) convertView.findViewById(R.id.graphic_chat);
				viewHolder.graphicTitle = (TextView) convertView.findViewById(R.id.graphic_chat_title);
			}

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.sendTime.setText(entity.getDate());
		viewHolder.userName.setText(entity.getName());
		String content = entity.getText();
		try {
			viewHolder.chatContent.setText(content);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (replyType && position == items.size() - 1) {
			if (viewHolder.yesButton != null) {
				viewHolder.yesButton.setOnClickListener(new ChatMsgPrimaryClickListener(this));
			}
			if (viewHolder.noButton != null) {
				viewHolder.noButton.setOnClickListener(new ChatMsgSecondaryClickListener(this));
			}
		}

		if (isLeft && type == 1) {
			// trim removes the newline that parseChatLog leaves on the title.
			String text = entity.getTitle().trim();
			viewHolder.graphicTitle.setText(text);
			String iconUrl = entity.getPic();
			if (iconUrl != null) {
				Bitmap bitmap = bitmapCache.get(iconUrl);
				if (bitmap != null) {
					int width = bitmap.getWidth();
					int height = bitmap.getHeight();
					Bitmap compressed = bitmap;
					// Center-crops the bitmap to a square on its shorter side. A 200x100 bitmap
					// starts at x = 50 and keeps 100x100, and a 100x200 bitmap starts at y = 50.
					// Square bitmaps are used as they are.
					if (width > height) {
						int xIndex = (width - height) / 2;
						compressed = Bitmap.createBitmap(compressed, xIndex, 0, height, height);
					}
					
					if (width < height) {
						int yIndex = (height - width) / 2;
						compressed = Bitmap.createBitmap(compressed, 0, yIndex, width, width);
					}

					viewHolder.picImage.setImageBitmap(compressed);
				} else {
					// A miss starts a background load for this URL and leaves the image view
					// unchanged for now.
					loadPicture(iconUrl);
				}
			}
		}

		// Needs a graphic row. url stays null for entries parsed from 3-part lines, and then no
		// click listener is attached.
		if (viewHolder.graphicLayout != null && url != null) {
			viewHolder.graphicLayout.setOnClickListener(new ChatMsgPairClickListener(this, url, title));
		}
		return convertView;
	}

	private void loadPicture(final String url) {
		new ChatMsgImageLoadThread(this, url).start();
	}

	public interface OnUserReplyListener {
		void onReply(String url, String title);

		void onYes();

		void onNo();
	}

	static class ViewHolder {
		public TextView sendTime;

		public TextView userName;

		public TextView chatContent;

		public boolean isMsgLeft = true;

		public TextView yesButton;

		public TextView noButton;

		public ImageView picImage;

		public LinearLayout graphicLayout;

		public TextView graphicTitle;
	}

}
