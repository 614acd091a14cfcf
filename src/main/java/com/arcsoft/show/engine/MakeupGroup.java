/*
 * Builds and holds one group of makeup entries: in TYPE_MAKEUP mode a flat list of Makeup items,
 * and in TYPE_MAKEUP_LIST mode a list of MakeupList items that each cycle through several Makeup
 * items. Built-in entries come from string-array resources that name asset text files and
 * drawables, and each file's text is parsed by Features.parseFeature. Downloaded templates are
 * then looked up in the database by type, read from their local folders and inserted at index 1.
 * The built-in load must therefore run first, or the downloaded templates are dropped. Callers
 * read entries through getCount and getEntry, which both dispatch on the type.
 */
package com.arcsoft.show.engine;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.database.Cursor;

import com.velbevik.show.R;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.database.MakeupTemplateDBAdapter;
import com.velbevik.show.database.data.MakeupTemplateInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MakeupGroup {

	/**
	 * Set by the constructor; it decides which of the two lists loadFromResources, getCount,
	 * getEntry and resetLists use.
	 */
	private int type = TYPE_MAKEUP;
	/**
	 * Filled only by loadMakeups and loadLocalMakeups; makeupLists is filled only by
	 * loadMakeupLists and loadLocalMakeupLists.
	 */
	private List<Makeup> makeups = new ArrayList<Makeup>();
	private List<MakeupList> makeupLists = new ArrayList<MakeupList>();
	/**
	 * Both filters are applied to a template's single child folder, which must match exactly one
	 * feature file and exactly one icon.
	 */
	private FilenameFilter featureFilter = new MakeupTxtFilter(this);
	private FilenameFilter iconFilter = new MakeupPngFilter(this);
	
	public MakeupGroup(int type) {
		this.type = type;
	}
	
	/**
	 * Any type other than the two constants loads nothing. The list branch uses the
	 * R.array.sub_icon names for the sub-icons, whatever arrays are passed.
	 */
	public void loadFromResources(Context context, int arrayFeatures, int arrayTitles, int arrayIcons) {
		switch (type) {
		case TYPE_MAKEUP:
			loadMakeups(context, arrayFeatures, arrayTitles, arrayIcons);
			break;
		case TYPE_MAKEUP_LIST:
			loadMakeupLists(context, arrayFeatures, arrayTitles, arrayIcons, R.array.sub_icon);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The arrays are read by index in parallel, so the icon array needs at least as many entries
	 * as the feature array. Each feature entry is the name of a string resource whose value is an
	 * asset path. The title array is fetched, but its values are not kept.
	 */
	public void loadMakeups(Context context, int arrayFeatures, int arrayTitles, int arrayIcons) {
		Resources resources = context.getResources();
		String packageName = resources.getResourcePackageName(arrayFeatures);
		
		String[] arrayPath = resources.getStringArray(arrayFeatures); // 文件名称数组
		resources.getStringArray(arrayTitles); // 标题名称数组
		String[] arrayIcon = resources.getStringArray(arrayIcons); // 图标名称数组
		
		for (int i = 0; i < arrayPath.length; i++) {
			// getIdentifier returns 0 for an unknown name, and getString(0) then throws
			// NotFoundException. That exception is caught, so this entry is skipped and the loop
			// goes on.
			int pathId = resources.getIdentifier(arrayPath[i], "string", packageName);
			int iconId = resources.getIdentifier(arrayIcon[i], "drawable", packageName);
			
			InputStream inputStream = null;
			BufferedReader reader = null;
			
			try {
				inputStream = context.getAssets().open(context.getString(pathId));
				reader = new BufferedReader(new InputStreamReader(inputStream));
				
				// Lines are rejoined with CRLF, so the parser gets the whole file text.
				StringBuffer buffer = new StringBuffer();
				
				String line = null;
				while ((line = reader.readLine()) != null) {
					buffer.append(line + "\r\n");
				}
				
				Makeup makeup = new Makeup();
				makeup.setFeature(Features.parseFeature(buffer.toString()));
				// The param id is the string resource id of the asset path, and it is what
				// Makeup.equals compares.
				makeup.setParamId(pathId);
				makeup.setIconId(iconId);
				
				// Reached only after the whole file has been read and parsed; an IOException
				// leaves this entry out.
				makeups.add(makeup);
				
			} catch (NotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Each MakeupList takes its title from arrayTitles and a folder path from the string resource.
	 * Its makeups are read from files named 1.txt, 2.txt and 3.txt in that asset folder, and the
	 * j-th file gets the j-th sub-icon, so the sub-icon array needs at least three names.
	 */
	public void loadMakeupLists(Context context, int arrayFeatures, int arrayTitles, int arrayIcons, int arraySubIcons) {
		Resources resources = context.getResources();
		String packageName = resources.getResourcePackageName(arrayFeatures);
		String[] arrayPath = resources.getStringArray(arrayFeatures); // 文件名称数组
		String[] arrayName = resources.getStringArray(arrayTitles); // 标题名称数组
		String[] arrayIcon = resources.getStringArray(arrayIcons); // 图标名称数组
		String[] arraySubIcon = resources.getStringArray(arraySubIcons); // 细节图标数组
		
		for (int i = 0; i < arrayPath.length; i++) {
			int pathId = resources.getIdentifier(arrayPath[i], "string", packageName);
			int iconId = resources.getIdentifier(arrayIcon[i], "drawable", packageName);
			
			InputStream inputStream = null;
			BufferedReader reader = null;
			
			try {
				String dir = context.getString(pathId);
				String name = arrayName[i];
				
				MakeupList list = new MakeupList();
				list.setName(name);
				list.setPath(dir);
				list.setIconId(iconId);
				
				// the first list holds a single makeup, the others hold three
				int size = i == 0? 1 : 3;
				for (int j = 0; j < size; j++) {
					int subIconId = resources.getIdentifier(arraySubIcon[j], "drawable", packageName);
					
					// Example: with a folder value of x, a later list reads x/1.txt, x/2.txt and
					// x/3.txt, while the first list reads only x/1.txt.
					inputStream = context.getAssets().open(dir + "/" + (j + 1) + ".txt");
					reader = new BufferedReader(new InputStreamReader(inputStream));
					
					StringBuffer buffer = new StringBuffer();
					
					String line = null;
					while ((line = reader.readLine()) != null) {
						buffer.append(line + "\r\n");
					}
					
					Makeup makeup = new Makeup();
					makeup.setFeature(Features.parseFeature(buffer.toString()));
					// Every makeup in a list shares the list's param id, which is the string
					// resource id of its folder.
					makeup.setParamId(pathId);
					makeup.setIconId(subIconId);
					
					list.addMakeup(makeup);
				}
				
				// Reached only after every sub-file has loaded; if any one of them fails to open
				// or read, the exception skips the whole list.
				makeupLists.add(list);
				
			} catch (NotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Unlike getEntry, this throws IndexOutOfBoundsException for an out-of-range position.
	 */
	public void unlockMakeup(int position) {
		Makeup make = makeups.get(position);
		make.setmIsLock(false);
	}
	
	public void unlockMakeupList(int position) {
		MakeupList list = makeupLists.get(position);
		list.setmIsLock(false);
	}
	
	
	/**
	 * Reads every template row of the given type. It keeps only templates whose local folder has
	 * exactly one child entry, and that child must hold exactly one feature file and exactly one
	 * icon. Any other template is skipped without notice.
	 */
	public void loadLocalMakeups(Context context, int makeupType) {
	
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = MKDataHelper.queryMakeupTemplatesByType(resolver, makeupType);
		
		if (cursor != null) {
			
			List<MakeupTemplateInfo> localMKList = new ArrayList<MakeupTemplateInfo>();
			try {
				// 读取所有item
				while (cursor.moveToNext()) {
					// Rows that convert to null are dropped. An exception stops the read but keeps
					// the rows already collected.
					MakeupTemplateInfo item = MakeupTemplateDBAdapter.cursorToInfo(cursor);
					if (item != null) {
						localMKList.add(item);

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Release the cursor resources
				cursor.close();
			}
			
			for (int j = 0; j < localMKList.size(); j++) {
				MakeupTemplateInfo mkItem = localMKList.get(j);
				
				if (mkItem == null) {
					continue;
				}
				String dirPath = mkItem.getLocalDir();
				if (dirPath == null || dirPath.length() == 0) {
					continue;
				}
				
				File dirFile = new File(dirPath);
				// listFiles returns null when the path is not a readable directory, so a missing
				// folder is skipped here.
				File[] childFileList = dirFile.listFiles();
				
				if (childFileList == null || childFileList.length != 1) {
					continue;
				}
				
				File childFile = childFileList[0];
				
				if (childFile == null || !childFile.exists() ) {
					continue;
				}
				
				File[] fList = childFile.listFiles(featureFilter);
				
				if (fList == null || fList.length != 1 || fList[0] == null) {
					continue;
				}
				
				File[] Icons = childFile.listFiles(iconFilter);
				if (Icons == null || Icons.length != 1 || Icons[0] == null) {
					continue;
				}
				
				StringBuffer buffer = new StringBuffer();
				InputStream inputStream = null;
				BufferedReader reader = null;
				
				try {
					
					inputStream = new FileInputStream(fList[0]);
					reader = new BufferedReader(new InputStreamReader(inputStream));
					
					String line = reader.readLine();
					
					while (line != null) {
						buffer.append(line);
						buffer.append("\r\n");
						
						line = reader.readLine();					
					}
					
					LocalMakeup makeup = new LocalMakeup();
					// Only a stored lock value of 1 locks the entry; any other value unlocks it.
					if (mkItem.getmIsLock() == 1) {
						makeup.setmIsLock(true);						
					} else {
						makeup.setmIsLock(false);
					}
					makeup.setUrl(mkItem.getUrl());
					makeup.setFeature(Features.parseFeature(buffer.toString()));
					// The param id is the current time in milliseconds cut to int, and it is what
					// Makeup.equals compares.
					makeup.setParamId((int)System.currentTimeMillis());
					makeup.setmIconLocalPath(Icons[0].getAbsolutePath());
					
					// Each template goes to index 1, just after the first built-in entry, so rows
					// end up in reverse order: rows A then B give [first, B, A, ...]. When the
					// list is empty, the parsed makeup is dropped.
					if (makeups.size() > 0) {
						makeups.add(1, makeup);						
					}
					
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
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

				}
				
			}
		}

	}
	
	/**
	 * Filters templates the same way as loadLocalMakeups, but the child folder must hold exactly
	 * three feature files. Each file is read as one Makeup of a LocalMakeupList. Sub-icon names
	 * come from arraySubIcons, which needs at least three entries.
	 */
	public void loadLocalMakeupLists(Context context, int makeupType, int arraySubIcons) {
		
		Resources resources = context.getResources();
		
		String packageName = resources.getResourcePackageName(arraySubIcons);
		
		String[] arraySubIcon = resources.getStringArray(arraySubIcons); // 细节图标数组
		
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = MKDataHelper.queryMakeupTemplatesByType(resolver, makeupType);
		
		if (cursor != null) {
			
			List<MakeupTemplateInfo> localMKList = new ArrayList<MakeupTemplateInfo>();
			try {
				// 读取所有item
				while (cursor.moveToNext()) {
					MakeupTemplateInfo item = MakeupTemplateDBAdapter.cursorToInfo(cursor);
					if (item != null) {
						localMKList.add(item);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Release the cursor resources
				cursor.close();
			}
			
			for (int j = 0; j < localMKList.size(); j++) {
				MakeupTemplateInfo mkItem = localMKList.get(j);
				
				if (mkItem == null) {
					continue;
				}
				String dirPath = mkItem.getLocalDir();
				if (dirPath == null || dirPath.length() == 0) {
					continue;
				}
				
				File dirFile = new File(dirPath);
				File[] childFileList = dirFile.listFiles();
				
				if (childFileList == null || childFileList.length != 1) {
					continue;
				}
				
				File childFile = childFileList[0];
				if (childFile == null || !childFile.exists() ) {
					continue;
				}
				
				File[] fList = childFile.listFiles(featureFilter);
				
				// A list template needs exactly three feature files. They are read in file name
				// order, and the m-th file gets the m-th sub-icon.
				if (fList == null || fList.length != 3) {
					continue;
				}
				Arrays.sort(fList);
				
				File[] Icons = childFile.listFiles(iconFilter);
				if (Icons == null || Icons.length != 1 || Icons[0] == null) {
					continue;
				}
				
				LocalMakeupList list = new LocalMakeupList();
				// The path is the template's outer folder, not the child folder the files are read
				// from. No name is set, so MakeupList.equals compares this path.
				list.setPath(dirPath);
				list.setmIconLocalPath(Icons[0].getAbsolutePath());
				if (mkItem.getmIsLock() == 1) {
					list.setmIsLock(true);
				} else {
					list.setmIsLock(false);
				}
				
				
				list.setUrl(mkItem.getUrl());
				
				for (int m = 0; m < fList.length; m++) {
					int subIconId = resources.getIdentifier(arraySubIcon[m], "drawable", packageName);
					File file = fList[m];
					
					if (file == null || !file.exists()) {
						continue;
					}
					
					StringBuffer buffer = new StringBuffer();
					InputStream inputStream = null;
					BufferedReader reader = null;
					
					try {
						inputStream = new FileInputStream(file);
						reader = new BufferedReader(new InputStreamReader(inputStream));
						
						String line = reader.readLine();
						while (line != null) {
							buffer.append(line);
							buffer.append("\r\n");
							
							line = reader.readLine();
						}
						
						Makeup makeup = new Makeup();
						makeup.setFeature(Features.parseFeature(buffer.toString()));
						makeup.setParamId((int)System.currentTimeMillis());
						makeup.setIconId(subIconId);
						
						list.addMakeup(makeup);
						
					} catch (Exception e) {
						// Only this file is skipped; the list is still added, holding fewer than
						// three makeups.
						e.printStackTrace();
					} finally {
						if (reader != null) {
							try {
								reader.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if (inputStream != null) {
							try {
								inputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					
				}
				
				// Inserted at index 1 like the local makeups, so later rows come before earlier
				// ones. When makeupLists is empty, the list is dropped.
				if (makeupLists.size() > 0) {
					makeupLists.add(1, list);

				}
				
			}
		}

	}
	
	public int getType() {
		return type;
	}
	
	/**
	 * Returns 0 for an unknown type.
	 */
	public int getCount() {
		switch (type) {
		case TYPE_MAKEUP:
			return makeups.size();
		case TYPE_MAKEUP_LIST:
			return makeupLists.size();
		default:
			break;
		}
		
		return 0;
	}
	
	/**
	 * An out-of-range position or an unknown type gives null rather than throwing.
	 */
	public Entry getEntry(int position) {
		switch (type) {
		case TYPE_MAKEUP:
			return position >= 0 && position < makeups.size() ? makeups.get(position) : null;
		case TYPE_MAKEUP_LIST:
			return position >= 0 && position < makeupLists.size() ? makeupLists.get(position) : null;
		default:
			break;
		}
		
		return null;
	}
	
	/**
	 * Only list groups keep an index. After this call, each list's next getFeature returns its
	 * first makeup.
	 */
	public void resetLists() {
		if (type == TYPE_MAKEUP_LIST) {
			for (int i = 0; i < makeupLists.size(); i++) {
				MakeupList list = makeupLists.get(i);
				list.resetIndex();
			}
		}
	}
	
	public static final int TYPE_MAKEUP = 0;
	public static final int TYPE_MAKEUP_LIST = 1;
	
	/**
	 * Base type for both kinds of entry. Makeup overrides only getFeature, so it reports the
	 * defaults here: index 0, sub-icon 0 and a reset that does nothing.
	 */
	public static class Entry {
		private String name;
		private int iconId;
		private boolean selected = false;

		/**
		 * Set from the database lock value for local entries; unlockMakeup and unlockMakeupList
		 * clear it.
		 */
		private boolean isLock = false;
		private String url = null;
		
		
		
		public String getName() {
			return name;
		}
		
		public void setName(String name) {
			this.name = name;
		}
		
		public int getIconId() {
			return iconId;
		}
		
		public void setIconId(int iconId) {
			this.iconId = iconId;
		}
		
		public boolean isSelected() {
			return selected;
		}
		
		public void setSelected(boolean selected) {
			this.selected = selected;
		}
		
		public Features.FeatureBase getFeature() {
			return null;
		}
		
		public int getCurrentIndex() {
			return 0;
		}
		
		public void resetIndex() {
			// Dummy
		}
		
		public int getSubIconId() {
			return 0;
		}
		
		public boolean getmIsLock() {
			return isLock;
		}
		
		public void setmIsLock(boolean lock) {
			isLock = lock;
		}
		
		public String getUrl() {
			return url;
		}
		
		public void setUrl(String url) {
			this.url = url;
		}
		
	}
	
	/**
	 * Holds the makeups of one list and a cursor into them that getFeature advances.
	 */
	public static class MakeupList extends Entry {
		
		private String path;
		
		private List<Makeup> makeups = new ArrayList<Makeup>();
		
		/**
		 * A value of -1 means nothing has been picked yet; resetIndex sets it back to -1.
		 */
		private int currentIndex = -1;
		
		public String getPath() {
			return path;
		}
		
		public void setPath(String path) {
			this.path = path;
		}
		
		public void addMakeup(Makeup makeup) {
			makeups.add(makeup);
		}

		/**
		 * Each call advances the cursor and wraps, so with three makeups the indexes go 0, 1, 2, 0
		 * and so on. With no makeups, the index becomes 0 and null is returned.
		 */
		@Override
		public Features.FeatureBase getFeature() {
			if (currentIndex < makeups.size() - 1) {
				++currentIndex;
			} else {
				currentIndex = 0;
			}
			
			return currentIndex >= 0 && currentIndex < makeups.size() ? makeups.get(currentIndex).getFeature() : null;
		}

		@Override
		public int getCurrentIndex() {
			return currentIndex;
		}

		@Override
		public void resetIndex() {
			currentIndex = -1;
		}

		/**
		 * Returns the icon of the makeup last returned by getFeature, or 0 before the first call.
		 */
		@Override
		public int getSubIconId() {
			return currentIndex >= 0 && currentIndex < makeups.size() ? makeups.get(currentIndex).getIconId() : 0;
		}
		
		/**
		 * When the other list is named diy and this list's name is non-null, the names are
		 * compared. Otherwise the paths are compared, so this list's path must be set or a
		 * NullPointerException is thrown.
		 */
		@Override
		public boolean equals(Object o) {
			return o == null || !(o instanceof MakeupList) ?  false :
				((MakeupList)o).getName() != null && ((MakeupList)o).getName().equals("diy") && getName()!=null ?
						getName().equals(((MakeupList)o).getName()) : path.equals(((MakeupList)o).getPath());
		}
		
	}
	
	
	/**
	 * Holds one parsed feature plus the param id that identifies it in equals.
	 */
	public static class Makeup extends Entry {

		private Features.FeatureBase feature;
		
		private int paramId;

		@Override
		public Features.FeatureBase getFeature() {
			return feature;
		}

		public void setFeature(Features.FeatureBase feature) {
			this.feature = feature;
		}

		public int getParamId() {
			return paramId;
		}

		public void setParamId(int paramId) {
			this.paramId = paramId;
		}

		/**
		 * Two makeups are equal when their param ids match, whatever their features.
		 */
		@Override
		public boolean equals(Object o) {
			if (o == null || !(o instanceof Makeup)) {
				return false;
			}
			
			return paramId == ((Makeup)o).getParamId();
		}
	}
	
	/**
	 * A downloaded makeup that also carries the absolute path of its icon file; loadLocalMakeups
	 * sets no drawable id on it.
	 */
	public static class LocalMakeup extends Makeup {

		private String iconLocalPath;

		public String getmIconLocalPath() {
			return iconLocalPath;
		}

		public void setmIconLocalPath(String mIconLocalPath) {
			this.iconLocalPath = mIconLocalPath;
		}		
	}
	
	/**
	 * A downloaded list that carries the absolute path of its icon file, while its sub-makeups
	 * still use drawable sub-icons.
	 */
	public static class LocalMakeupList extends MakeupList {
		private String iconLocalPath;

		public String getmIconLocalPath() {
			return iconLocalPath;
		}

		public void setmIconLocalPath(String mIconLocalPath) {
			this.iconLocalPath = mIconLocalPath;
		}
	}
	
}
