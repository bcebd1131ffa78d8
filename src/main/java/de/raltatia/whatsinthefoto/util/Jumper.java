package de.raltatia.whatsinthefoto.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens a screen: new Jumper().from(activity).to(Screen.class).jump().
 */
public class Jumper {

	private Activity from;
	private Class<? extends Activity> to;

	public Jumper from(Activity from) {
		this.from = from;
		return this;
	}

	public Jumper to(Class<? extends Activity> to) {
		this.to = to;
		return this;
	}

	/**
	 * A screen of the same kind replaces the current one, so a fresh instance opens and the old one
	 * leaves the back stack. Any other screen opens on top, or, when it is already in the back
	 * stack, comes back with the screens above it closed.
	 */
	public void jump() {
		Intent intent = new Intent(from, to);
		if (to == from.getClass())
			from.finish();
		else
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		from.startActivity(intent);
	}
}
