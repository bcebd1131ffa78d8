/*
 * Wraps SoundPlayer as one shared instance that registers eight raw sound resources and offers one
 * method per game event, each playing its resource. Playback is skipped, and 0 returned, whenever
 * the app's sound switch is off.
 */
package de.raltatia.whatsinthefoto.manager;

import android.content.Context;

import com.seltarex.multimedia.SoundPlayer;

import de.raltatia.whatsinthefoto.WhatsInTheFoto;
import de.raltatia.whatsinthefoto.en.R;

public class SoundManager extends SoundPlayer {
	
	private static SoundManager INSTANCE;

	/**
	 * The first context passed builds the instance; later ones are ignored.
	 */
	public static SoundManager getInstance(Context c){
		if(INSTANCE == null)
			INSTANCE = new SoundManager(c);
		return INSTANCE;
	}
	
	private SoundManager(Context c) {
		super(c);
	}

	@Override
	protected void loadSounds() {
		this.loadSound(R.raw.bomb_reminder);
		this.loadSound(R.raw.bought_joker);
		this.loadSound(R.raw.click);
		this.loadSound(R.raw.delete_letter);
		this.loadSound(R.raw.login_letter);
		this.loadSound(R.raw.success);
		this.loadSound(R.raw.success_coins);
		this.loadSound(R.raw.success_woosh);
	}
	
	@Override
	protected int play(int idSoundResource) {
		// Every event method passes through here, so the global flag silences all of them at once.
		return WhatsInTheFoto.SOUND_ENABLED ? super.play(idSoundResource) : 0;
	}
	
	public void click() {
		this.play(R.raw.click);
	}

	public void chooseKey() {
		this.play(R.raw.login_letter);
	}

	public void removeKey() {
		this.play(R.raw.delete_letter);
	}

	public void jump() {
		this.play(R.raw.bomb_reminder);
	}

	public void joker() {
		this.play(R.raw.bought_joker);
	}

	public void rewardStart() {
		this.play(R.raw.success);
	}

	public void rewardIn() {
		this.play(R.raw.success_woosh);
	}

	public void rewardCoins() {
		this.play(R.raw.success_coins);
	}
}
