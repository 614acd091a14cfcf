/*
 * Keeps the hair editor's in-memory template catalogue, its list of selectable hair colors and the
 * promotion list supplied by the server. initialize seeds the bundled templates into the database
 * once, guarded by a flag kept in Config, and builds the color list from resource arrays.
 * reloadHairs then reads the recently used templates back from the database into the hairs map.
 * For an id that is already loaded, it reuses the existing object, so that template's edit state
 * (color, points, view state) survives the reload. resetHairStates clears that edit state, and
 * loadPromotionHairs rebuilds the promotion list without touching the other two collections.
 */
package com.arcsoft.show.engine;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;

import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.R;
import com.velbevik.show.database.HairTemplateDBAdapter;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.database.data.HairTemplateInfo;
import com.velbevik.show.server.data.HairTemplateItemInfo;
import com.velbevik.show.utils.MD5Utils;
import com.velbevik.show.widget.HairMoveView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class HairGroup {
	
	public final static int TYPE_LOCAL = 1;
	public final static int TYPE_DOWNLOAD = 2;
	
	public final static long COLOR_WHITE = 0xFFFFFF;
	public final static long HAIR_COLOR_G = 0xA8C8E5; 
	public final static long HAIR_COLOR_D = 0x080D0C; 
	public final static long HAIR_COLOR_H = 0x99BCDE; 
	public final static long HAIR_COLOR_I = 0X0000FF; 
	public final static long HAIR_COLOR_J = 0X262F71; 
	public final static long HAIR_COLOR_K = 0X2F3F49;
	public final static long HAIR_COLOR_E = 0X375A7D;
	public final static long HAIR_COLOR_L = 0X2A2AA5; 
	public final static long HAIR_COLOR_F = 0XABC4CD;
	
	/**
	 * Per-hair edit model whose type stays 0 unless a subclass constructor sets TYPE_LOCAL or
	 * TYPE_DOWNLOAD.
	 */
	public static class Hair {
		
		protected int type;
		
		private int id;
		private String name;
		
		private String hsPath;
		private String jpgPath;
		private String maskPath;
		
		private int colorIconId;
		
		private boolean selected;
		
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getHsPath() {
			return hsPath;
		}
		public void setHsPath(String hsPath) {
			this.hsPath = hsPath;
		}
		public String getJpgPath() {
			return jpgPath;
		}
		public void setJpgPath(String jpgPath) {
			this.jpgPath = jpgPath;
		}
		public String getMaskPath() {
			return maskPath;
		}
		public void setMaskPath(String maskPath) {
			this.maskPath = maskPath;
		}
		public int getColorIconId() {
			return colorIconId;
		}
		public void setColorIconId(int colorIconId) {
			this.colorIconId = colorIconId;
		}
		public boolean isSelected() {
			return selected;
		}
		public void setSelected(boolean selected) {
			this.selected = selected;
		}
		/**
		 * Starts as COLOR_WHITE, the same value resetHairStates writes back onto each
		 * HairTemplateInfo.
		 */
		private long color = COLOR_WHITE;
		
		private int[] points;
		private HairMoveView.HairMoveViewState state;
		
		public long getColor() {
			return color;
		}
		public void setColor(long color) {
			this.color = color;
		}
		public int[] getPoints() {
			return points;
		}
		public void setPoints(int[] points) {
			this.points = points;
		}
		public HairMoveView.HairMoveViewState getState() {
			return state;
		}
		public void setState(HairMoveView.HairMoveViewState state) {
			this.state = state;
		}
		
	}
	
	public static class LocalHair extends Hair {

		private int iconId;
		
		public LocalHair() {
			
			this.type = TYPE_LOCAL;
			
		}

		public int getIconId() {
			return iconId;
		}

		public void setIconId(int iconId) {
			this.iconId = iconId;
		}

	}

	public static class DownloadHair extends Hair {

		private String iconPath;

		public DownloadHair() {

			this.type = TYPE_DOWNLOAD;

		}

		public String getIconPath() {
			return iconPath;
		}

		public void setIconPath(String iconPath) {
			this.iconPath = iconPath;
		}

	}
	
	/**
	 * One color choice: color holds the value parsed from the resource array, and iconId holds the
	 * drawable that saveHairColors resolves by name.
	 */
	public static class HairColor {

		private long color;
		private int iconId;

		public long getColor() {
			return color;
		}

		public void setColor(long color) {
			this.color = color;
		}

		public int getIconId() {
			return iconId;
		}

		public void setIconId(int iconId) {
			this.iconId = iconId;
		}

	}
	
	/**
	 * Cleared and rebuilt on each loadPromotionHairs call; reloadHairs, clearHairs and
	 * resetHairStates never touch it.
	 */
	private List<HairTemplateInfo> promotionHairs = new ArrayList<HairTemplateInfo>();
	
	/**
	 * Keyed by template id; the LinkedHashMap keeps the row order of the recently-used query run
	 * in refreshHairs.
	 */
	private HashMap<Integer, HairTemplateInfo> hairs = new LinkedHashMap<Integer, HairTemplateInfo>();
	
	private List<HairColor> hairColors = new ArrayList<HairColor>();
	
	/**
	 * The flag is set before seeding starts, so seeding runs at most once across calls even if it
	 * throws partway. Colors load on every call and hairColors is never cleared, so a second call
	 * appends a second full set.
	 */
	public void initialize(Context context) {
		if(!Config.getInstance().isInitLocalHair()) {
			Config.getInstance().setInitLocalHair(true);
			loadLocalHairs(context);
		}
		loadHairColors(context);
	}
	
	public List<HairTemplateInfo> getPromotionHairs() {
		return promotionHairs;
	}
	
	/**
	 * Returns the live map. refreshHairs clears this instance and then swaps in a new one, so a
	 * reference taken before a reload ends up empty.
	 */
	public HashMap<Integer, HairTemplateInfo> getHairs() {
		return hairs;
	}
	
	public List<HairColor> getHairColors() {
		return hairColors;
	}
	
	/**
	 * Null items are skipped, so the list can be shorter than items. The package name doubles as
	 * the download URL, and its MD5 from md5OfBytes names a subdirectory of the template
	 * directory. Only getIsChangeColor() == 1 enables color change; any other value disables it.
	 */
	public void loadPromotionHairs(List<HairTemplateItemInfo> items) {
		promotionHairs.clear();
		for(int i = 0; i < items.size(); i++) {
			HairTemplateItemInfo item = items.get(i);
			if(item == null) {
				continue;
			}
			HairTemplateInfo hairTemplateInfo = new HairTemplateInfo();
			hairTemplateInfo.setId(item.getId());
			hairTemplateInfo.setLocalDir(Common.HAIR_TEMPLATE_DIR_PATH + "/" + MD5Utils.md5OfBytes(item.getPackagename().getBytes()) + "/");
			hairTemplateInfo.setUrl(item.getPackagename());
			hairTemplateInfo.setName(item.getName());
			hairTemplateInfo.setIconUrl(item.getIconurl());
			hairTemplateInfo.setThumbUrl(item.getThumburl());
			hairTemplateInfo.setBigThumbUrl(item.getBigthumburl());
			hairTemplateInfo.setUrlMD5(item.getPackageMD5());
			hairTemplateInfo.setCanChangeColor(item.getIsChangeColor() == 1);
			promotionHairs.add(hairTemplateInfo);
		}
	}
	
	public void reloadHairs(Context context) {
		refreshHairs(context);
	}
	
	public void clearHairs() {
		hairs.clear();
	}
	
	/**
	 * Restores defaults on every loaded template: the default color icon, COLOR_WHITE, and no
	 * points or view state. Ids, names and paths are left untouched.
	 */
	public void resetHairStates() {
		for(HairTemplateInfo info : hairs.values()) {
			if(info != null) {
				info.setColorIconId(R.drawable.ic_hair_color_default);
				info.setColor(COLOR_WHITE);
				info.setPoints(null);
				info.setState(null);
			}
		}
	}
	
	private void loadLocalHairs(Context context) {
		saveLocalHairs(context, R.array.hair_id, R.array.hair_name, R.array.hair_dir, R.array.hair_thumb_url, R.array.hair_big_thumb_url);
	}
	
	private void loadHairColors(Context context) {
		saveHairColors(context, R.array.hair_color_value, R.array.hair_color_icon);
	}
	
	/**
	 * The five arrays are read in parallel by index, up to the length of the name array, so each
	 * of the others needs at least that many entries. Name and dir entries are resource names,
	 * looked up as strings in the package that owns the name array.
	 */
	private void saveLocalHairs(Context context, int idArrayId, int nameArrayId, int dirArrayId, int thumbArrayId, int bigThumbArrayId) {
		Resources res = context.getResources();
		String packageName = res.getResourcePackageName(nameArrayId);
		int[] idArray = res.getIntArray(idArrayId);
		String[] nameArray = res.getStringArray(nameArrayId);
		String[] dirArray = res.getStringArray(dirArrayId);
		String[] thumbArray = res.getStringArray(thumbArrayId);
		String[] bigThumbArray = res.getStringArray(bigThumbArrayId);
		for(int i = 0; i < nameArray.length; i++) {
			
			int id = idArray[i];
			int nameId = res.getIdentifier(nameArray[i], "string", packageName);
			int dirId = res.getIdentifier(dirArray[i], "string", packageName);
			String localDir = context.getString(dirId);
			// Concatenated with no separator added, so a dir string of "hair/a/" yields
			// "hair/a/icon.jpg".
			String iconUrl = localDir + "icon.jpg";
			String thumbUrl = thumbArray[i];
			String bigThumbUrl = bigThumbArray[i];
			// One timestamp per template, so its download date and used date are equal.
			long time = System.currentTimeMillis();
			try {
				//hair template info
				HairTemplateInfo hairTemplateInfo = new HairTemplateInfo();
				hairTemplateInfo.setId(id);
				hairTemplateInfo.setName(context.getString(nameId));
				hairTemplateInfo.setLocalDir(localDir);
				hairTemplateInfo.setIconUrl(iconUrl);
				hairTemplateInfo.setThumbUrl(thumbUrl);
				hairTemplateInfo.setBigThumbUrl(bigThumbUrl);
				hairTemplateInfo.setDateDownloaded(time);
				hairTemplateInfo.setDateUsed(time);
				// Marked both as a bundled asset and as already used. If saving one row throws,
				// the error is printed and the loop moves on to the next template.
				hairTemplateInfo.setAsset(true);
				hairTemplateInfo.setUsed(true);
				MKDataHelper.saveHairTemplate(context.getContentResolver(), hairTemplateInfo);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * If the query returns a null cursor, the current map is kept unchanged.
	 */
	private void refreshHairs(Context context) {
		Cursor c = MKDataHelper.queryRecentlyUsedHairTemplates(context.getContentResolver());
		if(c != null) {
			List<HairTemplateInfo> infos = new ArrayList<HairTemplateInfo>();
			try {
				// An exception while parsing stops the reading, but rows parsed before it are
				// still used; the finally block closes the cursor either way.
				while(c.moveToNext()) {
					HairTemplateInfo info = HairTemplateDBAdapter.parseHairTemplateInfo(c);
					if(info != null) {
						infos.add(info);
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
			} finally {
				c.close();
			}
			// keep already loaded entries so their edit state survives the reload
			HashMap<Integer, HairTemplateInfo> cache = new LinkedHashMap<Integer, HairTemplateInfo>();
			// Ids absent from the query are dropped. A repeated id keeps its first position in the
			// LinkedHashMap but takes the later value.
			for(int i = 0; i < infos.size(); i++) {
				HairTemplateInfo info = infos.get(i);
				if(info == null) {
					continue;
				}
				if(hairs.containsKey(info.getId())) {
					cache.put(info.getId(), hairs.get(info.getId()));
				} else {
					cache.put(info.getId(), info);
				}
			}
			// Clearing before the swap empties the map that earlier getHairs callers still hold.
			hairs.clear();
			hairs = cache;
		}
	}
	
	private void saveHairColors(Context context, int colorVaueArrayId, int colorIconArrayId) {
		Resources res = context.getResources();
		String packageName = res.getResourcePackageName(colorVaueArrayId);
		String[] colorValueArray = res.getStringArray(colorVaueArrayId);
		String[] colorIconArray = res.getStringArray(colorIconArrayId);
		for(int i = 0; i < colorValueArray.length; i++) {
			
			// Values are parsed as base-10 longs, so "16777215" gives 0xFFFFFF, and a non-numeric
			// entry throws outside the try and ends the loop. Icons are resolved by drawable name
			// in the package that owns the value array.
			long color = Long.parseLong(colorValueArray[i]);
			int iconId = res.getIdentifier(colorIconArray[i], "drawable", packageName);
			try {
				HairColor hairColor = new HairColor();
				hairColor.setColor(color);
				hairColor.setIconId(iconId);
				hairColors.add(hairColor);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
