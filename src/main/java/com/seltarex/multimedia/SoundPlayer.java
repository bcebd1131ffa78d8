package com.seltarex.multimedia;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Plays short raw sounds through a SoundPool. Subclasses load their sounds in loadSounds, which the
 * constructor calls.
 */
public abstract class SoundPlayer {
	
	private static final int MAX_STREAMS = 4;
	
	protected Context context;
	protected SoundPool soundPool;
	private SparseIntArray soundIds;
	
	@SuppressWarnings("deprecation")
	public SoundPlayer(Context context) {
		this.context = context;
		this.soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
		this.soundIds = new SparseIntArray();
		this.loadSounds();
	}
	
	protected abstract void loadSounds();
	
	/**
	 * Loads the raw resource and remembers its sound id under the resource id.
	 */
	protected void loadSound(int resId) {
		soundIds.put(resId, soundPool.load(context, resId, 1));
	}
	
	/**
	 * @return the stream id
	 */
	protected int play(int resId) {
		return soundPool.play(soundIds.get(resId), 1, 1, 1, 0, 1);
	}
}
