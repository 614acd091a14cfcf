/*
 * Shows a college course list with a banner header, inside a pull-to-refresh list, and opens the
 * matching screen when a course or banner is tapped. onCreateView inflates and wires the views,
 * then asks the server for banners and the first course page. It may also launch an article list
 * for each routing flag set on the host activity's intent. Server answers come back through
 * onResult and are handed to UI-thread runnables by request code. Paging keeps state in
 * currentPage and courseList, with pages of 10 and the last loaded course id sent as the paging
 * anchor. Lifecycle callbacks pause or resume the banner view and trim or release the shared image
 * cache.
 */
package com.velbevik.show.college.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.college.CollegeArticleListActivity;
import com.velbevik.show.college.CollegeArticleSectionActivity;
import com.velbevik.show.college.CollegeHomeViewAdapter;
import com.velbevik.show.college.CollegeLoginActivity;
import com.velbevik.show.college.CollegePersonalActivity;
import com.velbevik.show.college.CollegeWebActivity;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.BannerInfo;
import com.velbevik.show.server.data.BannerParam;
import com.velbevik.show.server.data.CourseInfo;
import com.velbevik.show.server.data.CoursesParam;
import com.velbevik.show.setting.WebActivity;
import com.velbevik.show.utils.ApkUtil;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.utils.NetworkUtils;
import com.velbevik.show.utils.TrackUtils;
import com.velbevik.show.view.BarAnimation;
import com.velbevik.show.widget.CollegeBannerView;
import com.velbevik.show.widget.CollegeLoadingLayout;
import com.velbevik.show.widget.ProbationView;
import com.velbevik.show.widget.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CollegeLectureFragment extends Fragment implements CollegeHomeViewAdapter.OnItemClickListener, RPCClient.OnRequestListener, CollegeBannerView.onBannerClickListener
{

	/**
	 * Created in initViews and handed to the course adapter when the adapter is built.
	 */
	ProbationView probationView;
	private CollegeLoadingLayout loadingLayout;
	private RelativeLayout loadFailedLayout;
	View refreshTipView;
	TextView updateTipView;
	RelativeLayout coursesTagLayout;
	CollegeBannerView bannerView;
	ImageView topButton;
	BarAnimation refreshTipAnimation = null;

	private View rootView;
	PullToRefreshListView listView;
	private CollegeHomeViewAdapter adapter;
	RemoteImageCache imageCache;
	/**
	 * Indexed by onBannerClick and the openBanner* methods; a position outside its size is
	 * ignored.
	 */
	List<BannerInfo> bannerList = new ArrayList<BannerInfo>();
	/**
	 * Last page number requested; loadCourses sets it before the request is sent, and
	 * loadMoreIfNeeded compares it with the course count.
	 */
	int currentPage = 1;
	List<CourseInfo> courseList = new ArrayList<CourseInfo>();
	/**
	 * Set to true by handleRefresh; loadCourses reads it when asking for page 1 to decide whether
	 * to show the header refresh indicator.
	 */
	boolean isRefreshing = false;
	int pendingCount = 0;
	/**
	 * Handler bound to this fragment through LectureMessageHandler.
	 */
	Handler handler = new LectureMessageHandler(this);

	/**
	 * First visible list position at or past which onListScroll shows the back-to-top button.
	 */
	private static final int SCROLL_TOP_THRESHOLD = 5;

	private static final int FLAG_REFRESH = 1;
	private static final int FLAG_LOAD_MORE = 2;

	private static final int CLICK_INTERVAL_MS = 2000;

	private long lastClickTime = 0;

	/**
	 * Course type codes, matched against the type passed to onItemClick and against a banner's
	 * ctype in openBannerCourse; 100 and 102 both open the web screen.
	 */
	private static final int TYPE_WEB = 100;
	private static final int TYPE_SECTION = 101;
	private static final int TYPE_WEB_ALT = 102;
	private static final int TYPE_SECTION_ALT = 201;
	private static final int TYPE_DETAIL = 300;

	/**
	 * Banner type codes used by onBannerClick to choose an app launch, a web page or a course
	 * screen.
	 */
	private static final int BANNER_TYPE_APP = 1;
	private static final int BANNER_TYPE_WEB = 2;
	private static final int BANNER_TYPE_COURSE = 3;


	private static final String TAG = CollegeLectureFragment.class.getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// initViews must run before the requests below, because loadCourses uses listView and the
		// loading layout it sets up.
		rootView = inflater.inflate(R.layout.college_home, container, false);

		initViews();
		getBanner();
		loadCourses(currentPage);
		// Each routing flag is checked on its own, so more than one article list can be started;
		// each uses request code 2325 and its own group id.
		if (true == getActivity().getIntent().getBooleanExtra("is_to_college_makeup", false))
		{
			if(getActivity() != null)
			{
				MobclickAgent.onEvent(getActivity(), "school_makeup");
			}
			Intent intent = new Intent(getActivity(), CollegeArticleListActivity.class);
			intent.putExtra("extra_college_gid", 203);
			getActivity().startActivityForResult(intent, 2325);
		}
		if (true == getActivity().getIntent().getBooleanExtra("is_to_college_show_bar", false))
		{
			if(getActivity() != null)
			{
				MobclickAgent.onEvent(getActivity(), "school_show");
			}
			Intent intent = new Intent(getActivity(), CollegeArticleListActivity.class);
			intent.putExtra("extra_college_gid", 202);
			intent.putExtra("is_to_college_show_bar", true);
			intent.putExtra("write_article_from", getActivity().getIntent().getStringExtra("write_article_from"));
			getActivity().startActivityForResult(intent, 2325);
		}
		if (true == getActivity().getIntent().getBooleanExtra("is_to_college_fashion_hair", false))
		{
			Intent intent = new Intent(getActivity(), CollegeArticleListActivity.class);
			intent.putExtra("extra_college_gid", 206);
			intent.putExtra("is_to_college_fashion_hair", true);
			getActivity().startActivityForResult(intent, 2325);
		}
		if (true == getActivity().getIntent().getBooleanExtra("extra_is_to_college_skin", false))
		{
			Intent intent = new Intent(getActivity(), CollegeArticleListActivity.class);
			intent.putExtra("extra_college_gid", 204);
			intent.putExtra("extra_is_to_college_skin", true);
			getActivity().startActivityForResult(intent, 2325);
		}
		return rootView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (adapter != null)
		{
			// Re-registers this fragment as the adapter's item click listener each time it
			// resumes.
			adapter.setOnItemClickListener(this);
		}

		if (bannerView != null)
		{
			// Lets the banner view's rotation thread run again after onPause set it to wait.
			bannerView.setThreadWait(false);
		}

	}

	@Override
	public void onPause()
	{
		if (imageCache != null)
		{
			// Trims the image cache while the fragment is not visible; release in onDestroy frees
			// it for good.
			imageCache.trimMemory(4);
		}
		if (bannerView != null)
		{
			bannerView.setThreadWait(true);
		}

		super.onPause();

	}

	@Override
	public void onDestroy()
	{
		if (imageCache != null)
		{
			imageCache.release();
		}
		if (bannerView != null)
		{
			bannerView.stop();
		}
		super.onDestroy();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		super.onActivityResult(requestCode, resultCode, data);

		// A result code of 519 carrying extra_college_refresh=true reloads page 1 and the banners;
		// this check runs for any request code.
		if (resultCode == 519 && data != null)
		{
			boolean needRefresh = data.getBooleanExtra("extra_college_refresh", false);
			if (needRefresh)
			{
				refreshList();
			}
		}
		// 2309 is the request code used by gotoLogin, so a successful login goes on to the
		// personal page.
		if (requestCode == 2309 && resultCode == Activity.RESULT_OK)
		{
			gotoPersonalPage();
		}

	}

	private void initViews()
	{
		if (rootView != null)
		{
			probationView = new ProbationView(getActivity());
			loadingLayout = (CollegeLoadingLayout) rootView.findViewById(R.id.loading_layout);
			// Starts the spinner as soon as the loading layout is found, before the first request
			// goes out.
			showLoading();
			initLoadFailedView();
			listView = (PullToRefreshListView) rootView.findViewById(R.id.college_home_list);
			((ListView) listView.getRefreshableView()).setDivider(null);
			((ListView) listView.getRefreshableView()).setVerticalScrollBarEnabled(false);
			// One cache instance is shared by the banner view and the course adapter, so trimming
			// or releasing it affects both.
			imageCache = new RemoteImageCache(getActivity(), 5, Common.SERVER_DIR_PATH, 10);

			bannerView = new CollegeBannerView(getActivity());
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
			bannerView.setLayoutParams(params);
			bannerView.setBackgroundResource(R.drawable.banner_top);
			((ListView) listView.getRefreshableView()).addHeaderView(bannerView);
			bannerView.setRemoteImageCache(imageCache);
			bannerView.setOnBannerClickListener(this);

			// The adapter reads courseList directly, so changes to that list show up after
			// notifyAdapterChanged.
			adapter = new CollegeHomeViewAdapter(getActivity(), courseList, probationView);
			adapter.setRemoteImageCache(imageCache);
			((ListView) listView.getRefreshableView()).setAdapter(adapter);

			listView.setOnRefreshListener(new LecturePullRefreshListener(this));
			listView.setOnLastItemVisibleListener(new LectureLastItemListener(this));
			((ListView) listView.getRefreshableView()).setOnTouchListener(new LectureTouchListener(this));
			listView.setOnShowGroupLayoutListener(new LectureGroupLayoutListener(this));

			View userView = rootView.findViewById(R.id.user);
			if (userView != null)
			{
				userView.setOnClickListener(new LectureToggleClickListener(this));
			}

			coursesTagLayout = (RelativeLayout) rootView.findViewById(R.id.courses_tag);

			View menuView = rootView.findViewById(R.id.menu);
			if (menuView != null)
			{
				menuView.setOnClickListener(new LectureOverlayToggleListener(this));
			}

			topButton = (ImageView) rootView.findViewById(R.id.top_button);
			topButton.setOnClickListener(new LectureGoTopListener(this));

			refreshTipView = rootView.findViewById(R.id.refresh_tip);
			updateTipView = (TextView) rootView.findViewById(R.id.update_tip);

			if (refreshTipView != null)
			{
				// The tip animation is only created when the layout has a refresh tip view;
				// otherwise it stays null.
				refreshTipAnimation = new BarAnimation(refreshTipView, 0, false);
			}


		}

	}

	private void initLoadFailedView()
	{
		loadFailedLayout = (RelativeLayout) rootView.findViewById(R.id.loading_failed_layout);
		loadFailedLayout.findViewById(R.id.loading_again).setOnClickListener(new LectureRefreshListener(this));
	}

	final void showLoadFailed()
	{
		// With no courses loaded, the full-screen failure layout with its retry button appears; if
		// courses are already shown, only a toast appears so the list stays visible.
		if (courseList.isEmpty())
		{
			if (loadFailedLayout != null)
			{
				loadFailedLayout.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			Toast.makeText(getActivity(), R.string.err_network, Toast.LENGTH_SHORT).show();
		}
	}

	final void hideLoadFailed()
	{
		if (loadFailedLayout != null && loadFailedLayout.isShown())
		{
			loadFailedLayout.setVisibility(View.GONE);
		}
	}

	final void showLoading()
	{
		if (loadingLayout != null)
		{
			// Stops any running animation first, so calling this twice restarts the spinner
			// instead of stacking it.
			hideLoading();
			loadingLayout.startLoading();
		}
	}

	final void hideLoading()
	{
		loadingLayout.stopLoading();
	}

	/**
	 * 判断并执行刷新或加载更多
	 * 
	 * @param success
	 *            为false时加载下一页
	 * @param isRefresh
	 *            true表示重新刷新，false表示结束刷新状态
	 */
	void handleRefresh(boolean success, boolean isRefresh)
	{
		// Example: (true, true) reloads page 1 and sets isRefreshing; (true, false) only closes
		// the pull indicator; (false, any) requests currentPage + 1.
		if (success)
		{
			if (isRefresh)
			{
				refreshList();
				isRefreshing = true;
			}
			else
			{
				if (listView != null)
				{
					listView.onRefreshComplete();
				}
			}
		}
		else
		{
			loadNextPage();
		}
	}

	/**
	 * 根据当前条件适时加载下一页列表
	 */
	final void loadMoreIfNeeded()
	{
		// 列表不在刷新，且最后一页是满的
		if (listView != null && !listView.isRefreshing() && (courseList.size() >= (currentPage * 10)))
		{
			loadNextPage();
		}
	}

	/* 恢复到顶部并请求第一页数据 */
	private void refreshList()
	{
		if (listView != null)
		{
			((ListView) listView.getRefreshableView()).setSelection(0);
		}
		loadCourses(1);
		// Banners are requested again along with page 1.
		getBanner();
	}

	/* 请求加载下一页数据 */
	private void loadNextPage()
	{
		loadCourses(currentPage + 1);
	}

	@Override
	public void onResult(int reqID, int reqCode, int resCode, Object data)
	{
		if (getActivity() != null)
		{

			// Code 307 is the course request and 326 the banner request; other codes are ignored,
			// and a result that arrives while the fragment has no activity is dropped.
			switch (reqCode)
			{
			case 307:
				getActivity().runOnUiThread(new LectureCoursesRunnable(this, reqID, data));
				break;
			case 326:
				getActivity().runOnUiThread(new LectureBannerRunnable(this, reqID, data));
				break;
			}
		}

	}

	/**
	 * 加载指定页的课程数据
	 * 
	 * @param pageNum
	 *            待加载页码
	 */
	void loadCourses(int pageNum)
	{
		// Hides any earlier failure layout before each attempt, so a retry starts from a clean
		// screen.
		hideLoadFailed();
		// Offline, no request is made and currentPage stays the same; the spinner, a toast and the
		// end of any pull refresh give the only feedback.
		if (!NetworkUtils.isNetworkConnected(getActivity()))
		{
			hideLoading();
			Toast.makeText(getActivity(), R.string.err_network, Toast.LENGTH_SHORT).show();
			if (listView != null && listView.isRefreshing())
			{
				// 网络不可用时取消list刷新状态
				listView.onRefreshComplete();
			}
		}
		else
		{
			// Page 1 shows the header indicator only for a pull or explicit refresh; any later
			// page shows the footer indicator.
			if (pageNum == 1 && isRefreshing)
			{
				listView.setHeaderRefreshing();
			}
			else if (pageNum != 1)
			{
				listView.setFooterRefreshing();
			}
			this.currentPage = pageNum;
			CoursesParam params = new CoursesParam(getActivity());
			// Pages after the first send the cid of the last loaded course as preid; page 1, an
			// empty list, a null last item or an empty cid send none.
			if(pageNum !=1)
			{
				if(!courseList.isEmpty())
				{
					CourseInfo CourseInfo = courseList.get(courseList.size()-1);
					if(CourseInfo !=null)
					{
						String cid = CourseInfo.getCid();
						if(cid != null && cid.length() > 0)
						{
							params.setPreid(cid);
						}
					}
				}
			}
			// Page size 10 matches the 10-per-page count that loadMoreIfNeeded uses to judge
			// whether the last page was full.
			params.setPagesize(10);
			RPCClient.getInstance().requestCourses(params, this);
		}
	}

	private void getBanner()
	{
		// Banners are only requested when connected; offline, nothing is shown or retried.
		if (NetworkUtils.isNetworkConnected(getActivity()))
		{
			BannerParam param = new BannerParam(getActivity());
			param.setFlag(1);
			RPCClient.getInstance().requestBanners(param, this);
		}
	}

	/**
	 * 更新Adapter
	 */
	final void notifyAdapterChanged()
	{
		if (adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
	}

	final boolean isLoggedIn()
	{
		return UserConfig.getInstance().isLoggedIn();
	}

	final void gotoLogin()
	{
		Intent intent = new Intent(getActivity(), CollegeLoginActivity.class);
		intent.putExtra("register_from", "user-mine");
		// Request code 2309 is what onActivityResult matches to open the personal page after
		// login.
		getActivity().startActivityForResult(intent, 2309);
	}

	final void gotoPersonalPage()
	{
		Intent intent = new Intent(getActivity(), CollegePersonalActivity.class);
		// Opens the personal page for the current user's id.
		intent.putExtra("college_targetid", UserConfig.getInstance().getUserId());
		getActivity().startActivityForResult(intent, 2308);

	}

	@Override
	public void onItemClick(int position, int type)
	{
		// Clicks less than 750 ms after the last accepted click are dropped; lastClickTime moves
		// only on accepted clicks.
		long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
		// 忽略间隔过短的重复点击
		if ((currentTimeMillis - lastClickTime) < 750L)
		{
			return;
		}
		lastClickTime = currentTimeMillis;

		// Types 100 and 102 open the web screen, 101 and 201 open the section screen with request
		// codes 2307 and 2327, 300 runs a download task, and any other type does nothing.
		switch (type)
		{
		case TYPE_WEB:
		case TYPE_WEB_ALT:
			openCourseWeb(position);
			break;
		case TYPE_SECTION:
			openCourseSection(position);
			break;
		case TYPE_SECTION_ALT:
			openCourseSectionAlt(position);
			break;
		case TYPE_DETAIL:
			loadCourseDetail(position);
			break;
		default:
			break;

		}

	}

	private void openCourseWeb(int position)
	{
		// Each open method checks the position against courseList and skips null entries, so a
		// stale position from the adapter does nothing.
		if ((courseList != null) && (position >= 0) && (position < courseList.size()))
		{
			CourseInfo courseInfo = courseList.get(position);
			if (courseInfo != null)
			{
				Intent web = new Intent(getActivity(), CollegeWebActivity.class);
				web.putExtra("college_cid", courseInfo.getCid());
				// Results come back to the host activity with request code 2306.
				getActivity().startActivityForResult(web, 2306);
			}
		}

	}

	private void openCourseSection(int position)
	{
		if ((courseList != null) && (position >= 0) && (position < courseList.size()))
		{
			CourseInfo courseInfo = courseList.get(position);
			if (courseInfo != null)
			{
				Intent section = new Intent(getActivity(), CollegeArticleSectionActivity.class);
				section.putExtra("college_cid", courseInfo.getCid());
				section.putExtra("extra_college_ctype", courseInfo.getCtype());
				section.putExtra("extra_college_is_from_college_home", true);
				// Same extras as openCourseSectionAlt; only the request code (2307 against 2327)
				// tells the two apart.
				getActivity().startActivityForResult(section, 2307);

			}
		}

	}
	private void openCourseSectionAlt(int position)
	{
		if ((courseList != null) && (position >= 0) && (position < courseList.size()))
		{
			CourseInfo courseInfo = courseList.get(position);
			if (courseInfo != null)
			{
				Intent section = new Intent(getActivity(), CollegeArticleSectionActivity.class);
				section.putExtra("college_cid", courseInfo.getCid());
				section.putExtra("extra_college_ctype", courseInfo.getCtype());
				section.putExtra("extra_college_is_from_college_home", true);
				getActivity().startActivityForResult(section, 2327);

			}
		}

	}

	private void loadCourseDetail(int position)
	{
		if ((courseList != null) && (position >= 0) && (position < courseList.size()))
		{
			CourseInfo courseInfo = courseList.get(position);
			if (courseInfo != null)
			{
				// Hands the selected course to a CourseFileDownloadTask started at once.
				CourseFileDownloadTask task = new CourseFileDownloadTask(this, courseInfo);
				task.execute();
			}
		}

	}

	/* 列表滚动到一定位置后显示回到顶部按钮 */
	@Override
	public void onListScroll()
	{
		// Example: first visible position 5 shows the button; position 4 hides it.
		if(((ListView)(this.listView.getRefreshableView())).getFirstVisiblePosition() >= SCROLL_TOP_THRESHOLD)
		{
			topButton.setVisibility(View.VISIBLE);
		}
		else
		{
			topButton.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onBannerClick(int position)
	{
		if ((position >= 0) && (position < bannerList.size()))
		{
			BannerInfo bannerInfo = bannerList.get(position);
			if (bannerInfo != null)
			{
				if (getActivity() != null)
				{
					// Each valid banner tap is logged to analytics with the banner id before its
					// type is checked.
					MobclickAgent.onEvent(getActivity(), "school_banner_rmd", bannerInfo.getBid());
				}
				switch (bannerInfo.getType())
				{
				case BANNER_TYPE_APP:
					openBannerApp(position);
					break;
				case BANNER_TYPE_WEB:
					openBannerWeb(position);
					break;
				case BANNER_TYPE_COURSE:
					openBannerCourse(position);
					break;
				default:
					break;

				}
			}
		}

	}

	private void openBannerApp(int position)
	{
		if ((bannerList != null) && (position >= 0) && (position < bannerList.size()))
		{
			BannerInfo bannerInfo = bannerList.get(position);
			if (bannerInfo != null)
			{
				String packagename = bannerInfo.getPackagename();
				// If the target app is installed, its launch intent is started; otherwise the
				// banner url is passed to a download task.
				if (ApkUtil.isAppInstalled(getActivity(), packagename))
				{
					Intent intent = null;
					PackageManager pkgManager = getActivity().getPackageManager();
					try
					{
						intent = pkgManager.getLaunchIntentForPackage(packagename);
					}
					catch (Exception e)
					{
						// A failed lookup is only logged, and nothing is started.
						LogUtils.debug(TAG, e.getMessage());
					}
					// getLaunchIntentForPackage can return null, for example when the package has
					// no launcher activity, so nothing is started then.
					if (intent != null)
					{
						startActivity(intent);
					}

				}
				else
				{
					String url = bannerInfo.getUrl();
					LectureFileDownloadTask task = new LectureFileDownloadTask(this, url);
					task.execute();
				}
			}
		}

	}

	private void openBannerWeb(int position)
	{
		if ((bannerList != null) && (position >= 0) && (position < bannerList.size()))
		{
			BannerInfo bannerInfo = bannerList.get(position);
			if (bannerInfo != null)
			{
				Intent intent = new Intent(getActivity(), WebActivity.class);
				intent.putExtra("need_post", true);
				intent.putExtra("url", bannerInfo.getUrl());
				// Started from the fragment, not the activity, so the result with request code 280
				// comes back to this fragment's onActivityResult.
				startActivityForResult(intent, 280);
			}
		}

	}

	private void openBannerCourse(int position)
	{
		if ((bannerList != null) && (position >= 0) && (position < bannerList.size()))
		{
			BannerInfo bannerInfo = bannerList.get(position);
			if (bannerInfo != null)
			{
				int ctype = bannerInfo.getCtype();
				
				// The topic-entry track log is written before the ctype check, even when the ctype
				// opens nothing.
				TrackUtils.addTrackLog(getActivity(), "school_topic_in", UserConfig.getInstance().getUserId(),"top_banner",bannerInfo.getCid(),null,null);
				// Same web and section routing and request codes as onItemClick, but built from
				// banner data; ctype 300 falls to the default case and opens nothing.
				switch (ctype)
				{
				case TYPE_WEB:
				case TYPE_WEB_ALT:
					Intent web = new Intent(getActivity(), CollegeWebActivity.class);
					web.putExtra("college_cid", bannerInfo.getCid());
					getActivity().startActivityForResult(web, 2306);
					break;
				case TYPE_SECTION:
					Intent section = new Intent(getActivity(), CollegeArticleSectionActivity.class);
					section.putExtra("college_cid", bannerInfo.getCid());
					section.putExtra("extra_college_ctype", bannerInfo.getCtype());
					section.putExtra("extra_college_is_from_college_home", true);
					getActivity().startActivityForResult(section, 2307);
					break;
				case TYPE_SECTION_ALT:
					Intent sectionAlt = new Intent(getActivity(), CollegeArticleSectionActivity.class);
					sectionAlt.putExtra("college_cid", bannerInfo.getCid());
					sectionAlt.putExtra("extra_college_ctype", bannerInfo.getCtype());
					sectionAlt.putExtra("extra_college_is_from_college_home", true);
					getActivity().startActivityForResult(sectionAlt, 2327);
					break;
				default:
					break;

				}
			}
		}

	}



}
