/*
 * Lists trial-centre items in pages, with pull-to-refresh, next-page loading, a retry view and
 * countdown text that advances by one second per tick. Every fetch in this class goes through
 * requestPage, which checks the network, shows the header or footer indicator, records currentPage
 * and sends a ProbationParam through RPCClient with this activity as listener. onResult hands
 * operation 340 to ProbationDataUpdater on the UI thread, together with this activity and the
 * response. The probations list is the same object the adapter renders, so changes to it appear
 * after notifyDataSetChanged. Tapping an item opens its article section. The write-article flow
 * remembers the tapped row and opens that item's section when the writer returns RESULT_OK.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.ProbationInfo;
import com.velbevik.show.server.data.ProbationParam;
import com.velbevik.show.utils.NetworkUtils;
import com.velbevik.show.utils.TrackUtils;
import com.velbevik.show.widget.CollegeLoadingLayout;
import com.velbevik.show.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 试用中心
 * 
 */
public class CollegeProbationActivity extends BaseActivity implements CollegeProbationAdapter.OnItemClickListener,
        RPCClient.OnRequestListener {
    private static final int D = 10; // 固定数据:每页项目数
    PullToRefreshListView listView;
    /**
     * Replaced in onCreate before initViews hands it to the adapter, so the adapter and this
     * activity share that second list.
     */
    List<ProbationInfo> probations = new ArrayList<ProbationInfo>();
    CollegeProbationAdapter adapter;
    private CollegeLoadingLayout loadingLayout;
    private RelativeLayout loadFailedLayout;

    /**
     * Page most recently requested; it is set before the reply arrives, and loadNextPage asks for
     * the one after it.
     */
    int currentPage = 1;
    boolean hasMore;
    /**
     * Set by handleRefresh before page 1 is requested, so requestPage shows the header indicator.
     * The first-page request from onCreate leaves it false and shows no indicator.
     */
    private boolean isRefreshPending; // 是否正在下拉刷新
    ImageView topButton;

    /**
     * Row whose write-article screen is open. It is -1 until openWriteArticle sets it, and
     * onActivityResult bounds-checks it before use.
     */
    private int clickedPosition = -1;

    TimerTask refreshTask; // Timer回调的Task
    Timer timer = new Timer(); // 定时器
    Long clockMillis; // 客户端计数时间
    List<TextView> timeViews; // 用于计数器刷新的文本框
    int lastPosition;
    /**
     * Set in onPause and cleared in onResume. While it is true, refreshTimeViews still advances
     * the clock but skips redrawing.
     */
    private boolean isPaused;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.college_probation_activity);

        probations = new ArrayList<ProbationInfo>();

        refreshTask = new CollegeProbationRefreshTimerTask(this);
        // refreshTimeViews reads timeViews, so the list exists before any row can be bound.
        timeViews = new ArrayList<TextView>();

        initViews();

        requestPage(currentPage); // 请求第一页数据
    }

    @Override
    public void onResume() {
        isPaused = false;
        // Rebinding the rows on return lets each row's status and countdown be recomputed. It is
        // skipped while nothing has loaded.
        if (adapter != null && !probations.isEmpty()) {
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        isPaused = true;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling removes any scheduled task so none can run against this destroyed screen. The
        // field is nulled afterward, so nothing may use it later.
        timer.cancel();
        timer = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 2326 is the request code openWriteArticle uses, and only a RESULT_OK return continues.
        if (requestCode == 2326) {
            if (resultCode == RESULT_OK) {
                if (probations == null || probations.isEmpty()) {
                    return;
                }

                // The list may have been refreshed while the other screen was open, so the stored
                // index is checked against the current size.
                if (clickedPosition < 0 || clickedPosition >= probations.size()) {
                    return;
                }

                ProbationInfo info = probations.get(clickedPosition);
                if (info == null) {
                    return;
                }
                Intent intent = new Intent(this, CollegeArticleSectionActivity.class);
                intent.putExtra("college_cid", info.getCid());
                intent.putExtra("extra_college_ctype", 101);
                // Unlike openArticle, this launch adds extra_college_through_to_partical. Both
                // launches use request code 2307.
                intent.putExtra("extra_college_through_to_partical",
                        true);
                intent.putExtra("extra_college_is_from_probation_list",
                        true);

                startActivityForResult(intent, 2307);
            }
        }
    }

    private void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.probation_list);
        loadingLayout = (CollegeLoadingLayout) findViewById(R.id.loading_layout);

        topButton = (ImageView) findViewById(R.id.iv_top_button);
        topButton.setOnClickListener(new CollegeProbationScrollTopClickListener(this));

        adapter = new CollegeProbationAdapter(this, probations);
        adapter.setOnItemChangeListener(new CollegeProbationItemChangeListener(this));
        adapter.setOnItemClickListener(this);
        ((ListView) listView.getRefreshableView()).setAdapter(adapter);
        ((ListView) listView.getRefreshableView()).setDivider(null);
        listView.setOnRefreshListener(new CollegeProbationRefreshListener(this));
        listView.setOnScrollListener(new ListScrollListener(this));

        // The loading animation starts before onCreate sends the first request.
        showLoading();
        initTitleBar();
        initLoadFailedView();
    }

    private void initLoadFailedView() {
        loadFailedLayout = (RelativeLayout) findViewById(R.id.loading_failed_layout);
        loadFailedLayout.findViewById(R.id.loading_again).setOnClickListener(
                new CollegeProbationRetryClickListener(this));
    }

    final void showLoadError() {
        // With no items loaded, the full failure layout with its retry button is shown. With items
        // already loaded, only a toast appears, so the existing rows stay visible.
        if (probations.isEmpty()) {
            if (loadFailedLayout != null) {
                loadFailedLayout.setVisibility(View.VISIBLE);
            }
        } else {
            Toast.makeText(CollegeProbationActivity.this, R.string.err_network,
                    Toast.LENGTH_SHORT).show();
        }
    }

    final void hideLoadFailed() {
        // isShown also requires every ancestor to be visible, so the layout is hidden only when it
        // is actually on screen.
        if (loadFailedLayout != null && loadFailedLayout.isShown()) {
            loadFailedLayout.setVisibility(View.GONE);
        }
    }

    /**
     * isFooter false always loads the next page. isFooter and isHeader both true restart from page
     * 1 as a pull-down refresh. isFooter true with isHeader false only ends the refresh animation.
     */
    final void handleRefresh(boolean isFooter, boolean isHeader) {
        if (isFooter) {
            if (isHeader) { // 下拉刷新
                resetToFirstPage();
                isRefreshPending = true;
            } else if (listView != null) {
                listView.onRefreshComplete();
            }
        } else {
            loadNextPage(); // 获取下一页
        }
    }

    private void resetToFirstPage() {
        // Jumping to the top keeps the reloaded first page in view.
        if (listView != null) {
            ((ListView) listView.getRefreshableView()).setSelection(0);
        }
        requestPage(1); // 从第一页重新拉取数据
    }

    private void loadNextPage() {
        requestPage(currentPage + 1); // 获取下一页
    }

    private void initTitleBar() {
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(getString(R.string.try_center));

        ((View) findViewById(R.id.btn_back))
                .setOnClickListener(new CollegeProbationBackClickListener(this));
    }

    final void requestPage(int page) {
        // When offline, stop the loading animation, show a toast and end any refresh animation so
        // the list is not left spinning. currentPage stays unchanged.
        if (!NetworkUtils.isNetworkConnected(this)) {
            hideLoading();

            Toast.makeText(CollegeProbationActivity.this, R.string.err_network, Toast.LENGTH_SHORT)
                    .show();
            if (listView != null && listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
        } else {
            // Page 1 shows the header indicator only for a pull-down refresh; any later page shows
            // the footer indicator.
            if (page == 1 && isRefreshPending) {
                listView.setHeaderRefreshing();
            } else if (page != 1) {
                listView.setFooterRefreshing();
            }

            // Recorded before sending, so loadNextPage counts from the page last requested.
            currentPage = page;
            ProbationParam param = new ProbationParam(CollegeProbationActivity.this);
            // Later pages carry the cid of the last loaded item as preid. Page 1, an empty list, a
            // null last entry or a blank cid sends none.
            if (page != 1 && !probations.isEmpty()) {
                ProbationInfo info = probations.get(probations.size() - 1);
                if (info != null) {
                    String cid = info.getCid();
                    if (cid != null && cid.length() > 0) {
                        param.setPreid(cid);
                    }
                }
            }
            param.setPagesize(D);
            // The page size D and the signed-in user id go with every request.
            param.setUserid(UserConfig.getInstance().getUserId());

            RPCClient client = RPCClient.getInstance();
            client.requestProbation(param, this);
        }
    }

    final void showLoading() {
        if (loadingLayout != null) {
            // Stopping first restarts the animation if it was already running.
            hideLoading();
            loadingLayout.startLoading();
        }
    }

    final void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.stopLoading();
        }
    }

    // 响应结果，异步请求在UI线程中处理
    @Override
    public void onResult(int operationId, int inOp, int resultCode, Object resultData) {
        // Other inOp values are ignored.
        switch (inOp) {
            case 340:
                runOnUiThread(new ProbationDataUpdater(this, operationId, resultData));
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(int i) {
        openArticle(i);
    }

    /**
     * Out-of-range indexes and null entries are ignored. A valid tap logs a school_topic_in track
     * event with the item's cid and title before launching.
     */
    private void openArticle(int i) {
        if (probations == null || probations.isEmpty()) {
            return;
        }
        if (i < 0 || i >= probations.size()) {
            return;
        }
        ProbationInfo info = probations.get(i);
        if (info != null) {
            // 试用中心列表点击 统计
            TrackUtils.addTrackLog(
                    CollegeProbationActivity.this,
                    "school_topic_in",
                    UserConfig.getInstance().getUserId(),
                    "trylist",
                    info.getCid(),
                    info.getTitle(),
                    null);

            Intent intent = new Intent(this, CollegeArticleSectionActivity.class);
            intent.putExtra("college_cid", info.getCid());
            intent.putExtra("extra_college_ctype", 101);
            intent.putExtra("extra_college_is_from_probation_list", true);
            startActivityForResult(intent, 2307);
        }
    }

    /**
     * Remembers the row in clickedPosition so onActivityResult can open that item's section after
     * a successful write. The writer is opened with request code 2326.
     */
    final void openWriteArticle(int i) {
        if (probations == null || probations.isEmpty()) {
            return;
        }
        if (i < 0 || i >= probations.size()) {
            return;
        }
        ProbationInfo info = probations.get(i);
        if (info != null) {
            clickedPosition = i;
            Intent intent = new Intent();
            intent.setClass(this, CollegeWriteArticleActivity.class);
            intent.putExtra("write_article_from",
                    "initiative");
            intent.putExtra("college_cid", info.getCid());
            intent.putExtra("extra_college_produce_comment_type",
                    1);
            startActivityForResult(intent, 2326);
        }
    }

    /**
     * clockMillis advances by 1000 ms on every call, even while paused. Redrawing happens only
     * when the screen is resumed, time views exist and the list view is present.
     */
    final void refreshTimeViews() {
        clockMillis += 1000;
        if (isPaused) {
            return;
        }
        // 客户端计数
        if (timeViews == null || timeViews.size() == 0) {
            return;
        }

        if (listView == null) {
            return;
        }

        // Only the range between the first and last visible positions is passed on. runOnUiThread
        // lets this method be called from a non-UI thread such as a Timer's.
        int firstPosition = ((ListView) listView.getRefreshableView()).getFirstVisiblePosition();
        int lastPosition = ((ListView) listView.getRefreshableView()).getLastVisiblePosition();
        runOnUiThread(new ProbationCountdownUpdater(this, firstPosition, lastPosition));
    }

}
