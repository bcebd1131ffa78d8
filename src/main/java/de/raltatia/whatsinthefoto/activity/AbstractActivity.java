/*
 * Base activity that plays a click sound on every click it handles. It also opens a Flurry session
 * in onStart and closes it in onStop. Subclasses that override onClick call super to keep the
 * sound.
 */
package de.raltatia.whatsinthefoto.activity;

import android.view.View;

import com.flurry.android.FlurryAgent;
import com.seltarex.lifecycle.LifecycleActivity;

import de.raltatia.whatsinthefoto.WhatsInTheFoto;
import de.raltatia.whatsinthefoto.manager.SoundManager;

public abstract class AbstractActivity extends LifecycleActivity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		SoundManager.getInstance(this).click();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, WhatsInTheFoto.FLURRY_ID);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
