/*
 * Shows the splash layout and creates the GameStateManager and SoundManager instances on a
 * background thread, then opens Main unless the activity is already finishing; back simply
 * finishes it.
 */
package de.raltatia.whatsinthefoto.activity;

import android.os.AsyncTask;
import android.os.Bundle;

import de.raltatia.whatsinthefoto.en.R;
import de.raltatia.whatsinthefoto.manager.GameStateManager;
import de.raltatia.whatsinthefoto.manager.SoundManager;
import de.raltatia.whatsinthefoto.util.Jumper;

public class Splash extends AbstractActivity {

    protected final String tag = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_splash);

	new ResourceTask().execute();
    }

    private void goToMain() {
	new Jumper().from(this).to(Main.class).jump();
    }

    @Override
    public void onBackPressed() {
	finish();
    }

    private class ResourceTask extends AsyncTask<Void, Void, Void> {
	@Override
	protected Void doInBackground(Void... params) {
	    // Created here so later screens get instances that are already built.
	    GameStateManager.getInstance(Splash.this);
	    SoundManager.getInstance(Splash.this);
	    return null;
	}

	@Override
	protected void onPostExecute(Void result) {
	    // If back was pressed during loading, the activity is finishing and no jump happens.
	    if (!isFinishing())
		goToMain();
	}
    }
}
