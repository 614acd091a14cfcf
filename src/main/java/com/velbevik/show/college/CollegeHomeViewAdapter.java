/*
 * Feeds a list whose first two rows are fixed headers, a group view and a probation view, followed
 * by one row per CourseInfo. getItemViewType and getView map a course's stype to the same three
 * layouts: 0 horizontal, 1 vertical, anything else promotion. Because of that, a recycled row
 * always carries the ViewHolder built for its own layout. Thumbnails are drawn only after
 * setRemoteImageCache has supplied a cache. Each bound row gets a CourseClickListener built with
 * the course, its list index and its ctype.
 */
package com.velbevik.show.college;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.cache.ImageInfo;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.server.data.CourseInfo;
import com.velbevik.show.utils.DateUtils;
import com.velbevik.show.utils.MD5Utils;
import com.velbevik.show.widget.CollegeGroupView;
import com.velbevik.show.widget.EllipsizingTextView;
import com.velbevik.show.widget.ProbationView;

import java.util.List;

public class CollegeHomeViewAdapter extends BaseAdapter {
    /**
     * Upper bound for the shown like count; larger counts are clamped and shown with a trailing
     * plus, so 12000 shows as 9999+.
     */
    private static final int MAX_LIKES_DISPLAY = 9999;	
    /**
     * Must cover the five ViewType constants, 0 to 4, since getItemViewType can return each of
     * them.
     */
    public static final int VIEW_TYPE_COUNT = 5; 
    

	private List<CourseInfo> courses;

	private RemoteImageCache imageCache;

	Context context;

	private LayoutInflater inflater;
	private ProbationView probationView;

	private CollegeGroupView groupView;

    OnItemClickListener itemClickListener;
    
	public CollegeHomeViewAdapter(Context ctx, List<CourseInfo> courses,
			ProbationView probationView) {
		context = ctx;
		inflater = LayoutInflater.from(ctx);
		this.courses = courses;
		groupView = new CollegeGroupView(ctx);
		this.probationView = probationView;
	}

	public void setRemoteImageCache(RemoteImageCache imageCache) {
		this.imageCache = imageCache;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	@Override
	public int getCount() {
		// The two extra rows are the headers, so an empty course list still gives a count of 2.
		return courses.size() + 2;
	}

	@Override
	public Object getItem(int position) {
		// the first two rows are the group and probation headers
		return (position == 0 || position == 1) ? null : courses
				.get(position - 2);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return ViewType.TYPE_GROUP;
		}else if(position == 1){
			return ViewType.TYPE_PROBATION;
		}
		int viewType;

		// Course rows are offset by the two headers, so position 2 maps to courses.get(0).
		int stype = courses.get(position - 2).getStype();
		if (stype == 0) {
			viewType = ViewType.TYPE_HORIZONTAL;
		} else if (stype == 1) {
			viewType = ViewType.TYPE_VERTICAL;
		} else {
			viewType = ViewType.TYPE_PROMOTION;
		}		
		return viewType;
	}

	@Override
	public int getViewTypeCount() {

		return VIEW_TYPE_COUNT;
	}

	/**
	 * Caches the child views of one row; only the fields of that row's layout are filled, and the
	 * rest stay null.
	 */
	static class ViewHolder {
		ImageView thumbnail;
		EllipsizingTextView title;
		TextView authorName;
		TextView num;
		ImageView hotIcon;
		ImageView promotionIcon;
		TextView description;
		LinearLayout likeLayout;
		ImageView makeupTag;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
	
		if (position == 0) {
			// Headers are single instances returned as they are and never taken from convertView.
			if(groupView == null){
				groupView = new CollegeGroupView(context);
			}
			return groupView;
		} else if (position == 1) {
			if(probationView == null){
				probationView = new ProbationView(context);
			}
			return probationView;
		}

		ViewHolder holder;
		final int courseIndex = position - 2;
		CourseInfo course = courses.get(courseIndex);
		
		int styleType = course.getStype();
		final int type = course.getCtype();
		String title = course.getTitle();	
		String description = course.getDescription();
		String dateString =course.getAdddate(); 
		// Common.thumbSuffix is appended before the url is used as both the image view tag and the
		// cache key source.
		String thumbUrl = course.getThumburl() + Common.thumbSuffix;
		int likes = course.getLikes();
		if (likes > MAX_LIKES_DISPLAY) {
			likes = MAX_LIKES_DISPLAY;
		}
		int ishot = course.getIshot();
	

