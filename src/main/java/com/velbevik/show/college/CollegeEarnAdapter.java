/*
 * Binds each PointTaskInfo in the shared list to a row showing name, score and a points icon. Rows
 * are reused through a ViewHolder kept in the view tag, and status picks between gray and normal
 * styling.
 */
package com.velbevik.show.college;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevik.show.R;
import com.velbevik.show.server.data.PointTaskInfo;

import java.util.List;

public class CollegeEarnAdapter extends BaseAdapter {

	// ----内部类----

	private class ViewHolder {
		TextView nameText;
		TextView scoreText;
		ImageView iconView;
	}

	private LayoutInflater inflater;
	/**
	 * The list is held by reference, not copied, so changes made by its owner appear after
	 * notifyDataSetChanged.
	 */
	private List<PointTaskInfo> taskList;

	public CollegeEarnAdapter(Context context, List<PointTaskInfo> taskList) {
		this.inflater = LayoutInflater.from(context);
		this.taskList = taskList;
	}

	@Override
	public int getCount() {
		return taskList.size();
	}

	@Override
	public Object getItem(int position) {
		return taskList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated only when there is nothing to recycle; otherwise the holder stored
		// in its tag saves repeated findViewById lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_earn_score_task, null);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.tv_task_name);
			viewHolder.scoreText = (TextView) convertView
					.findViewById(R.id.tv_task_score);
			viewHolder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_points);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (taskList != null) {
			viewHolder.nameText.setText(taskList.get(position).getName());
			viewHolder.scoreText.setText(String.valueOf(taskList.get(position).getScore()));

			// Only statuses 0 and 1 set colors and icon; any other value keeps whatever a recycled
			// row showed last.
			if (taskList.get(position).getStatus() == 0) {
				// 设置颜色(#B2B2B2)
				viewHolder.nameText.setTextColor(-5066062);
				viewHolder.scoreText.setTextColor(-5066062);
				viewHolder.iconView.setImageResource(R.drawable.points_icon_gray);

			} else if (taskList.get(position).getStatus() == 1) {
				// Status 1 uses a darker text color and the normal icon, set as a packed ARGB int
				// like the status-0 gray.
				viewHolder.nameText.setTextColor(-10066330);
				viewHolder.scoreText.setTextColor(-10066330);
				viewHolder.iconView.setImageResource(R.drawable.points_icon);
			}

		}
		return convertView;
	}

}
