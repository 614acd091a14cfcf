/*
 * Plays short sounds through a SoundPool capped at 10 concurrent streams, mapping caller-chosen
 * indexes to loaded sound IDs. Only the most recently started stream ID is kept, so stop affects
 * just the last play. After release both fields are null and every method does nothing.
 */
package com.arcsoft.camera.systemmgr;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

public class SoundPlayer {
	private SoundPool soundPool;
	private SparseIntArray soundIds;
	private int streamId;
	public SoundPlayer() {
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		soundIds = new SparseIntArray();
	}

	public void load(int index, Context context, int resId) {
		if (soundIds != null && soundPool != null) {
			soundIds.put(index, soundPool.load(context, resId, 1));
		}
	}

	public void play(int index) {
		if (soundIds != null && soundPool != null) {
			// An index never loaded maps to 0, which SoundPool does not play. Loop 0 plays once,
			// at normal rate.
			streamId = soundPool.play(soundIds.get(index), 1, 1, 1, 0, 1);
		}
	}

	public void playWithParams(int index, float volume, int loop, float rate) {
		if (soundIds != null && soundPool != null) {
			streamId = soundPool.play(soundIds.get(index), volume, volume, 1, loop, rate);
		}
	}

	public void stop() {
		if (soundIds != null && soundPool != null) {
			soundPool.stop(streamId);
		}
	}

	public void release() {
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		if (soundIds != null) {
			soundIds.clear();
			soundIds = null;
		}
	}
}
