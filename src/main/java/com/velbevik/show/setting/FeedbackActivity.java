/*
 * Shows the feedback conversation in one ListView: a greeting, the entries saved in a private chat
 * log file, and replies fetched from the server. onCreate builds the views and fills chatMsgs from
 * the file, then requests replies if the user is logged in; onResume requests them again. Server
 * answers arrive in onResult and are handed to runnables on the UI thread. The chat log file is
 * shared with FeedbackSendActivity, which appends its own entries. When that screen returns
 * RESULT_OK for request 264, both lists are rebuilt from the file.
 */
package com.velbevik.show.setting;

import com.velbevik.show.UserConfig;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.AutoReplyNotifyParam;
import com.velbevik.show.server.data.PMMessages;
import com.velbevik.show.server.data.PMReplyListParam;
import com.velbevik.show.utils.CommonUtils;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseActivity implements RPCClient.OnRequestListener,
		ChatMsgViewAdapter.OnUserReplyListener {

	final static private String TAG = FeedbackActivity.class.getSimpleName();
	/**
	 * Cap on the file, chatLogs and chatMsgs. FeedbackSendActivity writes the same file under its
	 * own copy of this value, so the two must agree.
	 */
	private final static int MAX_MSG_COUNT = 50;

	private ChatMsgViewAdapter adapter;
	private ListView listView;
	/**
	 * Same list instance the adapter renders, so it is changed in place and then announced with
	 * notifyDataSetChanged. It also holds the greeting, which is never saved.
	 */
	private List<ChatMsgEntity> chatMsgs;
	private TextView customIssueView;
	private TextView updateNowView;
	private TextView knowView;
	LinearLayout versionUpdateTip;
	private TextView talkView;
	private Handler handler;
	Context context;
	/**
	 * Saved entries in file form, oldest first, each ending with a newline. It mirrors the file,
	 * unlike chatMsgs.
	 */
	private List<String> chatLogs;
	private String chatLogFileName;
	private String customerName;
	private String autoPmName;
	UpdateResponse updateResponse;
	ProgressBar downloadProgressBar;
	TextView downloadProgressText;
	long lastTime = 0L;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An instance restored from saved state is not rebuilt: it reports 513 to its caller and
		// closes.
		if (savedInstanceState != null) {
			this.setResult(513);
			finish();
			return;
		}
		setContentView(R.layout.feedback);

		handler = new Handler();
		context = this;
		chatLogFileName = context.getString(R.string.feedback_chat_log_file_name);
		customerName = context.getString(R.string.feedback_customer);
		autoPmName = getString(R.string.feedback_auto_pm);
		chatMsgs = new ArrayList<ChatMsgEntity>();
		chatLogs = new ArrayList<String>();

		// initViews must run first because setupChatList uses listView.
		initViews();
		setupChatList();
		disableNumberTip();
		if (getIntent().getBooleanExtra("is_from_detect", false)) {
			Intent i = new Intent(this, FeedbackSendActivity.class);
			i.putExtra("is_from_detect", true);
			// Arriving from the detect flow opens the send screen straight away; its result comes
			// back to onActivityResult under 264.
			startActivityForResult(i, 264);
		}
		checkUpdate();
	}

	private void checkUpdate() {
		UmengUpdateAgent.update(this);
		// With the automatic dialog turned off, FeedbackUpdateListener receives the update answer
		// and decides what to show.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new FeedbackUpdateListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so replies are requested again even after
		// setupChatList already asked for them.
		loadReplies();
	}

	private void disableNumberTip() {
		// commit writes synchronously, so the tip is cleared before onCreate continues.
		PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("number_tip", "0").commit();
	}

	private void setupChatList() {
		// chatLogs is still empty here, so the greeting always comes first. It is added with
		// saveLog false, so it never reaches the file.
		if (chatLogs.size() == 0)
			addMessage(context.getString(R.string.feedback_pm), true, context.getString(R.string.feedback_first_message), false, false);
		loadChatLog();
		adapter = new ChatMsgViewAdapter(this, chatMsgs);
		adapter.setOnUserReplyListener(this);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listView.setSelection(listView.getCount() - 1);

		if (!UserConfig.getInstance().isLoggedIn())
			CommonUtils.requestLogin(this, 12);
		else
			loadReplies();
	}

	/**
	 * Rebuilds both lists in the same order as setupChatList but keeps the existing adapter, which
	 * still holds chatMsgs. Calling refreshChatList afterwards is therefore enough.
	 */
	private void resetChat() {
		if (chatMsgs != null)
			chatMsgs.clear();
		if (chatLogs != null)
			chatLogs.clear();
		addMessage(context.getString(R.string.feedback_pm), true, context.getString(R.string.feedback_first_message), false, false);
		loadChatLog();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 264) {
			if (resultCode == RESULT_OK) {// 发送反馈后要刷新聊天列表
				// FeedbackSendActivity has already written its entries to the file, so re-reading
				// it picks them up.
				resetChat();
				refreshChatList();
			}
		}
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.listview);
		initTitleBar();
		customIssueView = (TextView) findViewById(R.id.custom_issue);
		customIssueView.setOnClickListener(new FeedbackCustomIssueClickListener(this));
		updateNowView = (TextView) findViewById(R.id.update_now);
		updateNowView.setOnClickListener(new FeedbackUpdateClickListener(this));
		knowView = (TextView) findViewById(R.id.i_know);
		knowView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		knowView.setOnClickListener(new FeedbackHideUpdateClickListener(this));
		versionUpdateTip = (LinearLayout) findViewById(R.id.version_update_tip);
	}

	private void initTitleBar() {
		((TextView) findViewById(R.id.title)).setText(getString(R.string.feedback));
		TextView closeView = (TextView) findViewById(R.id.btn_back);
		closeView.setOnClickListener(new FeedbackCloseClickListener(this));
		talkView = (TextView) findViewById(R.id.btn_talk);
		talkView.setOnClickListener(new FeedbackOpenSendClickListener(this));
	}

	final void refreshChatList() {
		adapter.notifyDataSetChanged();
		listView.setSelection(listView.getCount() - 1);
	}

	private void loadReplies() {
		PMReplyListParam param = new PMReplyListParam(this);
		RPCClient.getInstance().requestReplyList(param, this);
	}

	/**
	 * Callers add the entry to chatLogs before calling, so the size test counts it. With 50
	 * entries loaded, a new one makes 51; that exceeds the cap, so trimChatLogFile drops the
	 * oldest and rewrites 50 lines including the new one. At 50 or fewer, the entry is simply
	 * appended.
	 */
	private void saveChatLog(String chatLog) {
		try {
			if (chatLogs.size() > MAX_MSG_COUNT) {
				trimChatLogFile();
			} else {
				FileOutputStream fos = openFileOutput(chatLogFileName, Context.MODE_APPEND);
				PrintStream pw = new PrintStream(fos);
				// Dropping the trailing newline and turning inner newlines into the marker keeps
				// each entry on one line, which loadChatLog reverses; for example "a\nb\n" is
				// written as "a$%&*b".
				pw.println(chatLog.substring(0, chatLog.length() - 1).replace("\n", "$%&*"));
				pw.close();
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void trimChatLogFile() {
		// Drops the oldest entries down to MAX_MSG_COUNT, then rewrites the whole file from
		// chatLogs, so the file always mirrors the in-memory list.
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

	private void loadChatLog() {
		// load chat log
		try {
			// If the file does not exist yet, FileReader throws and the catch leaves both lists as
			// they were.
			BufferedReader chatLogReader = new BufferedReader(new FileReader(getFilesDir().getAbsolutePath() + "/" + chatLogFileName));
			String chatLog;
			while ((chatLog = chatLogReader.readLine()) != null) {
				chatLog = chatLog.replace("$%&*", "\n");
				// readLine strips the line end, so the newline is put back to restore the form
				// saveChatLog started from.
				ChatMsgEntity entity = new ChatMsgEntity(customerName, chatLog + "\n");
				entity.setAutoPmName(autoPmName);
				// Lines that fail to parse are left out of both lists.
				if (entity.parseChatLog()) {
					chatMsgs.add(entity);
					chatLogs.add(chatLog + "\n");
				}
			}
			chatLogReader.close();
			// A file written past the cap is cut back to it, and the list with it.
			if (chatLogs.size() > MAX_MSG_COUNT)
				trimChatLogFile();
			// chatMsgs also holds the greeting at index 0, so it is trimmed separately: greeting
			// plus 50 entries makes 51, and the greeting is the one removed.
			while (chatMsgs.size() > MAX_MSG_COUNT)
				chatMsgs.remove(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void addMessage(String from, boolean isPM, String text, boolean solved, boolean saveLog) {
		ChatMsgEntity entity = new ChatMsgEntity(customerName);
		entity.setAutoPmName(autoPmName);
		entity.setDate(Common.getDate());
		entity.setName(from);
		entity.setMsgType(isPM);
		entity.setReplyType(solved);
		entity.setText(text);
		// buildChatLog fills the string that goes into chatLogs and the file.
		entity.buildChatLog();
		chatMsgs.add(entity);
		// Only chatMsgs is capped here; chatLogs mirrors the file, so only a saved message joins
		// it, and trimChatLogFile trims it.
		if (chatMsgs.size() > MAX_MSG_COUNT)
			chatMsgs.remove(0);
		if (saveLog) {
			chatLogs.add(entity.getChatLog());
			saveChatLog(entity.getChatLog());
		}
	}

	/**
	 * Unlike addMessage, this always saves. mType 1 also carries url, pic and title.
	 */
	final void addPmMessage(String from, boolean isPM, PMMessages pmMsg, boolean solved) {
		ChatMsgEntity entity = new ChatMsgEntity(customerName);
		entity.setAutoPmName(autoPmName);
		entity.setDate(Common.getDate());
		entity.setName(from);
		entity.setMsgType(isPM);
		entity.setReplyType(solved);
		entity.setText(pmMsg.getDescription());
		int mType = pmMsg.getMtype();
		entity.setmType(mType);
		if (mType == 1) {
			entity.setUrl(pmMsg.getUrl());
			entity.setPic(pmMsg.getPic());
			entity.setTitle(pmMsg.getTitle());
		}
		entity.buildChatLog();
		// Added before saveChatLog so its cap check counts this entry.
		chatLogs.add(entity.getChatLog());
		chatMsgs.add(entity);
		if (chatMsgs.size() > MAX_MSG_COUNT)
			chatMsgs.remove(0);
		saveChatLog(entity.getChatLog());
	}

	@Override
	public void onResult(int sessionId, int resultCode, int requestType, Object data) {
		// Session 0 ends handling with no UI change. Session 200 is split by result code: 199 for
		// agent replies, 198 for automatic replies. Any other session posts
		// FeedbackTimeoutRunnable.
		if (sessionId == 0)
			return;
		if (sessionId == 200) {
			if (resultCode == 199) {
				runOnUiThread(new FeedbackPmReplyRunnable(this, data));
			}
			if (resultCode == 198) {
				runOnUiThread(new FeedbackAutoReplyRunnable(this, data));
			}
		} else {
			// handler was created in onCreate on the main thread, so this runnable runs there too.
			handler.post(new FeedbackTimeoutRunnable(this));
		}
	}

	PopupWindow downloadPopup = null;

	/**
	 * Builds the popup only once. downloadProgressBar and downloadProgressText stay null until the
	 * first call.
	 */
	protected void initDownloadPopup() {
		if (downloadPopup == null) {
			// 引入窗口配置文件
			View view = View.inflate(this, R.layout.pop_download, null);
			// 创建PopupWindow对象
			downloadPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			// 需要设置一下此参数，点击外边可消失
			downloadPopup.setOutsideTouchable(true);
			downloadPopup.setAnimationStyle(android.R.style.Animation_Toast);
			downloadPopup.setTouchInterceptor(new FeedbackTouchDismissListener(this));
			downloadProgressBar = (ProgressBar) view.findViewById(R.id.download_progressbar);
			downloadProgressText = (TextView) view.findViewById(R.id.download_progressbar_text);
			view.findViewById(R.id.hide_download_button).setOnClickListener(new FeedbackDismissClickListener(this));
		}
	}

	@Override
	public void onYes() {
		// 1 tells the server the automatic answer solved the issue, and 0 that it did not; the
		// answer returns through onResult.
		notifyAutoReply(1);
	}

	@Override
	public void onNo() {
		notifyAutoReply(0);
	}

	@Override
	public void onReply(String url, String description) {
		// Replies without a link open nothing.
		if (url != null && url.length() != 0) {
			Intent i = new Intent(this, WebActivity.class);
			i.putExtra("need_post", false);
			i.putExtra("url", url);
			i.putExtra("title", description.trim());
			startActivityForResult(i, 280);
		}
	}

	// notify server whether customer are satisfied with the solution.
	private void notifyAutoReply(int solved) {
		AutoReplyNotifyParam param = new AutoReplyNotifyParam(this);
		param.setSolved(solved);
		RPCClient.getInstance().requestAutoReplyNotify(param, this);
	}

	final void initDialogListener() {
		// Registers the handler for the update dialog's buttons with UmengUpdateAgent.
		UmengUpdateAgent.setDialogListener(new FeedbackDialogButtonListener(this));
	}

	final void initDownloadListener() {
		UmengUpdateAgent.setDownloadListener(new FeedbackDownloadListener(this));
	}

}
