/*
 * Holds a camera's mounting orientation and its facing, back or front.
 */
package com.arcsoft.camera.engine.def;

public class MCameraInfo {
	public static final int FACING_BACK = 0;
	public static final int FACING_FRONT = 1;
	public MCameraInfo() {
	}
	
	public int orientation;
	public int facing;
}
