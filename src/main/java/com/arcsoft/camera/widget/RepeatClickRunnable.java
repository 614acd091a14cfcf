/*
 * Fires the button's repeat action, then reposts itself after repeatInterval for as long as the
 * button stays pressed.
 */
package com.arcsoft.camera.widget;

/**
 * 长按不放时重复触发
 */
class RepeatClickRunnable implements Runnable
{
	final RepeatingImageButton button;

	RepeatClickRunnable(RepeatingImageButton button)
	{
		this.button = button;
	}

	@Override
	public void run()
	{
		button.fireRepeat(false);
		if (button.isPressed()) button.postDelayed(this,button.repeatInterval);
	}
}
