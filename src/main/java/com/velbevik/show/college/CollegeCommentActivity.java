/*
 * Screen for writing a comment or a reply. onCreate reads the target ids and quote data from the
 * intent extras and builds the views, prefilling a quote when replying to someone. Each listener
 * class gets this activity to call back into. sendComment rejects blank text, otherwise sends an
 * AddCommentParam through RPCClient with this activity as listener and shows a progress overlay.
 * onResult passes results for request 311 to the UI thread. openLogin starts a login screen for
 * result code 2309; a successful return with a logged-in user sends the comment. The back key only
 * finishes directly when the text box is empty.
 */
package com.velbevik.show.college;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmotionFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.velbevik.show.BaseActivity;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.AddCommentParam;
import com.velbevik.show.view.CustomBottomBar;

public class CollegeCommentActivity extends BaseActivity implements EmotionFragment.OnEmotionClickedListener,
        RPCClient.OnRequestListener {

    /**
     * Caps the length of the quoted prefill and appears in the "0/140" counter text.
     */
    private static final int MAX_COMMENT_LENGTH = 140;
    private TextView backButton;
    private TextView titleText;
    EmojiconEditText commentEdit;
    TextView commentCountText;
    private TextView sendButton;
    private CustomBottomBar bottomBar;
    ImageView emojiconButton;
    ImageView keyboardButton;
    private String cid;
    private int contentType;
    private int commentType;
    private int sectionId;
    private String commentId;
    private String content;
    private String nickname;
    private RelativeLayout progressLayout;

    private int sending = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.write_comment);
        
        Intent intent = getIntent();
        // The launching intent must carry extras, or getExtras() is null here. Absent int keys
        // read as 0 and absent string keys as null.
        commentType = intent.getExtras().getInt("extra_college_type");
        contentType = intent.getExtras().getInt("extra_college_ctype");
        cid = intent.getExtras().getString("college_cid");
        sectionId = intent.getExtras().getInt("college_sectionid");
        commentId = intent.getExtras().getString("extra_college_commentid");
        content = intent.getExtras().getString("extra_college_content");
        nickname = intent.getExtras().getString("extra_college_nickname");
        
        initViews();
        bindListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews() {
        backButton = (TextView) findViewById(R.id.btn_back);
        titleText = (TextView) findViewById(R.id.title);
        // A sectionId of -1 titles the screen as a comment; any other value titles it as a reply.
        if (sectionId == -1) {
            titleText.setText(R.string.comment);
        } else {
            titleText.setText(R.string.reply);
        }
        commentEdit = (EmojiconEditText) findViewById(R.id.comment_edit);
        commentEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);
        commentCountText = (TextView) findViewById(R.id.comment_text_count);
        commentCountText.setText("0/" + MAX_COMMENT_LENGTH);
        sendButton = (TextView) findViewById(R.id.send_comment);
        emojiconButton = (ImageView) findViewById(R.id.emojicon_btn);
        keyboardButton = (ImageView) findViewById(R.id.keybord_btn);
        bottomBar = (CustomBottomBar) findViewById(R.id.emotion_layout);

        // Unless commentType is 2, or there is no nickname, the box starts with a quote. For
        // example, nickname "abc" and content "hi" give "//@abc:hi". It is cut to the first 140
        // characters.
        if (commentType != 2 && nickname != null) {
            String str = "//@" + nickname + ":" + content;
            if (str.length() > MAX_COMMENT_LENGTH) {
                str = str.substring(0, MAX_COMMENT_LENGTH);
            }
            commentEdit.setText(str);
        }
        
        progressLayout = (RelativeLayout) findViewById(R.id.progressbar_layout);
    }

    private void bindListeners() {
        // Each handler receives this activity. What a click does is set by the handler class, so
        // check that class rather than the view name.
        backButton.setOnClickListener(new CollegeCommentSendClickListener(this));
        commentEdit.setOnClickListener(new CollegeCommentTabClickListener(this));
        commentEdit.addTextChangedListener(new CollegeCommentTextWatcher(this));
        commentEdit.setOnEditorActionListener(new CollegeCommentEditorActionListener(this));
        sendButton.setOnClickListener(new CollegeCommentLoginClickListener(this));
        emojiconButton.setOnClickListener(new CollegeCommentChatCursorClickListener(this));
        keyboardButton.setOnClickListener(new CollegeCommentFaceTabClickListener(this));
    }

    private void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    final void hideProgress() {
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * The edit box takes focus first, so the keyboard or emoji input lands in it. true shows the
     * emoji bar and hides the keyboard; false does the reverse.
     */
    public void setChatCursor(boolean isShowEmoji) {
        commentEdit.requestFocus();
        if (isShowEmoji) {
            bottomBar.show();
            // 隐藏软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
        } else {
            bottomBar.hide();
            // 弹出软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(commentEdit, 0);
        }
    }

    /**
     * Request code 2309 must match the check in onActivityResult.
     */
    public void openLogin() {
        Intent intent = new Intent(this, CollegeLoginActivity.class);
        intent.putExtra("register_from", "reply-article");
        intent.putExtra("college_cid", cid);
        startActivityForResult(intent, 2309);
    }

    public void sendComment() {
        // Empty or whitespace-only text gets a toast and nothing is sent. Otherwise the untrimmed
        // text is sent.
        if (commentEdit.getText().toString() == null || commentEdit.getText().toString().trim().length() == 0) {
            Toast.makeText(this, R.string.comment_cannot_void, Toast.LENGTH_SHORT).show();
        } else {
            AddCommentParam param = new AddCommentParam(this);
            param.setCid(cid);
            param.setSectionid(sectionId);
            param.setCommentid(commentId);
            param.setUserid(UserConfig.getInstance().getUserId());
            param.setContent(commentEdit.getText().toString());
            RPCClient.getInstance().requestAddComment(param, this);
            showProgress();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The comment is sent again only when login returned RESULT_OK and UserConfig reports a
        // logged-in user. Otherwise the typed text simply stays.
        if (requestCode == 2309) {
            if (resultCode == RESULT_OK) {
                if (UserConfig.getInstance().isLoggedIn()) {
                    sendComment();
                }
            }
        }
    }

    @Override
    public void onResult(int code, int requestId, int reserve1, Object attachement) {
        // The result is handed to the UI thread with runOnUiThread before any view work. Only
        // request id 311 is handled; other ids are ignored.
        switch (requestId) {
            case 311:
                runOnUiThread(new CollegeCommentResultRunnable(this, code, attachement));
                break;
            default:
                break;
        }
    }

    @Override
    public void onEmojiconClicked(Emojicon emoji) {
        EmotionFragment.inputEmojicon(commentEdit, emoji);
    }

    @Override
    public void onBackspaceClicked() {
        EmotionFragment.sendBackspace(commentEdit);
    }
    
    /**
     * The id for the managed dialog used by showDialog and onCreateDialog.
     */
    private static final int BACK_DIALOG_ID = 0X100;
    
    /**
     * With any text present, including a prefilled quote, the user must confirm before leaving.
     */
    final void showExitDialog() {
        if (commentEdit.getText().toString().length() > 0) {
            showDialog(BACK_DIALOG_ID);
        } else {
            finish();
        }
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case BACK_DIALOG_ID:
                dialog = new AlertDialog.Builder(this).setMessage(R.string.back_to_comment)
                        .setPositiveButton(R.string.yes, new CollegeCommentFinishDialogListener(this))
                        .setNegativeButton(R.string.no, new CollegeCommentNoOpDialogListener(this)).create();
                break;

            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }

    /**
     * The back key goes through showExitDialog instead of closing at once.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }
}
