package com.umeng.update;

import java.io.Serializable;

/**
 * Stand-in for Umeng update's UpdateResponse. The app reads none of its members; it only hands it
 * back to UmengUpdateAgent.
 */
public class UpdateResponse implements Serializable {
	private static final long serialVersionUID = 1L;
}
