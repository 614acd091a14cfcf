package com.arcsoft.show.engine;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.velbevik.show.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads feature groups, recommended color lists and template lists from resources and assets; load
 * must run before the getters.
 */
public class FeatureStore {
	
	public static class FeatureItem {
		public String name;
		public int nameRes;
		public int iconRes;
	}
	
	public static class FeatureGroup {
		public String name;
		public int iconRes;
		public List<FeatureItem> items;
		
		FeatureGroup(String name, int iconRes) {
			this.name = name;
			this.iconRes = iconRes;
		}
		
		void loadItems(Context context, int nameKeyId, int iconKeyId, int keyIndex) {
			
			this.items = new ArrayList<>();
			
			Resources res = context.getResources();
			String packageName = res.getResourcePackageName(nameKeyId);
			
			String[] nameKeys = res.getStringArray(nameKeyId);
			String[] iconKeys = res.getStringArray(iconKeyId);
			// All three arrays are indexed by nameKeys' length, so the icon and key arrays must be
			// at least as long.
			String[] keys = res.getStringArray(keyIndex);
			
			for (int i = 0; i < nameKeys.length; ++i) {
				FeatureItem item = new FeatureItem();
				item.iconRes = res.getIdentifier(iconKeys[i], "drawable", packageName);
				item.nameRes = res.getIdentifier(nameKeys[i], "string", packageName);
				item.name = keys[i];
				
				this.items.add(item);
			}
		}
	}
	
	public static class RecommendColors {
		public String name;
		public List<Integer> colors;
	}
	
	public static class Template {
		public String name;
		public String imageName;
		public int colorCount;
		public int[] colorValues = new int[3];
		
		public Template() {
			// Default first color is opaque black; the other two slots stay 0 unless the ini file
			// sets them.
			this.colorValues[0] = 0xff000000;
		}
	}
	
	public static class TemplateList {
		public String name;
		public List<Template> templates;
	}
	
	private static final String RECOMMEND_COLOR_DIR = "RecommendColor/";
	
	private List<FeatureGroup> features;
	private Map<String, List<RecommendColors>> mRecommendColors = null;
		
	private Map<String, List<TemplateList>> mTemplateLists;
	
	public void load(Context context) {
		
		features = new ArrayList<>(4);
		
		Resources res = context.getResources();
		
		String packageName = res.getResourcePackageName(R.array.feature_groups);
		
		String[] names = res.getStringArray(R.array.feature_groups);
		String[] keys = res.getStringArray(R.array.feature_groups_icon);
		String[] arrays1 = res.getStringArray(R.array.feature_name_groups);
		String[] arrays2 = res.getStringArray(R.array.feature_icon_groups);
		String[] arrays3 = res.getStringArray(R.array.feature_key_groups);
		String[] colorKeys;
		// The four parallel arrays are matched by index; each must have at least as many entries
		// as names.
		for (int i = 0; i < names.length; ++i) {
			
			String groupName = names[i];
			int iconRes = res.getIdentifier(keys[i], "drawable", packageName);
			int nameKeyId = res.getIdentifier(arrays1[i], "array", packageName);
			int iconKeyId = res.getIdentifier(arrays2[i], "array", packageName);
			int keyIndex = res.getIdentifier(arrays3[i], "array", packageName);
			
			FeatureGroup group = new FeatureGroup(groupName, iconRes);
			group.loadItems(context, nameKeyId, iconKeyId, keyIndex);
			
			features.add(group);
		}
		
		this.mRecommendColors = new HashMap<>();
		colorKeys = res.getStringArray(R.array.feature_color_keys);
		if (colorKeys != null && colorKeys.length > 0) {
			final String[] colorFiles = res.getStringArray(R.array.feature_color_files);
			for (int i = 0; i < colorKeys.length; ++i) {
				String colorKey = colorKeys[i];
				// colorFiles must have an entry for each color key at the same index.
				List<RecommendColors> colors = loadRecommendColors(context, RECOMMEND_COLOR_DIR + colorFiles[i]);
				mRecommendColors.put(colorKey, colors);
			}
		}
		
		this.mTemplateLists = new HashMap<>();
		colorKeys = res.getStringArray(R.array.template_keys);
		if (colorKeys != null && colorKeys.length > 0) {
			for (int i = 0; i < colorKeys.length; ++i) {
				
				String colorKey = colorKeys[i];
				int keyId = res.getIdentifier(colorKey, "array", packageName);
				String[] groupNames = res.getStringArray(keyId);
				if (groupNames != null && groupNames.length > 0) {
					List<TemplateList> groups = new ArrayList<>(groupNames.length);
					for (int k = 0; k < groupNames.length; ++k) {
						// Each group name maps to a string array resource named with the suffix
						// _list.
						keyId = res.getIdentifier(groupNames[k] + "_list", "array", packageName);
						TemplateList list = loadTemplateList(context, groupNames[k], keyId);
						groups.add(list);
					}
					
					mTemplateLists.put(colorKey, groups);
				}
			}
		}
	}
	
