/*
 * Runs a college home screen with a banner carousel on top and six fixed interest-group tiles
 * below. onCreateView builds the tiles and fires two network requests, one for banners and one for
 * the group list. Their answers come back through onResult, which posts work to the UI thread to
 * fill the carousel and refresh tile text. Launch-intent flags and tile clicks open an article
 * list for a group id, and banner clicks dispatch on banner type and then content type. bannerList
 * is shared between the result path and the click handlers, and the image cache and carousel
 * follow the pause, resume and destroy callbacks.
 */
package com.velbevik.show.college.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.college.CollegeArticleListActivity;
import com.velbevik.show.college.CollegeArticleSectionActivity;
import com.velbevik.show.college.CollegeWebActivity;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.BannerInfo;
import com.velbevik.show.server.data.BannerParam;
import com.velbevik.show.server.data.GroupInfo;
import com.velbevik.show.server.data.GroupListParam;
import com.velbevik.show.setting.WebActivity;
import com.velbevik.show.utils.ApkUtil;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.utils.NetworkUtils;
import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.TrackUtils;
import com.velbevik.show.widget.CollegeBannerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both listener interfaces so it can be passed as the callback to the RPCClient
 * requests and to the banner view.
 */
public class CollegeInterestFragment extends Fragment implements RPCClient.OnRequestListener,CollegeBannerView.onBannerClickListener{

	/**
	 * Content-type values compared with a banner's ctype in handleTopicBanner. Web types open the
	 * web screen; 101 and 201 both open the section screen but use different request codes.
	 */
	private static final int CTYPE_ARTICLE = 101;
	private static final int CTYPE_WEB = 102;
	private static final int CTYPE_SECTION = 201;

	/**
	 * banner广告打开类型，1为应用 2为网页 3为话题
	 */
	private static final int BANNER_TYPE_APP = 1;
	private static final int BANNER_TYPE_WEB = 2;
	private static final int BANNER_TYPE_TOPIC = 3;
	/**
	 * Assigned in onCreateView; initViews does nothing while it is null.
	 */
	private View rootView;
	private static final String TAG = CollegeInterestFragment.class.getSimpleName();
	/**
	 * Shares the web branch with CTYPE_WEB, so a ctype of 100 or 102 opens the same screen.
	 */
	private static final int CTYPE_LEGACY_WEB = 100;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching, because the fragment manager attaches the returned view to
		// the container itself.
		rootView = inflater.inflate(R.layout.college_interest_group, container, false);
		// Must be stored before initViews, because addInterestItem inflates each tile with this
		// inflater.
		this.inflater = inflater;
		// The order matters: setItemClickListeners dereferences the tile layouts that initViews
		// assigns, so it has to run after it.
		initViews();
		getBanner();
		loadGroups();
		setItemClickListeners();


		// Each flag is checked on its own, so a launch intent carrying several flags starts
		// several list screens in turn. Each gid matches the gid of the tile for the same topic.
		if(getActivity().getIntent().getBooleanExtra("is_to_college_makeup", false)){
			if(getActivity()!=null)
			MobclickAgent.onEvent(getActivity(), "school_makeup");
			//专题跳转化妆
			Intent intent = new Intent(getActivity(),CollegeArticleListActivity.class);
			intent.putExtra("extra_college_gid", 203);
			// Started through the activity, so the result goes to the activity and not to this
			// fragment's onActivityResult.
			getActivity().startActivityForResult(intent, 2325);
		}


		//校园跳转美秀
		if(getActivity().getIntent().getBooleanExtra("is_to_college_show_bar", false)){
			if(getActivity()!=null)
			MobclickAgent.onEvent(getActivity(), "school_show");
			Intent intent = new Intent(getActivity(),CollegeArticleListActivity.class);
			intent.putExtra("extra_college_gid", 202);
			intent.putExtra("is_to_college_show_bar", true);
			// Passes the caller's write_article_from value on unchanged to the list screen.
			intent.putExtra("write_article_from",getActivity().getIntent().getStringExtra("write_article_from"));
			getActivity().startActivityForResult(intent, 2325);
		}


		//跳转到议论时装和发型
		if(getActivity().getIntent().getBooleanExtra("is_to_college_fashion_hair", false)){
			Intent intent = new Intent(getActivity(), CollegeArticleListActivity.class);
			intent.putExtra("extra_college_gid", 206);
			intent.putExtra("is_to_college_fashion_hair", true);
			getActivity().startActivityForResult(intent, 2325);

		}

