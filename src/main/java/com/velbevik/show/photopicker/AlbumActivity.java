/*
 * Builds a picker screen that lists photo folders (fixed gallery folders plus storage buckets, or
 * person or event groups) in a custom scrolling grid, and can also jump straight into an editor
 * when started with a direct intent. startWorker launches an AlbumLoadThread, and loadItems fills
 * `folders`, checks free space and posts AlbumViewRunnable to the handler. showGrid and
 * onPositionChanged set the visible range; bindCell then adds cell views and asks
 * FolderImageLoader for thumbnails, whose callback fills the cell and binds more. resetState
 * cancels and joins the worker threads, recycles bitmaps, closes every opened image list and
 * clears the grid; each reload goes through it. Media broadcasts and MediaStore changes are
 * watched only between onResume and onPause.
 */
package com.velbevik.show.photopicker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.camera365.ArcCamera;
import com.velbevik.show.BaseActivity;
import com.velbevik.show.BeautyActivity;
import com.velbevik.show.Config;
import com.velbevik.show.DetectActivity;
import com.velbevik.show.HairActivity;
import com.velbevik.show.LandscapeActivity;
import com.velbevik.show.MakeupActivity;
import com.velbevik.show.MyApplication;
import com.velbevik.show.R;
import com.velbevik.show.view.ListViewCustom;
import com.velbevik.show.view.PhotoPickerItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Receives clicks on folder cells through onClick and layout and scroll callbacks from
 * ListViewCustom through onLayoutChanged and onPositionChanged.
 */
