/*
 * Displays one college topic as a pull-to-refresh list of floors (sections) fetched page by page
 * from the server. From that list the user can filter, jump to a floor, comment, report, favorite,
 * share, or try a makeup or hair look. onCreate reads the launch extras and builds the views. It
 * then requests either the user's own participation floors or the first page in the current
 * listMode. RPCClient replies arrive in onResult, which posts a runnable on the UI thread for each
 * known method id. Much of the screen's state sits in package-private fields such as
 * sectionCourse, sectionAdapter, partialFloorIds and isNoMoreBelow. Child screens are started for
 * a result, and onActivityResult folds their outcomes back in, often by switching to listMode 3
 * and reloading.
 */
package com.velbevik.show.college;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.camera365.ArcCamera;
import com.velbevik.show.BaseActivity;
import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.theards.HairTemplateDownloader;
import com.velbevik.show.MyApplication;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.AuthorInfo;
import com.velbevik.show.server.data.CommentInfo;
import com.velbevik.show.server.data.CommentsParam;
import com.velbevik.show.server.data.DoFavoriteParam;
import com.velbevik.show.server.data.HairTemplateItemInfo;
import com.velbevik.show.server.data.MyParticipationParam;
import com.velbevik.show.server.data.RedirectFloorsParam;
import com.velbevik.show.server.data.Section;
import com.velbevik.show.server.data.SectionCourseInfoParam;
import com.velbevik.show.server.data.SectionCourseInfoRes;
import com.velbevik.show.server.data.SectionDetailInfo;
import com.velbevik.show.utils.DateUtils;
import com.velbevik.show.utils.NetworkUtils;
import com.velbevik.show.utils.TrackUtils;
import com.velbevik.show.widget.CollegeAddMakeupLayout;
import com.velbevik.show.widget.CollegeLoadingLayout;
import com.velbevik.show.widget.CollegePopupMenuView;
import com.velbevik.show.widget.CollegeReportLayout;
import com.velbevik.show.widget.CollegeShareView;
import com.velbevik.show.widget.CollegeThroughPopupView;
import com.velbevik.show.widget.EllipsizingTextView;
import com.velbevik.show.widget.PullToRefreshListView;

import java.util.List;

/**
 * Serves as the listener for the section list adapter, RPC results, the filter pop menu and the
 * jump pop menu. Each small click, refresh or download listener created below is handed this
 * activity.
 */