	public static int parseColor(final String color) {
		
		// Empty or null input gives opaque black.
		int colorValue = 0xff000000;
		
		if (color != null && color.length() != 0) {
			try {
				// Accepts forms Integer.decode handles, such as #RRGGBB or 0xRRGGBB; a parse
				// failure leaves opaque black.
				colorValue = Integer.decode(color);
			} catch (Exception e) {
				
			}
			
			// Forces full alpha, e.g. "#FF8000" becomes 0xFFFF8000.
			colorValue |= 0xff000000;
		}
		
		return colorValue;
	}
	
	private TemplateList loadTemplateList(Context context, final String groupName, final int listNameId) {
		TemplateList list = null;

		final AssetManager assets = context.getAssets();
		
		try {
			Resources res = context.getResources();
			
			String[] names = res.getStringArray(listNameId);
			
			list = new TemplateList();
			list.name = groupName;
			list.templates = new ArrayList<>();
			for (int i = 0; i < names.length; ++i) {
				// Only .ini entries become templates; the image name is derived from it, e.g.
				// a.ini gives a.png.
				if (names[i].endsWith(".ini")) {
					Template template = new Template();
					template.name = names[i].substring(0, names[i].indexOf(".ini"));
					template.imageName = template.name + ".png";
					parseTemplate(assets, template, groupName + "/" + names[i]);
					list.templates.add(template);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}
	
	private void parseTemplate(AssetManager assets, Template template, final String iniName) {

		InputStream stream = null;
		try {
			template.colorCount = 0;
			stream = assets.open(iniName);
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
			for (String line; (line = reader.readLine()) != null;) {
				if (line.startsWith("ColorList")) {
					// Everything after the first # is split on #, and each part's first six
					// characters are read as a hex color.
					line = line.substring(line.indexOf("#") + 1);
					String[] array = line.split("#");
					// colorValues holds three entries, so a line with more than three colors
					// throws ArrayIndexOutOfBoundsException, which the IOException handler does
					// not catch.
					template.colorCount = array.length;
					for (int i = 0; i < template.colorCount; ++i) {
						String color = "#" + array[i].substring(0, 6);
						template.colorValues[i] = parseColor(color);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private List<RecommendColors> loadRecommendColors(Context context, final String fileName) {
		
		final AssetManager assets = context.getAssets();
		
		List<RecommendColors> lists = new ArrayList<>();
		RecommendColors recommendColors = null;
		
		InputStream stream = null;
		try {
			stream = assets.open(fileName);
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
			int index;
			for (String line; (line = reader.readLine()) != null;) {
				// A [ColorGroup header starts a new group; cs and Color lines fill the most recent
				// one and assume a header came before.
				if (line.startsWith("[ColorGroup")) {
					recommendColors = new RecommendColors();
					recommendColors.colors = new ArrayList<>();
					lists.add(recommendColors);
				} else if (line.startsWith("cs")) {
					index = line.indexOf("=");
					recommendColors.name = line.substring(index + 1);
				} else if (line.startsWith("Color")) {
					index = line.indexOf("=");
					String color = line.substring(index + 1);
					int colorValue = parseColor(color);
					recommendColors.colors.add(colorValue);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return lists;
	}
	
	public List<FeatureGroup> getFeatureGroups() {
		return this.features;
	}
	
	public FeatureGroup getMakeupFeatureGroup() {
		// Requires more than two groups, yet returns the second one.
		return this.features.size() > 2 ? this.features.get(1) : null;
	}

	public List<FeatureGroup> getBeautyFeatureGroup() {
		// A copy without the makeup group, so the shared list keeps all its groups.
		List<FeatureGroup> groups = new ArrayList<FeatureGroup>(this.features);
		if (groups.size() > 2) {
			groups.remove(1);
		}

		return groups;
	}

	public List<RecommendColors> getRecommendColors(final String colorKey) {
		return this.mRecommendColors.get(colorKey);
	}

	public List<TemplateList> getTemplateLists(final String colorKey) {
		return this.mTemplateLists.get(colorKey);
	}
}
