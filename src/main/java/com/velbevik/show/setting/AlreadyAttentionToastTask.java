/*
 * Runnable that shows a short toast with the already-attention string in the activity held by the
 * given Weibo request listener.
 */
package com.velbevik.show.setting;

import android.widget.Toast;

import com.velbevik.show.R;

class AlreadyAttentionToastTask implements Runnable {

	final WeiboRequestListener listener;

	AlreadyAttentionToastTask(WeiboRequestListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		Toast.makeText(listener.activity, R.string.already_attention, 0).show();
	}

}
