/*
 * Lets the user compose and send a social share. Launch extras choose the target tag, the cover
 * image path, whether the caller was the recommend or college screen, and an optional description
 * and URL. initViews prefills the editor from these. For "sina" while online and not from college,
 * it instead asks RPCClient for action resource REQUEST_CODE_SHARE, whose answer comes back
 * through onResult. Sending goes through the Share singleton with "content" and "coverpath".
 * Share's callbacks post runnables to the main-thread handler. A four-slot ShareToRes tracks the
 * chosen network and the results.
 */
package com.velbevik.show;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.ActionResourceParam;
import com.velbevik.show.server.data.ShareToRes;
import com.velbevik.show.sns.Share;
import com.velbevik.show.sns.ShareOauthListener;
import com.velbevik.show.sns.ShareRequestListener;
import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.NetworkUtils;

import java.io.IOException;

public class ShareTo extends BaseActivity implements RPCClient.OnRequestListener, ShareOauthListener, ShareRequestListener {

    private static final String TAG = ShareTo.class.getSimpleName();
    
    /**
     * Used as the action id for requestResource, not as an activity request code.
     */
    private static final int REQUEST_CODE_SHARE = 1001;
    
    /**
     * Dialog id for showDialog and removeDialog. onCreateDialog builds it; id 17 is the other case
     * it builds.
     */
    private static final int DIALOG_SHARING = -100;

    TextView textCount;

    EditText editText;

    ImageView clearButton;

    private String tag;

    private String coverPath;

    private ImageView thumbImage;

    private Share share;

    private ProgressDialog progressDialog;

    /**
     * Created in onCreate on the main thread, so every posted runnable runs on the UI thread.
     */
    private Handler handler;

    ShareToRes shareToRes;

    int maxTextCount = 0;

    String emptyText = "";
    
    private boolean isFromRecommend = false;
    
    private boolean isFromCollege = false;
    
    /**
     * Decoded in initViews unless the caller is recommend, and recycled in onDestroy.
     */
    private Bitmap thumbBitmap = null;
    
    String shareUrl;
    
    String shareDescription;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After this early return onDestroy still runs, with thumbBitmap null, which its check
        // allows for.
        if (savedInstanceState != null) {
            setResult(513);
            finish();
            return;
        }
        setContentView(R.layout.share_to);
        share = Share.getInstance(getApplicationContext());
        handler = new Handler();
        Intent intent = getIntent();
        tag = intent.getStringExtra("tag");
        coverPath = intent.getStringExtra("coverpath");
        this.isFromRecommend = intent.getBooleanExtra("is_from_recommend", false);
        this.isFromCollege = intent.getBooleanExtra("is_from_college", false);
        this.shareDescription = intent.getStringExtra("share_description");
        this.shareUrl = intent.getStringExtra("share_url");
        // The resource string must hold an integer, or parseInt throws NumberFormatException.
        maxTextCount = Integer.parseInt(getString(R.string.shareto_text_count));
        // The order fixes the ShareToRes indices: sina 0, tencent 1, qzone 2, renren 3.
        // setSnsButtonStates relies on slots 0 and 2.
        String[] sns = new String[] { getString(R.string.sns_sina),
                getString(R.string.sns_tencent), getString(R.string.sns_qzone), getString(R.string.sns_renren) };

        shareToRes = new ShareToRes(sns);

