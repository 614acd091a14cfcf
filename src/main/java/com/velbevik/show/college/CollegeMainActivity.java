package com.velbevik.show.college;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.Config;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.college.fragments.CollegeInterestFragment;
import com.velbevik.show.college.fragments.CollegeLectureFragment;
import com.velbevik.show.college.fragments.CollegePersonalFragment;
import com.velbevik.show.utils.TrackUtils;
import com.velbevik.show.widget.TabPagerAdapter;
import com.umeng.analytics.MobclickAgent;

/**
 * Main college screen: one ViewPager-backed tab host (lectures, groups), plus optional jumps to the
 * login or personal page or to a section named by the launching intent.
 */
public class CollegeMainActivity extends BaseActivity {
	private boolean gotoMyPage = false;
	TabPagerAdapter pagerAdapter;
	private ViewPager viewPager;

	private String cid = null;
	private int ctype = 0;

	private static final int CTYPE_PAGE = 100;
	private static final int CTYPE_ARTICLE = 101;
	private static final int CTYPE_URL = 102;
	private static final int CTYPE_SERIES = 201;

	@Override
	public void onCreate(Bundle saveInstanceSate) {
		super.onCreate(saveInstanceSate);

		// 避免内存不够时把Activity回收后自动打开
		if (saveInstanceSate != null) {
			// On a restore after process death the activity closes itself with result 513 instead
			// of rebuilding, so the caller decides whether to reopen it.
			setResult(513);
			finish();
		} else {

			MobclickAgent.onEvent(this, "school_display");

			setContentView(R.layout.college_main_activity);
			initTabs();

			// 是否直接进入我的页面
			gotoMyPage = getIntent()
					.getBooleanExtra("extra_college_goto_mypage", false);
			if (gotoMyPage) {
				if (UserConfig.getInstance().isLoggedIn()) {
					openPersonalPage();
				} else {
					openLogin();
				}
			}

			// 是否直接打开某个专题
			cid = getIntent().getStringExtra("college_cid");
			ctype = getIntent().getIntExtra("extra_college_ctype", 0);

			// Both a cid and a nonzero ctype are needed; a ctype with no matching case is ignored
			// by dispatchByType.
			if (cid != null && ctype != 0) {
				dispatchByType();
			}
		}
	}

	/**
	 * 根据ctype的值进行分发
	 */
	private void dispatchByType() {
		switch (ctype) {
		case CTYPE_PAGE:
		// Page and URL types both open the same web activity, which is passed only the cid, not
		// the type.
		case CTYPE_URL:
			openWebPage();
			break;
		case CTYPE_ARTICLE:
			openArticleSection();
			break;
		case CTYPE_SERIES:
			openSeriesSection();
			break;
		default:
			break;
		}
	}

	private void openWebPage() {
		Intent intent = new Intent(this, CollegeWebActivity.class);
		intent.putExtra("college_cid", cid);
		startActivityForResult(intent, 2306);
	}

	private void openArticleSection() {
		Intent intent = new Intent(this, CollegeArticleSectionActivity.class);
		intent.putExtra("college_cid", cid);
		intent.putExtra("extra_college_ctype", ctype);
		startActivityForResult(intent,
				2307);
	}

	private void openSeriesSection() {

		// Series uses the same section activity as articles; the two differ only by the ctype
		// extra and the request code (2327 vs 2307).
		Intent intent = new Intent(this, CollegeArticleSectionActivity.class);
		intent.putExtra("college_cid", cid);
		intent.putExtra("extra_college_ctype", ctype);
		startActivityForResult(intent,
				2327);
	}

