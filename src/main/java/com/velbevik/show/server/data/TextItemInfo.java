/*
 * Holds the layout of one text slot on a template in two sets of fields. The first set holds the
 * values read from the template description: type, default text, rect string, colour string, font
 * sizes, alignment, and shadow and stroke settings. The second set holds working values set while
 * the user edits: current and next text, current, default and minimum text sizes, offsets from the
 * frame's top-left corner, an int colour and the line count after wrapping. Nothing here converts
 * one set into the other, so callers that parse rect or colour must keep both sides consistent.
 */
package com.velbevik.show.server.data;

/**
 * 文字信息 <br>
 * <br>
 *  <data> <br>
 *    <!-- 模板信息 -->
        <subitem type="0">
            <defaultword length="0"></defaultword>
            <rect>[0,0,739,362]</rect>
            <color>000000</color>
            <font length="0">24</font>
            <textalignment>2</textalignment> // 2中上，1中下，0文字左中对齐
            <shadow>1</shadow>
            <shadowoffset>[0,-4.0]</shadowoffset>
            <shadowalpha>0.2</shadowalpha>

        </subitem>
        <subitem type="1">
            <defaultword type="0">用户昵称1</defaultword>
            <defaultword type="1">用户昵称2</defaultword>
            <rect>[370,624,354,70]</rect>
            <color>000000</color>
            <font>26</font>
            <textalignment>2</textalignment>
            <shadow>1</shadow>
            <shadowoffset>[0,-4.0]</shadowoffset>
            <shadowalpha>0.1</shadowalpha> 
        </subitem>
        <subitem type="2">
            <defaultword length="0"></defaultword>
            <rect>[120,757,497,140]</rect>
            <color>B0541C</color>
            <font>24</font>
            <textalignment>2</textalignment>
        </subitem>
        
        
      <subitem type="11">
						<defaultword type="0"></defaultword>
            <rect>[190,91,202,202]</rect>  // 框内左上角x,y.宽,高
            <defaultminfont>71</defaultminfont>  // 最小字体

            <fontshadow>1</fontshadow> //黑色阴影有没有
             <textalignment>1</textalignment> //2 ，1，0
         
            <defaultfont>100</defaultfont> //最大字体
        </subitem>
	</data>
 *
 */
public class TextItemInfo {

	private int type;	   		// type： =0时文字只读 =1时文字可修改 =2时文字可编辑 //11 专门针对裂纹类的编辑
	private String defaultword;	// 默认的文字（可提供多个）
	/**
	 * Kept as the raw string. By the stated format, [370,624,354,70] means a frame at x 370 and y
	 * 624 that is 354 wide and 70 high. Nothing in this class parses it.
	 */
	private String rect;		// 文字在模版上的范围, 格式：[startx,starty,width,height].
	/**
	 * The template gives colour as a hex string such as 000000 or B0541C, while textColor below
	 * holds an int. Setting one does not update the other.
	 */
	private String color;		// 文字的颜色.
	private int font;			// 文字的大小.
	private int minfont;		// 文字的最小大小 (为了适应一些一行装不下的文字，特别是中文的情况下).
	private int textalignment;  //	2中上，1中下，0文字左中对齐
	/**
	 * Kept as the raw bracketed string, for example [0,-4.0]. Nothing here splits it into numbers.
	 */
	private String shadowoffset;
	private double shadowalpha;
	private int strokewidth;	// 边缘宽度
	private String strokecolor; // 边缘颜色
	
	/**
	 * editWordString and curWordString are independent fields. Nothing here copies one into the
	 * other, so committing an edit means calling setCurWordString explicitly.
	 */
	private String editWordString; //下次要编辑的字
	private String curWordString; //当前显示的字
	
	private float defaultTextRectWidth;
	private float defaultTextRectHeight;
	private int defaultTextSize;
	/**
	 * No range check links curTextSize, defaultTextSize and minTextSize, so a caller can set a
	 * current size below the minimum. Any ordering between them must be enforced where they are
	 * set.
	 */
	private int curTextSize;  
	private int minTextSize;
	private int wordToLeftTopX; //文字离框左上角的x偏移
	private int wordToLeftTopY;  //文字离框左上角的y偏移

	private int textColor;  //文字颜色
	
