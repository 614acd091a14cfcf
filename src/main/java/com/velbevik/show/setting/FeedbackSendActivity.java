/*
 * Lets the user pick a feedback type, write a message and submit it, then records the server's
 * reply in the chat log file that FeedbackActivity displays. onCreate loads the existing entries
 * into chatLogs first, so the 50-entry cap covers the whole file. submitFeedback stores the
 * request id, and onResult accepts only the response carrying that id. An accepted reply is
 * appended to the file and the screen returns RESULT_OK so its caller reloads. The progress dialog
 * DIALOG_PROGRESS is removed as soon as any response arrives.
 */
package com.velbevik.show.setting;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.FeedBackParam;
import com.velbevik.show.server.data.FeedBackRes;
import com.velbevik.show.server.data.FeedbackInfo;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class FeedbackSendActivity extends BaseActivity implements RPCClient.OnRequestListener {

	final static private String TAG = FeedbackSendActivity.class.getSimpleName();
	private static final int DIALOG_PROGRESS = -100;
	private static final int MAX_MSG_COUNT = 50; // do not forget modify the constants in FeedbackActivity
	private static final int TYPE_NORMAL = -1;
	private static final int TYPE_BAD = 0;
	private static final int TYPE_GOOD = 1;
	private static final int TYPE_ADVICE = 2;
	private static final int TYPE_OTHER = 3;
	private List<String> chatLogs = new ArrayList<String>();
	private String chatLogFileName;
	ImageView tipIcon;
	TextView tipText;
	/**
	 * Id of the request in flight, or -1 once it is answered or cancelled. onResult drops
	 * responses whose requestType differs.
	 */
	private int pendingRequestId;
	TextView badView;
	TextView adviceView;
	TextView goodView;
	TextView normalView;
	EditText messageInput;
	String customerName;
	private String autoPmName;
	/**
	 * initViews calls selectNormalType, so this starting value is replaced by TYPE_NORMAL before
	 * the user sees the screen.
	 */
	int feedbackType=TYPE_ADVICE; // default type suggest 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored instance returns 513 and closes instead of rebuilding.
		if (savedInstanceState != null) {
			this.setResult(513);
			finish();
			return;
		}
		setContentView(R.layout.feedback_send);

		chatLogFileName = getString(R.string.feedback_chat_log_file_name);
		customerName = getString(R.string.feedback_customer);
		autoPmName = getString(R.string.feedback_auto_pm);
		// Must come before any save, since saveChatLog judges the cap from chatLogs.
		loadChatLog();

		initViews();
		// The detect flow opens with the bad type chosen, overriding the normal type set in
		// initViews.
		if (getIntent().getBooleanExtra("is_from_detect", false))
			selectBadType(badView);
	}
	
	private void selectBadType(View v) {
		v.setSelected(true);
		adviceView.setSelected(false);
		goodView.setSelected(false);
		normalView.setSelected(false);
		tipIcon.setImageResource(R.drawable.ic_feedback_bad);
		tipText.setText(R.string.feedback_bad_tip);
		feedbackType=TYPE_BAD;
	}
	
	/**
	 * Unlike selectBadType, it changes only the tip and the type, not which button is selected.
	 */
	final void selectNormalType() {
		tipIcon.setImageResource(R.drawable.ic_feedback_normal);
		tipText.setText(R.string.feedback_normal_tip);
		feedbackType=TYPE_NORMAL;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResult(int sessionId, int resultCode, int requestType, Object data) {
		// Removed first so the dialog closes even for ignored or failed responses.
		removeDialog(DIALOG_PROGRESS);
		if (sessionId == 0)
			return;
		if (pendingRequestId != requestType)
			return;
		// Cleared so a second response with the same id is ignored.
		pendingRequestId = -1;
		if (sessionId == 200) {
			// Other result codes change nothing, and the screen stays open for another try.
			if (resultCode == 200) {
				FeedBackRes res = (FeedBackRes) data;
				FeedbackInfo feedbackInfo = res.getPMMessage();
				String from = getString(R.string.feedback_pm);
				// The auto flag picks the sender name and is also stored as the reply type.
				boolean auto = res.getAuto() == 1 ? true : false;
				if (auto)
					from = getString(R.string.feedback_auto_pm);
				addFeedbackInfo(from, true, feedbackInfo, auto);
				// FeedbackActivity opens this screen under 264 and, on RESULT_OK, reloads its list
				// from the file.
				setResult(RESULT_OK);
				finish();
			}
		} else {
			runOnUiThread(new FeedbackSendTimeoutRunnable(this));
		}
	}

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DIALOG_PROGRESS:
			ProgressDialog progressDialog = new ProgressDialog(this);
			dialog = progressDialog;
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setMessage(getString(R.string.sharing));
			progressDialog.setIndeterminate(true);
			// Back dismisses the dialog and triggers FeedbackSendCancelListener; touches outside
			// it do not.
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnCancelListener(new FeedbackSendCancelListener(this));
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	private void initViews() {
		initTitleBar();
		tipIcon = (ImageView) findViewById(R.id.feedback_tip_icon);
		tipText = (TextView) findViewById(R.id.feedback_tip);
		adviceView = (TextView) findViewById(R.id.btn_advice);
		adviceView.setOnClickListener(new FeedbackSendAdviceClickListener(this));
		badView = (TextView) findViewById(R.id.btn_bad);
		badView.setOnClickListener(new FeedbackSendBadClickListener(this));
		goodView = (TextView) findViewById(R.id.btn_good);
		goodView.setOnClickListener(new FeedbackSendGoodClickListener(this));
		normalView = (TextView) findViewById(R.id.btn_normal);
		normalView.setOnClickListener(new FeedbackSendNormalClickListener(this));
		// Sets the starting tip and type.
		selectNormalType();
		messageInput = (EditText) findViewById(R.id.edt_feedback_message);
	}

	private void initTitleBar() {
		((TextView) findViewById(R.id.title)).setText(getString(R.string.feedback));
		TextView backView = (TextView) findViewById(R.id.btn_back);
		backView.setOnClickListener(new FeedbackSendCloseClickListener(this));
		TextView sendView = (TextView) findViewById(R.id.btn_send);
		sendView.setOnClickListener(new FeedbackSendSubmitClickListener(this));

	}

	final void addMessage(String from, boolean isPM, String text, boolean solved) {
		ChatMsgEntity entity = new ChatMsgEntity(customerName);
		entity.setAutoPmName(autoPmName);
		entity.setDate(Common.getDate());
		entity.setName(from);
		entity.setMsgType(isPM);
		entity.setText(text);
		entity.buildChatLog();
		entity.setReplyType(solved);
		chatLogs.add(entity.getChatLog());
		saveChatLog(entity.getChatLog());
	}

	private void addFeedbackInfo(String from, boolean isPM, FeedbackInfo fbInfo, boolean solved) {
		ChatMsgEntity entity = new ChatMsgEntity(customerName);
		entity.setAutoPmName(autoPmName);
		entity.setDate(Common.getDate());
		entity.setName(from);
		entity.setMsgType(isPM);
		entity.setReplyType(solved);
		entity.setText(fbInfo.getDescription());
		// Only type 1 carries a link, image and title; other types keep just the description.
		int mType = fbInfo.getType();
		entity.setmType(mType);
		if (mType == 1) {
			entity.setUrl(fbInfo.getUrl());
			entity.setPic(fbInfo.getPic());
			entity.setTitle(fbInfo.getTitle());
		}
		entity.buildChatLog();
		// Added before saving so the cap check counts it.
		chatLogs.add(entity.getChatLog());
		saveChatLog(entity.getChatLog());
	}

	private void saveChatLog(String chatLog) {
		try {
			// chatLogs holds the file's entries too (loadChatLog), so the cap counts the whole log.
			if (chatLogs.size() > FeedbackSendActivity.MAX_MSG_COUNT) {
				trimChatLogFile();
			} else {
				// Inner and trailing newlines become the marker, and removing the last 4
				// characters drops the marker made from the trailing newline. The entry must
				// therefore end with one; for example "a\nb\n" becomes "a$%&*b$%&*", then
				// "a$%&*b".
				chatLog = chatLog.replace("\n", "$%&*");
				chatLog = chatLog.substring(0, chatLog.length() - 4);
				chatLog += "\n";
				FileOutputStream fos = openFileOutput(chatLogFileName, Context.MODE_APPEND);
				PrintStream pw = new PrintStream(fos);
				pw.println(chatLog);
				pw.close();
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The entries already in the shared file, read as FeedbackActivity.loadChatLog reads them. */
	private void loadChatLog() {
		try {
			// A missing file throws FileNotFoundException, an IOException, so chatLogs stays
			// empty.
			BufferedReader chatLogReader = new BufferedReader(new FileReader(getFileStreamPath(chatLogFileName)));
			String chatLog;
			while ((chatLog = chatLogReader.readLine()) != null) {
				chatLog = chatLog.replace("$%&*", "\n");
				if (new ChatMsgEntity(customerName, chatLog + "\n").parseChatLog())
					chatLogs.add(chatLog + "\n");
			}
			chatLogReader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drops the oldest entries down to the cap, then deletes and rewrites the file from chatLogs
	 * so the file and the list match again.
	 */
	private void trimChatLogFile() {
		while (chatLogs.size() > MAX_MSG_COUNT)
			chatLogs.remove(0);
		try {
			deleteFile(chatLogFileName);
			FileOutputStream fos = openFileOutput(chatLogFileName, Context.MODE_APPEND);
			PrintStream pw = new PrintStream(fos);
			for (String chatLog : chatLogs) {
				pw.println(chatLog.substring(0, chatLog.length() - 1).replace("\n", "$%&*"));
			}
			pw.close();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Setting -1 makes a late answer to the cancelled request fail the id check in onResult.
	 */
	final void cancelRequest() {
		RPCClient.getInstance().cancelRequest(pendingRequestId);
		pendingRequestId = -1;
	}

	final void submitFeedback(String suggestion) {
		FeedBackParam param = new FeedBackParam(this);
		param.setFType(feedbackType);
		param.setF(suggestion);
		param.setMType(0);
		param.setCpu(Common.getArmInfo());
		// The returned id is what onResult compares against requestType.
		pendingRequestId = RPCClient.getInstance().requestFeedBack(param, this);
	}

}