	private void updateNewMessageBadge() {
		TextView message = (TextView) findViewById(R.id.new_message_num);
		int num = Config.getInstance().getCollegeNewMsgNum();
		if (num > 0 && UserConfig.getInstance().isLoggedIn()) {
			message.setVisibility(View.VISIBLE);
			// Counts above 99 are capped to "99+" so the badge keeps a fixed width; the badge
			// stays hidden when logged out even if num is positive.
			if (num <= 99) {
				message.setText(num + "");
			} else {
				message.setText("99+");
			}
		} else {
			message.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshed on every resume so the count reflects messages read in child activities.
		updateNewMessageBadge();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Called before super.onDestroy so the leave event is recorded while the activity is still
		// intact.
		TrackUtils.leaveSchool(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// 当前为个人页面时，先交由该页面处理返回键
		if (viewPager != null
				&& pagerAdapter != null) {
			Fragment f = pagerAdapter.getFragment(viewPager.getCurrentItem());
			if (f != null && f instanceof CollegePersonalFragment) {
				// A true result means the personal page consumed the back press, so the activity
				// stays open.
				boolean isRefreshed = ((CollegePersonalFragment) f)
						.closeAccountPanel();
				if (isRefreshed) {
					return;
				}
			}
		}
		super.onBackPressed();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		// Any child returning 535 opens an article list for its gid, regardless of requestCode;
		// data must be non-null here or getIntExtra throws.
		case 535:
			int gid = data.getIntExtra("extra_college_gid", 0);
			openArticleList(gid);
			break;
		default:
			break;
		}
	}

	private void openArticleList(int gid) {
		Intent i = new Intent(this, CollegeArticleListActivity.class);
		i.putExtra("extra_college_gid", gid);
		startActivityForResult(i, 2325);
	}

	/**
	 * 初始化Tab栏
	 */
	private void initTabs() {

		// Buttons are bound before the tab host is set up; both only need the inflated layout.
		bindButtons();

		LayoutInflater inflater = LayoutInflater.from(this);
		TabHost mainTabs = (TabHost) findViewById(R.id.tab_host);

		mainTabs.setup();
		viewPager = (ViewPager) findViewById(R.id.tab_pager);
		// Keeps up to two pages on each side alive so switching tabs does not recreate their
		// fragments.
		viewPager.setOffscreenPageLimit(2);
		viewPager
				.setOnPageChangeListener(new CollegeMainPageChangeListener(this));
		pagerAdapter = new TabPagerAdapter(this, mainTabs, viewPager);
		pagerAdapter.addTab(
				mainTabs.newTabSpec("lecture").setIndicator(
						createTabIndicator(inflater, R.string.college_type_lecture)),
				CollegeLectureFragment.class, null);
		pagerAdapter.addTab(
				mainTabs.newTabSpec("group").setIndicator(
						createTabIndicator(inflater, R.string.college_type_group)),
				CollegeInterestFragment.class, null);
		// The lecture tab is index 0, the page shown first.
		viewPager.setCurrentItem(0);
	}

	/**
	 * 绑定按钮事件
	 */
	private void bindButtons() {

		((RelativeLayout) findViewById(R.id.presonal_btn))
				.setOnClickListener(new CollegeMainLoginClickListener(this));

		((ImageView) findViewById(R.id.back_to_home))
				.setOnClickListener(new CollegeMainCloseClickListener(this));
	}

	private View createTabIndicator(LayoutInflater inflater, int resId) {
		LinearLayout ll = (LinearLayout) inflater.inflate(
				R.layout.main_tab_indicator, null, false);

		((TextView) ll.findViewById(R.id.nav_name)).setText(resId);

		switch (resId) {
		case R.string.college_type_lecture:
			((ImageView) ll.findViewById(R.id.nav_icon))
					.setImageResource(R.drawable.nav_lecture);
			break;
		case R.string.college_type_group:
			((ImageView) ll.findViewById(R.id.nav_icon))
					.setImageResource(R.drawable.nav_group);
			break;
		case R.string.college_type_my:
			((ImageView) ll.findViewById(R.id.nav_icon))
					.setImageResource(R.drawable.nav_my);
			break;
		default:
			break;

		}

		return ll;
	}

	/**
	 * 打开登录界面
	 */
	final void openLogin() {
		Intent i = new Intent(this, CollegeLoginActivity.class);
		i.putExtra("extra_is_from_personal_to_login", true);
		i.putExtra("register_from", "user-mine");
		startActivityForResult(i, 2309);
	}

	/**
	 * 打开个人主页
	 */
	final void openPersonalPage() {
		Intent intent = new Intent(this, CollegePersonalActivity.class);
		intent.putExtra("college_targetid", UserConfig.getInstance()
				.getUserId());
		startActivityForResult(intent,
				2308);
	}
}
