package com.rockerhieu.emojicon;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rockerhieu.emojicon.emoji.Emojicon;
import com.velbevik.emojiconlib.R;

/**
 * Stand-in for com.rockerhieu.emojicon.EmojiGridAdapter of the emojicon library (rockerhieu): one
 * page of the emoji keyboard, each cell the emoji's drawable (or the key's own icon); empty
 * padding cells stay blank.
 */
public class EmojiGridAdapter extends BaseAdapter {

	private final Context context;
	private final List<Emojicon> emojicons;

	public EmojiGridAdapter(Context context, List<Emojicon> emojicons) {
		this.context = context;
		this.emojicons = emojicons;
	}

	@Override
	public int getCount() {
		return emojicons.size();
	}

	@Override
	public Object getItem(int position) {
		return emojicons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.emojicon_item, parent, false);
		ImageView icon = (ImageView) view.findViewById(R.id.emojicon_icon);
		Emojicon emojicon = emojicons.get(position);
		String emoji = emojicon.getEmoji();
		int resource = emojicon.getIcon() != 0 ? emojicon.getIcon()
				: emoji == null || emoji.isEmpty() ? 0 : EmojiconHandler.getEmojiResource(emoji.codePointAt(0));
		icon.setImageResource(resource);
		return view;
	}
}
