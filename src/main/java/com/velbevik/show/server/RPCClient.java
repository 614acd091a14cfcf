/*
 * Queues remote API calls and runs them one at a time on a single background thread, reporting
 * each outcome through a listener callback. Each public request method fills in a RequestInfo
 * (target URL, action name, command code, response class, optional file bytes), stamps the app key
 * on the parameter object and adds it to a shared queue. runRequestLoop waits on that queue, turns
 * the parameter into a signed, Base64-wrapped JSON body, posts it, and parses the JSON reply with
 * Gson into the response class. Requests without file bytes go through a pooled Apache HttpClient;
 * requests with file bytes are sent as multipart posts through a separate commons-httpclient
 * instance. The queue, the in-flight request and the HTTP client are shared between callers and
 * the worker thread and are guarded by three separate monitors, which lets a cancel close the
 * client while a request is still running.
 */
package com.velbevik.show.server;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.velbevik.show.server.data.AccountParam;
import com.velbevik.show.server.data.AccountRes;
import com.velbevik.show.server.data.AccountSyncParam;
import com.velbevik.show.server.data.AccountSyncRes;
import com.velbevik.show.server.data.ActionResourceParam;
import com.velbevik.show.server.data.ActionResourceRes;
import com.velbevik.show.server.data.AddCommentParam;
import com.velbevik.show.server.data.AddCommentRes;
import com.velbevik.show.server.data.ArticleListParam;
import com.velbevik.show.server.data.ArticleListRes;
import com.velbevik.show.server.data.AutoReplyNotifyParam;
import com.velbevik.show.server.data.AutoReplyNotifyRes;
import com.velbevik.show.server.data.BannerParam;
import com.velbevik.show.server.data.BannerRes;
import com.velbevik.show.server.data.CheckreplyParam;
import com.velbevik.show.server.data.CheckreplyRes;
import com.velbevik.show.server.data.CommentsParam;
import com.velbevik.show.server.data.CommentsRes;
import com.velbevik.show.server.data.CommonCollegeRes;
import com.velbevik.show.server.data.CommonRes;
import com.velbevik.show.server.data.ConcernedMessageParam;
import com.velbevik.show.server.data.ConcernedMessageRes;
import com.velbevik.show.server.data.CoursesParam;
import com.velbevik.show.server.data.CoursesRes;
import com.velbevik.show.server.data.DelArticleParam;
import com.velbevik.show.server.data.DelArticleRes;
import com.velbevik.show.server.data.DoFavoriteParam;
import com.velbevik.show.server.data.DoFavoriteRes;
import com.velbevik.show.server.data.DoFollowParam;
import com.velbevik.show.server.data.DoFollowRes;
import com.velbevik.show.server.data.DoLikeParam;
import com.velbevik.show.server.data.DoLikeRes;
import com.velbevik.show.server.data.DoReportParam;
import com.velbevik.show.server.data.FeedBackParam;
import com.velbevik.show.server.data.FeedBackRes;
import com.velbevik.show.server.data.FollowsParam;
import com.velbevik.show.server.data.FollowsRes;
import com.velbevik.show.server.data.GetMakeUpListParam;
import com.velbevik.show.server.data.GetMakeUpListRes;
import com.velbevik.show.server.data.GetMakeUpScoreParam;
import com.velbevik.show.server.data.GetMakeUpScoreRes;
import com.velbevik.show.server.data.GetMakeupTemplatesParam;
import com.velbevik.show.server.data.GetMakeupTemplatesRes;
import com.velbevik.show.server.data.GetTemplatesParam;
import com.velbevik.show.server.data.GetTemplatesRes;
import com.velbevik.show.server.data.GroupListParam;
import com.velbevik.show.server.data.GroupListRes;
import com.velbevik.show.server.data.HairTemplatesParam;
import com.velbevik.show.server.data.HairTemplatesRes;
import com.velbevik.show.server.data.MessagesParam;
import com.velbevik.show.server.data.MessagesRes;
import com.velbevik.show.server.data.MyParticipationParam;
import com.velbevik.show.server.data.MyParticipationRes;
import com.velbevik.show.server.data.MyTopicsParam;
import com.velbevik.show.server.data.MyTopicsRes;
import com.velbevik.show.server.data.PMReplyListParam;
import com.velbevik.show.server.data.PMReplyListRes;
import com.velbevik.show.server.data.PhaseParam;
import com.velbevik.show.server.data.PhaseRes;
import com.velbevik.show.server.data.PointTaskParam;
import com.velbevik.show.server.data.PointTaskRes;
import com.velbevik.show.server.data.ProbationParam;
import com.velbevik.show.server.data.ProbationRes;
import com.velbevik.show.server.data.PromotionHairParam;
import com.velbevik.show.server.data.PromotionHairRes;
import com.velbevik.show.server.data.RedirectFloorsParam;
import com.velbevik.show.server.data.RedirectFloorsRes;
import com.velbevik.show.server.data.RemoveCommentParam;
import com.velbevik.show.server.data.RemoveCommentRes;
import com.velbevik.show.server.data.ScoreAddParam;
import com.velbevik.show.server.data.ScoreAddRes;
import com.velbevik.show.server.data.SectionCourseInfoParam;
import com.velbevik.show.server.data.SectionCourseInfoRes;
import com.velbevik.show.server.data.SectionCourseParam;
import com.velbevik.show.server.data.SectionCourseRes;
import com.velbevik.show.server.data.SignInParam;
import com.velbevik.show.server.data.SignInRes;
import com.velbevik.show.server.data.TemplateVersionParam;
import com.velbevik.show.server.data.TemplateVersionRes;
import com.velbevik.show.server.data.TrackLogListParam;
import com.velbevik.show.server.data.TrackLogListRes;
import com.velbevik.show.server.data.TrackLogParam;
import com.velbevik.show.server.data.TrackLogRes;
import com.velbevik.show.server.data.UpdateAccountParam;
import com.velbevik.show.server.data.UpdateAccountRes;
import com.velbevik.show.server.data.UpdateDeviceTokenParam;
import com.velbevik.show.server.data.UpdateDeviceTokenRes;
import com.velbevik.show.server.data.UpdateGpsParam;
import com.velbevik.show.server.data.UpdateGpsRes;
import com.velbevik.show.server.data.UploadCallBackParam;
import com.velbevik.show.server.data.UploadFileParam;
import com.velbevik.show.server.data.UploadFileRes;
import com.velbevik.show.server.data.UploadImageParam;
import com.velbevik.show.server.data.UploadImageRes;
import com.velbevik.show.server.data.UploadProfileParam;
import com.velbevik.show.server.data.UploadProfileRes;
import com.velbevik.show.server.data.WriteArticleParam;
import com.velbevik.show.server.data.WriteArticleRes;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.PartBase;
import org.apache.http.Header;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class RPCClient {
	private static final String TAG = RPCClient.class.getSimpleName();

	/**
	 * Lazily created singleton, built on the first getInstance call; the constructor also starts
	 * the worker thread.
	 */
	private static RPCClient instance = null;

	/**
	 * Guarded by clientLock. The worker sets it to null after a cancel or a local failure, and the
	 * next loop pass rebuilds it through initHttpClient before sending.
	 */
	private HttpClient httpClient = null;
	private HttpParams httpParams = null;
	private Gson gson = null;
	/**
	 * Pending requests in arrival order; the queue object is itself the monitor that enqueue, the
	 * cancel methods and the worker's wait use.
	 */
	private Queue<RequestInfo> requestQueue;
	private ClientThread rpcThread;
	/**
	 * The request the worker is executing, or null between requests; reads and writes happen under
	 * currentLock so the cancel methods can find it.
	 */
	private RequestInfo currentRequest = null;
	/**
	 * Protects currentRequest. Where the worker holds both locks it takes currentLock first and
	 * clientLock second, the same order cancelAll and cancelRequest use when they call
	 * closeHttpClient.
	 */
	private final Object currentLock = new Object();
	private final Object clientLock = new Object();
	/**
	 * Next id to hand out; only nextRequestId changes it.
	 */
	private int requestCounter = 0;
	/**
	 * Raw JSON text of the most recent GetTemplates or GetHairTemplates reply, written on the
	 * worker thread and read through getTemplateResponseBody.
	 */
	private String templateBody = null;
	/**
	 * Read from the native library when each instance is created; the static block below has
	 * already loaded that library, because class initialisation runs before any constructor. It is
	 * appended to the JSON text before hashing to produce each request's sign value.
	 */
	private String appSecret = getAppSecret();
	/**
	 * Copied into every parameter object through setAppkey before it is encoded and queued.
	 */
	private String appKey = "YOUR_APP_KEY";

	public static final int RES_OK = 200;

	/**
	 * Path segment placed between the server URL and the action name for the regular service
	 * calls; the three upload calls leave it out.
	 */
	private static final String SERVICE_PATH = "Service/";
	/**
	 * Action name that switches buildRequestBody to its XML envelope branch; none of the request
	 * builders shown uses this action.
	 */
	private static final String LOGIN_ACTION = "SinaWeiboLogin";
	/**
	 * Connection and socket timeouts are in milliseconds, so each is ten seconds; a connect
	 * timeout becomes result code 13.
	 */
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int SOCKET_TIMEOUT = 10000;
	private static final int BUFFER_SIZE = 8192; 

	/**
	 * Everything the worker needs to send one call and report it: target, body, decoding type and
	 * callback. The builders fill one in and hand it to enqueue.
	 */
	private static class RequestInfo {
		int requestId;
		String url;
		String action;
		/**
		 * Multipart field name and part content type; they are used only when fileBytes is
		 * non-empty, and requestUploadImage is the only builder that overrides them.
		 */
		String fileField = "file";
		String mimeType = "image/jpeg";
		/**
		 * When true the worker sends a GET without a body. Every request builder in this class
		 * leaves it false.
		 */
		boolean useGet = false;
		Object body = null;
		/**
		 * A non-null, non-empty array sends the request down the multipart path in runRequestLoop
		 * and changes how buildRequestBody quotes its result.
		 */
		byte[] fileBytes;
		OnRequestListener listener;
		/**
		 * Class the reply JSON is decoded into; the worker casts the result to CommonRes, so it
		 * must be a CommonRes subtype or the request ends with code 11.
		 */
		@SuppressWarnings("rawtypes")
		Type responseType;
		/**
		 * Echoed back to the listener so one listener can tell which call produced a result,
		 * including variants that share an action name.
		 */
		int cmdCode;
		/**
		 * Set by the cancel methods while the request is in flight; the worker checks it in its
		 * finally block to report code 0 and discard the HTTP client.
		 */
		boolean cancelled = false;

		RequestInfo(int requestId) {
			this.requestId = requestId;
		}
	}

	/**
	 * Worker thread that keeps calling runRequestLoop, which blocks on the request queue between
	 * calls.
	 */
	private static final class ClientThread extends Thread {
		RPCClient client;
		/**
		 * The loop runs as long as this flag is false; requestStop sets it to true, and volatile
		 * makes that write visible to the worker without a lock.
		 */
		private volatile boolean running;

		public ClientThread(RPCClient rpcClient) {
			client = rpcClient;
			running = false;
		}

		@Override
		public void run() {
			// The flag is checked only between loop passes, so a pass blocked in wait must be
			// interrupted for the thread to notice the stop.
			while (!running) {
				client.runRequestLoop();
			}
		}

		public void requestStop() {
			running = true;
		}
	}

	/**
	 * Called on the worker thread, not the caller's thread, after each request finishes, fails or
	 * is cancelled; data is the decoded response object, or null when nothing was decoded.
	 */
	public interface OnRequestListener {
		public void onResult(int resultCode, int cmdCode, int requestId,
				Object data);
	}

	/**
	 * Builds the HTTP client and Gson instance before starting the thread, because the worker can
	 * use both as soon as a request is queued.
	 */
	private RPCClient() {
		initHttpClient();
		gson = GsonUtil.getGson();
		requestQueue = new LinkedList<RequestInfo>();
		startRpcThread();
	}

	/** The server's base URL: the system property show.server, else the app's own server. */
	public static String getServerUrl() {
		return System.getProperty("show.server", "http://api.showapp.example/app/");
	}

	/**
	 * Creates the instance on first use and returns the same one afterwards; the check and the
	 * assignment take no lock.
	 */
	public static RPCClient getInstance() {
		if (instance == null)
			instance = new RPCClient();
		return instance;
	}

	/**
	 * Stops the worker and releases the connection pool. cancelAll empties the queue and aborts
	 * any running call first; the interrupt wakes the worker if it is blocked in wait, whose
	 * InterruptedException ends that pass so the loop can see the stop flag. join then waits until
	 * the thread has exited before the client is closed. No method in this class starts a new
	 * thread afterwards, so requests queued later are not executed.
	 */
	void shutdownThread() {
		cancelAll();
		// The thread was started at priority 2, so this raises it to 5 to let it finish promptly.
		rpcThread.setPriority(rpcThread.getPriority() + 3);
		rpcThread.requestStop();
		rpcThread.interrupt();
		Thread.yield();
		try {
			rpcThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		closeHttpClient();
		rpcThread = null;
		System.gc();
	}

	/**
	 * Fresh connection settings: ten-second connect and read timeouts and an 8192-byte socket
	 * buffer.
	 */
	private HttpParams getHttpParams() {
		final HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);
		HttpConnectionParams.setSocketBufferSize(httpParams, BUFFER_SIZE);
		return httpParams;
	}

	/**
	 * Only the plain "http" scheme on port 80 is registered, so the client can use only http URLs.
	 * The thread-safe connection manager lets closeHttpClient, called from another thread, shut
	 * down its connections while a request is running.
	 */
	private HttpClient createHttpClient(HttpParams params) {
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));

		ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(
				params, schemeRegistry);

		DefaultHttpClient client = new DefaultHttpClient(manager, params);

		ArrayList<Header> headers = new ArrayList<Header>();
		// Default Connection: Close header, so the server closes each connection after its
		// response.
		headers.add(new BasicHeader("Connection", "Close"));
		client.getParams().setParameter("http.default-headers", headers);

		return client;
	}

	/**
	 * Called from the constructor and again by the worker whenever httpClient has been set to null
	 * after a cancel or failure.
	 */
	private void initHttpClient() {
		httpParams = this.getHttpParams();
		httpClient = this.createHttpClient(httpParams);
	}

	private void startRpcThread() {
		rpcThread = new ClientThread(this);
		rpcThread.setName("RPC thread");
		rpcThread.setPriority(2);
		rpcThread.start();
	}

	/**
	 * Shutting down the connection manager aborts any request still using it; the worker then
	 * fails with an exception, and the cancelled flag turns that into result code 0.
	 */
	private void closeHttpClient() {
		synchronized (clientLock) {
			if (httpClient != null)
				httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Returns the current counter and then advances it, so the first id is 0. Once the counter
	 * passes Integer.MAX_VALUE - 15 it starts again at 0, which keeps it from overflowing to a
	 * negative value. Example: with the counter at 7 this returns 7 and leaves 8.
	 */
	private int nextRequestId() {
		int next = requestCounter++;
		if (requestCounter > Integer.MAX_VALUE - 15)
			requestCounter = 0;
		return next;
	}

	/**
	 * The id handed out by the most recent nextRequestId call, derived as one less than the
	 * counter.
	 */
	public int getLastRequestId() {
		return requestCounter - 1;
	}

	/**
	 * notifyAll wakes the worker if it is blocked in wait on an empty queue.
	 */
	private void enqueue(final RequestInfo requestInfo) {
		synchronized (requestQueue) {
			requestQueue.add(requestInfo);
			requestQueue.notifyAll();
		}
	}

	/**
	 * Drops every queued request without calling its listener. A request that is already running
	 * is marked cancelled and its connections are closed, so its listener still runs once, with
	 * code 0.
	 */
	public void cancelAll() {
		synchronized (requestQueue) {
			requestQueue.clear();
		}
		synchronized (currentLock) {
			if (currentRequest != null) {
				this.closeHttpClient();
				currentRequest.cancelled = true;
			}
		}
	}

	/**
	 * A queued match is removed silently and the method returns, so its listener is never called.
	 * Only when no queued entry matches is the running request checked; if that one matches it is
	 * aborted and later reported with code 0. An unknown id changes nothing.
	 */
	public void cancelRequest(int reqId) {
		synchronized (requestQueue) {
			Iterator<RequestInfo> iterator = requestQueue.iterator();
			RequestInfo request;
			while (iterator.hasNext()) {
				request = iterator.next();
				if (request != null && request.requestId == reqId) {
					iterator.remove(); // Removes last element returned by next.
					return;
				}
			}
		}
		synchronized (currentLock) {
			if (currentRequest != null && currentRequest.requestId == reqId) {
				this.closeHttpClient();
				currentRequest.cancelled = true;
			}
		}
	}

	/**
	 * Returns null until a GetTemplates or GetHairTemplates reply has been received.
	 */
	public String getTemplateResponseBody() {
		return templateBody;
	}

	/**
	 * Each request builder follows the same steps: take the next id, stamp the app key on the
	 * parameter and URL-encode its fields, set the command code the listener will receive, build
	 * the URL as server + "Service/" + action, record the response class, queue the request and
	 * return the id, which can later be passed to cancelRequest. The parameter object is kept by
	 * reference and serialised later on the worker thread, so callers should not change it after
	 * this call.
	 */
	public int requestAccountSync(final AccountSyncParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 310;
		requestInfo.action = "AccountSync";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = AccountSyncRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	public int requestUpdateAccount(final UpdateAccountParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 305;
		requestInfo.action = "UpdateUserProfile";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = UpdateAccountRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	public int requestCourses(final CoursesParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 307;
		requestInfo.action = "CourseList";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = CoursesRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	public int requestProbation(final ProbationParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 340;
		requestInfo.action = "TryList";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = ProbationRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	public int requestComments(final CommentsParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 309;
		requestInfo.action = "CommentList";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = CommentsRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	public int requestSectionCourse(final SectionCourseParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 308;
		requestInfo.action = "CourseInfo";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = SectionCourseRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	public int requestSectionCourseInfo(final SectionCourseInfoParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 339;
		requestInfo.action = "CourseInfo2";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = SectionCourseInfoRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	public int requestMyParticipation(final MyParticipationParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 337;
		requestInfo.action = "MyParticipation";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = MyParticipationRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	public int requestRedirectFloors(final RedirectFloorsParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 338;
		requestInfo.action = "RedirectFloors";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = RedirectFloorsRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	public int requestAddComment(final AddCommentParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 311;
		requestInfo.action = "WriteComment";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = AddCommentRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	public int requestRemoveComment(final RemoveCommentParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 312;
		requestInfo.action = "DelComment";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = RemoveCommentRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	public int requestDoLike(final DoLikeParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 313;
		requestInfo.action = "DoLike";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = DoLikeRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	/**
	 * Same action and response type as requestDoLike; only the command code differs (314 instead
	 * of 313), so the listener can tell which of the two calls completed.
	 */
	public int requestDoLikeAlt(final DoLikeParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 314;
		requestInfo.action = "DoLike";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = DoLikeRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	public int requestDoFavorite(final DoFavoriteParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 315;
		requestInfo.action = "DoFavorite";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = DoFavoriteRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	/**
	 * Same DoFavorite call as requestDoFavorite, reported with command code 316 instead of 315.
	 */
	public int requestDoFavoriteAlt(final DoFavoriteParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 316;
		requestInfo.action = "DoFavorite";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = DoFavoriteRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	public int requestDoFollow(final DoFollowParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 317;
		requestInfo.action = "DoFollowing";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = DoFollowRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	/**
	 * Same DoFollowing call as requestDoFollow, reported with command code 318 instead of 317.
	 */
	public int requestDoFollowAlt(final DoFollowParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 318;
		requestInfo.action = "DoFollowing";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = DoFollowRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	public int requestAccount(final AccountParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 301;
		requestInfo.action = "UserProfile";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = AccountRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	public int requestFollows(final FollowsParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 303;
		requestInfo.action = "MyFollowing";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = FollowsRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	/**
	 * Same MyFollowing call as requestFollows, reported with command code 304 instead of 303.
	 */
	public int requestFollowsAlt(final FollowsParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 304;
		requestInfo.action = "MyFollowing";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = FollowsRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	public int requestMyTopics(final MyTopicsParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 319;
		requestInfo.action = "MyTopics";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = MyTopicsRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	/**
	 * Same MyTopics call as requestMyTopics, reported with command code 320; requestMyTopicsAlt2
	 * uses 321.
	 */
	public int requestMyTopicsAlt(final MyTopicsParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 320;
		requestInfo.action = "MyTopics";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = MyTopicsRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	public int requestMyTopicsAlt2(final MyTopicsParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 321;
		requestInfo.action = "MyTopics";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = MyTopicsRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	public int requestMessages(final MessagesParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 323;
		requestInfo.action = "MyMessages";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = MessagesRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	public int requestPhase(final PhaseParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 324;
		requestInfo.action = "SectionInfo";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = PhaseRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	/**
	 * Upload call: the URL is the server URL plus the action with no "Service/" segment, and the
	 * bytes send the request through the multipart path using the default "file" field name and
	 * "image/jpeg" type. A null or empty array falls back to a plain post.
	 */
	public int requestUploadProfile(final UploadProfileParam para,
			final OnRequestListener listener, byte[] bytes) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 322;
		requestInfo.action = "UploadUserIcon.jsp";
		// The action here carries its own extension, so it is appended directly to the server URL.
		requestInfo.url = getServerUrl() + requestInfo.action;
		requestInfo.responseType = UploadProfileRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.fileBytes = bytes;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	public int requestTrackLog(final TrackLogParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 325;
		requestInfo.action = "TrackLog";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = TrackLogRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	public int requestTrackLogList(final TrackLogListParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 335;
		requestInfo.action = "TrackLogList";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = TrackLogListRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	public int requestBanners(final BannerParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 326;
		requestInfo.action = "BannerList";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = BannerRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	public int requestArticleList(final ArticleListParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 327;
		requestInfo.action = "ArticleList";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = ArticleListRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}
	
	public int requestGroupList(final GroupListParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 336;
		requestInfo.action = "GroupList";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = GroupListRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	public int requestWriteArticle(final WriteArticleParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 328;
		requestInfo.action = "WriteArticle";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = WriteArticleRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	public int requestDelArticle(final DelArticleParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 329;
		requestInfo.action = "DelArticle";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = DelArticleRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	/**
	 * The reply is decoded into CommonCollegeRes, which is not a type specific to this call.
	 */
	public int requestDoReport(final DoReportParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 334;
		requestInfo.action = "DoReport";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = CommonCollegeRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	/**
	 * Like requestUploadProfile, but the caller chooses the multipart field name and content type,
	 * which end up in the part's name, filename attribute and Content-Type header.
	 */
	public int requestUploadImage(final UploadImageParam para,
			final OnRequestListener listener, byte[] bytes, String postName,
			String contentType) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 330;
		requestInfo.action = "UploadImg.jsp";
		requestInfo.url = getServerUrl() + requestInfo.action;
		requestInfo.responseType = UploadImageRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.fileBytes = bytes;
		requestInfo.fileField = postName;
		requestInfo.mimeType = contentType;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	/**
	 * Like requestDoReport, this decodes its reply into CommonCollegeRes.
	 */
	public int requestUploadCallback(final UploadCallBackParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 331;
		requestInfo.action = "UploadCallback";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = CommonCollegeRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	public int requestMakeupList(final GetMakeUpListParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 332;
		requestInfo.action = "MakeupList";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = GetMakeUpListRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	public int requestMakeupScore(final GetMakeUpScoreParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 333;
		requestInfo.action = "MakeupScore";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = GetMakeUpScoreRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	public int requestPointTasks(final PointTaskParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 343;
		requestInfo.action = "ScoreTaskList";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = PointTaskRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	public int requestAutoReplyNotify(final AutoReplyNotifyParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 198;
		requestInfo.action = "AutoReplyNotify";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = AutoReplyNotifyRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	public int requestFeedBack(final FeedBackParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 200;
		requestInfo.action = "feedback2";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = FeedBackRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	public int requestReplyList(final PMReplyListParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 199;
		requestInfo.action = "GetReplyList2";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = PMReplyListRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	public int requestUpdateDeviceToken(final UpdateDeviceTokenParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 112;
		requestInfo.action = "UpdateDeviceToken2";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = UpdateDeviceTokenRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	public int requestUpdateGps(final UpdateGpsParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 113;
		requestInfo.action = "UserLBS";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = UpdateGpsRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	public int requestCheckReply(final CheckreplyParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 118;
		requestInfo.action = "checkreply";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = CheckreplyRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	public int requestTemplates(final GetTemplatesParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 204;
		requestInfo.action = "GetTemplates";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = GetTemplatesRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	public int requestMakeupTemplates(final GetMakeupTemplatesParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 209;
		requestInfo.action = "GetMakeupTemplates";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = GetMakeupTemplatesRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	public int requestHairTemplates(final HairTemplatesParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 210;
		requestInfo.action = "GetHairTemplates";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = HairTemplatesRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	public int requestHairPromotions(final PromotionHairParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 211;
		requestInfo.action = "GetHairPromotions";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = PromotionHairRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	public int requestTemplateVersion(final TemplateVersionParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 205;
		requestInfo.action = "TemplateVersion";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = TemplateVersionRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	public int requestActionResource(final ActionResourceParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 206;
		requestInfo.action = "GetActionResource";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = ActionResourceRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	/**
	 * Multipart upload to an endpoint directly under the server URL, using the default "file"
	 * field name and "image/jpeg" part type.
	 */
	public int requestUploadFile(final UploadFileParam para,
			final OnRequestListener listener, byte[] bytes) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 208;
		requestInfo.action = "upload.ashx";
		requestInfo.url = getServerUrl() + requestInfo.action;
		requestInfo.responseType = UploadFileRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.fileBytes = bytes;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	public int requestConcernedMessages(final ConcernedMessageParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo requestInfo = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		requestInfo.cmdCode = 212;
		requestInfo.action = "GetPushMsg";
		requestInfo.url = getServerUrl() + SERVICE_PATH
				+ requestInfo.action;
		requestInfo.responseType = ConcernedMessageRes.class;
		requestInfo.useGet = false;
		requestInfo.body = para;
		requestInfo.listener = listener;
		this.enqueue(requestInfo);

		return requestId;
	}

	/**
	 * Unlike the other builders this does not assign useGet; the RequestInfo default of false
	 * still makes it a POST.
	 */
	public int requestSignIn(final SignInParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo request = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		request.cmdCode = 341;
		request.action = "CanSignIn";
		request.url = getServerUrl() + SERVICE_PATH + request.action;
		request.responseType = SignInRes.class;
		request.body = para;
		request.listener = listener;
		this.enqueue(request);

		return requestId;
	}

	public int requestScoreAdd(final ScoreAddParam para,
			final OnRequestListener listener) {
		int requestId = this.nextRequestId();
		RequestInfo request = new RequestInfo(requestId);
		para.setAppkey(appKey);
		para.URLEncode();
		request.cmdCode = 342;
		request.action = "ScoreAdd";
		request.url = getServerUrl() + SERVICE_PATH + request.action;
		request.responseType = ScoreAddRes.class;
		request.body = para;
		request.listener = listener;
		this.enqueue(request);

		return requestId;
	}

	/**
	 * Builds the same encoded body a device-token update would send, but returns it as bytes
	 * instead of queuing it, so nothing is sent and no listener is involved. It still consumes a
	 * request id. The empty action sends buildRequestBody down its non-login branch, and with no
	 * file bytes the result is the quoted Base64 form. Returns null when context is null.
	 */
	public byte[] getDeviceTokenBytes(Context context) {
		byte[] result = null;
		if (context != null) {
			int requestId = this.nextRequestId();
			RequestInfo requestInfo = new RequestInfo(requestId);

			UpdateDeviceTokenParam para = new UpdateDeviceTokenParam(context);
			para.setAppkey(appKey);
			para.URLEncode();
			requestInfo.action = "";
			requestInfo.body = para;

			String body = buildRequestBody(requestInfo);
			// getBytes without an argument uses the platform default charset; the Base64 text is
			// ASCII, so the bytes match its characters.
			result = body.getBytes();
		}
		return result;
	}

	static {
		// Must run before any instance is created, because the appSecret field initialiser calls
		// the native getAppSecret.
		System.loadLibrary("AppSecret");
	}

	public native static String getAppSecret();

	/**
	 * Returns null for null or empty input. Otherwise the string's bytes in the platform default
	 * charset are encoded with Base64.DEFAULT, which breaks its output into lines of at most 76
	 * characters.
	 */
	public static String encodeBase64(String src) {
		String base64Str = null;
		if ((src != null) && (src.length() > 0)) {
			byte[] bSrc = src.getBytes();
			// 注意有“\n”换行符

			base64Str = Base64.encodeToString(bSrc, Base64.DEFAULT);
			// Removing the breaks gives one continuous Base64 string, as needed for a JSON string
			// value or a multipart parameter.
			base64Str = base64Str.replace("\n", "");
		}
		return base64Str;
	}

	/**
	 * Serialises the request's parameter object with Gson and attaches a signature: sign is the
	 * MD5, via FileMD5, of the full JSON text with appSecret appended. The JSON must be an object,
	 * because its first and last characters (the braces) are cut off so the sign field can be
	 * added before a closing brace. Example: {"a":"1"} becomes "a":"1", then
	 * {"a":"1","sign":"<md5>"}. The login action wraps that object in an XML envelope; every other
	 * action returns it Base64-encoded.
	 */
	private String buildRequestBody(RequestInfo requestInfo) {
		StringBuilder builder = new StringBuilder();
		String body = null;

		if (requestInfo.action.equals(LOGIN_ACTION)) {
			builder.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n");
			builder.append("<req>\r\n");
			String tmpStr = gson.toJson(requestInfo.body);
			StringBuilder stringBuilder = new StringBuilder();
			// The trimmed fields are reinserted below between new braces, followed by the sign
			// field.
			stringBuilder.append(tmpStr.substring(1, tmpStr.length() - 1));
			String sign = null;
			try {
				// The signature covers tmpStr, the original JSON including its braces, not the
				// rebuilt object that carries the sign field.
				sign = FileMD5.md5OfBytes((tmpStr + appSecret).getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			builder.append("<RequestJson>{").append(stringBuilder)
					.append(",\"sign\":").append("\"").append(sign)
					.append("\"").append("}</RequestJson>\r\n");
			byte[] bytes = requestInfo.fileBytes;
			// Only the envelope form adds a bytes element, and only for a non-empty file array.
			if (bytes != null && bytes.length > 0) {
				builder.append("<bytes>").append(bytes).append("</bytes>");
			}
			builder.append("</req>\r\n");
			body = builder.toString();
		} else {
			String tmpStr = gson.toJson(requestInfo.body);
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(tmpStr.substring(1, tmpStr.length() - 1));
			String sign = null;
			try {
				sign = FileMD5.md5OfBytes((tmpStr + appSecret).getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			tmpStr = "{" + stringBuilder + ",\"sign\":\"" + sign + "\"}";
			// For the plain post the Base64 text is sent as a quoted JSON string, e.g. "eyJ..."
			// with the quotes included; for multipart uploads it goes unquoted into the part's
			// parameter attribute.
			if(requestInfo.fileBytes == null || requestInfo.fileBytes.length == 0) {
				tmpStr = "\"" + encodeBase64(tmpStr) + "\"";
			} else {
				tmpStr = encodeBase64(tmpStr);
			}
			body = tmpStr;
		}

		return body;
	}

	/**
	 * Reads an XML reply with SAX and returns the text inside the element named after the action
	 * plus "Result", e.g. "CourseListResult" for the CourseList action. Any parser or parse
	 * failure is logged, and the method then returns whatever the handler had collected, which is
	 * null if the element was not reached.
	 */
	private String parseResponse(RequestInfo requestInfo, String responseText) {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		ResultXmlHandler resultXmlHandler = new ResultXmlHandler(
				requestInfo.action);
		SAXParser parser;
		try {
			parser = spf.newSAXParser();
			XMLReader xr = parser.getXMLReader();
			xr.setContentHandler(resultXmlHandler);
			StringReader strReader = new StringReader(responseText);
			xr.parse(new InputSource(strReader));
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
		}

		return resultXmlHandler.getResult();
	}

	// runs on the RPC thread
	@SuppressWarnings("rawtypes")
	private void runRequestLoop() {
		// Result code reported when the server returns no body; it is overwritten by the server's
		// code, by a catch block or by a cancel.
		int code = 10;
		Object data = null;
		try {
			synchronized (requestQueue) {
				// The loop guards against spurious wakeups; enqueue's notifyAll ends the wait. An
				// interrupt from shutdownThread throws InterruptedException here while
				// currentRequest is still null, so no listener is called.
				while (requestQueue.isEmpty()) {
					requestQueue.wait();
				}
				// currentLock is taken while the queue lock is still held, so a request moves from
				// the queue to currentRequest in one step and a cancel method never misses it in
				// between.
				synchronized (currentLock) {
					currentRequest = null;
					currentRequest = requestQueue.poll();

					// Returning inside the try still runs the finally block, which does nothing
					// because currentRequest is null.
					if (currentRequest == null)
						return;
				}
			}

			// Rebuilds the client if a cancel or a failure on an earlier request discarded it.
			synchronized (clientLock) {
				if (httpClient == null)
					initHttpClient();
			}

			// A local copy, so the rest of this pass uses one client even if a cancel later sets
			// the field to null.
			HttpClient client = httpClient;
			String url = currentRequest.url;
			String body = null;

			// Requests without file bytes take the pooled HttpClient path; those with bytes take
			// the multipart branch below.
			if (currentRequest.fileBytes == null || currentRequest.fileBytes.length ==0) {
				HttpUriRequest httpUriRequest;
				if (currentRequest.useGet)
					httpUriRequest = new HttpGet(url);
				else {
					HttpPost httpPost = new HttpPost(url);

					body = buildRequestBody(currentRequest);
					Log.d(currentRequest.action, body);
					// 设置内容
					StringEntity stringEntity = new StringEntity(body,
							"UTF-8");
					// The entity advertises text/xml, while the request-level Content-type header
					// set below declares JSON.
					stringEntity.setContentType("text/xml");
					httpPost.setEntity(stringEntity);

					httpUriRequest = httpPost;
				}
				Log.d(currentRequest.action,
						"executing request " + httpUriRequest.getURI());
				httpUriRequest.setHeader("Content-type","application/json; charset=utf-8");

				// BasicResponseHandler returns the body as text for status codes below 300 and
				// throws HttpResponseException otherwise, which is reported as code 14.
				body = client.execute(httpUriRequest, new BasicResponseHandler());
			} else {
				// A new commons-httpclient client is created for each upload, so it does not use
				// the pooled client's connection manager; closeHttpClient therefore cannot abort
				// an upload in progress.
				org.apache.commons.httpclient.HttpClient commonHttpClient = new org.apache.commons.httpclient.HttpClient();
				PostMethod method = new PostMethod(url);
				method.addParameter("Content-Type", "multipart/form-data");
				// Only the socket read timeout is applied to this method; no connect timeout is
				// set on this client.
				method.getParams().setParameter(
						HttpConnectionParams.SO_TIMEOUT, SOCKET_TIMEOUT);
				body = buildRequestBody(currentRequest);
				// One part carries both payloads: the encoded body in the disposition header's
				// parameter attribute and the raw bytes as the part content.
				Part[] parts = { new MultipartByteArrayPart(
						currentRequest.fileField, currentRequest.mimeType,
						body, currentRequest.fileBytes) };
				method.setRequestEntity(new MultipartRequestEntity(parts,
						method.getParams()));

				// The status code is not checked here; whatever body the server sends back is
				// decoded below.
				commonHttpClient.executeMethod(method);
				body = method.getResponseBodyAsString();
			}
			if (body == null) {
				code = 10;
			} else if (currentRequest.action.equals("GetTemplates") || currentRequest.action.equals("GetHairTemplates")) {
				templateBody = body;
				Log.d(currentRequest.action, body);
				// Gson returns null for empty input, which is reported as code 10.
				data = gson.fromJson(body, currentRequest.responseType);
				if(data == null) {
					code = 10;
				} else {
					((CommonRes)data).URLDecode();
					code = ((CommonRes)data).getResCode();
				}
			} else {
				Log.d(currentRequest.action, body);

				data = gson.fromJson(body, currentRequest.responseType);
				if(data == null) {
					code = 10;
				} else {
					((CommonRes)data).URLDecode();
					code = ((CommonRes)data).getResCode();
				}
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			code = 13;
		} catch (HttpResponseException e) {
			e.printStackTrace();
			code = 14;
		} catch (IOException e) {
			e.printStackTrace();
			code = 12;
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			code = 11;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			code = 11;
		} catch (InterruptedException e) {
			e.printStackTrace();
			code = 11;
		} catch (Exception e) {
			e.printStackTrace();
			code = 11;
		} finally {
			synchronized (clientLock) {
				// A cancelled request always reports code 0, whatever the outcome of the call,
				// because its connections were closed from another thread.
				if (currentRequest != null && currentRequest.cancelled) {
					httpClient = null;
					code = 0;
				}
			}

			// The listener runs on the worker thread while no lock is held, so it can queue or
			// cancel requests without blocking on this class's monitors.
			if (currentRequest != null && currentRequest.listener != null) {
				currentRequest.listener.onResult(code, currentRequest.cmdCode,
						currentRequest.requestId, data);
			}

			synchronized (currentLock) {
				synchronized (clientLock) {
					// Codes 11 to 14 and cancels discard the client so the next pass builds a
					// fresh one; code 10 and the server's own codes keep it.
					if ((currentRequest != null && currentRequest.cancelled)
							|| code == 12
							|| code == 13
							|| code == 14
							|| code == 11)
						httpClient = null;
				}
				// Cleared while currentLock is held so that the cancel methods see either this
				// request or none.
				currentRequest = null;
			}
		}
	}

	/**
	 * SAX handler that collects the text of the first and every later element whose local name
	 * matches the result tag, ignoring case; the text of the last match closed wins.
	 */
	private static class ResultXmlHandler extends DefaultHandler {
		private boolean inResult = false;
		private String resultTag;
		private String result;
		private StringBuilder buffer;

		public ResultXmlHandler(String action) {
			// Example: for the action "TryList" the handler looks for "TryListResult".
			resultTag = action + "Result";
			result = null;
			buffer = null;
		}

		public String getResult() {
			return result;
		}

		@Override
		public void startDocument() throws SAXException {
		}

		@Override
		public void endDocument() throws SAXException {
		}

		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes atts) throws SAXException {
			super.startElement(namespaceURI, localName, qName, atts);
			// Starting the buffer here means text before the element, or in sibling elements, is
			// never captured.
			if (localName.equalsIgnoreCase(resultTag)) {
				buffer = new StringBuilder();
				inResult = true;
			}
		}

		@Override
		public void endElement(String namespaceURI, String localName, String qName)
				throws SAXException {
			if (localName.equalsIgnoreCase(resultTag)) {
				inResult = false;
				// Text may arrive in several characters() calls, which is why it is accumulated in
				// a buffer and joined only when the element closes.
				result = buffer.toString();
				buffer = null;
			}
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			try {
				super.characters(ch, start, length);
			} catch (SAXException e) {
				e.printStackTrace();
			}
			if (inResult) {
				buffer.append(ch, start, length);
			}
		}
	}

	/**
	 * Encodes with UTF-8 as form data, so a space becomes "+". Null is returned unchanged; if
	 * encoding throws, the unencoded copy is returned.
	 */
	public static String urlEncode(String source) {
		String target = source;
		if (target != null) {
			target = new String(target);
			try {
				target = URLEncoder.encode(target, "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return target;
	}

	/**
	 * Unlike urlEncode, a failure here yields null rather than the input, and null input also
	 * gives null.
	 */
	public static String urlDecode(String source) {
		String target = null;
		if (source != null) {
			try {
				target = URLDecoder.decode(source, "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return target;
	}

	/**
	 * Multipart part whose content is a byte array held in memory, with an extra parameter
	 * attribute added to its Content-Disposition line.
	 */
	private static class MultipartByteArrayPart extends PartBase {
		private String fileName;
		private String paramValue;
		private byte[] data;

		public MultipartByteArrayPart(String fileName, String imageType,
				String paramValue, byte[] data) {
			// The field name is passed as the part name and also kept for the filename attribute,
			// so both carry the same value; no charset or transfer encoding is set.
			super(fileName, imageType, null, null);
			this.fileName = fileName;
			this.paramValue = paramValue;
			this.data = data;
		}

		@Override
		protected void sendData(OutputStream stream) throws IOException {
			stream.write(data);
		}

		@Override
		protected long lengthOfData() {
			// The part uses this length to compute its size and the request's total content
			// length, so it must match exactly the bytes sendData writes.
			return data.length;
		}

		@Override
		protected void sendDispositionHeader(OutputStream stream)
				throws IOException {
			// The base class writes the Content-Disposition header and the name attribute; the
			// filename and parameter attributes are added after it on the same header line.
			super.sendDispositionHeader(stream);
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("; filename=\"").append(fileName)
					.append("\"; parameter=\"").append(paramValue).append("\"");
			// The attributes are written in the platform default charset, so the Base64 parameter
			// is sent as plain ASCII.
			stream.write(stringBuilder.toString().getBytes());
		}
	}
}