		if (convertView == null) {
			// Uses the same stype rule as getItemViewType, so a convertView handed back here
			// already has the matching layout and holder.
			if (styleType == ViewType.TYPE_HORIZONTAL) {
				view = inflater.inflate(
						R.layout.college_home_horizontal_item, null);
			} else if (styleType == ViewType.TYPE_VERTICAL) {
				view = inflater.inflate(R.layout.college_home_vertical_item,
						null);
			} else {
				view = inflater.inflate(
						R.layout.college_home_promotion_item, null);
			}
			holder = new ViewHolder();
			if (styleType == ViewType.TYPE_HORIZONTAL
					|| styleType == ViewType.TYPE_VERTICAL) {
				holder.title = (EllipsizingTextView) view
						.findViewById(R.id.title);
				holder.authorName = (TextView) view
						.findViewById(R.id.author_name);

				holder.thumbnail = (ImageView) view
						.findViewById(R.id.thumbnail);
				holder.num = (TextView) view.findViewById(R.id.num);
				holder.hotIcon = (ImageView) view.findViewById(R.id.hot);

				holder.likeLayout = (LinearLayout) view
						.findViewById(R.id.like_layout);
				holder.makeupTag = (ImageView) view.findViewById(R.id.makeup_tag);
				
			} else {
				holder.title = (EllipsizingTextView) view
						.findViewById(R.id.title);		
				holder.promotionIcon = (ImageView) view
						.findViewById(R.id.promotoion_icon);
				holder.description = (TextView) view
						.findViewById(R.id.description);
			}

			view.setTag(holder);

		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();

		}
		
		// Horizontal rows allow a two-line title, while vertical and promotion rows get one line.
		if (styleType == 0) {
			holder.title.setMaxLines(2);
		} else {
			holder.title.setMaxLines(1);

		}

		if (styleType == 0 || styleType == 1) {
			if(course.getAuthor()!=null){
			String authorNameStr = course.getAuthor().getNickname();			
			if(holder.authorName!=null){
				holder.authorName.setText(authorNameStr);
			}
			}
			DateUtils.formatTimeString(context, dateString);
			holder.title.setHot(false);
			holder.title.setText(title);
			// Zero likes hides the whole like block instead of showing 0.
			if (likes == 0) {
				holder.likeLayout.setVisibility(View.GONE);
			} else {
				holder.likeLayout.setVisibility(View.VISIBLE);
				if (likes == MAX_LIKES_DISPLAY) {
					holder.num
							.setText(String.valueOf(likes) + "+");
				} else {
					holder.num.setText(String.valueOf(likes));
				}

			}		
			
			
			// Hot horizontal rows also get the R.string.tab text in front of the title; the hot
			// icon shows for hot horizontal and vertical rows alike.
			if(ishot==1){
				if(styleType == 0){
					holder.title.setHot(true);
					holder.title.setText(context.getString(R.string.tab) + title);	

				}
				holder.hotIcon.setVisibility(View.VISIBLE);

			}else{
				holder.hotIcon.setVisibility(View.GONE);

		} 	
			// The null check covers layouts without a thumbnail view, and the url tag is set on
			// the view before the load starts.
			if (holder.thumbnail != null) {
				holder.thumbnail.setTag(thumbUrl);
				loadImage(position, parent, thumbUrl, holder.thumbnail);
			}
			if (holder.makeupTag != null) {
				if (course.getCanMakeUp() == 1) {// can make up
					holder.makeupTag.setVisibility(View.VISIBLE);
				} else {
					holder.makeupTag.setVisibility(View.GONE);
				}
			}

		} else {
			holder.title.setText(title);
		    holder.description.setText(description);
			
			if (holder.promotionIcon != null) {
				holder.promotionIcon.setTag(thumbUrl);
				loadImage(position, parent, thumbUrl, holder.promotionIcon);
			}
		

		}

		// A new listener is attached on every bind, so a recycled row reports its current course,
		// not the one it showed before.
		view.setOnClickListener(new CourseClickListener(this,
				course, courseIndex, type));

		return view;
	}

	/**
	 * Returns without doing anything when the parent, url, target view or cache is missing, or
	 * when the url's MD5 comes back empty.
	 */
	private void loadImage(int position, ViewGroup parent, final String imageUrl, ImageView imageView) {
		if (parent == null || imageUrl == null || imageUrl.length() == 0 || imageView == null
				|| imageCache == null) {
			return;
		}
		// The image id is the MD5 of the url bytes, so the same url always gives the same id.
		final String imageId = MD5Utils.md5OfBytes(imageUrl.getBytes());
		if(imageId == null || imageId.length() == 0){
			return;
		}
		ImageInfo imageInfo = new ImageInfo();
		imageInfo.setId(imageId);
		imageInfo.setImageUrl(imageUrl);
		imageInfo.setFormat(Bitmap.CompressFormat.JPEG);
		imageInfo.setQuality(100);
		imageInfo.setSample(false);
		imageInfo.setPosition(position);
		
		// Requires the adapter to sit in a ListView; any other parent type throws
		// ClassCastException here.
		ListView list = (ListView) parent;
		
		imageInfo.setListener(new HomeCoverImageListener(this, list, imageView));
		
		// The bitmap returned now is set on the view straight away, and the listener built above
		// holds the list and the target view.
		Bitmap bmp = imageCache.getBitmap(imageInfo);
		imageView.setImageBitmap(bmp);
	}

	public interface ViewType {
		public static final int TYPE_HORIZONTAL = 0;
		public static final int TYPE_VERTICAL = 1;
		public static final int TYPE_PROMOTION = 2;
		public static final int TYPE_GROUP=3;
		public static final int TYPE_PROBATION = 4;
	}

	public interface OnItemClickListener {
		void onItemClick(int courseIndex, int type);
		void onListScroll();
	}

}
