/*
 * Shows the imprint layout under an action bar titled with the activity's title. Clicks go through
 * the base onClick, which plays the sound, and only the abHome id leads back, through
 * onBackPressed.
 */
package de.raltatia.whatsinthefoto.activity;

import android.os.Bundle;
import android.view.View;

import de.raltatia.whatsinthefoto.en.R;
import de.raltatia.whatsinthefoto.widget.ActionBar;

public class Imprint extends AbstractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imprint);
		
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionBar);
		actionBar.setTitle(getTitle().toString());
		actionBar.setOnClickListener(this);

	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		// Any other id only plays the click sound.
		switch (v.getId()) {
		case R.id.abHome:
			onBackPressed();
			break;
		}
	}
}
