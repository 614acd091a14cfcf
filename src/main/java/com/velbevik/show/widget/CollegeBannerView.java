/*
 * Shows a list of BannerInfo entries as an endlessly swiping ViewPager of images with a page
 * indicator, loading each image through a RemoteImageCache. loadBanners inflates the layout, wires
 * the adapter, the page listener and the touch listener, then starts a background thread built
 * from CollegeBannerAutoScrollRunnable. The running and threadWait flags, the lock object and the
 * handler are package-visible state that lives beside that runnable and the helper listeners, all
 * of which receive this view. setRemoteImageCache has to come before loadBanners, because
 * loadImage skips every request while imageCache is null.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.velbevik.show.R;
import com.velbevik.show.cache.ImageInfo;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.server.data.BannerInfo;
import com.velbevik.show.utils.MD5Utils;
import com.velbevik.show.view.PageIndicator;

import java.lang.reflect.Field;
import java.util.List;

public class CollegeBannerView extends RelativeLayout implements ViewPager.OnPageChangeListener {
	private Context context;
	ViewPager pager;
	private PageIndicator indicator;
	private List<BannerInfo> banners;
	private RelativeLayout layout;
	onBannerClickListener bannerClickListener;
	private RemoteImageCache imageCache;

	/**
	 * running and threadWait are written here, in stop() and in setThreadWait; running starts true
	 * and only stop() clears it.
	 */
	boolean running = true;
	boolean threadWait;
	/**
	 * Used only as a monitor: setThreadWait(false) calls notify on it inside its own synchronized
	 * block, as Object.notify requires.
	 */
	final Object lock = new Object();
	Handler handler = new CollegeBannerHandler(CollegeBannerView.this);
	
	public CollegeBannerView(Context context) {
		this(context, null);
	}

	public CollegeBannerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CollegeBannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public void setOnBannerClickListener(onBannerClickListener bannerClickListener) {
		this.bannerClickListener = bannerClickListener;
	}

	public void setRemoteImageCache(RemoteImageCache imageCache) {
		this.imageCache = imageCache;
	}

	/**
	 * Does nothing for a null or empty list, so the view stays empty and no thread starts. The
	 * list is kept by reference, and its size drives the modulo in both instantiateItem and
	 * onPageSelected.
	 */
	public void loadBanners(List<BannerInfo> banners) {
		if (banners != null && !banners.isEmpty()) {
			this.banners = banners;

			LayoutInflater mInflater = LayoutInflater.from(context);
			// With this view passed as root, the layout's views are attached directly under this
			// view, and the returned root is this view itself.
			layout = (RelativeLayout) mInflater.inflate(R.layout.college_banner_view, this);

			indicator = (PageIndicator) layout.findViewById(R.id.page_indicator);
			indicator.setPageCount(this.banners.size());

			pager = (ViewPager) layout.findViewById(R.id.banner_pager);
			final BannerPagerAdapter adapter = new BannerPagerAdapter();
			pager.setAdapter(adapter);
			pager.setOnPageChangeListener(this);
			pager.setCurrentItem(0);

			pager.setOnTouchListener(new CollegeBannerTouchListener(CollegeBannerView.this));
			// 新开线程监控当前滚动条目
			startAutoScroll();

		}
	}

	private void startAutoScroll() {
		new Thread(new CollegeBannerAutoScrollRunnable(CollegeBannerView.this)).start();
	}

	/**
	 * Passing true only records the flag; passing false also wakes one thread waiting on lock.
	 */
	public void setThreadWait(boolean flag) {
		this.threadWait = flag;
		if (!threadWait) {
			synchronized (lock) {
				lock.notify();
			}// 唤醒监听线程
		}
	}

	/**
	 * Clears both flags without touching lock; waking a thread blocked on lock takes
	 * setThreadWait(false).
	 */
	public void stop() {
		this.running = false;
		this.threadWait = false;
	}

	// 创建适配器
	class BannerPagerAdapter extends PagerAdapter {
		/**
		 * Package-visible handle on the outer view, reachable from anything given this adapter,
		 * such as the item click listener created in instantiateItem.
		 */
		final CollegeBannerView bannerView = CollegeBannerView.this;

		/**
		 * Every adapter position is folded onto a real banner index by modulo, so this count never
		 * has to match the list size.
		 */
		@Override
		public int getCount() {
			// 设为Integer最大值，用户看起来就像无限循环一样
			return Integer.MAX_VALUE;
		}

		// 判断是否是由对象生成界面
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the ImageView itself as the page key, so an identity check
			// is enough.
			return arg0 == arg1;
		}

		/**
		 * The object is the ImageView that instantiateItem added, so removing it undoes that add.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/**
		 * With 3 banners, position 7 gives realPosition 1, so banner 1 is shown and its click
		 * listener gets index 1. A null URL leaves the image blank, but the view is still added
		 * and clickable. If banners is null or empty, null is returned and nothing is added.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			ImageView imageView = null;
			if (banners != null && !banners.isEmpty()) {

				// 使用position对总条数取余,得到实际位置
				int realPosition = position % banners.size();
				imageView = new ImageView(context);
				// 为了使图片可以契合imageView的大小,采用FIT_XY的方式
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				String url = banners.get(realPosition).getThumburl();
				if (url != null) {
					imageView.setTag(url);
					loadImage(position, container, url, imageView);
				}

				// 添加View
				container.addView(imageView);

				// 点击其中一个item时获取标识
				imageView.setOnClickListener(new CollegeBannerItemClickListener(this, realPosition));
			}
			return imageView;
		}
	}

	/**
	 * Requests a bitmap only when all arguments and imageCache are present and the URL is
	 * non-empty. The cache id is the MD5 of the URL's bytes in the platform default charset, so
	 * equal URLs share an id. The adapter position, not the real index, goes into the ImageInfo.
	 * Whatever getBitmap returns right away is set on the view, and the listener also gets the
	 * ImageView.
	 */
	private void loadImage(int position, ViewGroup container, String url, ImageView imageView) {
		if (container != null && url != null && url.length() != 0 && imageView != null && imageCache != null) {
			byte[] urlBytes = url.getBytes();
			String imageId = MD5Utils.md5OfBytes(urlBytes);
			if (imageId != null && imageId.length() != 0) {
				ImageInfo info = new ImageInfo();
				info.setId(imageId);
				info.setImageUrl(url);
				info.setFormat(Bitmap.CompressFormat.JPEG);
				info.setQuality(100);
				info.setSample(false);
				info.setPosition(position);
				info.setListener(new CollegeBannerImageCacheListener(this, imageView));
				Bitmap bitmap = imageCache.getBitmap(info);
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	// 页面转换，重置Indicator图标指示
	@Override
	public void onPageSelected(int arg0) {
		// Same modulo as instantiateItem, so page 7 with 3 banners lights indicator dot 1.
		indicator.setPageIndex(arg0 % banners.size());
	}

	public interface onBannerClickListener {
		public void onBannerClick(int clickIndex);
	}

	/**
	 * Created by the first setScrollerTime call and reused by every later one.
	 */
	private FixedSpeedScroller scroller = null;
	
	/**
	 * Replaces the ViewPager's private mScroller field by reflection with a FixedSpeedScroller, so
	 * page changes take the given number of milliseconds. Later calls only change the time on that
	 * same scroller. pager is assigned in loadBanners, so calls made before it fail; any
	 * exception, including a missing field, is swallowed and the pager keeps its own scroller.
	 */
	public void setScrollerTime(int time) {
		try {
			if (scroller != null) {
				scroller.setTime(time);
			} else {
				Field mField = ViewPager.class.getDeclaredField("mScroller");
				mField.setAccessible(true);
				scroller = new FixedSpeedScroller(pager.getContext(), new AccelerateInterpolator());
				scroller.setTime(time);
				mField.set(pager, scroller);
			}
		}catch(Exception e) {
			
		}
	}

	/**
	 * Both startScroll overloads use the stored duration and ignore any duration the caller
	 * passes; the default is 500 ms.
	 */
	public class FixedSpeedScroller extends Scroller{

		private int duration = 500;
		
		public FixedSpeedScroller(Context context) {
			super(context);
		}
		
		public FixedSpeedScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		public void setTime(int value) {
			this.duration = value;
		}
		
		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			super.startScroll(startX, startY, dx, dy, this.duration);
		}
		
		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			super.startScroll(startX, startY, dx, dy, duration);
		}
	}
}
