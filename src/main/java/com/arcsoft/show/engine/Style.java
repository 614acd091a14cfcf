/*
 * Represents one makeup style whose parameter text is read either from an asset named by a string
 * resource or from a local file, and is then parsed into a Features object. load picks the source
 * from the local flag set by the constructor, and the parsed features back getFeature, findFeature
 * and hasFeatures. Processing passes param to FlawlessFaceLib, and cacheable styles write the
 * processed bitmap as a JPEG named after sampleResId, which also serves as the style's id. The
 * starred flag is mirrored into the default SharedPreferences once a star key is bound.
 */
package com.arcsoft.show.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

import com.dorrirel.FlawlessFace.FlawlessFaceLib;
import com.velbevik.show.Common;
import com.velbevik.show.server.data.MakeUpInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class Style {

	private static final String	TAG			= Style.class.getSimpleName();

	public static final int TYPE_NONE = 0;
	public static final int TYPE_SINGLE = 1;

	/**
	 * Stays null until load, copy or create has non-null param text; feature lookups then return
	 * null or false.
	 */
	private Features features;
	private Context		context		= null;
	private boolean		locked = false;
	private int		nameResId;	
	private int		iconResId;
	private int		sampleResId;
	private int		assetNameResId;
	private boolean		local		= false;
	private	String		name;
	private String		iconLocalPath;
	private String		paramPath;
	private boolean		selected;
	private MakeUpInfo makeup;
	private String		url;
	private String		starKey;
	private boolean		starred		= false;
	/**
	 * Raw parameter text, with each line read followed by "\r\n". It stays null when loading
	 * fails, and building the features is then skipped.
	 */
	String param;
	boolean cacheable;

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Returns copy() instead of calling super.clone(), so the result is a partial copy built
		// from nameResId and param.
		return copy();
	}

	/**
	 * 从assets加载
	 * @param context
	 * @param nameResId
	 * @param iconResId
	 * @param sampleResId
	 * @param assetNameResId 样式参数文件存在assets下的资源ID
	 * @param cacheable 是否进行缓存
	 */
	public Style(Context context, int nameResId, int iconResId, int sampleResId, int assetNameResId, boolean cacheable) {
		this.context = context;
		this.nameResId = nameResId;
		this.iconResId = iconResId;
		this.sampleResId = sampleResId;
		this.assetNameResId = assetNameResId;
		param = null;
		this.cacheable = cacheable;

	}

	/**
	 * 从本地文件系统加载
	 * @param context
	 * @param name
	 * @param iconLocalPath
	 * @param sampleResId
	 * @param paramPath 样式文件的本地路径
	 * @param cacheable 是否可以缓存
	 */
	public Style(Context context, String name, String iconLocalPath, int sampleResId, String paramPath, boolean cacheable) {
		this.context = context;
		this.name = name;
		this.iconLocalPath = iconLocalPath;
		this.sampleResId = sampleResId;
		this.paramPath = paramPath;
		param = null;
		this.cacheable = cacheable;
		this.local = true;
	}

	public void load() {
		if (!local) {
			loadFromAssets();
		} else {
			loadFromFile();
		}
	}

	private void loadFromAssets() {
		InputStream s = null;
		try {
			// The asset file name is the value of the string resource assetNameResId.
			s = context.getAssets().open(context.getString(assetNameResId));
			BufferedReader reader = new BufferedReader(new InputStreamReader(s));
			StringBuffer buffer = new StringBuffer();
			String line = null;
			while ((line = reader.readLine()) != null) {
				buffer.append(line + "\r\n");
			}
			param = buffer.toString();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (s != null) {
				try {
					s.close();
				} catch (IOException e) {
					// DO NOTHING
				}
			}
		}
		if (param != null) {
			features = new Features();
			features.load(param);
		}
	}

	private void loadFromFile() {
		InputStream s = null;
		// A null or empty path returns early, leaving param and features untouched.
		if ( paramPath==null || paramPath.length()==0 ) 
		{
			return;
		}
		StringBuffer buffer = new StringBuffer();
		BufferedReader reader = null;
		try {
			s = new FileInputStream(paramPath);
			reader = new BufferedReader(new InputStreamReader(s));
			String line = reader.readLine();
			while (line != null) {
				buffer.append(line);
				buffer.append("\r\n");
				line = reader.readLine();
			}
			param = buffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (s != null) {
				try {
					s.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (param != null) {
			features = new Features();
			features.load(param);
		}
	}

	public String getName() {
		// Local styles use the stored name; resource styles resolve nameResId, and an id of 0
		// gives an empty string.
		if ( local ) {
			return name == null ? "" : name;
		} 
		return nameResId == 0 ? "" : context.getString(nameResId);
	}

	public int getIconResId() {
		return iconResId;
	}

	public int getSampleResId() {
		return sampleResId;
	}
	
	public String getIconLocalPath() {
		return iconLocalPath;
	}
	
	public boolean isLocked() {
		return locked;
	}
	
	public void setmIsLock(boolean locked) {
		this.locked = locked;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public MakeUpInfo getMakeup() {
		return makeup;
	}

	public void setMakeup(MakeUpInfo makeup) {
		this.makeup = makeup;
	}
	
	public boolean hasMakeup() {
		return makeup != null;
	}

	public String getParam() {
		return param;
	}

	public static boolean isPositiveId(int id) {
		return id > 0;
	}

	public static boolean isSingleType(int type) {
		return TYPE_SINGLE == type;
	}

	public boolean hasNoSample() {
		return sampleResId == 0;
	}

	public boolean isCacheable() {
		return cacheable;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isStarred() {
		return starred;
	}

	/**
	 * Persists the flag with apply() only when a non-empty star key was bound; otherwise only the
	 * field changes.
	 */
	public void setStar(boolean star) {
		this.starred = star;
		if (starKey != null && starKey.length() != 0) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(starKey, star);
			editor.apply();
		}
	}

	public void bindStarKey(String starKey) {
		this.starKey = starKey;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// With no stored value the style counts as starred, because the default passed is true.
		starred = sp.getBoolean(starKey, true);
	}

	public boolean isLocal() {
		return local;
	}

	public boolean isSampleOne() {
		return 1 == sampleResId;
	}

	/**
	 * The sample resource id doubles as the style's id and as its cache file name.
	 */
	public int getId() {
		return sampleResId;
	}
	
	/*package*/void setId(int id) {
		sampleResId = id;
	}

	/*package*/void loadModel(String modelPath, boolean highMode, int modelKey) {
		FlawlessFaceLib.LoadModel(param, modelPath, highMode, modelKey);
	}

	/*package*/void processAsync(Bitmap bitmap, int bitmapFormat, String modelPath, boolean trackingMode, int[] faceRectIn,
			int[] returnFaceRectArray, int[] returnFaceOrientationArray, Engine.OnProcessListener listener) {
		// A null bitmap does nothing, so the listener is not invoked here; otherwise model loading
		// and processing run on a LoadModelThread.
		if (bitmap != null) {
			LoadModelThread loadModelThread = new LoadModelThread(this, modelPath, trackingMode, bitmapFormat, bitmap,
					faceRectIn, returnFaceRectArray, returnFaceOrientationArray, listener);
			loadModelThread.start();
		}
	}

	/*package*/void processSync(Bitmap bitmap, int bitmapFormat, String modelPath, boolean trackingMode, int[] faceRectIn,
			int[] returnFaceRectArray, int[] returnFaceOrientationArray) {
		if (bitmap != null) {
			// Runs on the calling thread: it loads the model with param, passes the bitmap to
			// FlawlessFaceLib.Process, and then saves that same bitmap object to the cache when
			// cacheable.
			FlawlessFaceLib.LoadModel(param, modelPath, trackingMode, bitmapFormat);
			bitmap.getWidth();
			bitmap.getHeight();
			FlawlessFaceLib.Process(bitmap, 1, bitmapFormat, param, faceRectIn, returnFaceRectArray,
					returnFaceOrientationArray, true, null, null, 0);
			if (cacheable) {
				saveCache(bitmap);
			}
		}
	}

	private String getCacheFilename() {
		// Example: sampleResId 1234 maps to the file "1234" under Common.STYLES_DIR_PATH, so two
		// styles with the same id share one file.
		String filename = new File(Common.STYLES_DIR_PATH, Integer.toString(sampleResId)).getPath();
		return filename;
	}

	void saveCache(Bitmap bitmap) {
		String filename = getCacheFilename();
		File f = new File(filename);
		// Any older file is deleted first; write failures are only logged, which can leave no
		// cache file at all.
		if (f.exists()) {
			f.delete();
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public Bitmap getCache() {
		Bitmap bitmap = null;
		// Returns null when the style is not cacheable, the file is missing or decoding fails.
		// Error is caught too, so an out-of-memory decode yields null instead of ending the
		// thread.
		if (cacheable) {
			String filename = getCacheFilename();
			File file = new File(filename);
			if (file.exists()) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				try {
					bitmap = BitmapFactory.decodeFile(filename, options);
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	public void deleteCache() {
		// Deletes the file whether or not the style is cacheable.
		String filename = getCacheFilename();
		File f = new File(filename);
		if (f.exists()) {
			f.delete();
		}
	}

	public Features.FeatureBase getFeature(String name) {
		return features == null ? null : features.getFeature(name);
	}

	public Style copy() {
		// The copy keeps only nameResId and param: its icon, sample and asset ids are 0, it is
		// neither cacheable nor local, and lock, star, url and makeup are not carried over.
		// Features are parsed again from param, so the copy does not share this style's Features
		// object.
		Style sample = new Style(context, nameResId, 0, 0, 0, false);
		sample.param = param;
		if ( sample.param != null) {
			sample.features = new Features();
			sample.features.load(param);
		}
		return sample;
	}

	public boolean hasFeatures() {
		// False when nothing was parsed; otherwise the result of hasActiveFeature.
		return features == null ? false : features.hasActiveFeature();
	}

	public Features.FeatureBase findFeature(String name) {
		return features == null ? null : features.parseAndStore(name);
	}

	public static Style create(Context context, String param) {
		// Builds a non-local, non-cacheable style with all resource ids 0, so getName returns an
		// empty string; features are always created and loaded from param.
		Style style = new Style(context, 0, 0, 0, 0, false);
		style.param = param;
		style.features = new Features();
		style.features.load(param);
		return style;
	}

	public void releaseFeatures() {
		if (features != null) {
			features.refreshEnables();
		}
	}
}
