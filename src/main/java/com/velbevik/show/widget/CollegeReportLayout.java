/*
 * An overlay for reporting content. setReportParams stores the ids, the label text and the result
 * listener; show makes the overlay visible and animates the content panel in. Taps on the shadow,
 * the report text and the cancel text go to helper listener classes built with this view.
 * submitReport sends the stored ids plus the current user id through RPCClient, so setReportParams
 * has to run first, or null ids and a zero section id are sent.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.DoReportParam;
import com.velbevik.show.view.BarAnimation;

public class CollegeReportLayout extends RelativeLayout {
	private BarAnimation animation = null;
	private Context context;
	private View shadow;
	private LinearLayout content;
	private TextView reportText;
	private TextView cancelText;
	
	private String cid;
	private int sectionId;
	private String commentId;
	
	private RPCClient.OnRequestListener requestListener;
	
	public CollegeReportLayout(Context context) {
		this(context, null);
	}
	
	public CollegeReportLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public CollegeReportLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		RelativeLayout root = (RelativeLayout)inflater.inflate(R.layout.college_report_layout, this);
		shadow = root.findViewById(R.id.shadow);
		content = (LinearLayout)root.findViewById(R.id.report_content);
		reportText = (TextView) root.findViewById(R.id.college_report);
		cancelText = (TextView) root.findViewById(R.id.report_cancel);
		
		animation = new BarAnimation(content, 1, false);
		
		initListeners();
	}
	
	public void setReportParams(String cid, int sectionId, String commentId, int resId, RPCClient.OnRequestListener requestListener) {
		this.cid = cid;
		this.sectionId = sectionId;
		this.commentId = commentId;
		this.requestListener = requestListener;
		reportText.setText(resId);
	}
	
	/**
	 * The result goes to the requestListener last passed to setReportParams; this method does not
	 * hide the overlay.
	 */
	final void submitReport() {
		DoReportParam param = new DoReportParam(context);
		param.setCid(cid);
		param.setSectionid(sectionId);
		param.setCommentid(commentId);
		param.setUserid(UserConfig.getInstance().getUserId());
		RPCClient.getInstance().requestDoReport(param, requestListener);
	}
	
	/**
	 * Public, but the constructor already calls it; calling it again only replaces the same three
	 * listeners.
	 */
	public void initListeners() {
		// 遮罩关闭事件
		shadow.setOnClickListener(new ReportLayoutCloseListener(CollegeReportLayout.this));

		// 举报
		reportText.setOnClickListener(new ReportLayoutSubmitListener(CollegeReportLayout.this));

		// 取消
		cancelText.setOnClickListener(new ReportLayoutDismissListener(CollegeReportLayout.this));
	}
	
	// 展示举报菜单
	public void show() {
		this.setVisibility(View.VISIBLE);
		animation.show();
	}
		
	/**
	 * Animated exit: the hide animation starts and a ReportLayoutAnimationListener is attached.
	 * hide() below instead calls animation.hide(false) and sets GONE at once. Both do nothing
	 * while the overlay is not shown.
	 */
	public void animateOut() {
		if (isShown()) {
			animation.hide();
			animation.setOnAnimationListener(new ReportLayoutAnimationListener(CollegeReportLayout.this));
		}		
	}
	
	// 隐藏举报菜单
	public void hide() {
		if (isShown()) {
			animation.hide(false);
			this.setVisibility(View.GONE);
		}
	}
}
