/*
 * Runnable that shows a short toast with the about-attention string in the activity held by the
 * given Weibo request listener.
 */
package com.velbevik.show.setting;

import android.widget.Toast;

import com.velbevik.show.R;

class AttentionToastTask implements Runnable {

	final WeiboRequestListener listener;

	AttentionToastTask(WeiboRequestListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		Toast.makeText(listener.activity, R.string.about_attention, 0).show();
	}

}
