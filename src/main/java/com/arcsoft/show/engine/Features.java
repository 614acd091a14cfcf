/*
 * Turns a CRLF text made of "[Key]" section headers and "name=value" lines into feature objects,
 * and writes them back in the same format through toString. load and parseAndStore keep the parsed
 * features in a map keyed by section name; parseFeature only returns a result. For each header,
 * createFeature picks a subclass, and each later line goes to applyLine, which calls the matching
 * setter on the current feature. FeatureBase gives every property a neutral getter and a setter
 * that does nothing, so applyLine can call any setter on any feature and only the subclasses that
 * store that property keep the value.
 */
package com.arcsoft.show.engine;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Features {
	/**
	 * Type codes returned by getType: basic features take no intensity, intensity features add
	 * nIntensity, and colored ones also store colors and, for most, templates.
	 */
	public static final int TYPE_BASIC = 0x00000000;
	public static final int TYPE_INTENSITY = 0x00000001;
	public static final int TYPE_COLORED = 0x00000002;

	/**
	 * Gives a two-digit lowercase hex string for a byte value by adding a leading zero below 16,
	 * so 10 gives "0a" and 171 gives "ab"; values of 256 or more give three or more digits.
	 */
	public static String toHexByte(int value) {
		String tmp = "";
		if (value < 16)
			tmp = "0";
		return tmp + Integer.toHexString(value);
	}

	// Formats an RGB color as "#rrggbb".
	public static String toHexColor(int color) {
		// Each channel is shifted down and masked to one byte before padding, so 0x12AB05 gives
		// 0x12 -> "12", 0xAB -> "ab", 0x05 -> "05" and the result is "#12ab05"; any bits above the
		// low 24 are dropped.
		return "#" + toHexByte((color >> 16) & 0x000000ff)
				+ toHexByte((color >> 8) & 0x000000ff)
				+ toHexByte(color & 0x000000ff);
	}

	/**
	 * Maps a section name to a new feature instance; the match is exact and case-sensitive, so
	 * "[lipstick]" matches nothing.
	 */
	private static FeatureBase createFeature(String key) {
		FeatureBase feature = null;
		if (key.equals("SlenderFace"))
			feature = new SlenderFaceFeature();
		else if (key.equals("TZone"))
			feature = new TZoneFeature();
		else if (key.equals("EyeEnlarger"))
			feature = new EyeEnlargerFeature();
		else if (key.equals("CheekUp"))
			feature = new CheekUpFeature();
		else if (key.equals("Smile"))
			feature = new SmileFeature();
		else if (key.equals("DeBlemish"))
			feature = new DeBlemishFeature();
		else if (key.equals("Depoush"))
			feature = new DepoushFeature();
		else if (key.equals("SkinWhiten"))
			feature = new SkinWhitenFeature();
		else if (key.equals("SkinSoften"))
			feature = new SkinSoftenFeature();
		else if (key.equals("Blush"))
			feature = new BlushFeature();
		else if (key.equals("EyeLiner"))
			feature = new EyeLinerFeature();
		else if (key.equals("EyeShadow"))
			feature = new EyeShadowFeature();
		else if (key.equals("EyeLash"))
			feature = new EyeLashFeature();
		else if (key.equals("Iris"))
			feature = new IrisFeature();
		else if (key.equals("EyeBrighten"))
			feature = new EyeBrightenFeature();
		else if (key.equals("Lipstick"))
			feature = new LipstickFeature();
		else if (key.equals("EyeBrow"))
			feature = new EyeBrowFeature();
		else if (key.equals("TeethWhiten"))
			feature = new TeethWhitenFeature();
		else if (key.equals("Fundation"))
			feature = new FundationFeature();
		// Null for any name not listed, which callers use to skip that section's lines.
		return feature;
	}

	// Applies a single "name=value" line to the feature; lines with an empty value are ignored.
	private static void applyLine(FeatureBase feature, String line) {
		// Trimming lets indented or padded lines match the prefixes below; it also makes "Enable=
		// " end with "=" and be skipped.
		line = line.trim();
		// An empty value leaves the feature's current or default value in place instead of failing
		// in decode or parse.
		if (line.endsWith("="))
			return;
		// Prefixes are tested in this order, so names that share a start must keep the longer one
		// first: "Color_0" to "Color_2" come before "Color" and "Template_Upper"/"Template_Lower"
		// before "Template". "FlashEnable" and "nThicknessIntensity" do not start with "Enable" or
		// "nIntensity", so they reach their own branches.
		if (line.startsWith("Enable")) {
			String value = line.substring(line.indexOf("=") + 1);
			// Only the exact text "1" turns the flag on; "0", "true" or any other value turns it
			// off.
			if (value.equals("1"))
				feature.setEnable(true);
			else
				feature.setEnable(false);
		} else if (line.startsWith("nIntensity")) {
			String value = line.substring(line.indexOf("=") + 1);
			// Integer.decode takes decimal, "0x"/"#" hex and leading-zero octal, so "010" gives 8;
			// a non-numeric value throws NumberFormatException out of load or parseFeature.
			int data = Integer.decode(value).intValue();
			feature.setIntensity(data);
		} else if (line.startsWith("bDown")) {
			String value = line.substring(line.indexOf("=") + 1);
			if (value.equals("1"))
				feature.setDown(true);
			else
				feature.setDown(false);
		} else if (line.startsWith("ColorNum")) {
			String value = line.substring(line.indexOf("=") + 1);
			int data = Integer.decode(value).intValue();
			feature.setColorNum(data);
		} else if (line.startsWith("Color_0")) {
			String value = line.substring(line.indexOf("=") + 1);
			// The text after "=" goes to FeatureStore.parseColor and its int result is stored as
			// color slot 0.
			int data = FeatureStore.parseColor(value);
			feature.setColor(0, data);
		} else if (line.startsWith("Color_1")) {
			String value = line.substring(line.indexOf("=") + 1);
			int data = FeatureStore.parseColor(value);
			feature.setColor(1, data);
		} else if (line.startsWith("Color_2")) {
			String value = line.substring(line.indexOf("=") + 1);
			int data = FeatureStore.parseColor(value);
			feature.setColor(2, data);
		} else if (line.startsWith("Color")) {
			// A plain "Color" line sets slot 0 and also sets the count to 1; on features with a
			// fixed single color the count setter does nothing.
			String value = line.substring(line.indexOf("=") + 1);
			int data = FeatureStore.parseColor(value);
			feature.setColor(0, data);
			feature.setColorNum(1);
		} else if (line.startsWith("Template_Upper")) {
			// The template name runs from after "=" up to the first "." in the line, so
			// "Template=lip_default.ini" gives "lip_default", which toString turns back into the
			// same line; a value with no "." makes substring throw.
			String value = line.substring(line.indexOf("=") + 1,
					line.indexOf("."));
			feature.setTemplate(0, value);
		} else if (line.startsWith("Template_Lower")) {
			String value = line.substring(line.indexOf("=") + 1,
					line.indexOf("."));
			feature.setTemplate(1, value);
		} else if (line.startsWith("Template")) {
			String value = line.substring(line.indexOf("=") + 1,
					line.indexOf("."));
			feature.setTemplate(0, value);
		} else if (line.startsWith("FlashEnable")) {
			String value = line.substring(line.indexOf("=") + 1);
			if (value.equals("1"))
				feature.setFlashEnable(true);
			else
				feature.setFlashEnable(false);
		} else if (line.startsWith("FlashIntensity")) {
			String value = line.substring(line.indexOf("=") + 1);
			int data = Integer.decode(value).intValue();
			feature.setFlashIntensity(data);
		} else if (line.startsWith("ThicknessEnable")) {
			String value = line.substring(line.indexOf("=") + 1);
			if (value.equals("1"))
				feature.setThicknessEnable(true);
			else
				feature.setThicknessEnable(false);
		} else if (line.startsWith("nThicknessIntensity")) {
			String value = line.substring(line.indexOf("=") + 1);
			int data = Integer.decode(value).intValue();
			feature.setThicknessIntensity(data);
		}
	}

	/**
	 * Null until load or parseAndStore runs; getFeature, hasActiveFeature and refreshEnables check
	 * for that.
	 */
	private Map<String, FeatureBase> features;

	/**
	 * Replaces any features held before with a fresh map, so a second load does not merge with the
	 * first.
	 */
	public void load(String src) {
		features = new HashMap<String, FeatureBase>();
		FeatureBase curFeature = null;
		// Only "\r\n" separates lines; text using bare "\n" stays one line, and a header line then
		// swallows the lines after it.
		String[] lines = src.split("\r\n");
		for (int i = 0; i < lines.length; ++i) {
			String line = lines[i];
			// Header lines are not trimmed, so a "[" preceded by spaces is treated as an ordinary
			// line.
			if (line.startsWith("[")) {
				// A header with no "]" makes indexOf return -1 and substring throw.
				String key = line.substring(1, line.indexOf("]"));
				curFeature = createFeature(key);
				// For an unknown name curFeature becomes null, so the lines of that section are
				// skipped until the next known header; a repeated header replaces the earlier
				// entry with a new feature.
				if (curFeature != null)
					features.put(key, curFeature);
			} else if (curFeature != null) {
				applyLine(curFeature, line);
			}
		}
	}

	/**
	 * Looks up a section name as written in its header; null before any load or for names not
	 * present.
	 */
	public FeatureBase getFeature(String key) {
		if (features == null)
			return null;
		else
			return features.get(key);
	}

	/**
	 * True when any stored feature is enabled and has a nonzero intensity; DeBlemish and Depoush
	 * report intensity 0, so they never count, and a negative intensity counts as active.
	 */
	public boolean hasActiveFeature() {
		if (features == null)
			return false;
		Iterator<FeatureBase> it = features.values().iterator();
		while (it.hasNext()) {
			FeatureBase feature = it.next();
			if (feature.getEnable() && (feature.getIntensity() != 0))
				return true;
		}
		return false;
	}

	/**
	 * Parses without touching the map; when the text has several sections, only the feature of the
	 * last header is returned, and that is null if the last header is unknown.
	 */
	public static FeatureBase parseFeature(String src) {
		FeatureBase curFeature = null;
		if (src == null)
			return curFeature;
		String[] lines = src.split("\r\n");
		for (int i = 0; i < lines.length; ++i) {
			String line = lines[i];
			if (line.startsWith("[")) {
				String key = line.substring(1, line.indexOf("]"));
				curFeature = createFeature(key);
			} else if (curFeature != null) {
				applyLine(curFeature, line);
			}
		}
		return curFeature;
	}

	/**
	 * Adds parsed sections to the existing map instead of replacing it, creating the map if no
	 * load has run; a section name already present is overwritten by the new feature.
	 */
	public FeatureBase parseAndStore(String src) {
		FeatureBase curFeature = null;
		if (src == null)
			return curFeature;
		if (features == null)
			features = new HashMap<String, FeatureBase>();
		String[] lines = src.split("\r\n");
		for (int i = 0; i < lines.length; ++i) {
			String line = lines[i];
			if (line.startsWith("[")) {
				String key = line.substring(1, line.indexOf("]"));
				curFeature = createFeature(key);
				if (curFeature != null)
					features.put(key, curFeature);
			} else if (curFeature != null) {
				applyLine(curFeature, line);
			}
		}
		// As in parseFeature, this is the feature of the last header only, while every known
		// section has been stored.
		return curFeature;
	}

	public void refreshEnables() {
		if (features == null)
			return;
		Iterator<FeatureBase> it = features.values().iterator();
		while (it.hasNext()) {
			FeatureBase feature = it.next();
			feature.getEnable();
		}
	}

	/**
	 * Base of all features; each property except enable has a default getter and a setter that
	 * ignores its input, and subclasses override only what they store.
	 */
	public static class FeatureBase {
		private int type;
		private boolean enabled;
		/**
		 * Set by each subclass constructor to the same name createFeature matched, so toString
		 * writes a header that parses back to the same class.
		 */
		protected String key;

		/**
		 * Package-private, so only classes in this package can subclass it; new instances start
		 * disabled.
		 */
		FeatureBase(int type) {
			this.type = type;
			this.enabled = false;
		}

		@Override
		public String toString() {
			// Writes the header and the Enable line in the CRLF form load reads; subclasses append
			// their own lines after this.
			String value = "[" + key + "]";
			value += "\r\nEnable=" + (enabled ? "1" : "0");
			return value;
		}

		public int getType() {
			return type;
		}

		public String getKey() {
			return key;
		}

		public boolean getEnable() {
			return enabled;
		}

		public void setEnable(boolean enable) {
			enabled = enable;
		}

		/**
		 * Features without intensity report 0, which keeps hasActiveFeature false for them.
		 */
		public int getIntensity() {
			return 0;
		}

		public void setIntensity(int intensity) {
		}

		public boolean getDown() {
			return false;
		}

		public void setDown(boolean down) {
		}

		public int getColorNum() {
			return 0;
		}

		public void setColorNum(int colorNum) {
		}

		public int getColor(int index) {
			return 0;
		}

		public void setColor(int index, int color) {
		}

		public int getTemplateNum() {
			return 0;
		}

		public void setTemplateNum(int templateNum) {
		}

		public String getTemplate(int index) {
			return null;
		}

		public void setTemplate(int index, String template) {
		}

		public boolean getFlashEnable() {
			return false;
		}

		public void setFlashEnable(boolean enabled) {
		}

		public int getFlashIntensity() {
			return 0;
		}

		public void setFlashIntensity(int intensity) {
		}

		public boolean getThicknessEnable() {
			return false;
		}

		public void setThicknessEnable(boolean enabled) {
		}

		public int getThicknessIntensity() {
			return 0;
		}

		public void setThicknessIntensity(int intensity) {
		}

		/**
		 * Returns null here; every concrete feature in this file overrides it to return a new
		 * object of its own class.
		 */
		public FeatureBase copy() {
			return null;
		}

		/**
		 * Copies only the enable flag; type and key come from the constructor of the new object.
		 */
		void copyFrom(FeatureBase src) {
			this.enabled = src.enabled;
		}
	}

	/**
	 * Intensity-only feature: its state is the enable flag plus nIntensity, and copy carries both
	 * through copyFrom.
	 */
	private static class SlenderFaceFeature extends IntensityFeature {
		public SlenderFaceFeature() {
			key = "SlenderFace";
		}

		@Override
		public FeatureBase copy() {
			// Declared as FeatureBase, so this call resolves to copyFrom(FeatureBase), which
			// IntensityFeature overrides to also copy the intensity.
			FeatureBase _feature = new SlenderFaceFeature();
			_feature.copyFrom(this);
			return _feature;
		}
	}

	private static class TZoneFeature extends IntensityFeature {
		public TZoneFeature() {
			this.key = "TZone";
		}

		@Override
		public FeatureBase copy() {
			FeatureBase _feature = new TZoneFeature();
			_feature.copyFrom(this);
			return _feature;
		}
	}

	private static class EyeEnlargerFeature extends IntensityFeature {

		public EyeEnlargerFeature() {
			this.key = "EyeEnlarger";
		}

		@Override
		public FeatureBase copy() {
			FeatureBase _feature = new EyeEnlargerFeature();
			_feature.copyFrom(this);
			return _feature;
		}
	}

	private static class CheekUpFeature extends IntensityFeature {

		public CheekUpFeature() {
			this.key = "CheekUp";
		}

		@Override
		public FeatureBase copy() {
			FeatureBase _feature = new CheekUpFeature();
			_feature.copyFrom(this);
			return _feature;
		}
	}

	private static class SmileFeature extends IntensityFeature {

		public SmileFeature() {
			this.key = "Smile";
		}

		@Override
		public FeatureBase copy() {
			FeatureBase _feature = new SmileFeature();
			_feature.copyFrom(this);
			return _feature;
		}
	}

	/**
	 * Basic feature with only an enable flag; nIntensity and color lines in its section have no
	 * effect.
	 */
	private static class DeBlemishFeature extends FeatureBase {

		public DeBlemishFeature() {
			super(TYPE_BASIC);
			this.key = "DeBlemish";
		}

		@Override
		public FeatureBase copy() {
			FeatureBase _feature = new DeBlemishFeature();
			_feature.copyFrom(this);
			return _feature;
		}
	}

	private static class DepoushFeature extends FeatureBase {

		public DepoushFeature() {
			super(TYPE_BASIC);
			this.key = "Depoush";
		}

		@Override
		public FeatureBase copy() {
			FeatureBase _feature = new DepoushFeature();
			_feature.copyFrom(this);
			return _feature;
		}
	}

	private static class SkinWhitenFeature extends IntensityFeature {

		public SkinWhitenFeature() {
			this.key = "SkinWhiten";
		}

		@Override
		public FeatureBase copy() {
			FeatureBase _feature = new SkinWhitenFeature();
			_feature.copyFrom(this);
			return _feature;
		}
	}

	private static class SkinSoftenFeature extends IntensityFeature {

		public SkinSoftenFeature() {
			this.key = "SkinSoften";
		}

		@Override
		public FeatureBase copy() {
			FeatureBase _feature = new SkinSoftenFeature();
			_feature.copyFrom(this);
			return _feature;
		}
	}

	/**
	 * Colored feature holding up to three colors and one template, with its own count of how many
	 * colors are used.
	 */
	private static class BlushFeature extends IntensityFeature {
		private int colorNum = 0;
		/**
		 * Fixed at three slots, matching the Color_0 to Color_2 lines; an index outside 0 to 2
		 * throws ArrayIndexOutOfBoundsException.
		 */
		private int[] colors = new int[3];
		private String template = null;

		public BlushFeature() {
			super(TYPE_COLORED);
			this.key = "Blush";
		}

		@Override
		public String toString() {
			String value = super.toString();
			value += "\r\nTemplate=" + template + ".ini";
			// Writes colorNum slots, so a ColorNum above 3 makes toString throw; with 0 no color
			// lines are written, even if slots hold values.
			if (colorNum > 0) {
				value += "\r\nColorNum=" + colorNum;
				for (int i = 0; i < colorNum; ++i)
					value += "\r\nColor_" + i + "=" + toHexColor(colors[i]);
			}
			return value;
		}

		@Override
		public int getColorNum() {
			return colorNum;
		}

		@Override
		public void setColorNum(int colorNum) {
			this.colorNum = colorNum;
		}

		@Override
		public int getColor(int index) {
			return colors[index];
		}

		@Override
		public void setColor(int index, int color) {
			colors[index] = color;
		}

		@Override
		public int getTemplateNum() {
			// Always one template; the index passed to the template accessors is ignored.
			return 1;
		}

		@Override
		public void setTemplateNum(int templateNum) {
		}

		@Override
		public String getTemplate(int index) {
			return template;
		}

		@Override
		public void setTemplate(int index, String template) {
			this.template = template;
		}

		@Override
		public FeatureBase copy() {
			// Declared as BlushFeature, so copyFrom(this) resolves to the
			// copyFrom(IntensityFeature) overload; both overloads copy enable and intensity.
			BlushFeature _feature = new BlushFeature();
			_feature.copyFrom(this);
			_feature.colorNum = this.colorNum;
			// All three slots are copied by value, whatever colorNum says, so the new object gets
			// its own array.
			_feature.colors[0] = this.colors[0];
			_feature.colors[1] = this.colors[1];
			_feature.colors[2] = this.colors[2];
			// The template may still be null when no Template line was read.
			_feature.template = this.template;
			return _feature;
		}
	}

	/**
	 * Colored feature with one color, a down flag and two templates, upper and lower, read from
	 * Template_Upper and Template_Lower lines.
	 */
	private static class EyeLinerFeature extends IntensityFeature {
		private boolean down = false;
		private int color = 0;
		private String templateUpper = null;
		private String templateLower = null;

		public EyeLinerFeature() {
			super(TYPE_COLORED);
			this.key = "EyeLiner";
		}

		@Override
		public String toString() {
			String value = super.toString();
			value += "\r\nbDown=" + (down ? "1" : "0");
			value += "\r\nColor=" + toHexColor(color);
			value += "\r\nTemplate_Upper=" + templateUpper + ".ini";
			value += "\r\nTemplate_Lower=" + templateLower + ".ini";
			return value;
		}

		@Override
		public boolean getDown() {
			return down;
		}

		@Override
		public void setDown(boolean down) {
			this.down = down;
		}

		@Override
		public int getColorNum() {
			// Fixed count of 1; setColorNum does nothing and setColor stores to the single field
			// whatever the index.
			return 1;
		}

		@Override
		public void setColorNum(int colorNum) {
		}

		@Override
		public int getColor(int index) {
			return color;
		}

		@Override
		public void setColor(int index, int color) {
			this.color = color;
		}

		@Override
		public int getTemplateNum() {
			return 2;
		}

		@Override
		public void setTemplateNum(int templateNum) {
		}

		@Override
		public String getTemplate(int index) {
			// Index 0 is the upper template; any other index, including negatives, selects the
			// lower one.
			return index == 0 ? templateUpper : templateLower;
		}

		@Override
		public void setTemplate(int index, String template) {
			// A plain "Template" line arrives with index 0 and therefore sets the upper template.
			if (index == 0)
				templateUpper = template;
			else
				templateLower = template;
		}

		@Override
		public FeatureBase copy() {
			EyeLinerFeature _feature = new EyeLinerFeature();
			_feature.copyFrom(this);
			_feature.down = this.down;
			_feature.color = this.color;
			// Either template may still be null when its line was not read.
			_feature.templateUpper = this.templateUpper;
			_feature.templateLower = this.templateLower;
			return _feature;
		}
	}

	/**
	 * Colored feature like Blush with up to three colors and one template, plus a flash flag and
	 * flash intensity from FlashEnable and FlashIntensity lines.
	 */
	private static class EyeShadowFeature extends IntensityFeature {
		private boolean flashEnabled = false;
		private int flashIntensity = 0;
		private int colorNum = 0;
		private int[] colors = new int[3];
		private String template = null;

		public EyeShadowFeature() {
			super(TYPE_COLORED);
			this.key = "EyeShadow";
		}

		@Override
		public String toString() {
			String value = super.toString();
			value += "\r\nFlashEnable=" + (flashEnabled ? "1" : "0");
			value += "\r\nFlashIntensity=" + flashIntensity;
			value += "\r\nTemplate=" + template + ".ini";
			// As in Blush, colorNum decides how many slots are written, and a value above 3 makes
			// this loop throw.
			if (colorNum > 0) {
				value += "\r\nColorNum=" + colorNum;
				for (int i = 0; i < colorNum; ++i)
					value += "\r\nColor_" + i + "=" + toHexColor(colors[i]);
			}
			return value;
		}

		@Override
		public int getColorNum() {
			return colorNum;
		}

		@Override
		public void setColorNum(int colorNum) {
			this.colorNum = colorNum;
		}

		@Override
		public int getColor(int index) {
			return colors[index];
		}

		@Override
		public void setColor(int index, int color) {
			colors[index] = color;
		}

		@Override
		public int getTemplateNum() {
			return 1;
		}

		@Override
		public void setTemplateNum(int templateNum) {
		}

		@Override
		public String getTemplate(int index) {
			return template;
		}

		@Override
		public void setTemplate(int index, String template) {
			this.template = template;
		}

		@Override
		public boolean getFlashEnable() {
			return flashEnabled;
		}

		@Override
		public void setFlashEnable(boolean enabled) {
			this.flashEnabled = enabled;
		}

		@Override
		public int getFlashIntensity() {
			return flashIntensity;
		}

		@Override
		public void setFlashIntensity(int intensity) {
			this.flashIntensity = intensity;
		}

		@Override
		public FeatureBase copy() {
			EyeShadowFeature _feature = new EyeShadowFeature();
			_feature.copyFrom(this);
			_feature.colorNum = this.colorNum;
			_feature.template = this.template;
			_feature.colors[0] = this.colors[0];
			_feature.colors[1] = this.colors[1];
			_feature.colors[2] = this.colors[2];
			_feature.flashEnabled = this.flashEnabled;
			_feature.flashIntensity = this.flashIntensity;
			return _feature;
		}
	}

	/**
	 * Colored feature with one color, one template and a thickness flag and intensity from
	 * ThicknessEnable and nThicknessIntensity lines.
	 */
	private static class EyeBrowFeature extends IntensityFeature {
		private int color = 0;
		/**
		 * Starts at "eyebrow", so toString writes a template line even when the section had none.
		 */
		private String template = "eyebrow";
		private boolean thicknessEnabled = false;
		private int thicknessIntensity = 0;

		public EyeBrowFeature() {
			super(TYPE_COLORED);
			this.key = "EyeBrow";
		}

		@Override
		public String toString() {
			String value = super.toString();
			value += "\r\nTemplate=" + template + ".ini";
			value += "\r\nColor=" + toHexColor(color);
			value += "\r\nThicknessEnable=" + (thicknessEnabled ? "1" : "0");
			// The key written here is "nThicknessIntensity", the same prefix applyLine tests, so
			// the value reads back in.
			value += "\r\nnThicknessIntensity=" + thicknessIntensity;
			return value;
		}

		@Override
		public int getColorNum() {
			return 1;
		}

		@Override
		public void setColorNum(int colorNum) {
		}

		@Override
		public int getColor(int index) {
			return color;
		}

		@Override
		public void setColor(int index, int color) {
			this.color = color;
		}

		@Override
		public int getTemplateNum() {
			return 1;
		}

		@Override
		public void setTemplateNum(int templateNum) {
		}

		@Override
		public String getTemplate(int index) {
			return template;
		}

		@Override
		public void setTemplate(int index, String template) {
			this.template = template;
		}

		@Override
		public boolean getThicknessEnable() {
			return thicknessEnabled;
		}

		@Override
		public void setThicknessEnable(boolean enabled) {
			this.thicknessEnabled = enabled;
		}

		@Override
		public int getThicknessIntensity() {
			return thicknessIntensity;
		}

		@Override
		public void setThicknessIntensity(int intensity) {
			this.thicknessIntensity = intensity;
		}

		@Override
		public FeatureBase copy() {
			EyeBrowFeature _feature = new EyeBrowFeature();
			_feature.copyFrom(this);
			_feature.color = this.color;
			// new String needs a non-null template; applyLine only ever sets it from a substring,
			// which is never null.
			_feature.template = new String(this.template);
			_feature.thicknessEnabled = this.thicknessEnabled;
			_feature.thicknessIntensity = this.thicknessIntensity;
			return _feature;
		}
	}

	/**
	 * Same shape as EyeLiner: one color, a down flag and upper and lower templates, with index 0
	 * meaning upper.
	 */
	private static class EyeLashFeature extends IntensityFeature {
		private boolean down = false;
		private int color = 0;
		private String templateUpper = null;
		private String templateLower = null;

		public EyeLashFeature() {
			super(TYPE_COLORED);
			this.key = "EyeLash";
		}

		@Override
		public String toString() {
			String value = super.toString();
			value += "\r\nbDown=" + (down ? "1" : "0");
			value += "\r\nColor=" + toHexColor(color);
			value += "\r\nTemplate_Upper=" + templateUpper + ".ini";
			value += "\r\nTemplate_Lower=" + templateLower + ".ini";
			return value;
		}

		@Override
		public boolean getDown() {
			return down;
		}

		@Override
		public void setDown(boolean down) {
			this.down = down;
		}

		@Override
		public int getColorNum() {
			return 1;
		}

		@Override
		public void setColorNum(int colorNum) {
		}

		@Override
		public int getColor(int index) {
			return color;
		}

		@Override
		public void setColor(int index, int color) {
			this.color = color;
		}

		@Override
		public int getTemplateNum() {
			return 2;
		}

		@Override
		public void setTemplateNum(int templateNum) {
		}

		@Override
		public String getTemplate(int index) {
			return index == 0 ? templateUpper : templateLower;
		}

		@Override
		public void setTemplate(int index, String template) {
			if (index == 0)
				templateUpper = template;
			else
				templateLower = template;
		}

		@Override
		public FeatureBase copy() {
			EyeLashFeature _feature = new EyeLashFeature();
			_feature.copyFrom(this);
			_feature.down = this.down;
			_feature.color = this.color;
			_feature.templateUpper = this.templateUpper;
			_feature.templateLower = this.templateLower;
			return _feature;
		}
	}

	/**
	 * Colored feature with one color and one template that starts as null.
	 */
	private static class IrisFeature extends IntensityFeature {
		private int color = 0;
		private String template = null;

		public IrisFeature() {
			super(TYPE_COLORED);
			this.key = "Iris";
		}

		@Override
		public String toString() {
			String value = super.toString();
			value += "\r\nTemplate=" + template + ".ini";
			value += "\r\nColor=" + toHexColor(color);
			return value;
		}

		@Override
		public int getColorNum() {
			return 1;
		}

		@Override
		public void setColorNum(int colorNum) {
		}

		@Override
		public int getColor(int index) {
			return color;
		}

		@Override
		public void setColor(int index, int color) {
			this.color = color;
		}

		@Override
		public int getTemplateNum() {
			return 1;
		}

		@Override
		public void setTemplateNum(int templateNum) {
		}

		@Override
		public String getTemplate(int index) {
			return template;
		}

		@Override
		public void setTemplate(int index, String template) {
			this.template = template;
		}

		@Override
		public FeatureBase copy() {
			IrisFeature _feature = new IrisFeature();
			_feature.copyFrom(this);
			_feature.color = this.color;
			_feature.template = this.template;
			return _feature;
		}
	}

	/**
	 * Intensity-only feature like SlenderFace.
	 */
	private static class EyeBrightenFeature extends IntensityFeature {

		public EyeBrightenFeature() {
			this.key = "EyeBrighten";
		}

		@Override
		public FeatureBase copy() {
			FeatureBase _feature = new EyeBrightenFeature();
			_feature.copyFrom(this);
			return _feature;
		}
	}

	/**
	 * Colored feature with one color and a template that starts as "lip_default".
	 */
	private static class LipstickFeature extends IntensityFeature {
		private int color = 0;
		private String template = "lip_default";

		public LipstickFeature() {
			super(TYPE_COLORED);
			this.key = "Lipstick";
		}

		@Override
		public String toString() {
			String value = super.toString();
			value += "\r\nTemplate=" + template + ".ini";
			value += "\r\nColor=" + toHexColor(color);
			return value;
		}

		@Override
		public int getColorNum() {
			return 1;
		}

		@Override
		public void setColorNum(int colorNum) {
		}

		@Override
		public int getColor(int index) {
			return color;
		}

		@Override
		public void setColor(int index, int color) {
			this.color = color;
		}

		@Override
		public int getTemplateNum() {
			return 1;
		}

		@Override
		public void setTemplateNum(int templateNum) {
		}

		@Override
		public String getTemplate(int index) {
			return template;
		}

		/**
		 * Does not store its argument, so Template lines in a Lipstick section leave the template
		 * at "lip_default" and toString always writes that name.
		 */
		@Override
		public void setTemplate(int index, String template) {
		}

		@Override
		public FeatureBase copy() {
			LipstickFeature _feature = new LipstickFeature();
			_feature.copyFrom(this);
			_feature.color = this.color;
			_feature.template = new String(this.template);
			return _feature;
		}
	}

	/**
	 * Intensity-only feature like SlenderFace.
	 */
	private static class TeethWhitenFeature extends IntensityFeature {

		public TeethWhitenFeature() {
			this.key = "TeethWhiten";
		}

		@Override
		public FeatureBase copy() {
			FeatureBase _feature = new TeethWhitenFeature();
			_feature.copyFrom(this);
			return _feature;
		}
	}

	/**
	 * Colored feature with one color and no template; getTemplateNum keeps the base value 0 and
	 * Template lines have no effect.
	 */
	private static class FundationFeature extends IntensityFeature {
		private int color = 0;

		public FundationFeature() {
			super(TYPE_COLORED);
			this.key = "Fundation";
		}

		@Override
		public String toString() {
			String value = super.toString();
			value += "\r\nColor=" + toHexColor(color);
			return value;
		}

		@Override
		public int getColorNum() {
			return 1;
		}

		@Override
		public void setColorNum(int colorNum) {
		}

		@Override
		public int getColor(int index) {
			return color;
		}

		@Override
		public void setColor(int index, int color) {
			this.color = color;
		}

		@Override
		public FeatureBase copy() {
			FundationFeature _feature = new FundationFeature();
			_feature.copyFrom(this);
			_feature.color = this.color;
			return _feature;
		}
	}

	/**
	 * Adds an int intensity to the base, read from nIntensity lines and written back by toString
	 * after the Enable line.
	 */
	private static class IntensityFeature extends FeatureBase {
		private int intensity = 0;

		/**
		 * Used by the intensity-only features, which pass no type and so get TYPE_INTENSITY.
		 */
		public IntensityFeature() {
			super(TYPE_INTENSITY);
		}

		/**
		 * Lets the colored subclasses pass TYPE_COLORED while keeping the intensity field.
		 */
		public IntensityFeature(int type) {
			super(type);
		}

		@Override
		public String toString() {
			String value = super.toString();
			value += "\r\nnIntensity=" + intensity;
			return value;
		}

		@Override
		public int getIntensity() {
			return intensity;
		}

		@Override
		public void setIntensity(int intensity) {
			this.intensity = intensity;
		}

		/**
		 * Chosen when the caller's static type is FeatureBase; it reads the intensity through
		 * getIntensity, so a FeatureBase source gives 0.
		 */
		@Override
		void copyFrom(FeatureBase src) {
			super.copyFrom(src);
			this.intensity = src.getIntensity();
		}

		/**
		 * Chosen when both sides are typed as IntensityFeature or a subclass; it reads the field
		 * directly and has the same result as the overload above.
		 */
		void copyFrom(IntensityFeature src) {
			super.copyFrom(src);
			this.intensity = src.intensity;
		}
	}
}