        initViews();
    }

    @Override
    public void onDestroy() {
        // Frees the native pixels before the base class tears down; nulling the field keeps a
        // second pass harmless.
        if (thumbBitmap != null) {
            thumbBitmap.recycle();
            thumbBitmap = null;
        }
        super.onDestroy();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the Share instance, whatever the request code.
        if (share != null) {
            share.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void initViews() {
    	TextView title = (TextView) findViewById(R.id.title); 
    	Intent intent = getIntent();
    	if (isFromRecommend) {
    		title.setText(getString(R.string.recommend));
    	} else {
    		title.setText(getString(R.string.shareto_title));
    	}
    	TextView btnBack = (TextView) findViewById(R.id.btn_back);
    	btnBack.setOnClickListener(new ShareToFinishListener(this));
    	TextView btnSend = (TextView) findViewById(R.id.share_to_send_btn);
    	btnSend.setOnClickListener(new ShareToHideKeyboardListener(this));
    	
        textCount = (TextView) findViewById(R.id.shareto_text_count);
        textCount.setText("0/" + maxTextCount);
        editText = (EditText) findViewById(R.id.shareto_edit);
        editText.addTextChangedListener(new ShareToTextWatcher(this));

        StringBuffer sb = null;
        // The same value as the tag field. A missing "tag" extra leaves it null, and the equals
        // calls below then throw.
        String tag = intent.getStringExtra("tag");
        if (isFromRecommend) {
        	if (tag.equals("qzone")) {
        		sb = new StringBuffer(getString(R.string.recommend_content_qzone));
        	} else if (tag.equals("sina")) {
        		sb = new StringBuffer(getString(R.string.recommend_content_sina));
        	} else {
        		sb = new StringBuffer(getString(R.string.recommend_content_default));
        	}
        	// Each prefill ends with a tab character, which the trim in shareWithTag removes
        	// again.
        	sb.append('\t');
        	editText.setText(sb);
        } else {
        	if (tag.equals("qzone")) {
        		// With a description D and a share URL U, the text becomes D, then U, then a tab,
        		// with nothing in between. With an empty URL it is D followed by a tab.
        		if (shareDescription != null && shareDescription.length() > 0) {
        			sb = new StringBuffer(shareDescription);
        			if (shareUrl != null && shareUrl.length() > 0) {
        				sb.append(shareUrl);
        			}
        			sb.append('\t');
        			editText.setText(sb);
        		} else {
        			sb = new StringBuffer(getString(R.string.share_content_qzone));
        			sb.append('\t');
        			editText.setText(sb);
        		}
        	} else if (tag.equals("sina")) {
        		// Online and not from the college page: fetch the share text from the server
        		if (NetworkUtils.isNetworkConnected(this) && !isFromCollege) {
        			// The editor is not filled on this branch; sb stays null and a loading dialog
        			// is shown until the server reply arrives.
        			requestResource(REQUEST_CODE_SHARE);
        		} else {
        			if (shareDescription != null && shareDescription.length() > 0) {
        				sb = new StringBuffer(shareDescription);
        				if (shareUrl != null && shareUrl.length() > 0) {
        					sb.append(shareUrl);
        				}
        				sb.append('\t');
        				editText.setText(sb);
        			} else {
        				sb = new StringBuffer(getString(R.string.share_content_sina));
        				sb.append('\t');
        				editText.setText(sb);
        			}
        		}
        	} else {
        		sb = new StringBuffer(getString(R.string.share_content_default));
        		sb.append('\t');
        		editText.setText(sb);
        	}
        }
        // Puts the caret after the prefilled text.
        editText.setSelection(editText.getText().toString().length());
        
        clearButton = (ImageView) findViewById(R.id.shareto_edit_clear);
        clearButton.setOnClickListener(new ShareToClearTextListener(this));

        ImageView frame = (ImageView) findViewById(R.id.shareto_frame);
        frame.setVisibility(this.isFromRecommend ? View.GONE : View.VISIBLE);
        thumbImage = (ImageView) findViewById(R.id.shareto_thumb);
        if (isFromRecommend) {
        	thumbImage.setImageResource(R.drawable.recommend_display);
        } else {
        	BitmapFactory.Options opts = new BitmapFactory.Options();
        	opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        	// decodeFile returns null for a null or unreadable coverPath, and the thumbnail is
        	// then left empty.
        	thumbBitmap = BitmapFactory.decodeFile(coverPath,opts);
        	thumbImage.setImageBitmap(thumbBitmap);
        }

        // Uses the tag field, which holds the same intent value as the local tag above.
        setSnsButtonStates(this.tag);
    }
    
    /**
     * The loading dialog comes up before the request. The reply arrives in onResult, which moves
     * to the UI thread itself.
     */
    private void requestResource(int actionId) {
    	showProgress();
        ActionResourceParam param = new ActionResourceParam(this);
        param.setActionid(actionId);
        RPCClient.getInstance().requestActionResource(param, this);
    }

    /**
     * When offline, a network-error dialog with code 12 is shown and nothing is sent. Otherwise
     * the blocking sharing dialog opens first. onFailure and onIoError remove it, and onSuccess
     * finishes the activity.
     */
    protected void sendShare() {
        if (!NetworkUtils.isNetworkConnected(this)) {
            CommonUtils.showNetworkErrorDialog(this, 12);
            return;
        }
        showDialog(DIALOG_SHARING);
        shareWithTag(tag);
    }

    protected void shareWithTag(String tag) {
        // The text is trimmed, so an empty or whitespace-only editor sends the hint string
        // instead.
        String text = editText.getText().toString().trim();
        if (text.length() == 0) {
            text = getString(R.string.shareto_hint);
        }
        Bundle params = new Bundle();
        params.putString("content", text);
        params.putString("coverpath", coverPath);
        share.share(this, tag, params, this);
    }

    final void setSnsButtonStates(String tag) {
        // Marks the chosen network's slot. Tags other than "sina" and "qzone" mark nothing, and no
        // slot is ever cleared.
        if (tag.equals("sina")) {
            shareToRes.mChoose[0] = true;
        }
        if (tag.equals("qzone")) {
            shareToRes.mChoose[2] = true;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
        case DIALOG_SHARING:
            ProgressDialog progressDialog = new ProgressDialog(this);
            dialog = progressDialog;
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setMessage(getString(R.string.sharing));
            progressDialog.setIndeterminate(true);
            // The sharing dialog cannot be cancelled. The id 17 loading dialog below can be
            // dismissed with back, but not by touching outside it.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            break;
        case 17:
        	ProgressDialog pd = new ProgressDialog(this);
            dialog = pd;
            pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pd.setMessage(getString(R.string.loading));
            pd.setIndeterminate(true);
            pd.setCancelable(true);
            pd.setCanceledOnTouchOutside(false);
        	break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }

    @Override
    public void onComplete(String results, Bundle bundle) {
        // The Share callbacks can arrive off the main thread, so each hands its work to the
        // handler.
        handler.post(new ShareToSnsStateRunnable(this, results));
    }

    @Override
    public void onError(String result, String error) {
        handler.post(new ShareToTimeoutTask(this));
    }

    @Override
    public void onUserInfo(String action, Bundle params) {
        CommonUtils.showToast(this, action);
    }

    @Override
    public void onSuccess(String result, String sns) {
        handler.post(new ShareToSnsResultRunnable(this, result, sns));
        // The result is set and the activity finishes right away; the posted runnable runs later
        // on the main thread.
        setResult(769);
        finish();
    }

    /**
     * Writes into ShareToRes at the index of one network; index must be 0 to 3, per the sns array
     * built in onCreate.
     */
    void storeResult(String result, int index) {
        shareToRes.mResulets[index] = result;
        shareToRes.mIsGetRes[index] = true;
    }

    @Override
    public void onFailure(String sns, String result) {
        removeDialog(DIALOG_SHARING);
        // A null or empty result only removes the dialog. Otherwise the "without user
        // authorization" text chooses the auth-error task over the timeout task.
        if (result != null && result.length() != 0) {
            Log.d(TAG, result);
            if (result.contains("without user authorization")) {
                handler.post(new ShareAuthErrorTask(this));
            } else {
                handler.post(new ShareTimeOutTask(this));
            }
        }
    }

    @Override
    public void onIoError(String result, IOException e) {
        removeDialog(DIALOG_SHARING);
        handler.post(new ShareToTimeoutRunnable(this));
    }

    @Override
    public void onResult(int action, int error, int flag, Object result) {
        // The RPC reply is moved to the UI thread with runOnUiThread rather than through the
        // handler.
        runOnUiThread(new ShareToResultRunnable(this, error, action, result));
    }
    

    private void showProgress() {
    	// Any earlier loading dialog is dismissed first, so at most one is tracked. The new one is
    	// indeterminate and cancelable.
    	dismissProgress();
    	progressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.loading), true, true);
    }
    
    /**
     * Nulling the field turns a second call into a no-op.
     */
    final void dismissProgress() {
    	if (progressDialog != null) {
    		progressDialog.dismiss();
    		progressDialog = null;
    	}
    }

}
