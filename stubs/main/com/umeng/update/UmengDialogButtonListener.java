package com.umeng.update;

/**
 * Stand-in for Umeng update's UmengDialogButtonListener. Status 5 = update, 6 = ignore, 7 = not now.
 */
public interface UmengDialogButtonListener {
	void onClick(int status);
}