public class CollegeArticleSectionActivity extends BaseActivity implements ArticleSectionListAdapter.OnLoadMoreCommentListener, RPCClient.OnRequestListener, CollegePopupMenuView.OnItemClickListener, CollegeThroughPopupView.OnThroughItemClickListener {
    // constants
    public static final int CTYPE_NORMAL = 100;
    public static final int CTYPE_LAST_REPLY = 101;
    public static final int CTYPE_ALL = 102;
    public static final int CTYPE_ARTICLE = 201;
    public static final int TYPE_OTHER = 300;
    private static final int CTYPE_PARTICAL = 201;
    /**
     * Direction values go to the server with each paged request. They also pick which end of the
     * loaded list is the anchor and whether the header or the footer shows the refresh indicator.
     */
    private static final int DIRECTION_TOP = 0;
    private static final int DIRECTION_BOTTOM = 1;
    private static final int SECTION_MODE_SECTION_ID = 200;
    // views
    private RelativeLayout shareLayout;
    private TextView backButton, titleView;
    TextView moreArticleView;
    private TextView preOneButton, nextOneButton;
    private TextView partialDescription;
    private ImageView optionArrow;
    ImageView favoriteIcon;
    private LinearLayout titleLayout;
    private EllipsizingTextView titleText;
    private RelativeLayout writeCommentLayout;
    RelativeLayout favoriteLayout;
    private LinearLayout throughLayout;
    RelativeLayout hairTemplateLoadingLayout;
    private RelativeLayout loadingFailedLayout; 
    RelativeLayout throughAssignationDialog;
    LinearLayout throughPartialTip;
    PullToRefreshListView sectionListView;
    CollegePopupMenuView popMenu;
    CollegeThroughPopupView throughPopMenu;
    private CollegeReportLayout reportLayout;
    private CollegeLoadingLayout loadingLayout;
    private CollegeAddMakeupLayout addMakeupLayout;
    ArticleSectionListAdapter sectionAdapter;
    CollegeShareView shareView;
    HairTemplateDownloader hairTemplateDownloader;
    // variables
    private final int cacheSize = 5;
    private TrackUtils.TimeAddUp timeAddUp;
    private RemoteImageCache remoteImageCache;
    /**
     * Try-makeup state written by onTryMakeupChanged and read when request 263 returns and the
     * camera editor is launched. tryType 1 marks makeup and 2 marks hair.
     */
    private String tryMakeupFilename, tryMakeupMid;
    private int tryType;
    private int hairTemplateId, hairTemplateColorIndex;
    private boolean isSingleSection;
    boolean isThroughPartical, isFromCollegeHome, isFromProbationList;
    boolean isNoMoreBelow;
    boolean isShowFloorNumber;
    /**
     * Direction of the most recent section request. Full refreshes pass 0, which is the same value
     * as DIRECTION_TOP.
     */
    int loadDirection;
    /**
     * Copied from the course detail in refreshSectionList. A value of 1 selects the pushed
     * favorite icon; any other value selects the plain one.
     */
    int favoriteState = 0;
    /**
     * Filter sent as the request flag. For CTYPE_ARTICLE it equals the pop menu position 0 to 3;
     * otherwise it is 0 or 3. Mode 3 makes refreshSectionList scroll to the second real floor
     * instead of the top.
     */
    int listMode;
    SectionCourseInfoRes sectionCourse;
    String cid;
    private int ctype;
    int gid;
    /**
     * Floor whose comment page was last requested by loadComments; stays -1 until the first such
     * request.
     */
    int commentSectionId = -1;
    /**
     * Floor set by openCommentEditor, so that a comment returned under request 2310 is added to
     * the floor it was written for.
     */
    private int replySectionId = -1;
    /**
     * True while the pending section request is a full refresh, false while it is a page in one
     * direction.
     */
    boolean isRefreshing;
    /**
     * Floor ids shown by the partial-navigation tip. partialIndex counts from the end:
     * updatePartialNavigation displays length minus index as the current position.
     */
    int[] partialFloorIds;
    int partialIndex;
    int partialSelectedFloorId = -1;
    /**
     * Target id of the pending jump, stored by requestRedirectFloors just before the request is
     * sent.
     */
    int redirectFloorId;
    /**
     * Reported in the school_topic_viewfloor tracking log when the activity is destroyed.
     */
    int viewedFloorCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.college_article_detail);

        // The launching intent must carry extras, because getExtras() is dereferenced with no null
        // check. cid and ctype have no defaults; the three boolean flags default to false.
        Intent i = getIntent();
        cid = i.getExtras().getString("college_cid");
        ctype = i.getExtras().getInt("extra_college_ctype");
        isThroughPartical = i.getExtras().getBoolean("extra_college_through_to_partical", false);
        isFromCollegeHome = i.getExtras().getBoolean("extra_college_is_from_college_home", false);
        isFromProbationList = i.getExtras().getBoolean("extra_college_is_from_probation_list", false);

        // The timer starts with the screen, is paused and resumed with the activity, and its total
        // is logged for cid in onDestroy.
        timeAddUp = new TrackUtils.TimeAddUp();
        timeAddUp.restart();

        // ctype has to be read before initViews, because initViews builds the pop menu items from
        // it.
        initViews();
        setClickListeners();

        // Entering through the partial view loads the user's participation floors first. Otherwise
        // listMode is still 0 here, so the first request is a full refresh of the unfiltered list
        // without the header animation.
        if (isThroughPartical) {
            requestMyParticipation();
        } else {
            requestSections(listMode, 0, true, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the share view check the outcome of a share each time the activity comes back to
        // the foreground.
        if (shareView != null) {
            shareView.checkWeixinShareResult();
        }
        if (timeAddUp != null) {
            timeAddUp.resume();
        }
    }

    @Override
    public void onPause() {
        // The image cache is only trimmed on pause and is released in onDestroy, so the same cache
        // instance stays attached to the adapter across resumes. Both checks skip while no data
        // has loaded, because the cache is created lazily.
        if (remoteImageCache != null) {
            remoteImageCache.trimMemory(2);
        }
        if (timeAddUp != null) {
            timeAddUp.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cache release and both tracking logs run before super.onDestroy; topic time is logged
        // only when cid was provided.
        if (remoteImageCache != null) {
            remoteImageCache.release();
        }
        TrackUtils.addTrackLog(this, "school_topic_viewfloor", 
                UserConfig.getInstance().getUserId(), cid, viewedFloorCount + "", null, null);
        if (timeAddUp != null && cid != null) {
            timeAddUp.logTopicTime(this, cid);
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share view sees every result first, whatever the request code.
        if (shareView != null) {
            shareView.handleActivityResult(requestCode, resultCode, data);
        }
        // resultCode 536 is tested before any request code, so it wins for any screen that returns
        // it. It repeats the steps of a successful write-article result: switch to listMode 3,
        // retitle, and do a full reload without animation.
        if (resultCode == 536) {
            listMode = 3;
            titleView.setText(R.string.article_last_reply);
            // Only these two ctype values reselect a pop menu item: item 1 in the two-item menu,
            // or item 3 (equal to listMode) in the four-item article menu. For other ctypes the
            // menu selection is left as it was.
            if (ctype == CTYPE_LAST_REPLY) {
                popMenu.setItemSelected(1);
            } else if (ctype == CTYPE_ARTICLE) {
                popMenu.setItemSelected(listMode);
            }
            // The jump entry and partial tip are hidden because mode 3 is not the unfiltered view
            // they belong to.
            throughLayout.setVisibility(View.GONE);
            throughPartialTip.setVisibility(View.GONE);
            reloadSections(false);
        } else if (requestCode == 2310) {
            // Response from CollegeCommentActivity
            if (resultCode == RESULT_OK && data != null) {
                // The new comment is built locally from the logged-in user's id, nickname and icon
                // plus the id and content returned by the editor. It is stamped with the current
                // time, so the list updates without a reload.
                AuthorInfo user = new AuthorInfo();
                user.setUserid(UserConfig.getInstance().getUserId());
                user.setNickname(UserConfig.getInstance().getUserInfo().getNickname());
                user.setIcon(UserConfig.getInstance().getUserInfo().getIcon());

                CommentInfo comment = new CommentInfo();
                comment.setAdddate(DateUtils.getCurrentTimeString());
                comment.setAuthor(user);
                comment.setCommentid(data.getExtras().getString("extra_college_commentid"));
                comment.setContent(data.getExtras().getString("extra_college_content"));
                // update comment to section list
                if (sectionAdapter != null) {
                    // addComment uses replySectionId, which openCommentEditor set before starting
                    // the editor.
                    sectionAdapter.addComment(replySectionId, comment);
                }

                throughPartialTip.setVisibility(View.GONE);
            }
        } else if (requestCode == 2313) {
            // Response from CollegeLoginActivity after login for follow
            if (resultCode == RESULT_OK) {
                // A successful login for a follow reloads the page, without animation, in the
                // current listMode.
                reloadSections(false);
            }
        } else if (requestCode == 2320) {
            if (resultCode == RESULT_OK) {
                reloadSections(false);
            }
        } else if (requestCode == 2336) {
            // Response from CollegeLoginActivity after login for my participation
            if (resultCode == RESULT_OK) {
                // After logging in from the my-participation menu item, the participation request
                // that login interrupted is now sent.
                requestMyParticipation();
            }
        } else if (requestCode == 2326) { 
            // Response from CollegeWriteArticleActivity after write article
            if (resultCode == RESULT_OK) { 
                listMode = 3;
                titleView.setText(R.string.article_last_reply);
                if (ctype == CTYPE_LAST_REPLY) {
                    popMenu.setItemSelected(1);
                } else if (ctype == CTYPE_ARTICLE) {
                    popMenu.setItemSelected(listMode);
                }
                throughLayout.setVisibility(View.GONE);
                throughPartialTip.setVisibility(View.GONE);
                reloadSections(false);
            }
        } else if (requestCode == 263) {
            // Any result other than 3 launches the ArcCamera editor for result 261, carrying the
            // try-makeup state stored by onTryMakeupChanged together with cid and gid.
            if (resultCode != 3) {
                Config.getInstance().setFirstCamera(false);
                Intent imageEditIntent = new Intent(this, ArcCamera.class);
                boolean isAutoSave = Config.getInstance().isAutoSave();
                imageEditIntent.putExtra("action_type", (((MyApplication) getApplication()).getActionType()));
                imageEditIntent.putExtra("need_auto_save", isAutoSave);
                imageEditIntent.putExtra("extra_trymakeup_filename", tryMakeupFilename);
                imageEditIntent.putExtra("extra_college_mid", tryMakeupMid);
                imageEditIntent.putExtra("college_cid", cid);
                imageEditIntent.putExtra("extra_college_gid", gid);
                // tryType 1 adds only the makeup flag. tryType 2 adds the hair flag plus the
                // template id and color index. Any other value adds neither flag.
                if (tryType == 1) {
                    imageEditIntent.putExtra("extra_is_from_trymakeup", true);
                } else if (tryType == 2) {
                    imageEditIntent.putExtra("extra_is_from_tryhair", true);
                    imageEditIntent.putExtra("extra_hair_template_id", hairTemplateId);
                    imageEditIntent.putExtra("extra_hair_template_color_index", hairTemplateColorIndex);
                }
                startActivityForResult(imageEditIntent, 261);
            }
        } 
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open share view; only a press with no share view showing leaves the
        // screen.
        if (shareView != null && shareView.isShown()) {
            shareView.hide();
        } else {
            super.onBackPressed();
        }
    }

    private void addCurrentToPartialList() {
        if (throughPartialTip.isShown() && partialFloorIds != null && partialFloorIds.length != 0) {
            int[] newPartialFloorIds = new int[partialFloorIds.length + 1];
            int newIndex = 0;
            newPartialFloorIds[newIndex] = replySectionId;
            for (int i = 0; i < partialFloorIds.length; i++) {
                newPartialFloorIds[++newIndex] = partialFloorIds[i];
                if (replySectionId == partialFloorIds[i]) {
                    return;
                }
            }
            partialFloorIds = null;
            partialFloorIds = newPartialFloorIds;
            partialIndex++;
            updatePartialNavigation();
        }
    }

    private void initViews() {
        backButton = (TextView) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.article_look_all);
        moreArticleView = (TextView) findViewById(R.id.more_article);
        optionArrow = (ImageView) findViewById(R.id.option_arrow);
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        FrameLayout titleBarArea = (FrameLayout) findViewById(R.id.title_bar);
        favoriteIcon = (ImageView) findViewById(R.id.action_favorite);

        throughPopMenu = (CollegeThroughPopupView) findViewById(R.id.through_pop_menu);
        throughPopMenu.setOnThroughItemClickListener(this);

        throughLayout = (LinearLayout) findViewById(R.id.through);
        // The jump entry starts visible because the initial listMode 0 is the unfiltered view.
        throughLayout.setVisibility(View.VISIBLE);
        throughLayout.setOnClickListener(new SectionMenuToggleClickListener(this));
        writeCommentLayout = (RelativeLayout) findViewById(R.id.action_write_comment_layout);
        shareLayout = (RelativeLayout) findViewById(R.id.action_share_layout);
        favoriteLayout = (RelativeLayout) findViewById(R.id.action_favorite_layout);

        // Taps on the title bar area go to a listener that receives this activity, separate from
        // the title layout's menu listener.
        titleBarArea.setOnClickListener(new HidePanelsClickListener(this));

        titleText = (EllipsizingTextView) findViewById(R.id.article_title);
        titleText.setMaxLines(2);

        sectionListView = (PullToRefreshListView) findViewById(R.id.article_section_list);
        ((ListView) sectionListView.getRefreshableView()).setVerticalScrollBarEnabled(false);
        ((ListView) sectionListView.getRefreshableView()).setDivider(null);
        sectionListView.setOnRefreshListener(new CollegeArticleRefreshListener(this));
        sectionListView.setOnFirstItemVisibleListener(new CollegeArticleFirstItemListener(this));
        sectionListView.setOnLastItemVisibleListener(new CollegeArticleLastItemListener(this));

        popMenu = (CollegePopupMenuView) findViewById(R.id.pop_menu);
        // The menu item ids double as listMode values. Article topics get four filters with ids 0
        // to 3. Other topics get two, where id 1 is remapped to listMode 3 in onItemClick2.
        if (ctype == CTYPE_ARTICLE) {
            popMenu.addItem(R.string.article_look_all, 0);
            popMenu.addItem(R.string.artile_look_author, 1);
            popMenu.addItem(R.string.article_look_picture, 2);
            popMenu.addItem(R.string.article_last_reply, 3);
        } else {
            popMenu.addItem(R.string.article_look_all, 0);
            popMenu.addItem(R.string.article_last_reply, 1);
        }
        // Item 0 is checked to match the initial listMode of 0.
        popMenu.setItemChecked(0, true);
        popMenu.setOnItemClickListener(this);

        shareView = (CollegeShareView) findViewById(R.id.share_view);

        loadingLayout = (CollegeLoadingLayout) findViewById(R.id.loading_layout);
        reportLayout = (CollegeReportLayout) findViewById(R.id.report_view);

        // The loading indicator starts before any request goes out. The helpers that follow only
        // look up and bind the overlay views.
        showLoading();
        initLoadingFailedLayout();
        initPartialTip();
        initThroughDialog();

        addMakeupLayout = (CollegeAddMakeupLayout) findViewById(R.id.add_makeup_layout);
        addMakeupLayout.setCurrentActivity(1);

        initHairTemplateLoading();
    }

    /**
     * Accepts a decimal string in the range 0 to sectionnum - 1. With sectionnum 5, "4" passes,
     * while "5", "-1" and "abc" show input_wrong and return false. A null string returns false
     * without a toast. sectionCourse and its course detail must be non-null.
     */
    boolean isValidFloorNumber(String floorNum) {
        boolean isValid = false;
        if (floorNum != null) {
            try {
                // Integer.valueOf throws NumberFormatException on non-numeric text; it is caught
                // below and reported with the same toast as an out-of-range number.
                int floor = Integer.valueOf(floorNum);
                if (floor >= 0 && floor < sectionCourse.getCourseDetailInfo().getSectionnum()) {
                    isValid = true;
                } else {
                    Toast.makeText(CollegeArticleSectionActivity.this, R.string.input_wrong, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(CollegeArticleSectionActivity.this, R.string.input_wrong, Toast.LENGTH_SHORT).show();
            }
        }
        return isValid;
    }

    /**
     * Hides the soft keyboard using tokenView's window token when the input manager is active,
     * then requests focus for tokenView.
     */
    void hideKeyboard(View tokenView) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            if (manager.isActive()) {
                manager.hideSoftInputFromWindow(tokenView.getWindowToken(), 0);
            }
        }
        tokenView.requestFocus();
        tokenView.setFocusable(true);
    }

    private void initThroughDialog() {
        throughAssignationDialog = (RelativeLayout) findViewById(R.id.through_assignation_dialog);
        TextView dialogTitle = (TextView) throughAssignationDialog.findViewById(R.id.dialog_title);
        // The value 100 only fills the title until onItemClick calls updateThroughDialogTitle with
        // sectionnum - 1 before the dialog is shown.
        String title = String.format(getResources().getString(R.string.through_assignation_title), 100);
        dialogTitle.setText(title);
        ImageView closeButton = (ImageView) throughAssignationDialog.findViewById(R.id.dialog_close);
        closeButton.setOnClickListener(new CollegeArticleHideClickListener(this));
        final EditText input = (EditText) throughAssignationDialog.findViewById(R.id.floor_num);
        TextView throughButton = (TextView) throughAssignationDialog.findViewById(R.id.through_btn);
        // The jump button's listener gets the floor EditText so it can read the number typed by
        // the user.
        throughButton.setOnClickListener(new CollegeArticleJumpClickListener(this, input));

    }

    /**
     * Looks up the title view on every call; does nothing if initThroughDialog has not yet run.
     */
    private void updateThroughDialogTitle(int sectionNum) {
        if (throughAssignationDialog != null) {
            TextView dialogTitle = (TextView) throughAssignationDialog.findViewById(R.id.dialog_title);
            String title = String.format(getResources().getString(R.string.through_assignation_title), sectionNum);
            dialogTitle.setText(title);
        }
    }

    /**
     * Requires partialFloorIds to be non-null and partialIndex to fall within it. Example with 3
     * floors: index 0 shows position 3 of 3 and disables the next button; index 2 shows 1 of 3 and
     * disables the pre button; index 1 leaves both enabled. A single floor disables both.
     */
    final void updatePartialNavigation() {
        // Both buttons are reset to the enabled look first, so a button disabled at an earlier
        // index is restored when the index moves.
        preOneButton.setBackgroundResource(R.drawable.partical_next_bg);
        nextOneButton.setBackgroundResource(R.drawable.partical_next_bg);
        preOneButton.setTextColor(Color.WHITE);
        nextOneButton.setTextColor(Color.WHITE);

        String desc = String.format(getResources().getString(R.string.partical_description), 
                partialFloorIds.length - partialIndex, partialFloorIds.length);
        partialDescription.setText(desc);

        if (partialIndex >= partialFloorIds.length - 1) {
            preOneButton.setBackgroundResource(R.drawable.partical_next_bg_disable);
            preOneButton.setTextColor(0xFFAB9D81);
        }
        if (partialIndex <= 0) {
            nextOneButton.setBackgroundResource(R.drawable.partical_next_bg_disable);
            nextOneButton.setTextColor(0xFFAB9D81);
        }
    }

    private void initPartialTip() {
        throughPartialTip = (LinearLayout) findViewById(R.id.through_partical_tip);
        partialDescription = (TextView) throughPartialTip.findViewById(R.id.partical_description);
        // Starts as 0 of 0 until updatePartialNavigation fills in real counts.
        String desc = String.format(getResources().getString(R.string.partical_description), 0, 0);
        partialDescription.setText(desc);
        preOneButton = (TextView) throughPartialTip.findViewById(R.id.pre_one);
        preOneButton.setOnClickListener(new CollegeArticleNextClickListener(this));
        nextOneButton = (TextView) throughPartialTip.findViewById(R.id.next_one);
        nextOneButton.setOnClickListener(new CollegeArticlePrevClickListener(this));
        ImageView closeButton = (ImageView) throughPartialTip.findViewById(R.id.close);
        closeButton.setOnClickListener(new HidePopupClickListener(this));
    }

    private void initLoadingFailedLayout() {
        loadingFailedLayout = (RelativeLayout) findViewById(R.id.loading_failed_layout);
        View reloadButton = loadingFailedLayout.findViewById(R.id.loading_again);
        reloadButton.setOnClickListener(new ReloadSectionsClickListener(this));
    }

    /**
     * When sections are already on screen, a failed load only shows a toast and keeps the content
     * visible. The full-screen failure layout with its reload button appears only when nothing has
     * loaded.
     */
    final void showLoadFailed() {
        if (sectionCourse != null && sectionCourse.getSections() != null && !sectionCourse.getSections().isEmpty()) {
            Toast.makeText(this, R.string.err_network, Toast.LENGTH_SHORT).show();
        } else if (loadingFailedLayout != null) {
            loadingFailedLayout.setVisibility(View.VISIBLE);
        }
    }

    final void hideLoadFailed() {
        if (loadingFailedLayout != null && loadingFailedLayout.isShown()) {
            loadingFailedLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stops the indicator before starting it, so calling this while already loading restarts it.
     */
    final void showLoading() {
        if (loadingLayout != null) {
            hideLoading();
            loadingLayout.startLoading();
        }
    }

    final void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.stopLoading();
        }
    }

    /**
     * Returns result code 535 carrying gid to whichever screen started this one, then closes.
     */
    final void finishWithResult() {
        Intent result = new Intent();
        result.putExtra("extra_college_gid", gid);
        setResult(535, result);
        finish();
    }

    private void setClickListeners() {
        backButton.setOnClickListener(new CloseClickListener(this));
        moreArticleView.setOnClickListener(new MoreClickListener(this));
        writeCommentLayout.setOnClickListener(new ShowActionClickListener(this));
        shareLayout.setOnClickListener(new ControlClickListener(this));
        favoriteLayout.setOnClickListener(new FavoriteClickListener(this));
        titleLayout.setOnClickListener(new MenuClickListener(this));
    }

    /**
     * The arrow icon is flipped together with the menu so it always points to the menu's next
     * state.
     */
    final void showPopMenu() {
        if (popMenu != null) {
            optionArrow.setImageResource(R.drawable.article_detail_arrow_up);
            popMenu.show();
        }
    }

    final void hidePopMenu() {
        if (popMenu != null) {
            optionArrow.setImageResource(R.drawable.article_detail_arrow_down);
            popMenu.hide();
        }
    }

    /**
     * The flag is reset to false first, so missing course data counts as multi-section. It becomes
     * true only when sectionnum is exactly 1.
     */
    private void updateSingleSectionFlag() {
        isSingleSection = false;
        if (sectionCourse != null && sectionCourse.getCourseDetailInfo() != null) {
            if (sectionCourse.getCourseDetailInfo().getSectionnum() == 1) {
                isSingleSection = true;
            } else {
                isSingleSection = false;
            }
        }
    }

    /**
     * Requires sectionCourse and its course detail to be non-null, since both are dereferenced
     * below. The first call lazily creates the image cache and adapter and attaches them. Later
     * calls hand the new course to the existing adapter and notify it.
     */
    final void refreshSectionList() {
        updateSingleSectionFlag();
        if (sectionAdapter == null) {
            // This is the cache that onPause trims and onDestroy releases. Until this line runs it
            // is null, so those calls are skipped.
            remoteImageCache = new RemoteImageCache(this, cacheSize, Common.COLLEGE_IMAGE_CACHE, 8);
            sectionAdapter = new ArticleSectionListAdapter(this, sectionCourse, this);
            sectionAdapter.setRemoteImageCache(remoteImageCache);
            sectionAdapter.setFooterState(isShowFloorNumber, isSingleSection);
            ((ListView) sectionListView.getRefreshableView()).setAdapter(sectionAdapter);
        } else {
            sectionAdapter.setFooterState(isShowFloorNumber, isSingleSection);
            sectionAdapter.setSectionCourse(sectionCourse);
            sectionAdapter.notifyDataSetChanged();
        }
        if (shareView != null) {
            shareView.setData(sectionCourse);
        }

        // The favorite icon is rederived from the server value on every refresh, so it always
        // matches the latest loaded data.
        favoriteState = sectionCourse.getCourseDetailInfo().getFavorited();
        if (favoriteState == 1) {
            favoriteIcon.setImageResource(R.drawable.icon_favorite_push);
        } else {
            favoriteIcon.setImageResource(R.drawable.icon_favorite);
        }

        titleText.setText(sectionCourse.getCourseDetailInfo().getTitle());
        // Mode 3 scrolls to the second real floor; every other mode returns to the top of the
        // list.
        if (listMode == 3) {
            scrollToSecondFloor();
        } else {
            if (sectionListView != null) {
                ((ListView) sectionListView.getRefreshableView()).setSelection(0);
            }
        }
    }

    /**
     * A full refresh of the current listMode: the request sends preid -1 and replaces what is
     * loaded.
     */
    private void reloadSections(boolean animate) {
        requestSections(listMode, 0, true, animate);
    }

    /**
     * Loads one page in the given direction, anchored on already loaded data, and always shows the
     * refresh indicator.
     */
    private void loadSectionsByDirection(int direction) {
        requestSections(listMode, direction, false, true);
    }

    /**
     * valid with isRefresh does an animated full reload; valid without it loads below; not valid
     * loads above, whatever isRefresh is.
     */
    void loadSectionsFor(boolean valid, boolean isRefresh) {
        if (valid) {
            if (isRefresh) {
                reloadSections(true);
            } else {
                loadSectionsByDirection(DIRECTION_BOTTOM);
            }
        } else {
            loadSectionsByDirection(DIRECTION_TOP);
        }
    }

    /**
     * Skipped while the list is already refreshing, so two page requests don't overlap. It is also
     * skipped once isNoMoreBelow is set.
     */
    final void loadNextPage() {
        if (sectionListView != null && !sectionListView.isRefreshing()) {
            if (!isNoMoreBelow) {
                requestSections(listMode, DIRECTION_BOTTOM, false, true);
            }
        }
    }

    /**
     * Same overlap guard as loadNextPage, but there is no end-of-data flag for the top direction.
     */
    final void loadPreviousPage() {
        if (sectionListView != null && !sectionListView.isRefreshing()) {
            requestSections(listMode, DIRECTION_TOP, false, true);
        }
    }

    /**
     * Rederives the single-section flag and redraws without giving the adapter a new course.
     */
    final void refreshAdapter() {
        updateSingleSectionFlag();
        if (sectionAdapter != null) {
            sectionAdapter.setFooterState(isShowFloorNumber, isSingleSection);
            sectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Counts only sections of type 0 as real floors and selects the second one. For example, types
     * [1, 0, 2, 0] select index 3. With fewer than two type-0 sections the list is not moved.
     */
    private void scrollToSecondFloor() {
        if (sectionCourse == null || sectionCourse.getSections() == null || sectionCourse.getSections().isEmpty()) {
            return;
        }
        List<Section> sections = sectionCourse.getSections();
        int realFloorCount = 0;
        for (int i = 0; i < sections.size(); i++) {
            Section section = sections.get(i);
            if (section.getType() == 0) {
                if (realFloorCount == 1) {
                    ((ListView) sectionListView.getRefreshableView()).setSelection(i);
                    return;
                }
                realFloorCount++;
            }
        }
    }

    private void scrollToSection(int mode, int sectionKey) {
        if (sectionCourse == null || sectionCourse.getSections() == null || sectionCourse.getSections().isEmpty()) {
            return;
        }
        if (mode == SECTION_MODE_SECTION_ID) {
            if (partialFloorIds == null || partialFloorIds.length == 0) {
                return;
            }
        }
        List<Section> sections = sectionCourse.getSections();
        for (int i = 0; i < sections.size(); i++) {
            Section section = sections.get(i);
            int key;
            if (mode == SECTION_MODE_SECTION_ID) {
                key = section.getDetailSectionInfo().getSectionid();
            } else {
                key = section.getDetailSectionInfo().getFloorid();
            }
            if (key == sectionKey) {
                ((ListView) sectionListView.getRefreshableView()).setSelection(i);
                return;
            }
        }
    }

    /**
     * Does nothing before data has loaded. The target comment id, content and nickname are passed
     * so the editor can reply to a specific comment.
     */
    private void openCommentEditor(int floorId, String commentId, String commentContent, String nickname) {
        if (sectionCourse != null) {
            replySectionId = floorId;
            Intent comment = new Intent();
            comment.setClass(this, CollegeCommentActivity.class);
            comment.putExtra("college_cid", sectionCourse.getCourseDetailInfo().getCid());
            comment.putExtra("college_sectionid", floorId);
            comment.putExtra("extra_college_commentid", commentId);
            comment.putExtra("extra_college_content", commentContent);
            comment.putExtra("extra_college_nickname", nickname);
            startActivityForResult(comment, 2310);
        }
    }

    final void openWriteArticle() {
        if (sectionCourse != null) {
            Intent writeArticle = new Intent();
            writeArticle.setClass(this, CollegeWriteArticleActivity.class);
            writeArticle.putExtra("write_article_from", "initiative");
            writeArticle.putExtra("extra_college_gid", sectionCourse.getCourseDetailInfo().getGid());
            writeArticle.putExtra("college_cid", sectionCourse.getCourseDetailInfo().getCid());
            // Goods topics (isgoods 1) add produce comment type 2. A successful result returns
            // under request 2326 and reloads in listMode 3.
            if (sectionCourse.getCourseDetailInfo().getIsgoods() == 1) {
                writeArticle.putExtra("extra_college_produce_comment_type", 2);
            }
            startActivityForResult(writeArticle, 2326);
        }
    }

    /**
     * Requests a page of 5 comments after preId for one floor. If sectionCourse is null, the param
     * is sent with none of its fields set. commentSectionId is recorded in both cases.
     */
    @Override
    public void loadComments(String preId, int floorId) {
        CommentsParam data = new CommentsParam(this);
        if (sectionCourse != null) {
            data.setCid(sectionCourse.getCourseDetailInfo().getCid());
            data.setSectionid(floorId);
            data.setPagesize(5);
            data.setPreid(preId);
            data.setUserid(UserConfig.getInstance().getUserId());
        }
        commentSectionId = floorId;
        RPCClient.getInstance().requestComments(data, this);
    }

    @Override
    public void onReplyClick(int floorId, String commentId, String commentContent, String nickname) {
        openCommentEditor(floorId, commentId, commentContent, nickname);
    }

    @Override
    public void openPersonalPage(String targetid) {
        Intent personal = new Intent();
        personal.setClass(this, CollegePersonalActivity.class);
        personal.putExtra("college_targetid", targetid);
        startActivityForResult(personal, 2308);
    }

    @Override
    public void openPreview(String url) {
        Intent preview = new Intent();
        preview.setClass(this, CollegePreviewActivity.class);
        preview.putExtra("extra_college_preview", url);
        startActivityForResult(preview, 2312);
    }

    /**
     * Only an OK result for request 2313 leads to a reload.
     */
    @Override
    public void openLoginForFollow() {
        Intent follow = new Intent(this, CollegeLoginActivity.class);
        follow.putExtra("register_from", "follow-user");
        startActivityForResult(follow, 2313);
    }

    /**
     * The favorite button stops taking clicks before the request is sent; it is not re-enabled
     * anywhere in this method. A current value of 0 sends flag 1 through requestDoFavorite; any
     * other value sends flag 0 through requestDoFavoriteAlt.
     */
    final void toggleFavorite(int favorited) {
        if (favoriteLayout != null) {
            favoriteLayout.setClickable(false);
        }
        DoFavoriteParam data = new DoFavoriteParam(this);
        data.setCid(cid);
        data.setUserid(UserConfig.getInstance().getUserId());
        if (favorited == 0) {
            data.setFlag(1);
            RPCClient.getInstance().requestDoFavorite(data, this);
        } else {
            data.setFlag(0);
            RPCClient.getInstance().requestDoFavoriteAlt(data, this);
        }
    }

    @Override
    public void onDismiss2() {
        hidePopMenu();
    }

    @Override
    public void onWriteArticleClick() {
        openWriteArticle();
    }

    /**
     * Chooses a runnable by method id and hands it reqId and data. runOnUiThread keeps the view
     * work on the main thread whichever thread delivers the reply. Unknown method ids and
     * resultCode are ignored here.
     */
    @Override
    public void onResult(int reqId, int method, int resultCode, Object data) {
        if (method == 309) {
            runOnUiThread(new CommentsResultRunnable(this, reqId, data));
        } else if (method == 315) {
            runOnUiThread(new AddFavoriteResultRunnable(this, reqId, data));
        } else if (method == 316) {
            runOnUiThread(new RemoveFavoriteResultRunnable(this, reqId, data));
        } else if (method == 339) {
            runOnUiThread(new SectionCourseResultRunnable(this, reqId, data));
        } else if (method == 334) {
            runOnUiThread(new ReportResultRunnable(this, reqId, data));
        } else if (method == 337) {
            runOnUiThread(new MyParticipationResultRunnable(this, reqId, data));
        } else if (method == 338) {
            runOnUiThread(new RedirectFloorsResultRunnable(this, reqId, data));
        }
    }

    @Override
    public void onItemClick2(int position) {
        // listMode takes the position first; only the non-article branch below overrides it.
        listMode = position;
        if (ctype == CTYPE_ARTICLE) {
            switch (position) {
            case 0:
                // Each choice is tracked with the user id, cid and gid, then toggles the jump
                // entry and retitles the screen. Only view-all keeps the jump entry visible.
                TrackUtils.addTrackLog(this, "school_topic_button_click", 
                        UserConfig.getInstance().getUserId(), "view-all", cid, gid + "", null);
                throughLayout.setVisibility(View.VISIBLE);
                titleView.setText(R.string.article_look_all);
                break;
            case 1:
                TrackUtils.addTrackLog(this, "school_topic_button_click", 
                        UserConfig.getInstance().getUserId(), "only-view-author", cid, gid + "", null);
                throughLayout.setVisibility(View.GONE);
                titleView.setText(R.string.artile_look_author);
                break;
            case 2:
                TrackUtils.addTrackLog(this, "school_topic_button_click", 
                        UserConfig.getInstance().getUserId(), "only-view-pic", cid, gid + "", null);
                throughLayout.setVisibility(View.GONE);
                titleView.setText(R.string.article_look_picture);
                break;
            case 3:
                TrackUtils.addTrackLog(this, "school_topic_button_click", 
                        UserConfig.getInstance().getUserId(), "last-reply", cid, gid + "", null);
                throughLayout.setVisibility(View.GONE);
                titleView.setText(R.string.article_last_reply);
                break;
            }
        } else {
            switch (position) {
            case 0:
                TrackUtils.addTrackLog(this, "school_topic_button_click", 
                        UserConfig.getInstance().getUserId(), "view-all", cid, gid + "", null);
                throughLayout.setVisibility(View.VISIBLE);
                titleView.setText(R.string.article_look_all);
                break;
            case 1:
                TrackUtils.addTrackLog(this, "school_topic_button_click", 
                        UserConfig.getInstance().getUserId(), "last-reply", cid, gid + "", null);
                // In the two-item menu, position 1 maps to listMode 3, so last-reply uses the same
                // server flag as in the article menu.
                listMode = 3;
                throughLayout.setVisibility(View.GONE);
                titleView.setText(R.string.article_last_reply);
                break;
            }
        }
        // Marks the item, closes the menu, then does an animated full refresh in the new mode.
        popMenu.setItemSelected(position);
        hidePopMenu();
        requestSections(listMode, 0, true, true);
    }

    @Override
    public void setEmptyListVisible(boolean visible) {
        // Looks up the empty-list view on every call instead of keeping a field.
        if (visible) {
            this.findViewById(R.id.empty_list).setVisibility(View.VISIBLE);
        } else {
            this.findViewById(R.id.empty_list).setVisibility(View.GONE);
        }
    }

    @Override
    public void onReportComment(int floorId, String commentId) {
        // Reporting a comment passes both the floor and comment id, with this activity as the
        // listener.
        reportLayout.setReportParams(cid, floorId, commentId, R.string.report_comment, this);
        reportLayout.show();
    }

    @Override
    public void onReportSection(int floorId) {
        // Reporting a floor passes a null comment id.
        reportLayout.setReportParams(cid, floorId, null, R.string.report_section, this);
        reportLayout.show();
    }

    @Override
    public void onReportArticle() {
        // Reporting the whole article passes floor -1 and a null comment id.
        reportLayout.setReportParams(cid, -1, null, R.string.report_article, this);
        reportLayout.show();
    }

    @Override
    public void onDismiss() {
        throughPopMenu.hide();
    }

    @Override
    public void onItemClick(int position) {
        switch (position) {
        case 0:
            TrackUtils.addTrackLog(this, "school_topic_button_click", 
                    UserConfig.getInstance().getUserId(), "my-participation", cid, gid + "", null);
            throughPopMenu.hide();
            // Both jump menu actions need loaded sections; without them only a toast is shown.
            if (sectionCourse == null || sectionCourse.getSections() == null || sectionCourse.getSections().isEmpty()) {
                Toast.makeText(CollegeArticleSectionActivity.this, R.string.no_course_detail, Toast.LENGTH_SHORT).show();
                break;
            }
            // A logged-out user goes to login first under request 2336, whose OK result calls
            // requestMyParticipation.
            if (!UserConfig.getInstance().isLoggedIn()) {
                Intent login = new Intent(this, CollegeLoginActivity.class);
                login.putExtra("register_from", "my-participation");
                login.putExtra("college_cid", this.cid);
                startActivityForResult(login, 2336);
            } else {
                requestMyParticipation();
            }
            break;
        case 1:
            TrackUtils.addTrackLog(this, "school_topic_button_click", 
                    UserConfig.getInstance().getUserId(), "redirect-floor", cid, gid + "", null);
            throughPopMenu.hide();
            if (sectionCourse == null || sectionCourse.getSections() == null || sectionCourse.getSections().isEmpty()) {
                Toast.makeText(CollegeArticleSectionActivity.this, R.string.no_course_detail, Toast.LENGTH_SHORT).show();
            } else if (sectionCourse.getCourseDetailInfo().getSectionnum() <= 1) {
                Toast.makeText(CollegeArticleSectionActivity.this, R.string.no_floor, Toast.LENGTH_SHORT).show();
            } else {
                updateThroughDialogTitle(sectionCourse.getCourseDetailInfo().getSectionnum() - 1);
                throughAssignationDialog.setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    /**
     * Either sends one section request or stops any running indicator and returns. Offline
     * requests fail with a toast. Directional requests with nothing loaded are dropped silently,
     * because there is no anchor to page from.
     */
    void requestSections(int mode, int direction, boolean isRefresh, boolean isAnimate) {
        hideLoadFailed();
        if (!NetworkUtils.isNetworkConnected(this)) {
            hideLoading();
            Toast.makeText(this, R.string.err_network, Toast.LENGTH_SHORT).show();
            // Completing the pull refresh here keeps the list from staying stuck in its refreshing
            // state when no request goes out.
            if (sectionListView != null && sectionListView.isRefreshing()) {
                sectionListView.onRefreshComplete();
            }
        } else if (!isRefresh && (sectionCourse == null || sectionCourse.getSections() == null)) {
            hideLoading();
            if (sectionListView != null && sectionListView.isRefreshing()) {
                sectionListView.onRefreshComplete();
            }
        } else {
            loadDirection = direction;
            // The indicator is shown only when isAnimate is set: the header for refreshes and top
            // loads, the footer for bottom loads.
            if (isRefresh) {
                isRefreshing = true;
                if (isAnimate) {
                    sectionListView.setHeaderRefreshing();
                }
            } else {
                isRefreshing = false;
                if (isAnimate) {
                    if (direction == DIRECTION_TOP) {
                        sectionListView.setHeaderRefreshing();
                    } else {
                        sectionListView.setFooterRefreshing();
                    }
                }
            }
            SectionCourseInfoParam data = new SectionCourseInfoParam(this);
            // A refresh sends preid -1. A top load anchors on the last loaded section's id and a
            // bottom load on the first's. With an empty list, preid is left unset.
            if (isRefresh) {
                data.setPreid(-1);
            } else {
                SectionDetailInfo anchorInfo = null;
                if (direction == DIRECTION_TOP) {
                    if (sectionCourse != null && sectionCourse.getSections() != null && !sectionCourse.getSections().isEmpty()) {
                        anchorInfo = sectionCourse.getSections().get(sectionCourse.getSections().size() - 1).getDetailSectionInfo();
                    }
                } else {
                    if (sectionCourse != null && sectionCourse.getSections() != null && !sectionCourse.getSections().isEmpty()) {
                        anchorInfo = sectionCourse.getSections().get(0).getDetailSectionInfo();
                    }
                }
                if (anchorInfo != null) {
                    data.setPreid(anchorInfo.getSectionid());
                }
            }
            // The mode travels as the flag, with 10 sections per page.
            data.setFlag(mode);
            data.setPagesize(10);
            data.setCid(cid);
            data.setUserid(UserConfig.getInstance().getUserId());
            data.setDirection(direction);
            RPCClient.getInstance().requestSectionCourseInfo(data, this);
        }
    }

    private void requestMyParticipation() {
        hideLoadFailed();
        if (!NetworkUtils.isNetworkConnected(this)) {
            hideLoading();
            Toast.makeText(this, R.string.err_network, Toast.LENGTH_SHORT).show();
            if (sectionListView != null && sectionListView.isRefreshing()) {
                sectionListView.onRefreshComplete();
            }
        } else {
            MyParticipationParam data = new MyParticipationParam(this);
            // The flag is 1 when the screen was entered through the partial view and 0 otherwise.
            // Pages are 10 items long.
            if (isThroughPartical) {
                data.setFlag(1);
            } else {
                data.setFlag(0);
            }
            data.setPagesize(10);
            data.setCid(cid);
            data.setUserid(UserConfig.getInstance().getUserId());
            RPCClient.getInstance().requestMyParticipation(data, this);
        }
    }

    final void requestRedirectFloors(int floorBefore, int redirectFloorId) {
        hideLoadFailed();
        if (!NetworkUtils.isNetworkConnected(this)) {
            hideLoading();
            Toast.makeText(this, R.string.err_network, Toast.LENGTH_SHORT).show();
            if (sectionListView != null && sectionListView.isRefreshing()) {
                sectionListView.onRefreshComplete();
            }
        } else {
            // The target id is stored before sending so it is available when the reply arrives.
            // floorBefore is sent as the request flag.
            this.redirectFloorId = redirectFloorId;
            RedirectFloorsParam data = new RedirectFloorsParam(this);
            data.setPagesize(10);
            data.setCid(cid);
            data.setUserid(UserConfig.getInstance().getUserId());
            data.setFlag(floorBefore);
            data.setId(redirectFloorId);
            RPCClient.getInstance().requestRedirectFloors(data, this);
        }
    }

    @Override
    public void onTryMakeupChanged(String filename, String mid, int actionType, int hairTemplateId, int hairTemplateColorIndex) {
        // Stores the choice for the request-263 result, which later opens the camera editor, and
        // shows the add-makeup panel with the same values.
        tryMakeupFilename = filename;
        tryType = actionType;
        this.hairTemplateId = hairTemplateId;
        this.hairTemplateColorIndex = hairTemplateColorIndex;
        tryMakeupMid = mid;
        addMakeupLayout.show();
        addMakeupLayout.setModelInfo(tryMakeupFilename, mid);
        addMakeupLayout.setPictureInfo(cid, gid);
        addMakeupLayout.setAction(actionType);
        addMakeupLayout.setCropSize(hairTemplateId, hairTemplateColorIndex);
    }

    @Override
    public void onHairTemplateSelected(String itemId, HairTemplateItemInfo itemInfo, String templateName, int actionType, int hairTemplateId, int hairTemplateColorIndex) {
        // The adapter's item id is forwarded as the sectionId parameter of the download.
        downloadHairTemplate(itemId, itemInfo, templateName, actionType, hairTemplateId, hairTemplateColorIndex);
    }

    private void initHairTemplateLoading() {
        hairTemplateLoadingLayout = (RelativeLayout) findViewById(R.id.hair_template_loading);
        TextView cancel = (TextView) hairTemplateLoadingLayout.findViewById(R.id.cancel);
        // The cancel button in the hair template loading overlay gets a listener that receives
        // this activity.
        cancel.setOnClickListener(new DismissPanelClickListener(this));
    }

    /**
     * A null info does nothing. Otherwise the loading overlay is shown, the item is marked
     * downloading and linked to its downloader before start() is called. The listener keeps the
     * template name, action type, id and color index for when the download ends.
     */
    private void downloadHairTemplate(String sectionId, HairTemplateItemInfo info, String templateName, int actionType, int hairTemplateId, int hairTemplateColorIndex) {
        if (info != null) {
            hairTemplateLoadingLayout.setVisibility(View.VISIBLE);
            info.setDownloading(true);
            hairTemplateDownloader = new HairTemplateDownloader(CollegeArticleSectionActivity.this, info, new TemplateDownloadListener(this, sectionId, templateName, actionType, hairTemplateId, hairTemplateColorIndex));
            info.setDownloader(hairTemplateDownloader);
            hairTemplateDownloader.start();
        }
    }

}
