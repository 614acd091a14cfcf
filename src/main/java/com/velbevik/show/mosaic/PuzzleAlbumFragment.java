/*
 * Shows the device's photo albums as a scrolling grid of folder cells and hands the chosen album
 * to an OnPuzzleAlbumListener as a Bundle. startLoading runs a worker thread that fills albums for
 * the current PickMode. That worker checks the volatile cancelled flag between steps and posts
 * runnables to handler so the UI thread lays out the grid. Scroll and layout callbacks from
 * ListViewCustom set a visible range, and loadNearbyCells binds GridCell objects for that range
 * and its neighbours while FolderImageLoader fetches thumbnails, with at most 12 loads in flight.
 * reset must run before any reload: it cancels and joins the threads, recycles bitmaps, and only
 * then closes every image list opened through the open*List helpers.
 */
package com.velbevik.show.mosaic;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.photopicker.EventImageList;
import com.velbevik.show.photopicker.FolderImageLoader;
import com.velbevik.show.photopicker.IImageList;
import com.velbevik.show.photopicker.ImageManager;
import com.velbevik.show.photopicker.PersonImageList;
import com.velbevik.show.photopicker.Util;
import com.velbevik.show.view.ListViewCustom;
import com.velbevik.show.view.PhotoPickerItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PuzzleAlbumFragment extends Fragment implements View.OnClickListener,
ListViewCustom.Listener{
	private static final String TAG = PuzzleAlbumFragment.class.getSimpleName();
	public static final boolean DEBUG = false;
	
	/**
	 * 2097152 bytes is 2 × 1024 × 1024, i.e. 2 MiB; checkFreeSpace compares free external space
	 * against it.
	 */
	private static final long MIN_FREE_BYTES = 2097152L;
	
	private static final int DEFAULT_SOURCE_TYPE = 1;

	private static final String CAMERA_BUCKET_ID = ImageManager.CAMERA_IMAGE_BUCKET_ID;
	/**
	 * The two fixed albums built by loadGalleryAlbums; the second entry's bucketId starts null and
	 * is overwritten on each gallery load with the bucket of the app-named folder on external
	 * storage, so this shared static array changes at run time.
	 */
	private static final AlbumSource[] ALBUM_SOURCES = {
		new AlbumSource(2, DEFAULT_SOURCE_TYPE, ImageManager.CAMERA_IMAGE_BUCKET_ID, 
				R.string.camera_images),
		new AlbumSource(2, DEFAULT_SOURCE_TYPE, null, 
				R.string.app_name)
	};
	
	/**
	 * Receives the messages and runnables posted by the worker threads and lifecycle methods;
	 * reset and onResume remove pending messages by their codes.
	 */
	final Handler handler = new AlbumHandler(this);
	private LayoutInflater inflater;
	ListViewCustom gridView;
	private FolderImageLoader folderLoader;
	/**
	 * Set by the first onLayoutChanged; startLoading does nothing until then.
	 */
	boolean isVisible = false;
	/**
	 * Set by startLoading and cleared only by reset, so it stays true after the worker finishes
	 * and keeps onLayoutChanged from starting a second load.
	 */
	boolean workerRunning = false;
	Thread workerThread;
	ArrayList<AlbumItem> albums = new ArrayList<AlbumItem>();
	boolean storageUnavailable;
	boolean scanInProgress;
	private String loadingText;
	private String unknownPlaceText;
	private Context context;
	private Rect padding = new Rect();
	private boolean personListReady;
	
	private enum PickMode {
		BY_GALLERY, 
		BY_PERSON,
		BY_EVENT
	}
	private PickMode mode = PickMode.BY_GALLERY;
	private boolean fromWriteArticle = false;
	
	/**
	 * Read by the worker and geocode threads between steps; reset sets it before joining them and
	 * startLoading clears it. Because reset leaves it set, onLayoutChanged will not restart
	 * loading after a reset that stopped a thread.
	 */
	volatile boolean cancelled = false;
	boolean reverseGeocodeEnabled = false;
	private boolean gridReady;
	private View emptyView;
	private TextView closeBtn;
	
	private OnPuzzleAlbumListener listener;

	/**
	 * Shared with the geocode thread: loadEventAlbums fills it from the event list, and reset
	 * clears it only after joining that thread.
	 */
	volatile ArrayList<String> gpsInfos = null;
	@SuppressLint("NewApi")
	Geocoder geocoder;
	private Thread geocodeThread;
	private static final int MSG_GEOCODE_DONE = 1;
	
	BroadcastReceiver mediaReceiver;
	ContentObserver mediaObserver;
	private static final int MSG_DELAYED_RELEASE = 17;
	private static final int RELEASE_DELAY_MS = 300;
	
	/**
	 * Cap on thumbnail requests in flight, counted by loadingCount.
	 */
	private static final int MAX_CONCURRENT_CELLS = 12;
	
	/**
	 * Keyed by album position; stays at maxCells entries unless every eviction candidate is still
	 * loading, in which case getEmptyData allocates a cell anyway.
	 */
	private final HashMap<Integer, GridCell> cells = 
			new HashMap<Integer, PuzzleAlbumFragment.GridCell>();
	private int maxCells = 60;
	private int loadingCount = 0;
	/**
	 * The visible range is [firstVisible, lastVisible) with lastVisible exclusive; -1 in both
	 * means no range has been set since the last reset or load start.
	 */
	private int firstVisible = -1;
	private int lastVisible = -1;
	/**
	 * Every list opened by openExternalList, openEventList or openPersonList, closed together by
	 * releaseOpenLists.
	 */
	ArrayList<IImageList> openLists = new ArrayList<IImageList>();

	/**
	 * albumType is the type code passed to AlbumItem (2 for the fixed albums), sourceType and
	 * bucketId go to ImageManager.makeImageList, and titleRes names the album title string.
	 */
	private static final class AlbumSource{
		int albumType;
		int sourceType;
		String bucketId;
		int titleRes;
		
		AlbumSource(int type, int stype, String id, int res){
			albumType = type;
			sourceType = stype;
			bucketId = id;
			titleRes = res;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Resolves the views and strings the grid needs and creates the receiver, observer and
	 * thumbnail loader; the receiver and observer are registered in onResume, not here. The
	 * extra_is_from_writeacticle argument only changes the close button's label.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.puzzle_album, container, false);
		context = getActivity();
		personListReady = false;
		this.inflater = getActivity().getLayoutInflater();
		loadingText = getString(R.string.loading);
		unknownPlaceText = getString(R.string.place_unknown);
		this.gridView = (ListViewCustom)rootView.findViewById(R.id.gridlist);
		this.gridView.setListener(PuzzleAlbumFragment.this);
		
		Bundle extras = getArguments();
		if(extras != null){
			fromWriteArticle 
				= extras.getBoolean("extra_is_from_writeacticle");
		}
		
		closeBtn = (TextView)rootView.findViewById(R.id.puzzle_album_close);
		if(fromWriteArticle){
			closeBtn.setText(R.string.weibo_close);
		}
		rootView.findViewById(R.id.btn_back).setOnClickListener(new FinishClickListener(PuzzleAlbumFragment.this));
		closeBtn.setOnClickListener(new BackClickListener(PuzzleAlbumFragment.this));
		
		this.emptyView = rootView.findViewById(R.id.no_images);
		Drawable frame = this.getResources().getDrawable(R.drawable.frame3_folder);
		frame.getPadding(padding);
		
		mediaReceiver = new AlbumBroadcastReceiver(PuzzleAlbumFragment.this);
		mediaObserver = new AlbumContentObserver(PuzzleAlbumFragment.this, handler);
		
		ImageManager.initialize();
		
		// A failed Geocoder construction is only logged, leaving geocoder null.
		try{
			this.geocoder = new Geocoder(context);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		this.folderLoader = new FolderImageLoader(context.getContentResolver());
		return rootView;
	}

	private void showGrid(){
		if(this.emptyView != null){
			this.emptyView.setVisibility(View.GONE);
		}
		this.gridView.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the grid only when an empty view exists, so without one the grid stays as it was.
	 */
	void showEmptyState(){
		if(this.emptyView != null){
			this.emptyView.setVisibility(View.VISIBLE);
			this.gridView.setVisibility(View.GONE);
		}
	}

	/**
	 * A new mode discards the current albums and threads via reset, then starts a fresh load
	 * scrolled to the top; choosing the current mode does nothing.
	 */
	private void setMode(PickMode mod){
		if(mod != mode){
			this.mode = mod;
			reset();
			startLoading();
			gridView.scrollTo(0, 0);
		}
	}

	public interface OnPuzzleAlbumListener{
		void onAlbumSelected(Bundle bundle);
	}
	
	public void setOnPuzzleAlbumListener(OnPuzzleAlbumListener l){
		this.listener = l;
	}

	
    /**
     * Acts only when a flag actually changes. reset runs before the flags are stored, so the old
     * worker stops under the old state; unavailable storage shows the empty view, otherwise the
     * grid is shown and reloaded.
     */
    private void updateStorageState(boolean unavailable, boolean scanning) {
        if (unavailable != this.storageUnavailable
                || scanning != this.scanInProgress) {
            reset();
            this.storageUnavailable = unavailable;
            this.scanInProgress = scanning;
            if (this.storageUnavailable) {
                showEmptyState();
            } else {
            	showGrid();
                startLoading();
            }
        }
    }
    
    /**
     * Maps storage broadcasts to an availability flag; scanning is passed as false, so any
     * broadcast that changes state also clears scanInProgress.
     */
    void onMediaBroadcast(Intent intent){
    	String action = intent.getAction();
    	boolean unavailable = false;

    	// Mounting and the start of a media scan leave the current state as it is.
    	if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
    		return;
    	} else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
    		unavailable = true;
    	} else if (action.equals(Intent.ACTION_MEDIA_SCANNER_STARTED)) {
    		return;
    	} else if (action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
    		unavailable = false;
    	} else if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
    		unavailable = true;
    	} else {
    		return; // not for us
    	}
    	
    	updateStorageState(unavailable, false);
    }
    
    /**
     * Each layout pass marks the fragment visible; loading starts only if no worker has run since
     * the last reset and that reset did not cancel one.
     */
    @Override
    public void onLayoutChanged(boolean positionChanged){
    	isVisible = true;
    	if(!workerRunning && !cancelled){
    		startLoading();
    	}
    }

    /**
     * Ignored until onGridLayout has run. The position is clamped to the last album and the end to
     * size: with 10 albums, position 8 and height 5, 8 + 5 exceeds 10, so end becomes 8 + 2 = 10,
     * giving [8, 10).
     */
    @Override
    public void onPositionChanged(int position, int height){
    	if(!gridReady)
    		return;
    	
    	int size = albums.size();
    	if(size > 0){
    		if(position >= size) position = size - 1;
    		int start = position;
    		int end = start + (height + start > size ? size - start : height);
    		setVisibleRange(start, end);
    	}
    }

    
	/**
	 * Positions outside albums are ignored; the album's image list is opened, if still null,
	 * before sendBundle passes the album to listener.
	 */
	private void onItemClick(int position){
		if(position < 0 || position >= albums.size()) 
			return;
		AlbumItem folder = albums.get(position);
		ensureAlbumLoaded(folder);
		folder.sendBundle(listener);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	/**
	 * Removes the release message that onPause posted, so a resume within 300 ms cancels it. It
	 * then resets so no thread from the previous session still runs. Storage flags are forced back
	 * to available, and startLoading proceeds only if a layout pass has set isVisible; otherwise
	 * onLayoutChanged starts it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		
		handler.removeMessages(MSG_DELAYED_RELEASE);

		reset();
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
		filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		filter.addAction(Intent.ACTION_MEDIA_EJECT);
		// Media broadcasts carry a file: URI as data, and an IntentFilter with no data scheme does
		// not match intents that have data.
		filter.addDataScheme("file");
		getActivity().registerReceiver(mediaReceiver, filter);

		getActivity().getContentResolver().registerContentObserver(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
		

		this.storageUnavailable = false;
		this.scanInProgress = false;

		startLoading();
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// Delayed by RELEASE_DELAY_MS so that onResume can still remove it.
		handler.sendEmptyMessageDelayed(MSG_DELAYED_RELEASE,
				RELEASE_DELAY_MS);
		getActivity().unregisterReceiver(mediaReceiver);
		getActivity().getContentResolver().unregisterContentObserver(mediaObserver);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * The album position comes from the ListViewCustom.LayoutParams that bindCell attaches when
	 * adding the cell view; views with other params are ignored.
	 */
	@Override
	public void onClick(View v) {
		ViewGroup.LayoutParams params = v.getLayoutParams();
		int i;
		if(params instanceof ListViewCustom.LayoutParams){
			i = ((ListViewCustom.LayoutParams)params).position;
			onItemClick(i);
		}
	}
	
	/**
	 * Needs a laid-out grid and no running worker. Clearing the range to -1 makes the first real
	 * range differ, so setVisibleRange never skips it; cancelled is cleared before the thread
	 * starts because the worker checks it.
	 */
	private void startLoading(){
		if(!isVisible || workerRunning)
			return;

		gridReady = false;
		firstVisible = -1;
		lastVisible = -1;

		cancelled = false;
		workerThread = new AlbumLoaderThread(PuzzleAlbumFragment.this, "PhotoPicker Worker");
		workerThread.start();
		workerRunning = true;
	}
	
	/**
	 * Runs on the UI thread and blocks it while joining the worker and geocode threads, which stop
	 * at their next check of cancelled. Pending loads and messages are dropped first, threads are
	 * joined before cells and albums are cleared so no thread touches them afterwards, and image
	 * lists are closed last. Leaves cancelled set and workerRunning and gridReady false.
	 */
	final void reset(){
		this.firstVisible = -1;
		this.lastVisible = -1;

		this.folderLoader.stop();
		
		handler.removeMessages(0);
		
		if(workerThread != null){
			cancelled = true;
			try{
				workerThread.join();
			} catch(InterruptedException exception){
				Log.e(TAG, "join interrupted");
			}
			workerThread = null;
			// Removed again because the worker may post before it sees cancelled.
			handler.removeMessages(0);
		}
		
		if(geocodeThread != null){
			cancelled = true;
			try{
				geocodeThread.join();
			} catch(InterruptedException exception){
				exception.printStackTrace();
			}
			geocodeThread = null;
			handler.removeMessages(MSG_GEOCODE_DONE);
		}
		
		// Returns queued thumbnail requests to the idle state before their cells are dropped.
		recycleCells();
		if(gpsInfos != null){
			gpsInfos.clear();
			gpsInfos = null;
		}
		
		for(int i : cells.keySet()){
			GridCell cell = cells.get(i);
			if(cell != null && cell.thumbnail != null){
				cell.thumbnail.recycle();
				cell.thumbnail = null;
			}
		}
		cells.clear();
		loadingCount = 0;
		
		albums.clear();
		releaseOpenLists();  // 等所有的工作完成，才能close Cursor
		this.gridView.removeAllViews();
		this.gridView.springBack();

		workerRunning = false;
		gridReady = false;
	}
	
	/**
	 * Runs on the worker thread; a cancelled run returns without posting the layout runnable.
	 * Person mode loads nothing unless personListReady is set, but the layout runnable is still
	 * posted, with whatever albums holds.
	 */
	final void runLoadTask(){
		int priority = android.os.Process.THREAD_PRIORITY_DEFAULT;
		android.os.Process.setThreadPriority(priority);

		if(!cancelled){
			if (mode == PickMode.BY_GALLERY) {
				loadGalleryAlbums();
				if(cancelled) return;
				
				loadBucketAlbums();
				if(cancelled) return;
			} else if (mode == PickMode.BY_PERSON && personListReady){
				loadPersonAlbums();
				if(cancelled) return;
			} else if (mode == PickMode.BY_EVENT){
				loadEventAlbums();
				if(cancelled) return;
			}
			
			checkFreeSpace();
			handler.post(new AlbumGridLayoutRunnable(PuzzleAlbumFragment.this));
		}

	}
	
	/**
	 * Each list is opened through openExternalList, so reset closes it even when the loop breaks
	 * on cancel. An album is added only with at least one image and, from the second source on,
	 * only when its count differs from the previous one; with 12 camera images and 12 in the app
	 * folder the app folder is skipped, since only counts are compared. The count is stored
	 * through setSelectedIndex, which bindAlbum shows in parentheses.
	 */
	private void loadGalleryAlbums() {
		String path = Environment.getExternalStorageDirectory().toString();
		path += "/" + getString(R.string.app_name);
		ALBUM_SOURCES[1].bucketId = ImageManager.getBucketId(path);

		int numSources = ALBUM_SOURCES.length;
		IImageList[] mLists = new IImageList[numSources];
		int[] counts = new int[numSources];
		
		for (int i = 0; i < numSources; i++) {
			AlbumSource source = ALBUM_SOURCES[i];
			mLists[i] = openExternalList(source.sourceType,
					source.bucketId,
					context.getContentResolver());
			
			if (cancelled) {
				break;
			}
			
			counts[i] = mLists[i].getCount();
			if (counts[i] > 0 && !(i >= 1 && counts[i] == counts[i - 1])) {
				AlbumItem album = new AlbumItem(
						source.albumType, source.sourceType, source.bucketId,
						getResources().getString(source.titleRes), fromWriteArticle);
				album.setImageList(mLists[i]);
				album.setSelectedIndex(counts[i]);
				albums.add(album);
			}
		}
	}
	
	/**
	 * Reads the person groups once from a list that is closed right away, and adds one type 6
	 * album per group with a non-null key; the key becomes the album's bucketId and its list is
	 * opened later by ensureAlbumLoaded. While scanning or without storage,
	 * ImageManager.makeEmptyImageList is used instead.
	 */
	private void loadPersonAlbums() {
		IImageList allImages;
		if(!scanInProgress && !storageUnavailable)
			allImages = 
				ImageManager.makeImageList(
						context.getContentResolver(), 
						ImageManager.DataLocation.PERSON, 
						1, 2, null);
		else
			allImages = ImageManager.makeEmptyImageList();
		
		if (cancelled) {
			allImages.close();
			return;
		}
		
		if(allImages instanceof PersonImageList){
			ArrayList<PersonImageList.PersonInfo> infos = ((PersonImageList)allImages).getPersonInfos();
			allImages.close();
			
			if(cancelled)
				return;
			
			if(infos != null && !infos.isEmpty()){
				for(PersonImageList.PersonInfo info : infos){
					if (info.key == null) 
						continue;
					
					String name = info.name;
					// "Unnamed_3" becomes the localized unnamed string followed by 3; only the
					// exact name "Untagged" is replaced by the untagged string.
					if(name.startsWith("Unnamed_")){
						name = name.replace("Unnamed_", context.getString(R.string.unnamed));
					}else if(name.equals("Untagged")){
						name = context.getString(R.string.untagged);
					}
					
					AlbumItem album = new AlbumItem(
							6, 
							DEFAULT_SOURCE_TYPE, 
							info.key, 
							name, 
							fromWriteArticle);
					albums.add(album);

					if(cancelled)
						return;

				}
			}
		}else{
			allImages.close();
		}
		
		handler.post(new AlbumRefreshRunnable(PuzzleAlbumFragment.this));
	}
	
	/**
	 * Uses the whole external image list only to read its bucket id → name map, then closes it;
	 * each bucket becomes a type 5 album whose list is opened on demand. The camera bucket and the
	 * app folder are skipped because they belong to ALBUM_SOURCES, handled by loadGalleryAlbums.
	 */
	private void loadBucketAlbums() {
		IImageList allImages;
		if(!storageUnavailable)
			allImages = 
				ImageManager.makeImageList(
					context.getContentResolver(), 
					ImageManager.DataLocation.EXTERNAL, 
					1, 2, null);
		else
			allImages = ImageManager.makeEmptyImageList();
		
		if (cancelled){
			allImages.close();
			return;
		}

		HashMap<String, String> buckets = allImages.getBucketIds();
		allImages.close();

		if (cancelled) return;

		for(Map.Entry<String, String> entry : buckets.entrySet()){
			String key = entry.getKey();
			if(key == null) continue;
			if(key.equals(CAMERA_BUCKET_ID) || 
					key.equals(ALBUM_SOURCES[1].bucketId)){
				continue;
			}
			
			AlbumItem album = new AlbumItem(
					5, DEFAULT_SOURCE_TYPE, key, entry.getValue(), fromWriteArticle);
			albums.add(album);
			
			if (cancelled) return;
		}
		
		handler.post(new AlbumUpdateRunnable(PuzzleAlbumFragment.this));
	}
	
	/**
	 * Visibility is left alone while a media scan is in progress. In event mode each call starts a
	 * new geocode thread and overwrites geocodeThread.
	 */
	final void updateEmptyState(){
		if(!scanInProgress){
			if(albums.size() == 0)
				showEmptyState();
			else
				showGrid();
		}

		if (mode == PickMode.BY_EVENT) {
			startReverseGeocoding();
		}
	}
	
	/**
	 * Keeps the event list's GPS strings in gpsInfos for the geocode thread and adds one type 7
	 * album per string, with the string as bucketId and the loading text as its first title.
	 */
	private void loadEventAlbums(){
		IImageList allImages;
		if(!scanInProgress && !storageUnavailable)
			allImages = 
				ImageManager.makeImageList(
						context.getContentResolver(), 
						ImageManager.DataLocation.EVENT, 
						1, 2, null);
		else
			allImages = ImageManager.makeEmptyImageList();
		
		if (cancelled) {
			allImages.close();
			return;
		}
		
		if(allImages instanceof EventImageList){
			gpsInfos = ((EventImageList)allImages).getGpsInfos();
			allImages.close();
			
			if(cancelled) return;
			if(gpsInfos != null && !gpsInfos.isEmpty()){
				for(String info : gpsInfos){
					String loading = getString(R.string.loading);
					AlbumItem album = new AlbumItem(
							7, 
							DEFAULT_SOURCE_TYPE, 
							info, 
							loading, 
							fromWriteArticle);
					albums.add(album);
					
					if(cancelled) return;
				}
			}
		} else{
			allImages.close();
		}

		handler.post(new AlbumInitRunnable(PuzzleAlbumFragment.this));
	}
	
	private void startReverseGeocoding(){
		geocodeThread = new ReverseGeocodeThread(PuzzleAlbumFragment.this, "ReverseGeocoder");
		geocodeThread.start();
	}

	/**
	 * Only the null case clears the image; getEmptyData calls it with null to blank a cell view
	 * before reuse.
	 */
	private void setThumbnail(View view, Bitmap bitmap){
		PhotoPickerItem thumbNail = (PhotoPickerItem)view.findViewById(R.id.thumbnail);
		if(bitmap == null){
			thumbNail.setImageBitmap(bitmap);
			return;
		}

		thumbNail.setImageResource(android.R.color.black);
	}

	/**
	 * The number shown is the album's selected index: an image count from loadGalleryAlbums or the
	 * index passed to onImageLoaded. A negative value shows only the loading title. bindCell
	 * passes a null bitmap on the first bind, before the thumbnail arrives.
	 */
	private void bindAlbum(View itemView, AlbumItem album, Bitmap bitmap){
		TextView title = (TextView)itemView.findViewById(R.id.title);
		TextView count = (TextView)itemView.findViewById(R.id.count);
		int n = album.getSelectedIndex();
		
		PhotoPickerItem thumbNail = (PhotoPickerItem)itemView.findViewById(R.id.thumbnail);
		if(n < 0){
			title.setText(loadingText);
		}else{
			thumbNail.setVisibility(View.VISIBLE);
			thumbNail.setBackgroundResource(R.drawable.folder_icon);
			String str = album.windowTitle;
			String countText = " (" + n + ")";
			title.setText(str);
			count.setText(countText);
			if(bitmap != null){
				thumbNail.setImageBitmap(bitmap);
				thumbNail.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
		}
	}
	
	/**
	 * Changes only a cell that is currently bound. A null title, or one still equal to the loading
	 * text ignoring case, is shown as the unknown-place text.
	 */
	void updateGridCellTitle(int index){
		Log.d(TAG, "updateGridCellTitle index = " + index);
		String title = albums.get(index).windowTitle;
		int n = albums.get(index).getSelectedIndex();
		
		if ((null != gridView)
				&&(index >= 0)){
			int size = albums.size();
			if((index >= size) || (index < 0))
				return;
			
			GridCell cell = cells.get(index);
			if(cell != null){
				TextView titleTView = (TextView)cell.itemView.findViewById(R.id.title);
				TextView countTView = (TextView)cell.itemView.findViewById(R.id.count);
				
				if (titleTView != null) {
					title = ((title != null) && !title.equalsIgnoreCase(loadingText)) ? title : unknownPlaceText;
					String countStr = " (" + n + ")";
					Log.d(TAG, "updateGridCellTitle title = " + title);
					titleTView.setText(title);
					countTView.setText(countStr);
				}
			}
		}		
	}
	
	/**
	 * Free bytes are available blocks times block size, in long arithmetic: 400 blocks of 4096
	 * bytes give 1,638,400, below 2,097,152, so AlbumSortRunnable is posted to handler. Does
	 * nothing without storage.
	 */
	private void checkFreeSpace(){
		if(!ImageManager.hasStorage())
			return;
		
		String path = Environment.getExternalStorageDirectory().toString();
		StatFs stat = new StatFs(path);
		long availableBlocks = stat.getAvailableBlocks();
		availableBlocks = availableBlocks * stat.getBlockSize();
		
		if(availableBlocks < MIN_FREE_BYTES)
			handler.post(new AlbumSortRunnable(PuzzleAlbumFragment.this));
	}
	
	final void showNotEnoughSpace(){
		Toast.makeText(getActivity(), 
				R.string.not_enough_space, 
				Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Equal ranges are skipped so repeated scroll callbacks do not drop and requeue thumbnail
	 * loads.
	 */
	private void setVisibleRange(int start, int end){
		if(start == this.firstVisible &&
				end == this.lastVisible)
			return;
		this.firstVisible = start;
		this.lastVisible = end;
		refreshVisibleCells();
	}

	
	/**
	 * One grid slot: loading and loaded track its thumbnail request, position is the album index
	 * it is bound to, and itemView is kept when getEmptyData reuses the cell.
	 */
	class GridCell{
		final PuzzleAlbumFragment fragment = PuzzleAlbumFragment.this;
		public View itemView = null;
		public Bitmap thumbnail = null;
		public boolean loading = false;
		public boolean loaded = false;
		public int position = -1;

		public GridCell() {
		}
		
		/**
		 * Opens the album's list if needed and queues a folder-thumbnail load keyed by position.
		 */
		public void requestThumbnail(){
			AlbumItem folder = albums.get(position);
			ensureAlbumLoaded(folder);
			if(folder.getImageList() != null){
				AlbumFolderLoadedCallback callback
					= new AlbumFolderLoadedCallback(GridCell.this);
				folderLoader.loadFolderThumbnail(folder.getImageList(), callback, position);
				loading = true;
			}
		}
		
		/**
		 * The asserts require a single completion per request. The loader's bitmap is copied into
		 * an RGB_565 bitmap owned by the cell and then recycled; if position no longer fits
		 * albums, only the recycling happens. Each completion frees a slot in loadingCount and
		 * calls loadNearbyCells, so the next cell is queued.
		 */
		final void onImageLoaded(Bitmap bitmap, int index){
			Util.assertTrue(loading);
			Util.assertTrue(!loaded);
			Util.assertTrue(thumbnail == null);
			
			if(position >= 0 && position < albums.size()){
				AlbumItem folder = albums.get(position);
				if(bitmap != null){
					thumbnail =
							Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
									Bitmap.Config.RGB_565);
					Canvas canvas = new Canvas(thumbnail);
					Paint paint = new Paint();
					canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
					bitmap.recycle();
				}
				folder.setSelectedIndex(index);
				bindAlbum(itemView, folder, thumbnail);
			}else{
				if(bitmap != null)
					bitmap.recycle();
			}
			
			loading = false;
			loaded = true;
			loadingCount --;
			loadNearbyCells();
		}
	}
	
	private void refreshVisibleCells(){
		recycleCells();
		loadNearbyCells();
	}
	
	/**
	 * clearQueue returns the positions of requests that will no longer complete. Each such cell
	 * goes back to not-loading, its view is removed and loadingCount drops, keeping the 12-request
	 * cap accurate.
	 */
	private void recycleCells(){
		int[] load = folderLoader.clearQueue();
		for(int i : load){
			GridCell cell = cells.get(i);
			Util.assertTrue(cell != null);
			Util.assertTrue(cell.loading);
			cell.loading = false;
			if(cell.itemView != null)
				gridView.removeViewInLayout(cell.itemView);
			loadingCount --;
		}
	}
	
	/**
	 * Binds visible cells first, then widens alternately below and above the range, stopping once
	 * bindCell reports the cap. With maxCells 60 and range [10, 18), nearby is (60 − 8) / 2 = 26,
	 * so positions 18 to 43 and 9 down to 0 are tried.
	 */
	private void loadNearbyCells(){
		if(loadingCount >= MAX_CONCURRENT_CELLS)
			return;
		
		for(int i = firstVisible; i < lastVisible; i ++){
			if(bindCell(i))
				return;
		}
		
		int count = albums.size();
		int nearby = (maxCells - (lastVisible - firstVisible)) / 2; 
		for(int i = 1; i <= nearby; i ++){
			int next = lastVisible - 1 + i;
			int prev = firstVisible - i;
			if(next < count && bindCell(next))
				return;
			if(prev >= 0 && bindCell(prev))
				return;
		}
	}
	
	/**
	 * Cells already loading or loaded are skipped. The view is inflated once per cell and added
	 * with its position in the layout params, which onClick reads. Returns true once loadingCount
	 * reaches MAX_CONCURRENT_CELLS so callers stop.
	 */
	private boolean bindCell(int position){
		GridCell cell = cells.get(position);
		
		if(cell == null){
			cell = getEmptyData();
			if(cell == null)
				return false;
			cell.position = position; 
			cells.put(position, cell);
		}else if(cell.loaded || cell.loading)
			return false;
		
		View view = cell.itemView;
		if(view == null){
			view = inflater.inflate(R.layout.photo_picker_item, null);
			PhotoPickerItem thumbNail = (PhotoPickerItem)view.findViewById(R.id.thumbnail);
			view.setOnClickListener(this);
			cell.itemView = view;
		}
		
		ListViewCustom.LayoutParams lp = new ListViewCustom.LayoutParams(position);
		gridView.addView(view, -1, lp);
		bindAlbum(view, albums.get(position), null);
		cell.requestThumbnail();
		loadingCount ++;
		
		return loadingCount >= MAX_CONCURRENT_CELLS;
	}
	
	/**
	 * Below maxCells a new cell is returned. At the cap, the non-loading cell farthest outside the
	 * visible range is evicted, scoring index − lastVisible + 1 above and firstVisible − index
	 * below: with range [10, 20), a cell at 25 scores 6 and one at 3 scores 7, so 3 goes. Its view
	 * is detached and blanked and its thumbnail recycled; if none qualifies, a new cell is created
	 * past the cap.
	 */
	private GridCell getEmptyData(){
		if(cells.size() >= maxCells){
			int furtherest = -1;
			int distance = -1;
			for(int index : cells.keySet()){
				if(cells.get(index).loading)
					continue;
				
				if(index >= lastVisible)
					if(index - lastVisible + 1 > distance){
						furtherest = index;
						distance = index - lastVisible + 1; 
					}
				if(index < firstVisible)
					if(firstVisible - index > distance){
						furtherest = index;
						distance = firstVisible - index;
					}
			}
			if(furtherest >= 0 && furtherest < albums.size()){
				GridCell cell = cells.remove(furtherest);
				if(cell.itemView != null){
					gridView.removeViewInLayout(cell.itemView);
					setThumbnail(cell.itemView, null);
				}
				if(cell.loaded){
					cell.loaded = false;
					if(cell.thumbnail != null){
						cell.thumbnail.recycle();
						cell.thumbnail = null;
					}
					return cell;
				} else
					return cell;
			}else{
				return new GridCell();
			}
		}else
			return new GridCell();
	}
	
	/**
	 * Enables onPositionChanged and tells the grid how many children to expect. It computes the
	 * first visible range with the same clamping as onPositionChanged; with no albums it shows the
	 * empty view.
	 */
	final void onGridLayout(){
		gridReady = true;
		int size = albums.size();
		if(size > 0){
			showGrid();
			gridView.setMaxChildCount(size);
			int start = gridView.getFirstVisiblePosition();
			int height = gridView.getVisibleChildCount();
			if(start >= size) start = size - 1;
			int end = start + (height + start > size ? size - start : height);
			setVisibleRange(start, end);
		}else
			showEmptyState();
	}
	
	/**
	 * Opens the album's image list on first use, choosing the query by the type set by the
	 * loaders: 7 event, 6 person, any other external storage. Synchronized on albums so two
	 * callers cannot both open a list for the same album.
	 */
	private void ensureAlbumLoaded(AlbumItem folder){
		synchronized (albums) {
			if(folder.getImageList() == null){
				IImageList ilist = null;
				switch(folder.type){
				case 7:
					ilist = openEventList(folder.position, 
							folder.bucketId, 
							context.getContentResolver());
					break;
				case 6:
					ilist = openPersonList(folder.position, 
							folder.bucketId, 
							context.getContentResolver());
					break;
				default:
					ilist = openExternalList(folder.position, 
							folder.bucketId, 
							context.getContentResolver());
					break;
				}
				folder.setImageList(ilist);
			}
		}
	}
	
	/**
	 * Recording the list in openLists lets releaseOpenLists close it on reset.
	 */
	private IImageList openExternalList(int sourceType, String bucketId, ContentResolver resolver){
		IImageList ilist = 
				ImageManager.makeImageList(
						resolver, 
						ImageManager.DataLocation.EXTERNAL, 
						sourceType, 
						2, 
						bucketId);
		openLists.add(ilist);
		return ilist;

	}
	
	private IImageList openEventList(int sourceType, String eventKey, ContentResolver resolver){
		IImageList ilist = 
				ImageManager.makeImageList(
						resolver, 
						ImageManager.DataLocation.EVENT, 
						sourceType, 
						2, 
						eventKey);
		openLists.add(ilist);
		return ilist;
	}
	
	private IImageList openPersonList(int sourceType, String personKey, ContentResolver resolver){
		IImageList ilist = 
				ImageManager.makeImageList(
						resolver, 
						ImageManager.DataLocation.PERSON, 
						sourceType, 
						2, 
						personKey);
		openLists.add(ilist);
		return ilist;
	}

	/**
	 * Closes every recorded list, including those still held by AlbumItem objects, which is why
	 * reset calls it only after the threads are joined and albums is cleared.
	 */
	private void releaseOpenLists(){
		for(IImageList ilist : openLists){
			ilist.close();
		}
		openLists.clear();
	}
	
}
