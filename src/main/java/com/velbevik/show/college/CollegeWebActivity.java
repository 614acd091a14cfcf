/*
 * Shows a college course page in a SpreadWebView, with share and favourite actions. onCreate reads
 * the course id, sets up the views, and requests the course info. Replies come back through
 * onResult and are posted to the UI thread. The course-info reply leads to refreshCourseInfo,
 * which loads the page URL, hands the data to the share view and sets the favourite icon.
 * toggleFavorite sends an add or remove request depending on the current state.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.DoFavoriteParam;
import com.velbevik.show.server.data.SectionCourseInfoParam;
import com.velbevik.show.server.data.SectionCourseInfoRes;
import com.velbevik.show.utils.NetworkUtils;
import com.velbevik.show.widget.CollegeShareView;
import com.velbevik.show.widget.SpreadWebView;

public class CollegeWebActivity extends BaseActivity 
    implements RPCClient.OnRequestListener, SpreadWebView.OnSpreadListener {

    String collegeCid;

    SpreadWebView webView;
    CollegeShareView shareView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.college_web);
        collegeCid = getIntent().getExtras().getString("college_cid");
        initViews();
        getSectionCourse();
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
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share view handles results from activities it starts, so every result is forwarded
        // to it.
        if (shareView != null) {
            shareView.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open share panel and leaves the activity only when the panel is not
        // shown.
        if (shareView != null && shareView.isShown()) {
            shareView.hide();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSchemeHandled() {
    }

    @Override
    public void onResult(int retcode, int type, int errcode, Object result) {
        switch (type) {
        // Types 339, 315 and 316 are the course info, add favourite and remove favourite replies;
        // all are posted to the UI thread.
        case 339:
            runOnUiThread(new WebSectionLoadedRunnable(this, retcode, result));
            break;
        case 315:
            runOnUiThread(new FavoriteAddResultRunnable(this, retcode, result));
            break;
        case 316:
            runOnUiThread(new FavoriteRemoveResultRunnable(this, retcode, result));
            break;
        default:
            break;
        }
    }

    ImageView favoriteIcon;
    RelativeLayout favoriteLayout;
    private void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(new WebBackListener(this));
        ((TextView) findViewById(R.id.title)).setText(R.string.college_name);

        webView = (SpreadWebView) findViewById(R.id.college_webview);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The app cache is capped at 5 * 1024 * 1024 = 5,242,880 bytes and stored under
        // Common.APP_DIR_PATH.
        webView.getSettings().setAppCacheMaxSize(5 * 1024 * 1024);
        webView.getSettings().setAppCachePath(Common.APP_DIR_PATH);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.attach(this, this);
        webView.setNoResponse(true);

        shareView = (CollegeShareView) findViewById(R.id.share_view);

        // The write-comment action is hidden on this screen; only share and favourite stay active.
        findViewById(R.id.action_write_comment_layout).setVisibility(View.GONE);
        findViewById(R.id.action_share_layout).setOnClickListener(new WebActionListener(this));

        favoriteLayout = (RelativeLayout) findViewById(R.id.action_favorite_layout);
        favoriteLayout.setOnClickListener(new WebFavoriteClickListener(this));

        favoriteIcon = (ImageView) findViewById(R.id.action_favorite);
    }

    SectionCourseInfoRes courseInfo;
    /**
     * Mirrors the server's favourite flag, where 1 means favourited. It is updated from the course
     * info in refreshCourseInfo.
     */
    int favorited = 0;
    private void getSectionCourse() {
        // Without a network, only the toast is shown and no request is sent, so courseInfo stays
        // null and refreshCourseInfo does nothing.
        if (!NetworkUtils.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.err_network, Toast.LENGTH_SHORT).show();
        } else {

        SectionCourseInfoParam s = new SectionCourseInfoParam(this);
        s.setCid(collegeCid);
        s.setUserid(UserConfig.getInstance().getUserId());
        RPCClient.getInstance().requestSectionCourseInfo(s, this);
        }
    }

    /**
     * Does nothing until courseInfo has been set. Any favourite value other than 1 shows the plain
     * icon.
     */
    final void refreshCourseInfo() {
        if (courseInfo != null) {
            if (webView != null) {
                webView.loadUrl(courseInfo.getCourseDetailInfo().getUrl());
            }
            if (shareView != null) {
                shareView.setData(courseInfo);
            }
            favorited = courseInfo.getCourseDetailInfo().getFavorited();
            if (favorited == 1) {
                // favorited
                favoriteIcon.setImageResource(R.drawable.icon_favorite_push);
            } else {
                // unfavorited
                favoriteIcon.setImageResource(R.drawable.icon_favorite);
            }
        }
    }

    /**
     * Clicks on the favourite layout are turned off before the request is sent so repeated taps
     * don't send more. A current state of 0 sends flag 1 through requestDoFavorite; any other
     * state sends flag 0 through requestDoFavoriteAlt.
     */
    void toggleFavorite(int favorited) {
        if (favoriteLayout != null) {
            favoriteLayout.setClickable(false);
        }
        DoFavoriteParam p = new DoFavoriteParam(this);
        p.setCid(collegeCid);
        p.setUserid(UserConfig.getInstance().getUserId());
        if (favorited == 0) {
            // user set this course favorite
            p.setFlag(1);
            RPCClient.getInstance().requestDoFavorite(p, this);
        } else {
            // user remove this course from favorite 
            p.setFlag(0);
            RPCClient.getInstance().requestDoFavoriteAlt(p, this);
        }
    }

}