	/**
	 * shadow and stroke are int switches kept apart from shadowoffset, shadowalpha, strokewidth
	 * and strokecolor. Those details are stored even when the matching switch is 0.
	 */
	private int shadow;// 是否有黑色阴影
	private int stroke;// 是否有边缘描边
	
	

	/**
	 * This class never computes the line count. It reads 0 until a caller sets it after layout.
	 */
	private int textLineCounts;		//排版换行行数
	
	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public String getDefaultword() {
		return defaultword;
	}
	
	public void setDefaultword(String defaultword) {
		this.defaultword = defaultword;
	}
	
	public String getRect() {
		return rect;
	}
	
	public void setRect(String rect) {
		this.rect = rect;
	}
	
	public String getColor() {
		return color;
	}
	
	public void setColor(String color) {
		this.color = color;
	}
	
	public int getFont() {
		return font;
	}
	
	public void setFont(int font) {
		this.font = font;
	}
	
	public int getMinfont() {
		return minfont;
	}
	
	public void setMinfont(int minfont) {
		this.minfont = minfont;
	}
	
	public int getTextalignment() {
		return textalignment;
	}
	
	public void setTextalignment(int textalignment) {
		this.textalignment = textalignment;
	}
	
	public int getShadow() {
		return shadow;
	}
	
	public void setShadow(int shadow) {
		this.shadow = shadow;
	}
	
	public String getShadowoffset() {
		return shadowoffset;
	}
	
	public void setShadowoffset(String shadowoffset) {
		this.shadowoffset = shadowoffset;
	}
	
	public double getShadowalpha() {
		return shadowalpha;
	}
	
	public void setShadowalpha(double shadowalpha) {
		this.shadowalpha = shadowalpha;
	}
	
	public int getStroke() {
		return stroke;
	}
	
	public void setStroke(int stroke) {
		this.stroke = stroke;
	}
	
	public int getStrokewidth() {
		return strokewidth;
	}
	
	public void setStrokewidth(int strokewidth) {
		this.strokewidth = strokewidth;
	}
	
	public String getStrokecolor() {
		return strokecolor;
	}
	
	public void setStrokecolor(String strokecolor) {
		this.strokecolor = strokecolor;
	}
	
	/**
	 * The parameter is spelled wordtoLeftTopX, which differs in case from the field, so the plain
	 * assignment reaches the field without needing this.
	 */
	public void setWordToLeftTopX(int wordtoLeftTopX) {
		wordToLeftTopX = wordtoLeftTopX;
	}
	
	public int getWordToLeftTopX() {
		return wordToLeftTopX;
	}
	
	public void setWordToLeftTopY(int wordToLeftTopY) {
		this.wordToLeftTopY = wordToLeftTopY;
	}
	
	public int getWordToLeftTopY() {
		return wordToLeftTopY;
	}
	
	public float getDefaultTextRectWidth() {
		return defaultTextRectWidth;
	}
	
	public void setDefaultTextRectWidth(float defaultTextRectWidth) {
		this.defaultTextRectWidth = defaultTextRectWidth;
	}
	
	public float getDefaultTextRectHeight() {
		return defaultTextRectHeight;
	}
	
	public void setDefaultTextRectHeight(float defaultTextRectHeight) {
		this.defaultTextRectHeight = defaultTextRectHeight;
	}
	
	public String getCurWordString() {
		return curWordString;
	}
	
	public void setCurWordString(String curWordString) {
		this.curWordString = curWordString;
	}
	
	public String getEditWordString() {
		return editWordString;
	}
	
	public void setEditWordString(String editWordString) {
		this.editWordString = editWordString;
	}

	public int getMinTextSize() {
		return minTextSize;
	}

	public void setMinTextSize(int minTextSize) {
		this.minTextSize = minTextSize;
	}
	
	public int getDefaultTextSize() {
		return defaultTextSize;
	}

	public void setDefaultTextSize(int defaultTextSize) {
		this.defaultTextSize = defaultTextSize;
	}
	
	public int getCurTextSize() {
		return curTextSize;
	}

	public void setCurTextSize(int curTextSize) {
		this.curTextSize = curTextSize;
	}

	public int getTextLineCounts() {
		return textLineCounts;
	}
	
	public void setTextLineCounts(int textLineCounts) {
		this.textLineCounts = textLineCounts;
	}
	
	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}
	
	
}