public class AlbumActivity extends BaseActivity implements View.OnClickListener,
		ListViewCustom.Listener {
	static final boolean DEBUG = false;

	private static final String TAG = AlbumActivity.class.getSimpleName();

	/**
	 * Removed from the handler after the geocoding thread has been joined in resetState.
	 */
	private static final int MSG_UPDATE_TITLE = 1;
	/**
	 * Posted with a delay in onPause and removed again at the start of onResume.
	 */
	private static final int MSG_RESUME_CHECK = 17;
	private static final int MSG_NONE = 1;
	private static final int RESUME_DELAY_MS = 300;

	/**
	 * loadBuckets skips this bucket because loadGalleryFolders already lists it as the first fixed
	 * folder.
	 */
	private static final String CAMERA_BUCKET_KEY = ImageManager.CAMERA_IMAGE_BUCKET_ID;
	private static final long MIN_FREE_BYTES = 2097152L;

	private LayoutInflater inflater;
	ListViewCustom gridView;
	private View noImagesView;
	private String loadingText;
	private String unknownPlaceText;
	/**
	 * Filled in onCreate from the folder frame drawable's own padding.
	 */
	private Rect padding = new Rect();

	private enum DisplayMode {
		BY_GALLERY, BY_PERSON, BY_EVENT
	}

	/**
	 * Chooses which loader loadItems runs; setDisplayMode reloads only when the mode actually
	 * changes.
	 */
	private DisplayMode displayMode = DisplayMode.BY_GALLERY;
	/**
	 * Set together with `scanning` by setMediaState; while noStorage is true, the bucket, person
	 * and event loaders use an empty image list.
	 */
	boolean noStorage;
	boolean scanning;

	/**
	 * Read by the worker and geocoding threads and set by resetState before it joins them; each
	 * loader returns at its next check once it is true.
	 */
	volatile boolean cancelled = false;
	Thread workerThread; // 加载Gallery
	private Thread geocodeThread; // 解析地址信息

	private ImageView takePhotoButton; // 拍照按键
	
	private FolderImageLoader imageLoader; // 图片加载器

	/**
	 * Written by the worker thread during a load and read on the UI thread; loadFolderImages locks
	 * on this list while it opens an item's image list.
	 */
	ArrayList<AlbumFolderInfo> folders = new ArrayList<AlbumFolderInfo>();

	private Context context;

	boolean fromCamera = false;

	boolean fromPuzzle = false;
	
	boolean fromCollege = false;

	boolean fromWriteArticle = false;

	boolean fromAddMakeup = false;

	boolean fromTryMakeup = false;
	
	boolean fromTryHair = false;

	/**
	 * BY_PERSON mode loads persons only while this is true.
	 */
	private boolean hasPersons;

	/**
	 * False from startWorker until showGrid runs, so scroll callbacks that arrive mid-load do not
	 * bind cells.
	 */
	boolean gridReady;

	/**
	 * Set by the first layout callback; startWorker does nothing before then, so onResume alone
	 * cannot start a load on a fresh screen.
	 */
	boolean started = false;
	/**
	 * Keeps a second worker from starting; only resetState clears it.
	 */
	boolean workerRunning = false;

	/**
	 * Bucket keys of the event groups from the last event load; resetState clears it.
	 */
	volatile ArrayList<String> gpsInfos = null;

	@SuppressLint("NewApi")
	boolean geocodeEnabled = false;

	Geocoder geocoder;

	Dialog progressDialog;
	
	BroadcastReceiver mediaReceiver;
	
	ContentObserver mediaObserver;

	final Handler handler = new AlbumHandler(this);

	/**
	 * One fixed gallery folder: kind becomes the folder type, location is passed on as the list
	 * location, key is the bucket id and nameResId gives the title.
	 */
	private static final class ListSource {
		int kind;
		int location;
		String key;
		int nameResId;

		ListSource(int kind, int location, String key, int resId) {
			this.kind = kind;
			this.location = location;
			this.key = key;
			this.nameResId = resId;
		}
	}

	/**
	 * The second entry's key is null here and is filled in by loadGalleryFolders; clone() copies
	 * only the array, so that assignment lands in this shared entry, which loadBuckets reads as
	 * listSources[1].key.
	 */
	private static final ListSource[] listSources = {
			new ListSource(2, 1, ImageManager.CAMERA_IMAGE_BUCKET_ID, R.string.camera_images),
			new ListSource(2, 1, null, R.string.app_name), };

	/**
	 * Maps a folder position to its cell; getEmptyData evicts from it once it holds cacheSize
	 * cells.
	 */
	private final HashMap<Integer, GridCell> cellCache = new HashMap<Integer, GridCell>();
	private int cacheSize = 60;
	/**
	 * Counts cells bound and waiting for a thumbnail: bindCell adds one, while the load callback
	 * and recycleCells each take one away; fillCells stops binding at 12.
	 */
	private int cellCount = 0;
	/**
	 * firstVisible is inclusive and lastVisible exclusive; -1 in both means no range is set, so
	 * the next setVisibleRange always refreshes.
	 */
	private int firstVisible = -1;
	private int lastVisible = -1;

	/**
	 * Every list opened through the open*List helpers is kept here so that closeLists can close
	 * them all in resetState.
	 */
	ArrayList<IImageList> openLists = new ArrayList<IImageList>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated instance does not rebuild its state: it sets result 513 and finishes at
		// once.
		if (savedInstanceState != null) {
			setResult(513);
			finish();
		} else {
			context = this;
			setContentView(R.layout.photopicker);
			// These flags choose the close button's label here and the exit animation in finish().
			if (getIntent() != null) {
				fromCamera = getIntent().getBooleanExtra("is_from_camera", false);
				fromPuzzle = getIntent().getBooleanExtra("is_from_puzzle", false);
				fromCollege = getIntent().getBooleanExtra("is_from_college", false);
				fromWriteArticle = getIntent().getBooleanExtra("extra_is_from_writeacticle", false);
				fromAddMakeup = getIntent().getBooleanExtra("extra_is_from_addmakeup", false);
				fromTryMakeup = getIntent().getBooleanExtra("extra_is_from_trymakeup", false);
				fromTryHair = getIntent().getBooleanExtra("extra_is_from_tryhair", false);
			}
			this.hasPersons = false;
			this.inflater = getLayoutInflater();
			this.loadingText = getString(R.string.loading);
			this.unknownPlaceText = getString(R.string.place_unknown);
			this.gridView = (ListViewCustom) findViewById(R.id.gridlist);
			this.gridView.setListener(this);

			/* add goback */
			findViewById(R.id.btn_back).setOnClickListener(new FinishClickListener(this));

			takePhotoButton = (ImageView) findViewById(R.id.btn_take_photo);
			takePhotoButton.setOnClickListener(new CameraLaunchClickListener(this));

			TextView closeButton = (TextView) findViewById(R.id.puzzle_album_close);
			if (fromCamera || fromPuzzle || fromCollege || fromWriteArticle 
					|| fromAddMakeup || fromTryMakeup || fromTryHair) {
				closeButton.setText(R.string.weibo_close);
			} else {
				closeButton.setText(R.string.setting_home);
			}
			closeButton.setOnClickListener(new ResultClickListener(this));

			Resources resources = getResources();
			Drawable drawable = resources.getDrawable(R.drawable.frame3_folder);
			drawable.getPadding(this.padding);

			// The receiver and observer are created once here but registered only in onResume and
			// unregistered in onPause.
			this.mediaReceiver = new AlbumBroadcastReceiver(this);
			this.mediaObserver = new AlbumContentObserver(this, handler);

			ImageManager.initialize();
			// If the Geocoder cannot be built, the error is printed and geocoder stays null.
			try {
				geocoder = new Geocoder(context);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			this.imageLoader = new FolderImageLoader(getContentResolver());
			fadeIn(context, takePhotoButton);
			// Runs last so that every view and the image loader exist before a direct intent may
			// launch an editor.
			handleDirectIntent();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		
		// The slide-out animation is applied only for these launch sources; other callers get the
		// default transition.
		if (fromCamera || fromPuzzle
				|| getIntent().getBooleanExtra("extra_is_from_addmakeup", false)
				|| getIntent().getBooleanExtra("extra_is_from_trymakeup", false) 
				|| fromTryMakeup || fromTryHair) {
			overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
		} 
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onLayoutChanged(boolean firstLayout) {
		// The first layout is where loading can really start, because startWorker ignores calls
		// until `started` is true.
		this.started = true;
		if (!this.workerRunning && !this.cancelled) {
			startWorker();
		}
	}

	@Override
	public void onPositionChanged(int index, int count) {
		// Clamps the range the grid reports to the loaded folders. Example: with 5 folders, index
		// 3 and count 4, count becomes 2 and the range is [3, 5).
		if (!this.gridReady)
			return;
		int size = this.folders.size();
		if (size <= 0)
			return;
		if (index >= size) {
			index = size - 1;
		}
		if (size < index + count) {
			count = size - index;
		}

		this.setVisibleRange(index, index + count);
	}
	
	/**
	 * setFillAfter keeps the view at the animation's final frame after it ends.
	 */
	public void fadeIn(Context context, View view) {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.trans_in);
		animation.setFillAfter(true);
		view.startAnimation(animation);
	}
	
	private void showEmptyView() {
		if (noImagesView == null) {
			noImagesView = findViewById(R.id.no_images);
		}
		noImagesView.setVisibility(View.VISIBLE);
		gridView.setVisibility(View.GONE);
	}

	private void hideEmptyView() {
		if (noImagesView != null) {
			noImagesView.setVisibility(View.GONE);
		}
		gridView.setVisibility(View.VISIBLE);
	}

	/**
	 * Changing the mode discards the current folders, starts a fresh load and scrolls the grid
	 * back to the top.
	 */
	private void setDisplayMode(DisplayMode mode) {
		if (mode != this.displayMode) {
			this.displayMode = mode;
			resetState();
			startWorker();
			gridView.scrollTo(0, 0);
		}
	}

	// 加载状态
	private void setMediaState(boolean noStorage, boolean scanning) {
		// Runs only when a flag changes. resetState is called before the new flags are stored, and
		// a return of storage (noStorage false) triggers a new load.
		if (noStorage != this.noStorage || scanning != this.scanning) {
			resetState();
			this.noStorage = noStorage;
			this.scanning = scanning;
			if (this.noStorage) {
				showEmptyView();
			} else {
				hideEmptyView();
				startWorker();
			}
		}
	}

	// 接收MEDIA广播
	final void handleMediaIntent(Intent intent) {
		// Mounted and scanner-started need no action; unmount or eject marks storage gone, and
		// scanner-finished marks it present, which reloads once it was marked gone.
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_MEDIA_MOUNTED))
			;
		else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED))
			setMediaState(true, false);
		else if (action.equals(Intent.ACTION_MEDIA_SCANNER_STARTED))
			; 
		else if (action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED))
			setMediaState(false, false);
		else if (action.equals(Intent.ACTION_MEDIA_EJECT))
			setMediaState(true, false);
	}

	// 当加载完Gallery列表信息后，调用此函数获取详细Gallery信息
	private void openFolder(int position) {
		// Positions outside the loaded folders are ignored; the folder's image list is opened
		// first so that startPicker has one to use.
		if (position >= 0 && position < this.folders.size()) {
			AlbumFolderInfo folderInfo = this.folders.get(position);
			loadFolderImages(folderInfo);
			folderInfo.startPicker(this);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	// 注册接收Media"广播",等待加载Gallery信息
	@Override
	public void onResume() {
		super.onResume();
		// Removes the delayed message that onPause posted.
		handler.removeMessages(MSG_RESUME_CHECK);
		int actionType = ((MyApplication) getApplication()).getActionType();
		if (fromAddMakeup || fromTryMakeup) {
			takePhotoButton.setVisibility(View.GONE);
		} else {
			// The take-photo button shows only for action types 3, 8 and 9, the types that
			// startMakeup, startHair and startLandscape set, and never when adding or trying
			// makeup.
			if (actionType == 3 || actionType == 8 || actionType == 9) {
				takePhotoButton.setVisibility(View.VISIBLE);
			} else {
				takePhotoButton.setVisibility(View.GONE);
			}
		}
		// Drops any earlier load before the receivers are registered and a new worker starts.
		resetState();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		// Media broadcasts carry file URIs, and a filter with no data scheme does not match
		// intents that have data.
		intentFilter.addDataScheme("file");
		registerReceiver(this.mediaReceiver, intentFilter);

		ContentResolver resolver = getContentResolver();
		resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, this.mediaObserver);

		// state of device storage
		this.noStorage = false;
		this.scanning = false;

		// Does nothing until the first layout has set `started`; onLayoutChanged then starts the
		// worker.
		startWorker();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregistering here balances the registrations in onResume.
		this.handler.sendEmptyMessageDelayed(MSG_RESUME_CHECK, AlbumActivity.RESUME_DELAY_MS);
		unregisterReceiver(this.mediaReceiver);
		getContentResolver().unregisterContentObserver(this.mediaObserver);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 770 is passed up and finishes this picker. No later checks run on that result.
		if (resultCode == 770) {
			setResult(770, data);
			finish();
			return;
		}
		// Any result other than 3 for request 263 opens the camera with request 261, passing the
		// current action type and auto-save setting.
		if (requestCode == 263) {
			if (resultCode == 3) {
				return;
			}

			Config.getInstance().setFirstCamera(false);
			Intent intent = new Intent(this, ArcCamera.class);
			intent.putExtra("action_type", ((MyApplication) getApplication()).getActionType());
			intent.putExtra("need_auto_save", Config.getInstance().isAutoSave());
			intent.putExtra("is_from_gallery", true);
			startActivityForResult(intent, 261);
		}
		// Request 265 returning -1 (RESULT_OK) hands its data back to the caller and closes the
		// picker.
		if (requestCode == 265 && resultCode == -1) {
			setResult(-1, data);
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// Only folder cells carry ListViewCustom.LayoutParams, whose position bindCell set when it
		// added the view.
		if (lp instanceof ListViewCustom.LayoutParams) {
			int position = ((ListViewCustom.LayoutParams) lp).position;
			openFolder(position);
		}
	}

	private void startWorker() {
		// Resets the visible range and the cancel flag before the thread starts, so the new worker
		// does not see a cancel left over from resetState.
		if (this.started && !this.workerRunning) {
			this.gridReady = false;
			this.firstVisible = -1;
			this.lastVisible = -1;
			this.cancelled = false;

			this.workerThread = new AlbumLoadThread(this, "PhotoPicker Worker");
			this.workerThread.start();
			this.workerRunning = true;
		}
	}

	/**
	 * Blocks the caller until the worker and geocoding threads see `cancelled` and end. Messages
	 * are removed again after each join because a thread may post before it exits. Cells are
	 * recycled while cellCache still holds them, since recycleCells looks them up there, and
	 * folders are cleared only after both threads have stopped writing.
	 */
	final void resetState() {
		this.firstVisible = -1;
		this.lastVisible = -1;
		this.imageLoader.stop();

		handler.removeMessages(0);
		if (workerThread != null) {
			this.cancelled = true;
			try {
				this.workerThread.join();
			} catch (InterruptedException ex) {
				Log.e(TAG, "join interrupted");
			}
			this.workerThread = null;
			handler.removeMessages(0);
		}

		if (this.geocodeThread != null) {
			this.cancelled = true;
			try {
				this.geocodeThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			this.geocodeThread = null;
			handler.removeMessages(MSG_UPDATE_TITLE);
		}

		this.recycleCells();

		if (this.gpsInfos != null) {
			this.gpsInfos.clear();
			this.gpsInfos = null;
		}

		for (Integer index : cellCache.keySet()) {
			GridCell cell = cellCache.get(index);
			if ((cell != null) && (cell.thumbnail != null)) {
				cell.thumbnail.recycle();
				cell.thumbnail = null;
			}
		}
		this.cellCache.clear();
		this.cellCount = 0;

		this.folders.clear();
		closeLists();
		this.gridView.removeAllViews();
		this.gridView.springBack();
		this.workerRunning = false;
		this.gridReady = false;
	}

	/**
	 * Each loader returns at once once `cancelled` is set, so a reset never gets AlbumViewRunnable
	 * posted for a stale load.
	 */
	final void loadItems() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);

		if (this.cancelled) {
			return;
		}

		if (this.displayMode == DisplayMode.BY_GALLERY) {
			// 获取系统默认位置（最近的照片，相机等等）
			loadGalleryFolders();
			if (this.cancelled)
				return;

			// 获取SD Card,USB Stick 中有存在图片的文件夹
			loadBuckets();
			if (this.cancelled)
				return;
		} else if (this.displayMode == DisplayMode.BY_PERSON && this.hasPersons) {
			loadPersons();
			if (this.cancelled)
				return;
		} else if (this.displayMode == DisplayMode.BY_EVENT) {
			loadEvents();
			if (this.cancelled)
				return;
		}

		this.checkStorage();
		handler.post(new AlbumViewRunnable(this));
	}

	// 加载相机和应用目录的相册
	private void loadGalleryFolders() {
		// Two fixed folders are built: camera images, and the app's own directory under external
		// storage, named by its bucket id.
		ListSource[] globeListSources = listSources.clone();

		globeListSources[1].key = ImageManager.getBucketId(Environment.getExternalStorageDirectory()
				.toString()
				+ "/" + getString(R.string.app_name));

		// ContentResolver的引用
		ContentResolver resolver = getContentResolver();

		IImageList[] lists = new IImageList[globeListSources.length];
		int[] listsCount = new int[globeListSources.length];
		for (int index = 0; index < lists.length; index++) {
			ListSource listSource = globeListSources[index];
			// Each list is stored in openLists as soon as it opens, so breaking out on cancel
			// still leaves it for closeLists.
			lists[index] = this.openGalleryList(listSource.location, listSource.key, resolver);
			if (this.cancelled)
				break;
			listsCount[index] = lists[index].getCount();
			// Empty folders are skipped, as is the second folder when its count equals the first.
			// Example: camera 40 and app folder 40 lists only the camera folder.
			if (listsCount[index] <= 0 || (index >= 1 && listsCount[index] == listsCount[index - 1]))
				continue;
			AlbumFolderInfo folderInfo = new AlbumFolderInfo(listSource.kind, listSource.location, listSource.key,
					getResources().getString(listSource.nameResId));
			folderInfo.setImageList(lists[index]);
			// The selected index holds the image count here; bindFolderItem shows it as " (40)".
			folderInfo.setSelectedIndex(listsCount[index]);
			this.folders.add(folderInfo);
		}
	}

	private void loadPersons() {
		// While storage is scanning or missing an empty list is used, so no person folders appear.
		IImageList personImageList = this.scanning || this.noStorage ? ImageManager.makeEmptyImageList()
				: ImageManager.makeImageList(getContentResolver(), ImageManager.DataLocation.PERSON, 1, 2, null);

		if (this.cancelled) {
			personImageList.close();
			return;
		}

		if (personImageList instanceof com.velbevik.show.photopicker.PersonImageList) {
			ArrayList<com.velbevik.show.photopicker.PersonImageList.PersonInfo> personInfos = ((PersonImageList) personImageList)
					.getPersonInfos();
			personImageList.close();

			if (this.cancelled) {
				return;
			}

			if ((personInfos != null) && (!personInfos.isEmpty())) {
				Iterator<PersonImageList.PersonInfo> iterator = personInfos.iterator();
				while (iterator.hasNext()) {
					PersonImageList.PersonInfo personInfo = iterator.next();
					String bucketId = personInfo.key;
					if (bucketId != null) {
						String name = personInfo.name;
						// Example: "Unnamed_3" becomes the localized unnamed text followed by "3";
						// "Untagged" is replaced whole.
						if (name.startsWith("Unnamed_")) {
							name = name.replace("Unnamed_", this.context.getString(R.string.unnamed));
						} else if (name.equals("Untagged")) {
							name = this.context.getString(R.string.untagged);
						}

						// Type 6 folders get no image list here; loadFolderImages opens a person
						// list for them when they are first bound or clicked.
						AlbumFolderInfo folderInfo = new AlbumFolderInfo(6, 1, bucketId,
								name);

						this.folders.add(folderInfo);
						if (this.cancelled) {
							return;
						}
					}
				}
			}

		} else {
			personImageList.close();
		}
		handler.post(new AlbumRedrawRunnable(this));
	}

	// 从SDCard或者USB Stick中加载Gallery文件夹地址
	private void loadBuckets() {
		// Only the bucket ids and names are read from this list, and it is closed before any
		// folder is built.
		IImageList list = this.noStorage ? ImageManager.makeEmptyImageList() : ImageManager.makeImageList(getContentResolver(),
				ImageManager.DataLocation.EXTERNAL, 1, 2, null);
		if (this.cancelled) {
			list.close();
			return;
		}
		HashMap<String, String> buckets = list.getBucketIds();
		list.close();
		if (this.cancelled) {
			return;
		}
		for (Map.Entry<String, String> entry : buckets.entrySet()) {
			String bucketId = entry.getKey();
			// The camera bucket and the app folder are already listed by loadGalleryFolders, so
			// they are skipped here to avoid duplicates.
			if (bucketId != null && !bucketId.equals(CAMERA_BUCKET_KEY) && !bucketId.equals(listSources[1].key)) {
				// Type 5 falls to the default gallery branch of loadFolderImages; the title is the
				// bucket's name from the map.
				AlbumFolderInfo folderInfo = new AlbumFolderInfo(5, 1, bucketId, entry.getValue());
				this.folders.add(folderInfo);
				if (this.cancelled) {
					return;
				}

			}
		}
		handler.post(new AlbumUpdateRunnable(this));
	}

	final void onLoadFinished() {
		// While the scanner runs, the empty and grid views are left as they are.
		if (!this.scanning)
			if (this.folders.size() == 0)
				this.showEmptyView();
			else
				hideEmptyView();
		// Event titles start as the loading text, so geocoding starts only after the event folders
		// are in place.
		if (this.displayMode == AlbumActivity.DisplayMode.BY_EVENT)
			startGeocoding();
	}

	private void loadEvents() {
		IImageList eventImageList = this.scanning || this.noStorage ? ImageManager.makeEmptyImageList()
				: ImageManager.makeImageList(getContentResolver(), ImageManager.DataLocation.EVENT, 1, 2, null);
		if (this.cancelled) {
			eventImageList.close();
			return;
		}

		if (eventImageList instanceof EventImageList) {
			// gpsInfos is kept as a field after the list closes; the geocoding thread started from
			// onLoadFinished can use it, and resetState clears it.
			this.gpsInfos = ((EventImageList) eventImageList).getGpsInfos();
			eventImageList.close();

			if (this.cancelled) {
				return;
			}

			if ((gpsInfos != null) && (!gpsInfos.isEmpty())) {
				Iterator<String> iterator = gpsInfos.iterator();
				while (iterator.hasNext()) {
					String bucketId = iterator.next();
					String name = this.getString(R.string.loading);
					// Type 7 folders are titled with the loading text until updateCellTitle
					// replaces it, falling back to the unknown-place text.
					AlbumFolderInfo folderInfo = new AlbumFolderInfo(7, 1, bucketId, name);
					this.folders.add(folderInfo);
					if (this.cancelled) {
						return;
					}

				}
			}
		} else {
			eventImageList.close();
		}
		handler.post(new AlbumSyncRunnable(this));
	}

	private void startGeocoding() {
		// Stored in geocodeThread so resetState can cancel and join it.
		this.geocodeThread = new LocationResolveThread(this, "ReverseGeocoder");
		this.geocodeThread.start();
	}

	// 绑定缩略图
	private void setThumbnail(View view, Bitmap thumbnail) {
		PhotoPickerItem thumbnailImageView = (PhotoPickerItem) view.findViewById(R.id.thumbnail);
		if (thumbnail == null) {
			thumbnailImageView.setImageBitmap(thumbnail);
		} else {
			thumbnailImageView.setImageResource(android.R.color.black);
		}
	}

	/**
	 * 绑定缩略图，地址信息
	 * 
	 * @param cellView
	 *            GridCell视图的根控件
	 * @param folderInfo
	 *            缩略图相关信息
	 * @param thumbnails
	 *            缩略图
	 */
	private void bindFolderItem(View cellView, AlbumFolderInfo folderInfo, Bitmap thumbnails) {
		TextView titleView = (TextView) cellView.findViewById(R.id.title);
		TextView countView = (TextView) cellView.findViewById(R.id.count);

		int count = folderInfo.getSelectedIndex();

		PhotoPickerItem thumbnailImageView = (PhotoPickerItem) cellView.findViewById(R.id.thumbnail);

		// A negative count shows only the loading title. Otherwise the title and " (count)" are
		// set, and the image changes only when a bitmap is given, so binding with null keeps the
		// current one.
		if (count < 0) {
			titleView.setText(this.loadingText);
		} else {
			thumbnailImageView.setVisibility(View.VISIBLE);
			thumbnailImageView.setBackgroundResource(R.drawable.folder_icon);
			String title = folderInfo.windowTitle;
			String countText = " (" + count + ")"; 
			titleView.setText(title);
			countView.setText(countText);
			if (thumbnails != null) {
				thumbnailImageView.setImageBitmap(thumbnails);
				thumbnailImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
		}
	}

	// 更新格子的标题和数量
	final void updateCellTitle(int position) {
		// Only cells still in cellCache are updated; folders without a cell show the new title
		// when bindFolderItem next runs for them.
		Log.d(TAG, "updateGridCellTitle index = " + position);
		String title = this.folders.get(position).windowTitle;
		int count = this.folders.get(position).getSelectedIndex();

		if (this.gridView != null) {
			int size = this.folders.size();
			if (position >= 0 && position < size) {
				GridCell cell = cellCache.get(position);
				if (cell != null) {
					TextView titleView = (TextView) cell.itemView.findViewById(R.id.title);
					TextView countView = (TextView) cell.itemView.findViewById(R.id.count);
					if (titleView != null) {
						// A folder whose title is null or still the loading text is shown as an
						// unknown place.
						if (title == null || title.equalsIgnoreCase(this.loadingText))
							title = this.unknownPlaceText;
						String countText = " (" + count + ")";
						Log.d(TAG, "updateGridCellTitle title = " + title);
						titleView.setText(title);
						countView.setText(countText);
					}
				}
			}
		}
	}

	private void checkStorage() {
		if (!ImageManager.hasStorage())
			return;
		String primaryStoragePath = Environment.getExternalStorageDirectory().toString();
		StatFs stat = new StatFs(primaryStoragePath);
		// The block count is cast to long before multiplying so large volumes do not overflow int.
		long available = (long) stat.getAvailableBlocks() * stat.getBlockSize();
		// Below 2097152 free bytes, AlbumQueryRunnable is posted to the UI thread.
		if (available < 2097152L)
			handler.post(new AlbumQueryRunnable(this));
	}

	final void showLowSpace() {
		Toast.makeText(this, R.string.not_enough_space, 5000).show();
	}

	// 直接进入操作界面编辑的intent
	private void handleDirectIntent() {
		// Runs only when is_direct is true; result_code picks the editor, and any other code
		// leaves the picker showing.
		if (getIntent() != null) {
			int code = getIntent().getIntExtra("result_code", -1);
			if (getIntent().getBooleanExtra("is_direct", false)) {
				switch (code) {
				case 515:
					startBeauty(getIntent());
					break;
				case 516:
					startMakeup(getIntent());
					break;
				case 533:
					startHair(getIntent());
					break;
				case 537:
					startLandscape(getIntent());
					break;
				}
			}
		}
	}

	private void startBeauty(Intent intent) {
		((MyApplication) getApplication()).setActionType(2);
		int faceId = 0;
		int[] points = null;
		boolean should_detect = true;

		if (intent != null) {
			faceId = intent.getIntExtra("faceid", -1);
			points = intent.getIntArrayExtra("points");
			if (faceId != -1 && points != null && points.length > 0) {
				should_detect = false;
			}

		}
		
		if (should_detect) {
			Intent detectint = new Intent(this, DetectActivity.class);
			detectint.putExtra("beauty_actions", true);
			detectint.putExtra("is_from_gallery", false);
			startActivityForResult(detectint, 258);
		} else {
			Intent beautyintent = new Intent(this, BeautyActivity.class);
			beautyintent.putExtra("faceid", faceId);
			beautyintent.putExtra("points", points);
			startActivityForResult(beautyintent, 290);
		}
	}

	private void startMakeup(Intent intent) {
		((MyApplication) getApplication()).setActionType(3);
		int faceId = 0;
		int[] points = null;
		boolean should_detect = true;

		if (intent != null) {
			faceId = intent.getIntExtra("faceid", -1);
			points = intent.getIntArrayExtra("points");
			if (faceId != -1 && points != null && points.length > 0) {
				should_detect = false;
			}
		}

		if (should_detect) {
			Intent detectint = new Intent(this, DetectActivity.class);
			detectint.putExtra("is_from_gallery", false);
			startActivityForResult(detectint, 258);
		} else {
			Intent makeupintent = new Intent(this, MakeupActivity.class);
			makeupintent.putExtra("faceid", faceId);
			makeupintent.putExtra("points", points);
			startActivityForResult(makeupintent, 257);
		}
	}
	
	private void startHair(Intent intent) {
		((MyApplication) getApplication()).setActionType(8);
		int faceId = 0;
		int[] points = null;
		boolean should_detect = true;

		if (intent != null) {
			faceId = intent.getIntExtra("faceid", -1);
			points = intent.getIntArrayExtra("points");
			if (faceId != -1 && points != null && points.length > 0) {
				should_detect = false;
			}
		}
		
		if (should_detect) {
			Intent detectint = new Intent(this, DetectActivity.class);
			detectint.putExtra("is_from_gallery", false);
			startActivityForResult(detectint, 258);
		} else {
			Intent hairintent = new Intent(this, HairActivity.class);
			hairintent.putExtra("faceid", faceId);
			hairintent.putExtra("points", points);
			startActivityForResult(hairintent, 281);
		}
	}

	private void startLandscape(Intent intent) {
		((MyApplication) getApplication()).setActionType(9);
		// Reuses the incoming intent, so all its extras pass on to LandscapeActivity.
		intent.setClass(this, LandscapeActivity.class);
		startActivityForResult(intent, 289);
	}

	// 设置可见的区域
	private void setVisibleRange(int startIndex, int endIndex) {
		// An unchanged range does nothing, so repeated scroll callbacks do not rebind cells.
		if (startIndex != this.firstVisible || endIndex != this.lastVisible) {
			this.firstVisible = startIndex;
			this.lastVisible = endIndex;
			refreshCells();
		}
	}

	// 先删
	private void refreshCells() {
		// Queued loads are dropped before rebinding so that the 12-load cap in fillCells counts
		// only the new range.
		recycleCells();
		fillCells();
	}

	private void recycleCells() {
		// clearQueue returns the positions whose thumbnail requests were still queued; each such
		// cell must be cached and loading.
		int[] indexs = imageLoader.clearQueue();
		for (int index : indexs) {
			GridCell cell = cellCache.get(index);
			Util.assertTrue(cell != null);
			Util.assertTrue(cell.loading);
			// The cell stays cached with loaded false, so bindCell can queue it again later.
			cell.loading = false;
			if (cell.itemView != null) {
				this.gridView.removeViewInLayout(cell.itemView);
			}
			this.cellCount -= 1;
		}
	}

	// 再添
	private void fillCells() {
		// At most 12 cells wait for thumbnails at once; each finished load calls fillCells again
		// to bind more.
		boolean complete = cellCount >= 12;
		if (!complete) {
			for (int i = this.firstVisible; i < this.lastVisible; i++) {
				if (bindCell(i)) {
					return;
				}
			}

			// After the visible cells, prefetch alternates after the end and before the start.
			// Example: cacheSize 60 and range [10, 16) give count 27, trying 16, 9, 17, 8 and so
			// on.
			int pageSize = this.lastVisible - this.firstVisible;
			int count = (this.cacheSize - pageSize) / 2;
			int size = this.folders.size();
			for (int i = 1; i <= count; i++) {
				int index = this.lastVisible - 1 + i;
				if ((index < size && bindCell(index)))
					break;
				index = this.firstVisible - i;
				if ((index >= 0 && bindCell(index)))
					break;
			}
		}
	}

	/**
	 * Returns true when this bind brings the loading count to 12, telling fillCells to stop. A
	 * cell that is already loaded or loading returns false so the scan moves on.
	 */
	private boolean bindCell(int index) {
		GridCell cell = this.cellCache.get(index);
		if (cell == null) {
			cell = getEmptyData();
			if (cell == null)
				return false;
			cell.position = index;
			this.cellCache.put(index, cell);
		} else {
			if (cell.loaded)
				return false;
			if (cell.loading)
				return false;
		}

		View view = cell.itemView;
		if (view == null) {
			// The view is inflated once per cell and reused whenever the cell is bound again.
			view = this.inflater.inflate(R.layout.photo_picker_item, null);
			PhotoPickerItem paddingImageView = (PhotoPickerItem) view.findViewById(R.id.thumbnail);

			view.setOnClickListener(this);

			cell.itemView = view;
		}

		ListViewCustom.LayoutParams layoutParams = new ListViewCustom.LayoutParams(index);

		this.gridView.addView(view, -1, layoutParams);
		// Binding with a null bitmap shows the title and count now; the thumbnail comes from the
		// load callback.
		bindFolderItem(view, this.folders.get(index), null);
		cell.load();
		this.cellCount += 1;
		return this.cellCount >= 12;
	}

	private GridCell getEmptyData() {
		// With a full cache, the non-loading cell farthest outside the visible range is reused.
		// Distance is index - lastVisible + 1 after the range and firstVisible - index before it.
		// Example: range [10, 16), cell 20 scores 5 and cell 3 scores 7, so cell 3 is taken.
		if (this.cellCache.size() >= this.cacheSize) {
			int max = -1;
			int farthest = -1;
			for (Integer dex : cellCache.keySet()) {
				int cellIndex = dex;
				GridCell cell = cellCache.get(cellIndex);
				if (cell.loading)
					continue;
				else if (cellIndex >= this.lastVisible) {
					cellIndex = cellIndex - lastVisible + 1;
				} else if (cellIndex < this.firstVisible) {
					cellIndex = this.firstVisible - cellIndex;
				} else {
					continue;
				}
				// Ties keep the first cell found, so only a strictly farther cell replaces it.
				if (cellIndex <= max)
					continue;
				farthest = dex;
				max = cellIndex;
			}

			if (farthest >= 0) {
				int size = this.folders.size();
				if (farthest < size) {
					GridCell cell = this.cellCache.remove(farthest);
					if (cell.itemView != null) {
						this.gridView.removeViewInLayout(cell.itemView);
						setThumbnail(cell.itemView, null);
					}

					// A reused cell drops its bitmap and loaded flag so bindCell will queue a new
					// load.
					if (cell.loaded) {
						cell.loaded = false;
						if (cell.thumbnail != null) {
							cell.thumbnail.recycle();
							cell.thumbnail = null;
						}
					}
					return cell;
				}
				// When nothing can be evicted a new cell is made, so the cache can grow past
				// cacheSize.
				return new GridCell();
			}
			return new GridCell();
		}
		return new GridCell();
	}

	// 最终显示切换界面
	final void showGrid() {
		// Marks the grid ready so later scroll callbacks bind cells, and sizes the grid to the
		// folder count.
		this.gridReady = true;
		int totalChild = this.folders.size();
		if (totalChild > 0) {
			hideEmptyView();
			this.gridView.setMaxChildCount(totalChild);
			int startIndex = this.gridView.getFirstVisiblePosition();
			int visibleChild = this.gridView.getVisibleChildCount();
			// Uses the same clamping as onPositionChanged, on the grid's own first visible
			// position and visible count.
			if (startIndex >= totalChild) {
				startIndex = totalChild - 1;
			}
			if (totalChild < startIndex + visibleChild) {
				visibleChild = totalChild - startIndex;
			}
			this.setVisibleRange(startIndex, startIndex + visibleChild);
		} else {
			showEmptyView();
		}
	}

	// 此函数同个backgroupd和UI线程都会调用
	private void loadFolderImages(AlbumFolderInfo folder) {
		// The lock on folders stops two callers opening a list for the same folder at once; a
		// folder that already has a list keeps it.
		synchronized (folders) {
			if (folder.getImageList() == null) {
				IImageList imageList;
				// Type 6 opens a person list and type 7 an event list; every other type, including
				// the fixed folders and type 5 buckets, opens a gallery list.
				switch (folder.type) {
				case 6:
					imageList = this.openPersonList(folder.sortOrder, folder.bucketId, getContentResolver());
					break;
				case 7:
					imageList = this.openEventList(folder.sortOrder, folder.bucketId, getContentResolver());
					break;
				default:
					imageList = this.openGalleryList(folder.sortOrder, folder.bucketId, getContentResolver());
					break;
				}

				folder.setImageList(imageList);
			}
		}
	}

	private IImageList openGalleryList(int location, String bucketId, ContentResolver resolver) {
		// Every helper records its list in openLists so closeLists can close it in resetState.
		IImageList list = ImageManager.makeImageList(resolver, ImageManager.DataLocation.EXTERNAL, location, 2, bucketId);
		this.openLists.add(list);
		return list;
	}

	private IImageList openEventList(int location, String bucketId, ContentResolver resolver) {
		IImageList list = ImageManager.makeImageList(resolver, ImageManager.DataLocation.EVENT, location, 2, bucketId);
		this.openLists.add(list);
		return list;
	}

	private IImageList openPersonList(int location, String bucketId, ContentResolver resolver) {
		IImageList list = ImageManager.makeImageList(resolver, ImageManager.DataLocation.PERSON, location, 2, bucketId);
		this.openLists.add(list);
		return list;
	}

	private void closeLists() {
		// Closes every list opened since the last reset, including those now held by folders.
		for (IImageList list : this.openLists) {
			list.close();
		}
		this.openLists.clear();
	}

	/**
	 * A cell can be bound only while it is neither loading nor loaded; load() marks it loading and
	 * onThumbnailLoaded marks it loaded.
	 */
	class GridCell {
		final AlbumActivity activity = AlbumActivity.this;
		public View itemView = null;
		public Bitmap thumbnail = null;
		public boolean loading = false;
		public boolean loaded = false;
		public int position = -1;

		public GridCell() {
		}

		/**
		 * Copies the loaded bitmap into an RGB_565 bitmap of the same size and recycles the
		 * source. If the position is no longer in folders, the bitmap is only recycled. The
		 * loading count then drops and fillCells binds the next cell.
		 */
		final void onThumbnailLoaded(Bitmap thumbnail, int count) {
			Util.assertTrue(this.loading);
			Util.assertTrue(!this.loaded);
			Util.assertTrue(this.thumbnail == null);
			if ((position >= 0) && (position < folders.size())) {
				AlbumFolderInfo folderInfo = (AlbumFolderInfo) folders.get(position);

				if (thumbnail != null) {
					this.thumbnail = Bitmap.createBitmap(thumbnail.getWidth(), thumbnail.getHeight(),
							Bitmap.Config.RGB_565);
					Canvas canvas = new Canvas(this.thumbnail);
					Paint paint = new Paint();
					canvas.drawBitmap(thumbnail, 0.0F, 0.0F, paint);
					thumbnail.recycle();
				}

				// The count from the loader replaces the folder's stored count before the cell is
				// bound again.
				folderInfo.setSelectedIndex(count);
				bindFolderItem(this.itemView, folderInfo, this.thumbnail);
			} else {
				if (thumbnail != null)
					thumbnail.recycle();
			}
			this.loading = false;
			this.loaded = true;
			cellCount -= 1;
			fillCells();
		}

		public void load() {
			// Opens the folder's image list if needed before the thumbnail is requested; loading
			// is set only when a list exists.
			AlbumFolderInfo folderInfo = (AlbumFolderInfo) folders.get(position);
			loadFolderImages(folderInfo);
			if (folderInfo.getImageList() != null) {
				ThumbnailLoadedCallback callback = new ThumbnailLoadedCallback(this);
				imageLoader.loadFolderThumbnail(folderInfo.getImageList(), callback, position);
				this.loading = true;
			}
		}
	}

}
