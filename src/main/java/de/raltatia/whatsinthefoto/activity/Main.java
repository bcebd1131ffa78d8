/*
 * Start screen that shows the current level, a play button, an imprint link and a sound checkbox.
 * Play opens Quiz while unsolved photos remain, and shows the final success dialog once none
 * remain. onResume refreshes the level and, on every start except the first, asks CPSManager to
 * request and show its dialog. onStop cancels that request.
 */
package de.raltatia.whatsinthefoto.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.seltarex.graphic.diming.BackgroundDimingTouchAdapter;
import com.seltarex.graphic.diming.ImageDimingTouchAdapter;
import com.seltarex.widget.FontButton;

import de.raltatia.whatsinthefoto.WhatsInTheFoto;
import de.raltatia.whatsinthefoto.cps.CPSManager;
import de.raltatia.whatsinthefoto.en.R;
import de.raltatia.whatsinthefoto.fragment.FinalSuccessDialog;
import de.raltatia.whatsinthefoto.manager.GameStateManager;
import de.raltatia.whatsinthefoto.manager.SoundManager;
import de.raltatia.whatsinthefoto.util.Jumper;
import de.raltatia.whatsinthefoto.widget.ActionBar;

public class Main extends AbstractActivity {

	private GameStateManager gManager;
	protected final String tag = getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		gManager = GameStateManager.getInstance(this);

		ActionBar actionBar = (ActionBar) findViewById(R.id.actionBar);
		actionBar.setTitle(getTitle().toString());

		FontButton fbtnPlay = (FontButton) findViewById(R.id.fbtnPlay);
		fbtnPlay.setText(fbtnPlay.getText().toString().toUpperCase());
		fbtnPlay.setOnClickListener(this);
		fbtnPlay.setOnTouchListener(new BackgroundDimingTouchAdapter());

		View vImprint = findViewById(R.id.ivImprint);
		vImprint.setOnClickListener(this);
		vImprint.setOnTouchListener(new ImageDimingTouchAdapter());

		CheckBox cbSound = (CheckBox) findViewById(R.id.cbSound);
		// The state is set before the listener is attached, so this initial setChecked does not
		// fire onCheckedChanged.
		cbSound.setChecked(WhatsInTheFoto.SOUND_ENABLED);
		cbSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SoundManager.getInstance(Main.this).click();
				((WhatsInTheFoto) getApplicationContext())
						.setSoundEnabled(isChecked);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs in onResume, so the level shown is current after returning from Quiz.
		updateUI();

		// Is this the first run?
		if (!((WhatsInTheFoto) getApplicationContext()).isFirstStart())
			CPSManager.getInstance(this).requestAndShowCPSAppDialog();

	}

	@Override
	protected void onStop() {
		super.onStop();

		// Cancels the CPS request while the screen is hidden. onResume sends a new one next time.
		CPSManager.getInstance(this).cancel();
	}

	private void updateUI() {
		((TextView) findViewById(R.id.tvLevel)).setText(String.valueOf(gManager
				.getLevel()));

		// Only for debugging!
		if (WhatsInTheFoto.DEBUG)
			findViewById(R.id.tvLevel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This is only attached when DEBUG is on. Each resume sets a new listener that
					// replaces the old one, so each click adds 100 coins once.
					gManager.addCoins(100);
				}
			});
	}

	@Override
	public void onClick(View v) {
		// The base class plays the click sound before the navigation below.
		super.onClick(v);

		switch (v.getId()) {
		case R.id.fbtnPlay: {
			// When no unsolved photos remain, the dialog takes the place of starting Quiz.
			if (gManager.hasUnsolvedPhotos())
				new Jumper().from(this).to(Quiz.class).jump();
			else {
				FinalSuccessDialog fsd = FinalSuccessDialog.newInstance();
				fsd.show(getSupportFragmentManager(),
						fsd.getClass().getSimpleName());
			}
			break;
		}
		case R.id.ivImprint: {
			new Jumper().from(this).to(Imprint.class).jump();
			break;
		}
		}
	}

}
