/*
 * Shows one college message: either the comment alone or the course section it belongs to, with
 * that section's content fetched from the server and built into views. onCreate reads the
 * MessageInfo extra and derives text sizes and the content width. initViews then picks a path from
 * the section id. The comment-only path fills the comment item at once. The section path shows a
 * loading layout and requests the phase from RPCClient; onResult posts reply type 324 to the UI
 * thread, where showPhaseContent builds one view per phase item. setMakeupParams stores try-makeup
 * or try-hair parameters that onActivityResult later passes to the camera activity.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera365.ArcCamera;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.velbevik.show.BaseActivity;
import com.velbevik.show.Config;
import com.velbevik.show.theards.HairTemplateDownloader;
import com.velbevik.show.MyApplication;
import com.velbevik.show.R;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.AuthorInfo;
import com.velbevik.show.server.data.MessageInfo;
import com.velbevik.show.server.data.PhaseInfo;
import com.velbevik.show.server.data.PhaseParam;
import com.velbevik.show.server.data.PhaseRes;
import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.DateUtils;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.utils.NetworkUtils;
import com.velbevik.show.utils.PxDpTransformer;
import com.velbevik.show.widget.CollegeAddMakeupLayout;
import com.velbevik.show.widget.CollegeLoadingLayout;

import java.util.List;

public class CollegeViewCommentActivity extends BaseActivity implements RPCClient.OnRequestListener {

    private static final String TAG = CollegeViewCommentActivity.class.getSimpleName();
    RelativeLayout hairTemplateLoading;
    HairTemplateDownloader hairTemplateDownloader;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null saved state means the activity is being recreated rather than opened from an
        // intent. It returns result 513 and closes instead of restoring.
        if (savedInstanceState != null) {
            setResult(513);
            finish();
        } else {
            setContentView(R.layout.college_view_comment_activity);
    
            messageInfo = getIntent().getExtras()
                    .getParcelable("extra_college_messageinfo");
            // These values are shared by every text view that showPhaseContent creates. The emoji
            // size is 17dp in pixels plus 6, so on a density-3 screen it is 51 + 6 = 57px.
            textColor = Color.parseColor("#4c4c4c"); 
            textSize = 17;
            emojiconSize = PxDpTransformer.dpToPx(this, textSize) + 6;
            // Usable width for images is the screen width minus 28dp. For example, 1080px minus
            // 84px at density 3 gives 996px; showPhaseContent scales every image and makeup block
            // to this width.
            contentWidth = PxDpTransformer.getScreenWidth(this) - PxDpTransformer.dpToPx(this, 28.0F);
    
            initViews();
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
    
    private void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(new CommentBackListener(this));
        loadingLayout = (CollegeLoadingLayout) findViewById(R.id.loading_layout);

        TextView titleView = new TextView(this);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(getString(R.string.view_comment));
        
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        titleText = (TextView) findViewById(R.id.title_text);
        
        if (messageInfo.getTitle() != null) {
            titleText.setText(messageInfo.getTitle());
        }
        findViewById(R.id.to_original).setOnClickListener(new CommentThrottledClickListener(this));
        
        floorTitleLayout = (RelativeLayout) findViewById(R.id.floor_title_layout);
        authorIcon = (ImageView) findViewById(R.id.author_icon);
        authorName = (TextView) findViewById(R.id.author_name);
        timeText = (TextView) findViewById(R.id.time_string);
        sectionFloorNum = (TextView) findViewById(R.id.section_floor_num);
        sectionContentLayout = (LinearLayout) findViewById(R.id.section_content_layout);
        collegeCourseSectionCommentItem = findViewById(R.id.college_course_section_comment_item);
        collegeCourseCommentItem = findViewById(R.id.college_course_comment_item);
        sectionDivider = findViewById(R.id.section_divider);
        findViewById(R.id.reply).setOnClickListener(new CommentRefreshListener(this));
        
        // A section id of -1 marks a comment with no section, so it is drawn from the intent data
        // alone. Any other id hides the scroll view and waits for the phase request to come back.
        if (messageInfo != null) {
            if (messageInfo.getSectionid() == -1) {
                // comment only
                showCommentOnly();
            } else {
                scrollView.setVisibility(View.GONE);
                showLoading();
                // need load content by sectionid
                getSectionInfo();
            }
        }
        
        addMakeupLayout = (CollegeAddMakeupLayout) findViewById(R.id.add_makeup_layout);
        // Tells the makeup layout it is hosted by this screen, which the code identifies as
        // activity number 1.
        addMakeupLayout.setCurrentActivity(1);

        initHairTemplateLoading();
    }

    /**
     * Set once in onCreate from the intent extra. Its ctype, type and section id decide which
     * views are shown and which activity opens next.
     */
    MessageInfo messageInfo;
    /**
     * Chooses the target screen and request code from the message's ctype. Web and web-share open
     * CollegeWebActivity with request code 2306. Article opens the article section screen with
     * 2307, and article section opens it with 2327. Any other ctype starts nothing.
     */
    final void openSectionByType() {
        Intent intent = new Intent();
        switch (messageInfo.getCtype()) {
        case TYPE_WEB:
        case TYPE_WEB_SHARE:
            intent.setClass(this, CollegeWebActivity.class);
            intent.putExtra("college_cid", messageInfo.getCid());
            startActivityForResult(intent, 2306);
            break;
        case TYPE_ARTICLE:
            intent.setClass(this, CollegeArticleSectionActivity.class);
            intent.putExtra("college_cid", messageInfo.getCid());
            intent.putExtra("extra_college_ctype", messageInfo.getCtype());
            startActivityForResult(intent, 2307);
            break;
        case TYPE_ARTICLE_SECTION:
            intent = new Intent(this, CollegeArticleSectionActivity.class);
            intent.putExtra("college_cid", messageInfo.getCid());
            intent.putExtra("extra_college_ctype", messageInfo.getCtype());            
            startActivityForResult(intent, 2327);
            break;
        default:
            break;
        }
    }

    /**
     * Builds a PhaseParam from the message's cid and section id and sends it. The reply arrives
     * through onResult as type 324.
     */
    private void getSectionInfo() {
        if (!NetworkUtils.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.err_network, Toast.LENGTH_SHORT).show();
        }

        PhaseParam p = new PhaseParam(this);
        p.setCid(messageInfo.getCid());
        p.setSectionid(messageInfo.getSectionid());

        RPCClient.getInstance().requestPhase(p, this);
    }
    
    /**
     * Stores the file name, action type and hair template choice in fields and configures the
     * add-makeup layout with the same values. The fields must be set before request 263 returns,
     * because onActivityResult reads them then; until that, they keep their defaults of null and
     * 0.
     */
    public void setMakeupParams(String filename, String downloadfilename, int actionType, int templateId, int templateColorIndex) {
        trymakeupFilename = filename;
        this.actionType = actionType;
        hairTemplateId = templateId;
        hairTemplateColorIndex = templateColorIndex;
        
        addMakeupLayout.show();
        addMakeupLayout.setModelInfo(trymakeupFilename, downloadfilename);
        addMakeupLayout.setAction(actionType);
        addMakeupLayout.setCropSize(templateId, templateColorIndex);
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 263 is handled here. A result code of 3 means no launch; any other code
        // opens ArcCamera with request code 261.
        if (requestCode == 263) {
            if (resultCode != 3) {
                Config.getInstance().setFirstCamera(false);
                Intent intent = new Intent(this, ArcCamera.class);
                intent.putExtra("action_type", ((MyApplication) getApplication()).getActionType());
                intent.putExtra("need_auto_save", Config.getInstance().isAutoSave());
                intent.putExtra("extra_trymakeup_filename", trymakeupFilename);
                // Action type 1 flags a try-makeup launch, and type 2 flags try-hair and also
                // passes the template id and colour index. Any other value starts the camera with
                // only the common extras.
                if (actionType == 1) {
                    intent.putExtra("extra_is_from_trymakeup", true);
                } else if (actionType == 2) {
                    intent.putExtra("extra_is_from_tryhair", true);
                    intent.putExtra("extra_hair_template_id", hairTemplateId);
                    intent.putExtra("extra_hair_template_color_index", hairTemplateColorIndex);
                }

                startActivityForResult(intent, 261);
            }
        }
    }
    
    Handler handler = new Handler();
    long lastClickTime = 0;

    /**
     * Content type codes compared against MessageInfo.getCtype() in openSectionByType and
     * showPhaseContent.
     */
    private static final int TYPE_WEB = 100;
    private static final int TYPE_ARTICLE = 101;
    private static final int TYPE_WEB_SHARE = 102;
    private static final int TYPE_ARTICLE_SECTION = 201;
    private static final int TYPE_UNKNOWN = 300;
    
    @Override
    public void onResult(int retcode, int type, int errcode, Object result) {
        switch (type) {
            case 324:
                runOnUiThread(new CommentLoadedRunnable(this, retcode, result));
                break;
            default:
                break;
        }
    }
    
    private LinearLayout sectionContentLayout;
    private View collegeCourseCommentItem;
    private View collegeCourseSectionCommentItem;
    private View sectionDivider;
    private int contentWidth;
    private int textColor;
    private int textSize;
    private int emojiconSize;
    private CollegeAddMakeupLayout addMakeupLayout;

    private TextView titleText;
    
    private RelativeLayout floorTitleLayout;
    private ImageView authorIcon;
    private TextView authorName;
    private TextView timeText;
    private TextView sectionFloorNum;
    
    private String trymakeupFilename = null;
    private int actionType = 0;
    
    private int hairTemplateId;
    private int hairTemplateColorIndex;

    /**
     * Does nothing when the phase list is null or empty, so the section views stay hidden.
     * Otherwise it appends views to sectionContentLayout in list order, then shows the layout and
     * divider and picks which comment item is visible.
     */
    void showPhaseContent(PhaseRes phase) {
        List<PhaseInfo> phaseInfoList = phase.getList();
        if (phaseInfoList != null && !phaseInfoList.isEmpty()) {
            // The floor header (author, formatted time, floor name, avatar) appears only for
            // article-section content whose phase carries an author.
            if (messageInfo.getCtype() == TYPE_ARTICLE_SECTION && phase.getAuthor() != null) {
                timeText.setText(DateUtils.formatTimeString(this, phase.getAdddate()));
                authorName.setText(phase.getAuthor().getNickname());
                sectionFloorNum.setText(floorName(messageInfo.getSectionid()));
                loadImage(phase.getAuthor().getIcon(), authorIcon);
                floorTitleLayout.setVisibility(View.VISIBLE);
            }
            LinearLayout.LayoutParams layoutParams = null;
            int i = 0;
            while (i < phaseInfoList.size()) {
                // A new LayoutParams is made for each item because the image and makeup branches
                // overwrite its width and height. Sharing one instance would size every earlier
                // view the same as the last item.
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = ScaleUtils.scaleAdaptive(24);
                final PhaseInfo phaseInfo = phaseInfoList.get(i);
                // Null entries and entries with an unmatched type are skipped without adding a
                // view, but the index still moves on.
                if (phaseInfo != null) {
                    if ("text".equals(phaseInfo.getType())) {
                        EmojiconTextView textView = new EmojiconTextView(this);
                        textView.setTextColor(textColor);
                        textView.setEmojiconSize(emojiconSize);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                        if (phaseInfo.getContent() != null) {
                            textView.setText(phaseInfo.getContent());
                        } else {
                            textView.setText("");
                        }
                        sectionContentLayout.addView(textView, layoutParams);
                    } else if ("image".equals(phaseInfo.getType())) {
                        // Height keeps the thumbnail's aspect ratio at the content width. An
                        // 800x600 thumbnail at 996px wide gives 996*600/800 = 747px. A zero
                        // thumbnail width makes the integer division throw; the catch logs it and
                        // no view is added for that item.
                        try {
                            ImageView imageView = new ImageView(this);
                            imageView.setScaleType(ScaleType.FIT_CENTER);
                            imageView.setImageResource(R.drawable.pic_normal);
                            // The view starts with the pic_normal placeholder and the thumbnail
                            // URL as its tag while the image loads on a separate thread.
                            imageView.setTag(phaseInfo.getThumburl());
                            layoutParams.height = (contentWidth * phaseInfo.getThumb_h()) / phaseInfo.getThumb_w();
                            layoutParams.width = contentWidth;
                            sectionContentLayout.addView(imageView, layoutParams);
                            loadImage(phaseInfo.getThumburl(), imageView);
                        } catch (Exception e) {
                            LogUtils.debug(TAG, e.getMessage());
                        }
                    } else if ("video".equals(phaseInfo.getType())) {
                        // Video and audio items get only the placeholder image; no media is loaded
                        // for them.
                        ImageView imageView = new ImageView(this);
                        imageView.setImageResource(R.drawable.pic_normal);
                        sectionContentLayout.addView(imageView, layoutParams);
                    } else if ("audio".equals(phaseInfo.getType())) {
                        ImageView imageView = new ImageView(this);
                        imageView.setImageResource(R.drawable.pic_normal);
                        sectionContentLayout.addView(imageView, layoutParams);
                    } else if ("makeup".equals(phaseInfo.getType())) {
                        // Inflated with the content layout as parent but not attached, so the
                        // layout's XML parameters are resolved; it is then added with the computed
                        // parameters.
                        RelativeLayout makeupLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.college_try_makeup, sectionContentLayout, false);

                        TextView makeupPeopleNum = (TextView) makeupLayout.findViewById(R.id.makeup_people_num);
                        makeupPeopleNum.setText(phaseInfo.getActors() + getString(R.string.score_people));

                        TextView score = (TextView) makeupLayout.findViewById(R.id.score);
                        score.setText(phaseInfo.getScore() + "");

                        ImageView makeupPhoto = (ImageView) makeupLayout.findViewById(R.id.makeup_photo);

                        ImageView tryMakeup = (ImageView) makeupLayout.findViewById(R.id.try_makeup);
                        tryMakeup.setVisibility(View.GONE);
                        
                        // Block height is the scaled thumbnail plus 24dp for the row holding the
                        // people count and score. An 800x600 thumbnail at 996px wide and density 3
                        // gives 747 + 72 = 819px.
                        layoutParams.height = (contentWidth * phaseInfo.getThumb_h()) / phaseInfo.getThumb_w()
                                + PxDpTransformer.dpToPx(this, 24.0F);
                        layoutParams.width = contentWidth;
                        sectionContentLayout.addView(makeupLayout, layoutParams);

                        loadImage(phaseInfo.getThumburl(), makeupPhoto);
                    } else if ("hair".equals(phaseInfo.getType())) {
                        // Hair items reuse the makeup layout and fill it the same way, with the
                        // try button hidden.
                        RelativeLayout hairLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.college_try_makeup, sectionContentLayout, false);

                        TextView makeupPeopleNum = (TextView) hairLayout.findViewById(R.id.makeup_people_num);
                        makeupPeopleNum.setText(phaseInfo.getActors() + getString(R.string.score_people));

                        TextView score = (TextView) hairLayout.findViewById(R.id.score);
                        score.setText(phaseInfo.getScore() + "");

                        ImageView makeupPhoto = (ImageView) hairLayout.findViewById(R.id.makeup_photo);

                        ImageView tryMakeup = (ImageView) hairLayout.findViewById(R.id.try_makeup);
                        tryMakeup.setVisibility(View.GONE);
                        
                        layoutParams.height = (contentWidth * phaseInfo.getThumb_h()) / phaseInfo.getThumb_w()
                                + PxDpTransformer.dpToPx(this, 24.0F);
                        layoutParams.width = contentWidth;
                        sectionContentLayout.addView(hairLayout, layoutParams);

                        loadImage(phaseInfo.getThumburl(), makeupPhoto);
                    }
                    i++;
                } else {
                    i++;
                }
            }

            // The section comment item shows the message as "nickname:  content" through
            // buildAuthorSpan, without the author badge. It is blank when there is no author.
            EmojiconTextView authorComment = (EmojiconTextView) collegeCourseSectionCommentItem.findViewById(R.id.comment_content);
            if (authorComment != null) {
                if (messageInfo != null && messageInfo.getAuthor() != null) {
                    authorComment.setText(buildAuthorSpan(messageInfo.getAuthor().getNickname(), false, messageInfo.getContent()));
                } else {
                    authorComment.setText("");
                }
                authorComment.setOnClickListener(new CommentErrorRetryListener(this));
            }
            sectionContentLayout.setVisibility(View.VISIBLE);
            sectionDivider.setVisibility(View.VISIBLE);
            if (messageInfo.getCtype() == TYPE_ARTICLE_SECTION) {
                // For article-section content, message type 2 hides both comment items, leaving
                // only the section. Every other case shows the section comment item.
                if (messageInfo.getType() == 2) {
                    collegeCourseSectionCommentItem.setVisibility(View.GONE);
                    collegeCourseCommentItem.setVisibility(View.GONE);
                } else {
                    collegeCourseSectionCommentItem.setVisibility(View.VISIBLE);
                    collegeCourseCommentItem.setVisibility(View.GONE);
                }
            } else {
                collegeCourseSectionCommentItem.setVisibility(View.VISIBLE);
                collegeCourseCommentItem.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds "name:  comment" with a colored name, an optional author badge and a colored comment.
     */
    private SpannableStringBuilder buildAuthorSpan(String name, boolean showAuthor, String commentString) {
        // Parts are appended in order: name, optional badge, separator, comment. For name "Ann"
        // and comment "Hi" without the badge, the result is "Ann:  Hi", with spans on 0–3, 3–6 and
        // 6–8.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString textSpan = new SpannableString(name);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.author_name_color));
        // The ":  " separator gets its own span in the same colour; a span instance is attached
        // to one range per spannable, so a shared one would stay on the name only.
        textSpan.setSpan(colorSpan, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(textSpan);
        if (showAuthor) {
            // The eight placeholder characters are drawn as the louzhu drawable by the ImageSpan,
            // so in the example above the separator would then start at index 11.
            SpannableString authorSpan = new SpannableString("[author]");
            ImageSpan imageSpan = new ImageSpan(this, R.drawable.louzhu);
            authorSpan.setSpan(imageSpan, 0, authorSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(authorSpan);
        }
        SpannableString spaceSpan = new SpannableString(":  ");
        spaceSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.author_name_color)), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(spaceSpan);
        SpannableString commentSpan = new SpannableString(commentString);
        // The comment text takes a different colour resource from the name and separator.
        ForegroundColorSpan contentColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.hair_template_tab_normal_color));
        commentSpan.setSpan(contentColorSpan, 0, commentSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(commentSpan);
        return spannableStringBuilder;
    }

    
    /**
     * Hides the section content and its comment item and shows only the standalone comment item,
     * filled from messageInfo. The date is shown as the raw adddate string, unlike the floor
     * header, which formats it with DateUtils.
     */
    private void showCommentOnly() {
        sectionContentLayout.setVisibility(View.GONE);
        collegeCourseSectionCommentItem.setVisibility(View.GONE);
        collegeCourseCommentItem.setVisibility(View.VISIBLE);

        ImageView authorIcon = (ImageView) findViewById(R.id.comment_author_icon);
        TextView authorName = (TextView) findViewById(R.id.comment_author_name);
        
        AuthorInfo author = messageInfo.getAuthor();
        if (author != null) {
            String icon = author.getIcon();
            String name = author.getNickname();
            loadImage(icon, authorIcon);
            authorName.setText(name);
        }
        TextView timeText = (TextView) findViewById(R.id.comment_time_string);
        EmojiconTextView contentText = (EmojiconTextView) findViewById(R.id.comment_content);
        timeText.setText(messageInfo.getAdddate());
        if (messageInfo.getContent() != null) {
            contentText.setText(messageInfo.getContent());
        }
        findViewById(R.id.comment_reply).setOnClickListener(new CommentEmptyRetryListener(this));
    }
    
    /**
     * Opens CollegeCommentActivity with request code 2310, passing the message's type, ctype, ids,
     * content and author nickname. The message must have an author, because the nickname is read
     * without a null check.
     */
    final void openReplyEditor() {
        if (messageInfo != null) {
            Intent intent = new Intent();
            intent.setClass(this, CollegeCommentActivity.class);
            intent.putExtra("extra_college_type", messageInfo.getType());
            intent.putExtra("extra_college_ctype", messageInfo.getCtype());
            intent.putExtra("college_cid", messageInfo.getCid());
            intent.putExtra("college_sectionid", messageInfo.getSectionid());
            intent.putExtra("extra_college_commentid", messageInfo.getCommentid());
            intent.putExtra("extra_college_content", messageInfo.getContent());
            intent.putExtra("extra_college_nickname", messageInfo.getAuthor().getNickname());
            startActivityForResult(intent, 2310);
        }
    }

    /**
     * Starts a new AvatarLoadThread for each image, so a section with many images starts that many
     * threads.
     */
    private void loadImage(String thumburl, ImageView authorIcon) {
        AvatarLoadThread thread = new AvatarLoadThread(this, thumburl, authorIcon);
        thread.start();
    }
    
    ScrollView scrollView;
    
    private CollegeLoadingLayout loadingLayout;

    /**
     * Stops any current loading before starting again.
     */
    private void showLoading() {
        if (loadingLayout != null) {
            hideLoading();
            loadingLayout.startLoading();
        }
    }

    /**
     * Requires initViews to have set loadingLayout, since there is no null check here.
     */
    final void hideLoading() {
        loadingLayout.stopLoading();
    }
    
    /**
     * Floors 0, 1 and 2 have their own strings. Any other id, including negatives, is the number
     * followed by the floor_n string, so 5 becomes "5" plus floor_n.
     */
    public String floorName(int sectionid) {
        String floorName = "";
        if (sectionid == 0) {
            floorName = getResources().getString(R.string.floor_0);
        } else if (sectionid == 1) {
            floorName = getResources().getString(R.string.floor_1);
        } else if (sectionid == 2) {
            floorName = getResources().getString(R.string.floor_2);
        } else {
            String floornN = getResources().getString(R.string.floor_n);
            floorName = "" + sectionid + floornN;
        }
        return floorName;
    }
    
    private void initHairTemplateLoading() {
        hairTemplateLoading = (RelativeLayout) findViewById(R.id.hair_template_loading);
        hairTemplateLoading.findViewById(R.id.cancel).setOnClickListener(
                new CommentPopupCloseListener(this));
    }

}
