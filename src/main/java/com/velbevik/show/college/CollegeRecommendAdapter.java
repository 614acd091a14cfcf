/*
 * Binds a list of CourseInfo entries to list rows, using one of two layouts chosen by each entry's
 * stype, and turns taps into screen launches or a detail download. getView inflates or recycles a
 * row, fills it from the entry, starts a thumbnail fetch through the RemoteImageCache given to
 * setRemoteImageCache, and attaches a click listener that carries the position and ctype.
 * onItemAction takes an action code, drops taps closer than 750 ms apart, and sends the rest to
 * the open or load methods. Each of those methods checks the position against the current list
 * again.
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

import com.velbevik.show.BaseActivity;
import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.cache.ImageInfo;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.server.data.CourseInfo;
import com.velbevik.show.utils.DateUtils;
import com.velbevik.show.utils.MD5Utils;
import com.velbevik.show.widget.EllipsizingTextView;

import java.util.Calendar;
import java.util.List;

public class CollegeRecommendAdapter extends BaseAdapter {
	
	/**
	 * Row kinds returned by getItemViewType. The values must stay within 0 to VIEW_TYPE_COUNT - 1
	 * for the list view's recycling.
	 */
	public interface ViewType {
		public static final int TYPE_HORIZONTAL_DEFAULT = 0;
		public static final int TYPE_HORIZONTAL_ALT = 1;
		public static final int TYPE_PROMOTION = 2;
	}
	
	public static final int VIEW_TYPE_COUNT = 3;
	
	/**
	 * Action codes understood by onItemAction. Any other value is ignored there.
	 */
	private static final int ACTION_OPEN_COURSE = 100;
	private static final int ACTION_OPEN_ARTICLE = 101;
	private static final int ACTION_OPEN_COURSE_ALT = 102;
	private static final int ACTION_OPEN_ARTICLE_ALT = 201;
	private static final int ACTION_LOAD_DETAIL = 300;
	
	Context context;
	private LayoutInflater inflater;
	private List<CourseInfo> courses;
	private RemoteImageCache imageCache;
	
	/**
	 * Time of the last accepted action, in milliseconds. Because it starts at 0, the first action
	 * always passes the 750 ms check.
	 */
	private long lastClickTime = 0;
	
	public CollegeRecommendAdapter(Context context, List<CourseInfo> courses) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.courses = courses;
	}
	
	public void setRemoteImageCache(RemoteImageCache cache){
		imageCache = cache;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return courses == null ? 0 : courses.size();
	}

	@Override
	public Object getItem(int arg0) {
		return courses == null ? null : courses.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	/**
	 * stype 0 and 1 map to their own type numbers, and any other value, such as 5 or -1, falls
	 * into promotion type 2. Types 0 and 1 share one layout and type 2 uses another.
	 */
	@Override
	public int getItemViewType(int position) {
		if (courses == null) {
			return 0;
		}
		CourseInfo info = courses.get(position);
		if (info.getStype() == 0) {
			return 0;
		}
		if (info.getStype() == 1) {
			return 1;
		}
		return 2;
	}
	
	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		
		// The list view only hands back a convertView of the same view type, so the holder read
		// from its tag has the fields that match this entry's stype.
		final CourseInfo info = courses.get(position);
		
		int stype = info.getStype();
		final int ctype = info.getCtype();
		String title = info.getTitle();
		// The thumbnail URL is the server thumbnail address with Common.thumbSuffix appended.
		// loadThumbnail also derives the cache id from it.
		String imgUrl = info.getThumburl() + Common.thumbSuffix;
		String desc = info.getDescription();
		
		ViewHolder holder = null;
		// New rows are inflated without a parent, and their child views are kept in a ViewHolder
		// on the row's tag, so recycled rows skip findViewById.
		if (convertView == null) {
			if (stype == 0 || stype == 1) {
				view = inflater.inflate(R.layout.college_recommended_horizontal_item, null);
			} else {
				view = inflater.inflate(R.layout.college_recommend_promotion_item, null);
			}
			
			holder = new ViewHolder();
			if (stype == 0 || stype == 1) {
				holder.title = (EllipsizingTextView) view.findViewById(R.id.title);
				holder.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
				holder.authorName = (TextView) view.findViewById(R.id.author_name);
				holder.verifiedIcon = (ImageView) view.findViewById(R.id.v_icon);
				holder.timeText = (TextView) view.findViewById(R.id.time_string);
			} else {
				holder.promotionTitle = (TextView) view.findViewById(R.id.title);
				holder.promotionIcon = (ImageView) view.findViewById(R.id.promotoion_icon);
				holder.promotionDescription = (EllipsizingTextView) view.findViewById(R.id.description);
			}
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		
		// Values are set on every bind because a recycled row still shows the previous entry's
		// values until they are overwritten.
		if (stype == 0 || stype == 1) {
			holder.title.setText(title);
			holder.title.setMaxLines(1);
			if (holder.thumbnail != null) {
				holder.thumbnail.setTag(imgUrl);
				loadThumbnail(position, parent, imgUrl, holder.thumbnail);
			}
			if (info.getAuthor() != null) {
				holder.authorName.setText(info.getAuthor().getNickname());
			}
			String time = DateUtils.formatTimeString(context, info.getAdddate());
			holder.timeText.setText(time);
		} else {
			holder.promotionTitle.setText(title);
			holder.promotionDescription.setText(desc);
			holder.promotionDescription.setMaxLines(1);
			if (holder.promotionIcon != null) {
				holder.promotionIcon.setTag(imgUrl);
				loadThumbnail(position, parent, imgUrl, holder.promotionIcon);
			}
		}
		
		// A new listener is attached on every bind, so a recycled row reports its current position
		// and ctype rather than those of the entry it showed before.
		view.setOnClickListener(new RecommendItemClickListener(this, position, ctype));
		
		return view;
	}
	
	public void onItemAction(final int position, final int action) {
		// Debounce example: after an accepted tap at 1000 ms, a tap at 1500 ms (500 ms later) is
		// ignored without updating lastClickTime. A tap at 1800 ms (800 ms after 1000) is then
		// accepted.
		long curTime = Calendar.getInstance().getTimeInMillis();
		if ((curTime - lastClickTime) < 750/*ms*/) {
			return;
		}
		lastClickTime = curTime;
		
		// ACTION_OPEN_COURSE and ACTION_OPEN_COURSE_ALT both lead to openCourse. The two article
		// codes lead to separate methods that differ only in their request code.
		switch (action) {
		case ACTION_OPEN_COURSE:
		case ACTION_OPEN_COURSE_ALT:
		    openCourse(position);
			break;
			
		case ACTION_LOAD_DETAIL:
			loadCourseDetail(position);
			break;
			
		case ACTION_OPEN_ARTICLE:
			openArticle(position);
		    break;
		case ACTION_OPEN_ARTICLE_ALT:
		    openArticleAlt(position);
		    break;
		default:
			break;
		}
	}
	
	/**
	 * The position comes from bind time, so it is checked again against the current list, and
	 * out-of-range or null entries are ignored. The context must be a BaseActivity for the cast to
	 * succeed.
	 */
	private void openCourse(int position) {
		if (courses == null || position < 0 || position >= courses.size()) {
			return;
		}
		
		CourseInfo info = courses.get(position);
		if (info == null) {
			return;
		}
		
		Intent intent = new Intent(context, CollegeWebActivity.class);
		intent.putExtra("college_cid", info.getCid());
		((BaseActivity) context).startActivityForResult(intent, 2306);
	}
	
	/**
	 * Same checks as openCourse. The target screen also receives the entry's ctype.
	 */
	private void openArticle(int position) {
	    
	    if (courses == null || position < 0 || position >= courses.size()) {
	        return;
	    }
	    
	    CourseInfo info = courses.get(position);
	    if (info == null) {
	        return;
	    }
    
	    Intent intent = new Intent();
        intent.setClass(context, CollegeArticleSectionActivity.class);
        intent.putExtra("college_cid", info.getCid());
        intent.putExtra("extra_college_ctype", info.getCtype());
        ((BaseActivity) context).startActivityForResult(intent, 2307);
	}
	
	private void openArticleAlt(int position) {
        
        if (courses == null || position < 0 || position >= courses.size()) {
            return;
        }
        
        CourseInfo info = courses.get(position);
        if (info == null) {
            return;
        }
    
        Intent intent = new Intent(context, CollegeArticleSectionActivity.class);
        intent.putExtra("college_cid", info.getCid());
        intent.putExtra("extra_college_ctype", info.getCtype());
        ((BaseActivity) context).startActivityForResult(intent, 2327);
    }
	
	private void loadCourseDetail(int position) {
		if (courses == null || position < 0 || position >= courses.size()) {
			return;
		}
		
		CourseInfo info = courses.get(position);
		if (info == null) {
			return;
		}
		
		new RecommendDownloadTask(this, info).execute();
	}
	
	/**
	 * Does nothing when the parent, URL, target view or cache is missing, so rows still bind
	 * before setRemoteImageCache is called. The parent must be a ListView because the load
	 * listener is built with that cast.
	 */
	private void loadThumbnail(int position, ViewGroup viewGroup, String imgUrl, ImageView thumbSelf) {
		if (viewGroup == null || imgUrl == null || imgUrl.length() == 0 || thumbSelf == null || imageCache == null) {
			return;
		}
		
		// The cache id is the MD5 of the URL bytes, so equal URLs share one cache entry whichever
		// row asks for them.
		String id = MD5Utils.md5OfBytes(imgUrl.getBytes());
		if (id == null || id.length() == 0) {
			return;
		}

		ImageInfo imageInfo = new ImageInfo();
		imageInfo.setId(id);
		imageInfo.setImageUrl(imgUrl);
		imageInfo.setFormat(Bitmap.CompressFormat.JPEG);
		imageInfo.setQuality(100);
		imageInfo.setSample(false);
		imageInfo.setPosition(position);
		imageInfo.setListener(new RecommendImageLoadListener(this, (ListView) viewGroup, thumbSelf));
		
		// get thumb from cache
		Bitmap thumb = imageCache.getBitmap(imageInfo);
		
		// If getBitmap returns null, setImageBitmap clears the view, removing an image left over
		// from a recycled row.
		thumbSelf.setImageBitmap(thumb);
	}
	
	/**
	 * Holds either the horizontal-row views or the promotion views, depending on the layout it was
	 * created for. The other group stays null.
	 */
	static class ViewHolder {
		ImageView thumbnail;
		TextView authorName;
		ImageView verifiedIcon;
		EllipsizingTextView title;
		TextView timeText;
		
		TextView promotionTitle;
		EllipsizingTextView promotionDescription;
		ImageView promotionIcon;
	}

}
