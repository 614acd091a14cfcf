package com.velbevik.show.widget;

import java.lang.reflect.Field;
import java.util.List;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.velbevik.show.Common;
import com.velbevik.show.server.data.BannerInfo;
import com.velbevik.show.utils.MD5Utils;

/**
 * The share screen's banner: a looping pager of the banners' thumbnails (cached by
 * ShareBannerThread under the MD5 of their urls) that turns every 4 s while not paused; a tap on a
 * banner reports its position.
 */
public class ShareBannerView extends RelativeLayout {

	public interface onBannerClickListener {
		void onBannerClick(int position);
	}

	final ViewPager viewPager;
	final Object lock = new Object();
	final Handler handler = new ShareBannerAutoScrollHandler(this);
	volatile boolean running;
	volatile boolean paused;
	onBannerClickListener itemSelectListener;
	private List<BannerInfo> banners;
	private int scrollerTime = 350;

	public ShareBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		viewPager.setOnTouchListener(new ShareBannerTouchListener(this));
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(viewPager, new TimedScroller(context));
		} catch (Exception e) {
			// the pager keeps its own speed
		}
	}

	public void setOnBannerClickListener(onBannerClickListener listener) {
		itemSelectListener = listener;
	}

	public void setBanners(List<BannerInfo> banners) {
		this.banners = banners;
		viewPager.setAdapter(new ShareBannerItemSelectListener());
		if (banners != null && banners.size() > 1 && !running) {
			running = true;
			new Thread(new ShareBannerAutoScrollRunnable(this)).start();
		}
	}

	public void setThreadWait(boolean wait) {
		synchronized (lock) {
			paused = wait;
			if (!wait) {
				lock.notifyAll();
			}
		}
	}

	public void release() {
		running = false;
		setThreadWait(false);
	}

	/** Page turns take this many milliseconds. */
	public void setScrollerTime(int time) {
		scrollerTime = time;
	}

	private class TimedScroller extends Scroller {
		TimedScroller(Context context) {
			super(context);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			super.startScroll(startX, startY, dx, dy, scrollerTime);
		}
	}

	class ShareBannerItemSelectListener extends PagerAdapter {
		final ShareBannerView shareBannerView = ShareBannerView.this;

		@Override
		public int getCount() {
			return banners == null || banners.isEmpty() ? 0 : banners.size() > 1 ? Integer.MAX_VALUE : 1;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			int realPosition = position % banners.size();
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			String url = banners.get(realPosition).getThumburl();
			if (url != null) {
				imageView.setImageBitmap(BitmapFactory.decodeFile(Common.SERVER_DIR_PATH + "/" + MD5Utils.md5OfBytes(url.getBytes())));
			}
			imageView.setOnClickListener(new ShareBannerItemClick(this, realPosition));
			container.addView(imageView);
			return imageView;
		}
	}
}
