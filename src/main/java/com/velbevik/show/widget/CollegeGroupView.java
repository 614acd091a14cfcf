/*
 * Shows five image tiles that each open the article list for one group, with the block's height
 * scaled from the screen width. The constructor inflates the layout, binds the tiles and their
 * click listeners, then tries to load the group icons. The click listener classes receive this
 * view and can reach the package-private open methods below. groupImages and groupIcons are
 * visible to GroupBitmapLoader, which also receives this view and is started only when
 * GroupIconThread already holds exactly five icons.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.college.CollegeArticleListActivity;
import com.velbevik.show.server.data.GroupIconInfo;
import com.velbevik.show.theards.GroupIconThread;
import com.velbevik.show.utils.TrackUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CollegeGroupView extends RelativeLayout {
	
	private Context context;
	private RelativeLayout layout;
	Handler handler = new Handler();
	/**
	 * Tiles in a fixed order: photo, makeup, hair, body, skin, matching the view ids that end in 0
	 * to 4.
	 */
	ImageView[] groupImages;
	
	public List<GroupIconInfo> groupIcons;

	private LinearLayout rootLayout;
	private ImageView photoGroup;
	private ImageView makeupGroup;
	private ImageView hairGroup;
	private ImageView bodyGroup;
	private ImageView skinGroup;

	public CollegeGroupView(Context context) {
		this(context,null);
	}
	
 	public CollegeGroupView(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context = context;

		LayoutInflater inflater = LayoutInflater.from(context);
		layout = (RelativeLayout) inflater.inflate(R.layout.college_group_view,this);
		
		initViews();
		
		loadGroupIcons();
	}

	 
	private void initViews() {
		rootLayout = (LinearLayout) layout.findViewById(R.id.layout_group_root);
		photoGroup = (ImageView) layout.findViewById(R.id.iv_photo_group0);
		makeupGroup = (ImageView) layout.findViewById(R.id.iv_makeup__group1);
		hairGroup = (ImageView) layout.findViewById(R.id.iv_hair__group2);
		bodyGroup = (ImageView) layout.findViewById(R.id.iv_body__group3);
		skinGroup = (ImageView) layout.findViewById(R.id.iv_skin__group4);
		
		groupImages = new ImageView[]{photoGroup,makeupGroup,hairGroup,bodyGroup,skinGroup };
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int sysWidth = wm.getDefaultDisplay().getWidth();
		double scaleRate = sysWidth / 720.0;
		
		// Height follows a 720-wide design that is 442 tall: on a 1080 px screen scaleRate is 1.5,
		// so the root is 1080 wide and (int)(1.5 × 442.0) = 663 high.
		LayoutParams layoutParams = new LayoutParams(sysWidth,(int) (scaleRate * 442.0));
		rootLayout.setLayoutParams(layoutParams);
		
		// Each tile gets its own listener class built with this view.
		photoGroup.setOnClickListener(new CollegeGroupViewFirstClickListener(CollegeGroupView.this));
		makeupGroup.setOnClickListener(new CollegeGroupViewSecondClickListener(CollegeGroupView.this));
		hairGroup.setOnClickListener(new CollegeGroupViewThirdClickListener(CollegeGroupView.this));
		bodyGroup.setOnClickListener(new CollegeGroupViewFourthClickListener(CollegeGroupView.this));
		skinGroup.setOnClickListener(new CollegeGroupClickListener(CollegeGroupView.this));
	}
	 
	/**
	 * Icons come from a static list held by GroupIconThread. If that list is null or its size is
	 * not five, no loader thread starts and the tiles stay as inflated.
	 */
	private void loadGroupIcons() {
		groupIcons = GroupIconThread.getGroupIconList();
		if (null != groupIcons && groupIcons.size() == 5) {
			new GroupBitmapLoader(CollegeGroupView.this).start();
		}
	}

	// 打开展示文章列表
	final void openShowArticles() {
		// Logs an analytics event, starts CollegeArticleListActivity for a result with this
		// group's value under extra_college_gid, then writes a track log carrying the same value
		// as text. The context must be a BaseActivity, or the cast throws ClassCastException. The
		// other four open methods follow the same steps with their own event name and value.
		MobclickAgent.onEvent(context, "school_show");
		Intent intent = new Intent(context, CollegeArticleListActivity.class);
		intent.putExtra("extra_college_gid", 202);
		((BaseActivity) context).startActivityForResult(intent, 2325);
		TrackUtils.addTrackLog(context, "school_channel_in", UserConfig.getInstance().getUserId(), "page_group", "202", null, null);
	}

	// 打开妆容文章列表
	final void openMakeupArticles() {
		MobclickAgent.onEvent(context, "school_makeup");
		// The value in the extra and the string in the track log below must stay equal; the same
		// holds in each open method.
		Intent intent = new Intent(context, CollegeArticleListActivity.class);
		intent.putExtra("extra_college_gid", 203);
		((BaseActivity) context).startActivityForResult(intent, 2325);
		TrackUtils.addTrackLog(context, "school_channel_in", UserConfig.getInstance().getUserId(), "page_group", "203", null, null);
	}

	// 打开发型文章列表
	final void openHairArticles() {
		MobclickAgent.onEvent(context, "school_hair");
		Intent intent = new Intent(context, CollegeArticleListActivity.class);
		intent.putExtra("extra_college_gid", 206);
		((BaseActivity) context).startActivityForResult(intent, 2325);
		TrackUtils.addTrackLog(context, "school_channel_in", UserConfig.getInstance().getUserId(), "page_group", "206", null, null);
	}

	// 打开护肤文章列表
	final void openSkinArticles() {
		MobclickAgent.onEvent(context, "school_skin");
		Intent intent = new Intent(context, CollegeArticleListActivity.class);
		intent.putExtra("extra_college_gid", 204);
		((BaseActivity) context).startActivityForResult(intent, 2325);
		TrackUtils.addTrackLog(context, "school_channel_in", UserConfig.getInstance().getUserId(), "page_group", "204", null, null);
	}

	// 打开身材文章列表
	final void openBodyArticles() {
		MobclickAgent.onEvent(context, "school_body");
		Intent intent = new Intent(context, CollegeArticleListActivity.class);
		intent.putExtra("extra_college_gid", 205);
		((BaseActivity) context).startActivityForResult(intent, 2325);
		TrackUtils.addTrackLog(context, "school_channel_in", UserConfig.getInstance().getUserId(), "page_group", "205", null, null);
	}

}
