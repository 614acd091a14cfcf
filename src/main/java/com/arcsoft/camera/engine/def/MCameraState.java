/*
 * Bit-flag constants for engine state. Low bits mark single states, and a high group bit marks the
 * primary or the secondary camera, so a combined value is a group bit plus state bits.
 */
package com.arcsoft.camera.engine.def;

public class MCameraState {
	// Definition of Camera engine state
	public static final int STATE_CLOSED	 		= 0;
	public static final int STATE_OPENED 			= (1 << 0);
	public static final int STATE_PREVIEW			= (1 << 1);
	public static final int STATE_CAPTURE			= (1 << 2);
	public static final int STATE_FOCUSING			= (1 << 3);
	public static final int STATE_FOCUSED			= (1 << 4);
	public static final int STATE_RECORDING			= (1 << 7);

	/**
	 * 0x1000 lies inside both STATE_HIGH_MASK and STATE_LOW_MASK, while the two group bits lie
	 * only in the high mask.
	 */
	public static final int	STATE_BIT_12		= (1 << 12);
	public static final int	STATE_HIGH_MASK		= 0x0FFFF000;
	public static final int	STATE_GROUP_PRIMARY		= 0x01000000;
	public static final int	STATE_GROUP_SECONDARY		= 0x08000000;
	public static final int	STATE_LOW_MASK		= 0x00FFFFFF;
	/**
	 * Equals STATE_GROUP_PRIMARY plus STATE_RECORDING (128).
	 */
	public static final int	STATE_PRIMARY_RECORDING		= 0x01000080;
	public static final int STATE_PRIMARY_OPENED	    = STATE_GROUP_PRIMARY + 1;
	public static final int STATE_PRIMARY_PREVIEW		= STATE_GROUP_PRIMARY + 2;
	public static final int STATE_PRIMARY_CAPTURE		= STATE_GROUP_PRIMARY + 4;
	public static final int STATE_PRIMARY_FOCUSING		= STATE_GROUP_PRIMARY + 8;
	/**
	 * Adding 24 sets FOCUSING (8) and FOCUSED (16) together; the CAPTURE_BIT_12 constants add
	 * 0x1004, which is CAPTURE plus BIT_12.
	 */
	public static final int STATE_PRIMARY_FOCUSING_FOCUSED		= STATE_GROUP_PRIMARY + 24;
	public static final int STATE_PRIMARY_CAPTURE_BIT_12	    = STATE_GROUP_PRIMARY + 0x00001004;
	public static final int STATE_SECONDARY_RECORDING		= STATE_GROUP_SECONDARY   + 128;
	public static final int STATE_SECONDARY_OPENED		= STATE_GROUP_SECONDARY   + 1;
	public static final int STATE_SECONDARY_PREVIEW		= STATE_GROUP_SECONDARY   + 2;
	public static final int STATE_SECONDARY_CAPTURE		= STATE_GROUP_SECONDARY   + 4;
	public static final int STATE_SECONDARY_FOCUSING		= STATE_GROUP_SECONDARY   + 8;
	public static final int STATE_SECONDARY_FOCUSING_FOCUSED		= STATE_GROUP_SECONDARY   + 24;
	public static final int STATE_SECONDARY_CAPTURE_BIT_12		= STATE_GROUP_SECONDARY   + 0x00001004;
}
