/*
 * Global holder for UI constants and shared mutable state. Each DIM_ constant is an integer named
 * after its value, with suffixes such as _2 and _3 marking repeats of the same value. Each MSG_
 * constant has its value in hexadecimal as its name suffix, for example MSG_0702004F = 0x0702004F
 * = 117571663. The static MSize, Typeface and density fields are public and non-final, so any code
 * can replace them and every reader sees the latest value.
 */
package com.arcsoft.camera.ui;

import android.graphics.Typeface;

import com.arcsoft.camera.engine.def.MSize;

public class UIGlobalDef {
	
	/**
	 * Some of these values also appear as literals passed to ScaleUtils.scaleAdaptive, such as 143
	 * in ModeSwitcherSwipeTouchListener and 589 in ZoomSeekbar.
	 */
	public static final int DIM_29 = 29;
	public static final int DIM_54 = 54;
	public static final int DIM_80 = 80;
	public static final int DIM_15 = 15;
	public static final int DIM_29_2 = 29;
	public static final int DIM_54_2 = 54;
	public static final int DIM_74 = 74;
	public static final int DIM_100 = 100;
	public static final int DIM_212 = 212;
	public static final int DIM_98 = 98;
	public static final int DIM_98_2 = 98;
	public static final int DIM_98_3 = 98;
	public static final int DIM_98_4 = 98;
	public static final int DIM_40 = 40;
	public static final int DIM_329 = 329;
	public static final int DIM_181 = 181;
	public static final int DIM_13 = 13;
	public static final int DIM_143 = 143;
	public static final int DIM_35 = 35;
	public static final int DIM_48 = 48;
	public static final int DIM_48_2 = 48;
	public static final int DIM_160 = 160;
	public static final int DIM_160_2 = 160;
	public static final int DIM_15_2 = 15;
	public static final int DIM_282 = 282;
	public static final int DIM_76 = 76;
	/**
	 * Several of these values are used as literals elsewhere: the animation show and hide
	 * listeners send 117571663 and 117571664, and ZoomSeekbarSeekListener sends 117571665 and
	 * 117571666.
	 */
	public static final int MSG_07020005 = 117571589;
	public static final int MSG_07020006 = 117571590;
	public static final int MSG_07020007 = 117571591;
	public static final int MSG_07020030 = 117571632;
	public static final int MSG_07020041 = 117571649;
	public static final int MSG_07020044 = 117571652;
	public static final int MSG_07020045 = 117571653;
	public static final int MSG_07020046 = 117571654;
	public static final int MSG_07020047 = 117571655;
	public static final int MSG_07020048 = 117571656;
	public static final int MSG_07020049 = 117571657;
	public static final int MSG_0702004B = 117571659;
	public static final int MSG_0702004C = 117571660;
	public static final int MSG_0702004D = 117571661;
	public static final int MSG_0702004E = 117571662;
	public static final int MSG_0702004F = 117571663;
	public static final int MSG_07020050 = 117571664;
	public static final int MSG_07020051 = 117571665;
	public static final int MSG_07020052 = 117571666;
	public static final int MSG_07020060 = 117571680;
	public static final int MSG_07020061 = 117571681;
	public static final int MSG_07040000 = 117702656;
	public static final int MSG_07040001 = 117702657;
	public static final int MSG_07040002 = 117702658;
	public static final int MSG_07040003 = 117702659;
	public static final int MSG_07040004 = 117702660;
	public static final int DIM_14 = 14;
	/**
	 * Negative, unlike every other DIM_ value in this class.
	 */
	public static final int DIM_MINUS_54 = -54;
	public static final int DIM_358 = 358;
	public static final int DIM_84 = 84;
	public static final int DIM_720 = 720;
	public static final int DIM_476 = 476;
	public static final int DIM_10 = 10;
	public static final int DIM_443 = 443;
	public static final int DIM_428 = 428;
	public static final int DIM_14_2 = 14;
	public static final int DIM_450 = 450;
	public static final int DIM_150 = 150;
	public static final int DIM_694 = 694;
	public static final int DIM_42 = 42;
	public static final int DIM_30 = 30;
	public static final int DIM_589 = 589;
	public static final int DIM_42_2 = 42;
	public static final int DIM_0 = 0;
	/**
	 * Both typefaces stay null until some code assigns them.
	 */
	public static Typeface primaryTypeface = null;
	public static Typeface secondaryTypeface = null;
	public static final int DIM_18 = 18;
	public static final int MSG_07020000 = 117571584;
	public static final int MSG_07020001 = 117571585;
	public static final int MSG_07020002 = 117571586;
	public static final int MSG_07020003 = 117571587;
	public static final int MSG_07020004 = 117571588;
	public static final int MSG_07040005 = 117702661;
	public static final int MSG_07040006 = 117702662;
	public static final int MSG_07040007 = 117702663;
	public static final int MSG_07040008 = 117702664;
	public static final int MSG_07040009 = 117702665;
	public static final int MSG_0704000B = 117702667;
	public static final int MSG_0704000C = 117702668;
	public static final int MSG_0704000D = 117702669;
	public static final int MSG_0704000E = 117702670;
	public static final int MSG_0704000F = 117702671;
	public static final int MSG_07040012 = 117702674;
	public static final int MSG_07040013 = 117702675;
	/**
	 * 0x0704FFFF = 117768191 is the highest MSG_ value here and lies well past the run of small
	 * 0x0704 suffixes.
	 */
	public static final int MSG_0704FFFF = 117768191;
	/**
	 * SwitchAnimation2 reads screenSize.width in its constructor, so the width must be filled in
	 * before one is built; otherwise its layers take their size from whatever the MSize holds.
	 */
	public static MSize screenSize = new MSize();	
	public static final int DIM_720_2 = 720;
	public static final int DIM_616 = 616;
	public static final int DIM_653 = 653;
	public static final int DIM_1170 = 1170;
	public static final int DIM_99 = 99;
	public static final int DIM_110 = 110;
	public static final int DIM_15_3 = 15;
	public static final int DIM_92 = 92;
	public static final int DIM_312 = 312;
	public static final int DIM_400 = 400;
	public static final int DIM_92_2 = 92;
	public static final int DIM_93 = 93;
	public static final int DIM_76_2 = 76;
	public static final int DIM_76_3 = 76;
	public static final int DIM_76_4 = 76;
	public static final int DIM_76_5 = 76;
	public static final int DIM_76_6 = 76;
	public static final int DIM_76_7 = 76;
	public static final int DIM_240 = 240;
	public static final int DIM_720_3 = 720;
	public static final int DIM_80_2 = 80;
	public static final int DIM_15_4 = 15;
	/**
	 * Each size is its own MSize created when the class loads; an in-place change to one is seen
	 * by every reader of that field.
	 */
	public static MSize previewSize = new MSize();
	public static MSize viewSize = new MSize();
	public static MSize pictureSize = new MSize();	
	/**
	 * Stays 1.0 until some code assigns the real density.
	 */
	public static float displayDensity = 1.0f;

}
