/*
 * Shows the followed topics and followed people of one user as two tabs, paged by a ViewPager tied
 * to a TabHost through TabPagerAdapter. onCreate reads the target id from the launching intent and
 * compares it with the signed-in user's id before calling setupTabs. That order matters, because
 * setupTitleBar picks its title text from the result of that comparison.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.college.fragments.CollegeFollowPeopleFragment;
import com.velbevik.show.college.fragments.CollegeFollowTopicFragment;
import com.velbevik.show.widget.TabPagerAdapter;

public class CollegeFollowActivity extends BaseActivity {

	private boolean isMine = false;
	
	private String targetId;

	TabPagerAdapter tabAdapter;

	private ViewPager tabPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the activity is being recreated from saved state, it does not rebuild its tabs; it
		// returns result code 513 to the caller and closes.
		if(savedInstanceState != null){
			setResult(513);
			finish();
		}else{
			setContentView(R.layout.college_follow_activity);
			// A missing extra leaves targetId null, so isMine stays false and both fragments get a
			// null id in their arguments.
			targetId = getIntent().getStringExtra("college_targetid");
			if(targetId != null){
				if(targetId.equals(UserConfig.getInstance().getUserId())){
					isMine = true;
				}else{
					isMine = false;
				}
			}else{
				isMine = false;
			}
			setupTabs();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setupTabs() {
		setupTitleBar();
		placeholder();
		
		LayoutInflater inflater = LayoutInflater.from(this);
		TabHost th = (TabHost) findViewById(R.id.tab_host);
		th.setup();

		tabPager = (ViewPager) findViewById(R.id.tab_pager);
		// Keeps one page on each side of the current one alive, which with two tabs keeps both
		// fragments in memory.
		tabPager.setOffscreenPageLimit(1);
		tabPager.setOnPageChangeListener(new FollowPageChangeListener(this));
		// The same Bundle goes to both fragments, so each reads the target id under the same key.
		Bundle argsTab1 = new Bundle();
		argsTab1.putString("college_targetid", targetId);
		tabAdapter = new TabPagerAdapter(this, th, tabPager);
		tabAdapter
				.addTab(
						th.newTabSpec("tab_follow_topic").setIndicator(
								createTabIndicator(inflater,
										R.string.followed_topic)),
						CollegeFollowTopicFragment.class, argsTab1);
		tabAdapter
				.addTab(
						th.newTabSpec("tab_follow_people").setIndicator(
								createTabIndicator(inflater,
										R.string.followed_people)),
						CollegeFollowPeopleFragment.class, argsTab1);

		// Index 1 is the second tab added, so the screen opens on followed people rather than
		// followed topics.
		tabPager.setCurrentItem(1);
	}

	private void setupTitleBar(){
		findViewById(R.id.btn_back).setOnClickListener(
				new FinishClickListener(this));
		TextView title = (TextView) findViewById(R.id.title);
		if(isMine){
			title.setText(getString(R.string.my_followed));	
		}else{
			title.setText(getString(R.string.other_followed));
		}	
	}
	private void placeholder(){
		
	}

	/**
	 * Inflates an indicator with no parent and labels it from a string resource id such as
	 * R.string.followed_topic.
	 */
	private View createTabIndicator(LayoutInflater inflater, int layTitle) {
		RelativeLayout layout = (RelativeLayout) inflater.inflate(
				R.layout.follow_tab_indicator, null, false);

		final TextView btnView = (TextView) (layout.findViewById(R.id.nav_name));

		btnView.setText(layTitle);
		return layout;
	}

}