		//跳转到皮肤
		if(getActivity().getIntent().getBooleanExtra("extra_is_to_college_skin", false)){
			Intent intent = new Intent(getActivity(), CollegeArticleListActivity.class);
			intent.putExtra("extra_college_gid", 204);
			intent.putExtra("extra_is_to_college_skin", true);
			getActivity().startActivityForResult(intent, 2325);
		}

		return rootView;
	}
	
	/**
	 * Shared with bannerView for loading images. It is released in onDestroy, and again before
	 * initViews replaces it.
	 */
	private RemoteImageCache imageCache;
	private RelativeLayout gossipLayout;
	private RelativeLayout photoLayout;
	private RelativeLayout fashionHairLayout;
	private RelativeLayout makeupLayout;

	CollegeBannerView bannerView;
	/**
	 * Starts empty, so onBannerClick rejects every position until the banner result replaces the
	 * list.
	 */
	List<BannerInfo> bannerList = new ArrayList<BannerInfo>();
	private RelativeLayout skinLayout;
	private RelativeLayout faceliftLayout;
	private LayoutInflater inflater;
	/**
	 * Releases the previous cache and stops the previous carousel before creating new ones, so a
	 * recreated view does not keep the old image cache or banner view running.
	 */
	private void initViews() {
		
		if (rootView != null) {
			if (imageCache != null) {
				imageCache.release();
			}
			if (bannerView != null) {
				bannerView.stop();
				bannerView.setThreadWait(false);
			}
			// The new cache is handed to the banner view below, so both use the same image store.
			imageCache = new RemoteImageCache(getActivity(), 5, Common.SERVER_DIR_PATH, 10, true);
			
			/** banner */
			bannerView = (CollegeBannerView) rootView.findViewById(R.id.banner);
			bannerView.setOnBannerClickListener(this);
			bannerView.setRemoteImageCache(imageCache);
			
			// Each tile gets the item layout inflated into it. The tile-to-gid mapping used
			// elsewhere is gossip 201, photo 202, makeup 203, skin 204, facelift 205 and
			// fashion/hair 206.
			photoLayout = (RelativeLayout) rootView.findViewById(R.id.photo_layout);
			addInterestItem(photoLayout, R.drawable.interest_group_icon1, R.string.interest_group1,
					R.string.interest_group1_description);

			gossipLayout = (RelativeLayout) rootView.findViewById(R.id.gossip_layout);
			addInterestItem(gossipLayout, R.drawable.interest_group_icon2, R.string.interest_group2,
					R.string.interest_group2_description);


			makeupLayout = (RelativeLayout) rootView.findViewById(R.id.makeup_layout);
			addInterestItem(makeupLayout, R.drawable.interest_group_icon3, R.string.interest_group3,
					R.string.interest_group3_description);


			fashionHairLayout = (RelativeLayout) rootView.findViewById(R.id.fashion_hair_layout);
			addInterestItem(fashionHairLayout, R.drawable.interest_group_icon4, R.string.interest_group4,
					R.string.interest_group4_description);

			skinLayout = (RelativeLayout) rootView.findViewById(R.id.skin_layout);
			addInterestItem(skinLayout, R.drawable.interest_group_icon5, R.string.interest_group5,
					R.string.interest_group5_description);



			faceliftLayout = (RelativeLayout) rootView.findViewById(R.id.facelift_layout);
			addInterestItem(faceliftLayout, R.drawable.interest_group_icon6, R.string.interest_group6,
					R.string.interest_group6_description);
		}
	}

	private void getBanner() {
		// With no connection no request is made, and nothing in this class retries it. The
		// carousel and tiles then keep their default content.
		if (NetworkUtils.isNetworkConnected(getActivity())) {
			BannerParam param = new BannerParam(getActivity());
			param.setFlag(0);
			RPCClient.getInstance().requestBanners(param, this);
		}
	}
	
	private void loadGroups() {
		if (NetworkUtils.isNetworkConnected(getActivity())) {
			GroupListParam param = new GroupListParam(getActivity());
			RPCClient.getInstance().requestGroupList(param, this);
		}
	}

	/**
	 * Every listener returns early when the fragment is detached, logs an analytics event and
	 * opens the article list for its gid with request code 2325.
	 */
	private void setItemClickListeners() {
		gossipLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getActivity()==null)
					return;
				MobclickAgent.onEvent(getActivity(), "school_gossip");
				Intent intent = new Intent(getActivity(), CollegeArticleListActivity.class);
				intent.putExtra("extra_college_gid", 201);
				getActivity().startActivityForResult(intent, 2325);
			}
		});
		photoLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getActivity()==null)
					return;
				MobclickAgent.onEvent(getActivity(), "school_disco");
				Intent intent = new Intent(getActivity(),CollegeArticleListActivity.class);
				intent.putExtra("extra_college_gid", 202);
				getActivity().startActivityForResult(intent, 2325);
			}
		});
		makeupLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getActivity()==null)
					return;
				MobclickAgent.onEvent(getActivity(), "school_makeup");
				Intent intent = new Intent(getActivity(),CollegeArticleListActivity.class);
				intent.putExtra("extra_college_gid", 203);
				getActivity().startActivityForResult(intent, 2325);
			}
		});
		fashionHairLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(getActivity()==null)
					return;
				MobclickAgent.onEvent(getActivity(), "school_fashion_hair");
				Intent intent = new Intent(getActivity(),CollegeArticleListActivity.class);
				intent.putExtra("extra_college_gid", 206);
				getActivity().startActivityForResult(intent, 2325);
				
			}
		});
		
		skinLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(getActivity()==null)
					return;
				MobclickAgent.onEvent(getActivity(), "school_scarify");
				Intent intent = new Intent(getActivity(),CollegeArticleListActivity.class);
				intent.putExtra("extra_college_gid", 204);
				getActivity().startActivityForResult(intent, 2325);
			}
		});
		
		faceliftLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(getActivity()==null)
					return;
				MobclickAgent.onEvent(getActivity(), "school_faceshake");
				Intent intent = new Intent(getActivity(),CollegeArticleListActivity.class);
				intent.putExtra("extra_college_gid", 205);
				getActivity().startActivityForResult(intent, 2325);
				
			}
		});
	}




	/**
	 * Shrinks the image cache and sets the carousel's wait flag while the screen is hidden.
	 * onResume clears the flag again.
	 */
	@Override
	public void onPause() {
		if (imageCache != null) {
			imageCache.trimMemory(4);
		}
		if (bannerView != null) {
			bannerView.setThreadWait(true);
		}

		super.onPause();
	}



	@Override
	public void onResume() {
		super.onResume();
		if (bannerView != null) {
			bannerView.setThreadWait(false);
		}


	}
	/**
	 * Because the layout is attached to parent, inflate returns parent itself, so the cast holds
	 * only because every tile container is a RelativeLayout. The lookups then search the whole
	 * tile. A second call on the same parent would add a duplicate item, and findViewById would
	 * still find the first one.
	 */
	private void addInterestItem(ViewGroup parent, int imageResId, int titleResId, int descriptionResId) {
		RelativeLayout rootLayout = (RelativeLayout) inflater.inflate(R.layout.college_interest_item, parent, true);
		ImageView icon = (ImageView) rootLayout.findViewById(R.id.interest_item_icon);
		icon.setImageResource(imageResId);

		TextView title = (TextView) rootLayout.findViewById(R.id.interest_item_title);
		title.setText(titleResId);

		EmojiconTextView description = (EmojiconTextView) rootLayout.findViewById(R.id.interest_item_description);
		description.setText(descriptionResId);
	}

	/**
	 * Frees the image cache and stops the carousel; the fields keep their references afterwards.
	 */
	@Override
	public void onDestroy() {
		if (imageCache != null) {
			imageCache.release();
		}
		if (bannerView != null) {
			bannerView.stop();
		}

		super.onDestroy();
	}

	/**
	 * Only the web banner is started from this fragment (code 280), so only its result arrives
	 * here; the others go to the activity.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Out-of-range positions are ignored, including every click made before banners load. An
	 * analytics event carrying the banner id is logged before the banner's type selects a handler,
	 * and unknown types open nothing.
	 */
	@Override
	public void onBannerClick(int position) {
		if(position < 0 || position >= bannerList.size()){
			return ;
		}

		BannerInfo banner = bannerList.get(position);
		if(banner != null){
			if(getActivity()!=null) {
				MobclickAgent.onEvent(getActivity(), "school_banner_gup",banner.getBid());
			}

			switch (banner.getType()) {
				case BANNER_TYPE_APP:
					handleAppBanner(position);
					break;
				case BANNER_TYPE_WEB:
					handleWebBanner(position);
					break;
				case BANNER_TYPE_TOPIC:
					handleTopicBanner(position);
					break;
				default:
					break;
			}
		}

	}
	/**
	 *
	 * 功能描述: (banner 打开应用)
	 */
	private void handleAppBanner( int position){
		// Repeats the bounds check because the handler receives only a position and reads the list
		// again.
		if(bannerList==null || position < 0 || position >= bannerList.size()){
			return ;
		}
		BannerInfo banner = bannerList.get(position);

		if (banner != null) {
			String packagename = banner.getPackagename();
			// An installed package is launched through its launch intent. Otherwise the banner URL
			// is opened with a view intent.
			if (ApkUtil.isAppInstalled(getActivity(), packagename)) {
				// 通过packagename启动其它应用
				Intent i = new Intent();
				PackageManager packageManager = getActivity()
						.getPackageManager();

				// If the lookup throws, the exception message is logged and i keeps the empty
				// Intent created above.
				try {
					i = packageManager
							.getLaunchIntentForPackage(packagename);
				} catch (Exception e) {
					LogUtils.debug(TAG, e.getMessage());
				}

				startActivity(i);
			} else {
				// Captured as a final local so the background task can read it.
				final String apkURL = banner.getUrl();

				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						try {
							Intent intent = Common
									.setLaunchActivityFlagsInIntent(Intent.ACTION_VIEW);
							// 指定URI
							Uri uri = Uri.parse(apkURL);
							intent.setData(uri);
							// 启动浏览器下载
							startActivity(intent);
						} catch (Exception e) {
							CommonUtils.showToast(getActivity(), R.string.s_exception);
						}
						return null;
					}
				}.execute();

			}
		}

	}
	/**
	 *
	 * 功能描述: (banner 打开网页)
	 */
	private void handleWebBanner(final int position){
		if(bannerList==null || position < 0 || position >= bannerList.size()){
			return ;
		}
		BannerInfo banner = bannerList.get(position);

		if(banner != null){
			// Opens the shared web screen with the banner URL and need_post set to true, using
			// request code 280.
			Intent i = new Intent(getActivity(), WebActivity.class);
			i.putExtra("need_post", true);
			i.putExtra("url", banner.getUrl());
			startActivityForResult(i, 280);
		}
	}
	/**
	 *
	 * 功能描述:(banner 跳转到话题)
	 */
	private void handleTopicBanner(int position){
		if(bannerList==null || position < 0 || position >= bannerList.size()){
			return ;
		}
		BannerInfo banner = bannerList.get(position);
		if(banner != null){
			// The tracking log is written before the dispatch, so it is recorded even for a ctype
			// that matches no case. For example, ctype 100 opens CollegeWebActivity with code
			// 2306, and ctype 201 opens the section screen with code 2327.
			int ctype = banner.getCtype();
			TrackUtils.addTrackLog(getActivity(), "school_topic_in", UserConfig.getInstance().getUserId(), "top_banner",banner.getCid(),null,null);
			switch(ctype){
				case CTYPE_LEGACY_WEB:
				case CTYPE_WEB:
					Intent i = new Intent(getActivity(), CollegeWebActivity.class);
					i.putExtra("college_cid", banner.getCid());
					getActivity().startActivityForResult(i, 2306);
					break;
				case CTYPE_ARTICLE:
					i = new Intent(getActivity(), CollegeArticleSectionActivity.class);
					i.putExtra("college_cid", banner.getCid());
					i.putExtra("extra_college_ctype", banner.getCtype());
					getActivity().startActivityForResult(i, 2307);
					break;
				case CTYPE_SECTION:
					i = new Intent(getActivity(), CollegeArticleSectionActivity.class);
					i.putExtra("college_cid", banner.getCid());
					i.putExtra("extra_college_ctype", banner.getCtype());
					getActivity().startActivityForResult(i, 2327);
					break;
			}

		}

	}
	/**
	 * For each group whose gid is one of the six tile ids, the tile's description becomes the
	 * group title and its count becomes the likes. For example, gid "203" with 12 likes sets the
	 * makeup tile's count to "12". Any other gid is skipped, and a later duplicate overwrites an
	 * earlier one. A gid that is not numeric makes parseInt throw NumberFormatException.
	 */
	void updateGroupItems(List<GroupInfo> groups) {
		for (int i = 0; i < groups.size(); i++) {
			GroupInfo group = groups.get(i);
			int gid = Integer.parseInt(group.getGid());
			String title = group.getTitle();
			int likes = group.getLikes();
			
			switch (gid) {
			case 201:
				EmojiconTextView description1 = (EmojiconTextView) gossipLayout
						.findViewById(R.id.interest_item_description);
				// With a null title the tile is left untouched, including its count.
				if (description1 != null && title != null) {
					description1.setText(title);
					TextView comment_num=(TextView)gossipLayout.findViewById(R.id.comment_num);
					// Concatenation turns the int into text; passing the int to setText would
					// treat it as a string resource id.
					comment_num.setText(likes+"");
					
				}
				
				
				break;
			case 202:
				EmojiconTextView description = (EmojiconTextView) photoLayout
						.findViewById(R.id.interest_item_description);
				if (description != null && title != null) {
					description.setText(title);
					TextView comment_num=(TextView)photoLayout.findViewById(R.id.comment_num);
					comment_num.setText(likes+"");
					
				}
				
				break;
			case 203:
				EmojiconTextView description3 = (EmojiconTextView) makeupLayout
						.findViewById(R.id.interest_item_description);
				if (description3 != null && title != null) {
					description3.setText(title);
					TextView comment_num=(TextView)makeupLayout.findViewById(R.id.comment_num);
					comment_num.setText(likes+"");
				}
				break;
			case 204:
				EmojiconTextView description4 = (EmojiconTextView) skinLayout
						.findViewById(R.id.interest_item_description);
				if (description4 != null && title != null) {
					description4.setText(title);
					TextView comment_num=(TextView)skinLayout.findViewById(R.id.comment_num);
					comment_num.setText(likes+"");
				}
				break;
			case 205:
				EmojiconTextView description5 = (EmojiconTextView) faceliftLayout
						.findViewById(R.id.interest_item_description);
				if (description5 != null && title != null) {
					description5.setText(title);
					TextView comment_num=(TextView)faceliftLayout.findViewById(R.id.comment_num);
					comment_num.setText(likes+"");
				}
				
				break;
			case 206://议论时装和发型
				EmojiconTextView description6 = (EmojiconTextView) fashionHairLayout
						.findViewById(R.id.interest_item_description);
				if (description6 != null && title != null) {
					description6.setText(title);
					TextView comment_num=(TextView)fashionHairLayout.findViewById(R.id.comment_num);
					comment_num.setText(likes+"");
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * The what value tells the answers apart: 326 for banners and 336 for the group list. Results
	 * that arrive after the fragment is detached are dropped. The views are touched only inside
	 * work posted to the UI thread.
	 */
	@Override
	public void onResult(int retcode, final int what, int extra, final Object params) {
		if (getActivity() != null) {
			switch (what) {
			case 326:
				Runnable bannerRunnable = new Runnable() {
					
					@SuppressWarnings("unchecked")
					@Override
					public void run() {
						bannerList = (List<BannerInfo>) params;
						if (bannerList.size()>0) {
							bannerView.loadBanners(bannerList);
						}else {
							bannerView.setVisibility(View.GONE);
						}
					}
				};
				// The top-level runnables run instead: they read the BannerRes and GroupListRes
				// that RPCClient hands on.
				getActivity().runOnUiThread(new InterestBannerRunnable(this, retcode, params));
				break;
			case 336:
				Runnable groupsRunnable = new Runnable() {
					@SuppressWarnings("unchecked")
					@Override
					public void run() {
						List<GroupInfo> groups=(List<GroupInfo>) params;
						updateGroupItems(groups);
					}	
				};
				// Posted to the UI thread, where the runnable receives this fragment, the return
				// code and the result object.
				getActivity().runOnUiThread(new InterestGroupListRunnable(this, retcode, params));
				break;
			default:
				break;
			}
		}
	}

}
