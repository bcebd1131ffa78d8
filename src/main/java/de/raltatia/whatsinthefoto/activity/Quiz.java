/*
 * Runs one puzzle round: onCreate wires the views, takes the current unresolved photo from
 * GameStateManager and builds the slot bar and keyboard from its solution, or jumps to Main when
 * no photo is left. Key clicks fill slots. Slot events switch the keyboard on and off, and a
 * correct fill marks the photo solved and opens the reward dialog. The two joker methods, called
 * from JokerDialog, hide wrong keys or lock a correct slot and record the indices in
 * GameStateManager, so updateUI can replay them when the round is rebuilt. A Timer created in
 * onStart and cancelled in onStop posts the joker bounce to the UI thread every 10 seconds, and
 * the stopped flag is shared with that timer thread.
 */
package de.raltatia.whatsinthefoto.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.WebDialog;
import com.flurry.android.FlurryAgent;
import com.seltarex.graphic.diming.BackgroundDimingTouchAdapter;
import com.seltarex.logging.GLog;
import com.seltarex.system.Recycler;
import com.google.gson.Gson;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import de.raltatia.whatsinthefoto.animator.AnimatorAdapter;
import de.raltatia.whatsinthefoto.cps.CPSManager;
import de.raltatia.whatsinthefoto.en.R;
import de.raltatia.whatsinthefoto.entity.Photo;
import de.raltatia.whatsinthefoto.fragment.JokerDialog;
import de.raltatia.whatsinthefoto.fragment.RewardDialog;
import de.raltatia.whatsinthefoto.manager.GameStateManager;
import de.raltatia.whatsinthefoto.manager.NoUnresolvedPhotoAvailableException;
import de.raltatia.whatsinthefoto.manager.SoundManager;
import de.raltatia.whatsinthefoto.util.Jumper;
import de.raltatia.whatsinthefoto.widget.ActionBar;
import de.raltatia.whatsinthefoto.widget.KeyboardView;
import de.raltatia.whatsinthefoto.widget.SlotLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Quiz gameplay. Jokers, solve photo.
 * 
 */
public class Quiz extends AbstractActivity implements GameStateManager.GameStateListener,
	SlotLayout.SlotListener, KeyboardView.OnKeyClickListener {

    /**
     * Tag used for every GLog message from this activity.
     */
    protected final String tag = getClass().getSimpleName();

    private SoundManager sound;
    private UiLifecycleHelper fbHelper;
    private GameStateManager gManager;
    private Timer timer;

    private Photo photo;
    /**
     * Set in onStop. The timer task reads it from the timer thread so that no bounce is posted
     * after the activity stops. onStart clears it for the new timer.
     */
    private boolean stopped = false;

    private ActionBar actionBar;
    private View vStitch;
    private LinearLayout llWrapperPhotos;
    private ImageView[] ivPhotos;
    private FrameLayout flWrapperZoom;
    private ImageView ivZoom;
    private TextView tvCopyright;
    private SlotLayout slSlotbar;
    private KeyboardView kvKeyboard;
    private ObjectAnimator bounce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_quiz);

	sound = SoundManager.getInstance(this);

	// Facebook
	fbHelper = new UiLifecycleHelper(this, null);
	// The helper must get each lifecycle call, so onResume, onPause, onDestroy and
	// onActivityResult forward to it as well.
	fbHelper.onCreate(savedInstanceState);

	// GameStateManager
	gManager = GameStateManager.getInstance(this);
	// Registers this activity so coin changes in the manager reach onNumberOfCoinsChanged.
	gManager.setGameStateListener(this);

	// ActionBar
	actionBar = (ActionBar) findViewById(R.id.actionBar);
	actionBar.setOnClickListener(this);
	actionBar.setLevel(gManager.getLevel());
	actionBar.setCoins(gManager.getNumberOfCoins());
	// The listener returns false, so it never consumes touches and the action bar's clicks still
	// arrive.
	actionBar.setOnTouchListener(new TouchSaschaListener());

	// Photos
	vStitch = findViewById(R.id.vStitch);
	llWrapperPhotos = (LinearLayout) findViewById(R.id.llWrapperPhotos);
	ivPhotos = new ImageView[4];
	ivPhotos[0] = (ImageView) llWrapperPhotos.findViewById(R.id.ivPhoto1);
	ivPhotos[0].setOnClickListener(this);

	ivPhotos[1] = (ImageView) llWrapperPhotos.findViewById(R.id.ivPhoto2);
	ivPhotos[1].setOnClickListener(this);

	ivPhotos[2] = (ImageView) llWrapperPhotos.findViewById(R.id.ivPhoto3);
	ivPhotos[2].setOnClickListener(this);

	ivPhotos[3] = (ImageView) llWrapperPhotos.findViewById(R.id.ivPhoto4);
	ivPhotos[3].setOnClickListener(this);

	// Zoom
	flWrapperZoom = (FrameLayout) findViewById(R.id.flWrapperZoom);
	flWrapperZoom.setOnClickListener(this);
	ivZoom = (ImageView) findViewById(R.id.ivZoom);
	tvCopyright = (TextView) findViewById(R.id.tvCopyright);

	// Slotbar
	slSlotbar = (SlotLayout) findViewById(R.id.slSlotbar);
	slSlotbar.setSlotListener(this);

	// KeyboardView
	kvKeyboard = (KeyboardView) findViewById(R.id.kvKeyboard);
	kvKeyboard.setOnKeyClickListener(this);

	// Joker
	View vJoker = findViewById(R.id.ivJoker);
	vJoker.setOnClickListener(this);
	vJoker.setOnTouchListener(new BackgroundDimingTouchAdapter());
	// The joker icon jumps 100 px up and falls back with a bounce in 400 ms, and the listener
	// plays the jump sound at the start of each run.
	bounce = ObjectAnimator.ofFloat(vJoker, "translationY", 0f, -100f, 0f);
	bounce.setInterpolator(new BounceInterpolator());
	bounce.setDuration(400);
	bounce.setRepeatMode(ValueAnimator.RESTART);
	bounce.addListener(new AnimatorAdapter() {
	    @Override
	    public void onAnimationStart(Animator animation) {
		sound.jump();
	    }
	});

	// Facebook
	View vFacebook = findViewById(R.id.ivFacebook);
	vFacebook.setOnClickListener(this);
	vFacebook.setOnTouchListener(new BackgroundDimingTouchAdapter());

	// Photo
	try {
	    // photo must be set before updateUI, the joker methods or the share dialog run, because
	    // they all read its solution or id.
	    photo = gManager.getPhoto();
	    updateUI();
	} catch (NoUnresolvedPhotoAvailableException e) {
	    GLog.e(tag, "", e);

	    new Jumper().from(this).to(Main.class).jump();
	}

    }

    /**
     * Will be invoked by {@link JokerDialog}
     */
    public void doJokerDelete() {
	gManager.usedDeleteJoker();

	// Remove already hidden keys and solution characters from keys
	ArrayList<Integer> keyJokerIndices = gManager.getKeyJokerIndices();
	ArrayList<String> keys = kvKeyboard.getKeys();
	// A Vector copy of the keys; remove drops only the first match, so duplicate letters need one
	// removal each. With keys A,A,B,X and solution AB the list ends as A,X, so the second A counts
	// as a wrong key.
	Vector<String> wrongKeys = new Vector<String>(keys);
	int i;
	if (keyJokerIndices != null) {
	    // Takes out one copy of each letter already hidden by earlier delete jokers, so those keys
	    // are not picked again.
	    for (i = keyJokerIndices.size() - 1; i >= 0; i--) {
		wrongKeys.remove(keys.get(keyJokerIndices.get(i)));
	    }
	}

	String solution = photo.getSolution();
	for (i = 0; i < solution.length(); i++) {
	    wrongKeys.remove(String.valueOf(solution.charAt(i)));
	}

	// Get random wrongKeys
	Collections.shuffle(wrongKeys);

	// Hide the key on the keyJokerIndices
	int run;
	// The first use hides half of the wrong keys (integer division, so 5 gives 2); later uses hide
	// all that remain.
	if (gManager.getUsedDeleteJoker() > 1) {
	    run = wrongKeys.size();
	} else {
	    run = wrongKeys.size() / 2;
	}

	int index;
	for (i = 0; i < run; i++) {

	    index = kvKeyboard.getVisibleKeyIndex(wrongKeys.get(i));

	    // getVisibleKeyIndex gives -1 when the letter is not on the keyboard. The letter then sits
	    // in an unlocked slot, so that slot is cleared and i is stepped back, which retries the
	    // same letter on the next pass.
	    if (index > -1) {
		gManager.addKeyJokerIndex(index);
		kvKeyboard.hideKey(index);
	    } else {
		// Key used in slotbar still. But it's not solution character.
		slSlotbar.clearUnlockedSlot(wrongKeys.get(i));
		// Run again to remove one more key
		i--;
	    }

	}

	sound.joker();
    }

    /**
     * Will be invoked by {@link JokerDialog}
     */
    public void doJokerShow() {
	// A random unlocked slot is chosen by shuffling the index list and taking the first entry; its
	// solution letter is the one revealed.
	ArrayList<Integer> indices = slSlotbar.getUnlockedSlotIndices();
	Collections.shuffle(indices);
	int slotIndex = indices.get(0);
	String correctKey = String.valueOf(photo.getSolution().charAt(
		slotIndex));

	// If the letter is not visible it is in an unlocked slot. Clearing that slot frees it, and the
	// lookup is then repeated.
	int keyIndex = kvKeyboard.getVisibleKeyIndex(correctKey);
	if (keyIndex == -1) {
	    slSlotbar.clearUnlockedSlot(correctKey);
	    keyIndex = kvKeyboard.getVisibleKeyIndex(correctKey);
	}

	kvKeyboard.hideKey(keyIndex);
	// Recorded in the manager so updateUI locks this slot again when the round is rebuilt.
	gManager.addSlotJokerIndex(slotIndex);
	slSlotbar.lockSlot(slotIndex, correctKey);

	sound.joker();
    }

    @Override
    protected void onStart() {
	super.onStart();
	// Reset so the task of the new timer posts bounces again after a stop and restart.
	stopped = false;

	// Trigger joker show joker animation every 10seconds.
	timer = new Timer();
	// First run after 10 s, then every 10 s. The task runs on the timer thread, so the animation
	// is posted to the UI thread through actionBar.
	timer.scheduleAtFixedRate(new TimerTask() {
	    @Override
	    public void run() {
		if (!stopped) {
		    actionBar.post(new Runnable() {
			@Override
			public void run() {
			    bounce.start();
			}
		    });
		}
	    }
	}, 10000, 10000);

	// INFOSLIDE FOR CANCELED CPS
	CPSManager.getInstance(this).showCanceledCPSAppDialog();
    }

    @Override
    protected void onResume() {
	super.onResume();
	fbHelper.onResume();

	// Publishes the install on each resume, off the UI thread.
	publishFacebookInstall(getString(R.string.facebookAppId));
    }

    @Override
    protected void onPause() {
	super.onPause();
	fbHelper.onPause();
    }

    @Override
    protected void onStop() {
	super.onStop();
	stopped = true;
	// A cancelled Timer cannot take new tasks, which is why onStart builds a fresh one; purge
	// drops the cancelled task.
	timer.cancel();
	timer.purge();
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	// After the helper, each photo view and the zoom view are passed to Recycler.
	fbHelper.onDestroy();

	// RECYCLER
	Recycler.recycle(ivPhotos[0]);
	Recycler.recycle(ivPhotos[1]);
	Recycler.recycle(ivPhotos[2]);
	Recycler.recycle(ivPhotos[3]);
	Recycler.recycle(ivZoom);
    }

    @Override
    public void onClick(View v) {
	super.onClick(v);

	// A photo click opens the zoom with that view, and a click on the zoom overlay closes it.
	switch (v.getId()) {

	case R.id.abHome:
	    onBackPressed();
	    break;

	case R.id.tvCoins:
	    new Jumper().from(this).to(Shop.class).jump();
	    break;

	case R.id.ivPhoto1:
	case R.id.ivPhoto2:
	case R.id.ivPhoto3:
	case R.id.ivPhoto4:
	    toggleZoom((ImageView) v);
	    break;

	case R.id.flWrapperZoom:
	    toggleZoom(null);
	    break;

	case R.id.ivFacebook:
	    doFacebookShare();
	    break;

	case R.id.ivJoker:
	    showJokerDialog();
	    break;

	default:
	    break;
	}

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
	super.onWindowFocusChanged(hasFocus);

	// Works only when the window gains focus. By then the views are laid out, so getTop and
	// getBottom hold real positions; it runs again on every focus gain.
	if (!hasFocus) {
	    return;
	}

	initLayout();
    }

    private void initLayout() {
	int slotbarTop = slSlotbar.getTop();
	int stitchBottom = vStitch.getBottom();
	int marginImageWrapper = getResources().getDimensionPixelOffset(
		R.dimen.gapBig);

	DisplayMetrics m = new DisplayMetrics();
	getWindowManager().getDefaultDisplay().getMetrics(m);

	// Compares the gap between vStitch and the slot bar with the screen width minus both margins.
	// If the gap is larger, the slot bar is centred below; otherwise the photo block is narrowed.
	if (slotbarTop - stitchBottom > m.widthPixels - marginImageWrapper * 2) {
	    RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) slSlotbar
		    .getLayoutParams();
	    // Centres the slot bar in the space below the photo block, which ends one screen width
	    // below vStitch. With the slot bar at 1100, vStitch ending at 100, width 720 and slot
	    // height 80: (280/2) - 40 = 100.
	    rParams.bottomMargin = (int) ((slotbarTop - stitchBottom - m.widthPixels) / 2.0 - slSlotbar
		    .getHeight() / 2.0);
	} else {
	    RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) llWrapperPhotos
		    .getLayoutParams();
	    // Example: width 720, gap 600, margin 20. Then padding is (720 - 600) / 2 = 60, so each
	    // side margin is 80.
	    int padding = (m.widthPixels - (slotbarTop - stitchBottom)) / 2;
	    rParams.leftMargin = marginImageWrapper + padding;
	    rParams.rightMargin = marginImageWrapper + padding;
	}
    }

    private void toggleZoom(ImageView iv) {
	AnimatorSet set;
	if (flWrapperZoom.getVisibility() == View.VISIBLE) {
	    set = new AnimatorSet();
	    set.playTogether(
		    ObjectAnimator.ofFloat(flWrapperZoom, "scaleX", 1f, 0f),
		    ObjectAnimator.ofFloat(flWrapperZoom, "scaleY", 1f, 0f));
	    set.addListener(new AnimatorAdapter() {
		@Override
		public void onAnimationEnd(Animator animation) {
		    ivZoom.setImageDrawable(null);
		    flWrapperZoom.setVisibility(View.INVISIBLE);
		}
	    });

	} else {
	    ivZoom.setImageDrawable(iv.getDrawable());
	    tvCopyright.setText((String) iv.getTag());

	    set = new AnimatorSet();
	    set.playTogether(
		    ObjectAnimator.ofFloat(flWrapperZoom, "scaleX", 0f, 1f),
		    ObjectAnimator.ofFloat(flWrapperZoom, "scaleY", 0f, 1f),
		    ObjectAnimator.ofInt(flWrapperZoom, "visibility",
			    View.VISIBLE));
	}
	set.start();
    }

    private void showJokerDialog() {
	JokerDialog dialog = JokerDialog.newInstance();
	dialog.show(getSupportFragmentManager(), dialog.getClass()
		.getSimpleName());
    }

    private void updateUI() {
	// The key string comes from the manager for this photo and fills the keyboard below.
	String keys = gManager.generateKeys(photo);

	GLog.v(tag, "photo: " + new Gson().toJson(photo));

	// Load photos
	new ImageLoaderTask().execute();

	// Slotbar
	slSlotbar.setSolution(photo.getSolution());

	// Keyboard
	kvKeyboard.setKeys(keys);

	// Replays delete jokers: the stored key indices are hidden again.
	if (gManager.getKeyJokerIndices() != null) {
	    for (Integer index : gManager.getKeyJokerIndices()) {
		kvKeyboard.hideKey(index);
	    }
	}

	// Replays show jokers: each stored slot is locked with its solution letter, and one visible
	// key with that letter is hidden.
	if (gManager.getSlotJokerIndices() != null) {
	    for (Integer index : gManager.getSlotJokerIndices()) {
		String correctKey = String.valueOf(photo.getSolution().charAt(
			index));
		slSlotbar.lockSlot(index, correctKey);
		kvKeyboard.hideKey(kvKeyboard.getVisibleKeyIndex(correctKey));
	    }
	}
    }

    @Override
    public void onKeyClick(String key, int index) {
	// The key moves into the next free slot and leaves the keyboard; onSlotCleared brings it back.
	slSlotbar.fillNextSlot(key);
	kvKeyboard.hideKey(index);
    }

    @Override
    public void onSlotCleared(String key, int index) {
	kvKeyboard.showKey(key);
	// Turns the keyboard back on after a full but wrong fill switched it off.
	kvKeyboard.setEnabled(true);
    }

    @Override
    public void onSlotFilledCorrect() {
	// The keyboard stays off once solved, and the solved mark is stored before the reward dialog
	// opens.
	kvKeyboard.setEnabled(false);

	gManager.markPhotoAsSolved(photo.getId());

	showRewardLayer();
    }

    @Override
    public void onSlotFilledIncorrect() {
	// Off until the player clears a slot.
	kvKeyboard.setEnabled(false);
    }

    private void showRewardLayer() {
	// Stops the bounce while the reward dialog shows; the cancel in onStop has no further effect
	// on an already cancelled Timer.
	timer.cancel();
	timer.purge();

	RewardDialog dialog = RewardDialog.newInstance(photo.getSolution());
	dialog.show(getSupportFragmentManager(), dialog.getClass()
		.getSimpleName());
    }

    @Override
    public void onNumberOfCoinsChanged(int numberOfCoins) {
	// Keeps the action bar's coin count in step with the manager.
	actionBar.setCoins(numberOfCoins);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	fbHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Statistics for Facebook.
     * 
     * @param applicationId
     */
    private void publishFacebookInstall(final String applicationId) {
	final Context applicationContext = getApplicationContext();
	// Runs on the Facebook SDK executor; a failure is only logged.
	Settings.getExecutor().execute(new Runnable() {
	    @Override
	    public void run() {
		try {
		    Settings.publishInstallAndWait(applicationContext,
			    applicationId);
		} catch (Exception e) {
		    Log.w("facebook", "error while publishing install" + e);
		}
	    }
	});
    }

    /**
     * Shows the FacebookFeedDialog once the session is opened.
     */
    private Session.StatusCallback fbCallbackDialog = new Session.StatusCallback() {

	@Override
	public void call(Session session, SessionState state,
		Exception exception) {

	    // Only the OPENED state opens the feed dialog; other states are ignored.
	    if (state.equals(SessionState.OPENED)) {
		showFbDialog();
	    }
	}
    };

    /**
     * A session that is neither opened nor closed is opened for reading, and OPENED is passed on
     * to fbCallbackDialog; an UnsupportedOperationException clears the token. Any other session
     * goes through openActiveSession with login UI allowed.
     */
    private void doFacebookShare() {
	// start Facebook Login
	Session activeSession = Session.getActiveSession();

	// If session is not opened, open it.
	if (!activeSession.isOpened() && !activeSession.isClosed()) {

	    try {
		activeSession.openForRead(new Session.OpenRequest(this)
			.setCallback(new Session.StatusCallback() {

			    @Override
			    public void call(Session session, SessionState state,
				    Exception exception) {

				GLog.v(tag, "anonym state: " + state);

				if (state.equals(SessionState.OPENED)) {
				    fbCallbackDialog.call(session, state,
					    exception);
				}
			    }
			}));
	    } catch (UnsupportedOperationException e) {
		GLog.e(tag, "", e);
		activeSession.closeAndClearTokenInformation();
	    }
	} else {
	    Session.openActiveSession(this, true, fbCallbackDialog);
	}
    }

    private void showFbDialog() {
	Bundle params = new Bundle();
	params.putString("name", getString(R.string.fbShareTitle));

	// One underscore per solution letter. A 5-letter solution gives "_ _ _ _ _" and "5", followed
	// by the keyboard letters joined with spaces.
	String[] underline = new String[photo.getSolution().length()];
	for (int i = 0; i < underline.length; i++) {
	    underline[i] = "_";
	}

	params.putString(
		"description",
		getString(R.string.fbShareText, TextUtils.join(" ", underline),
			String.valueOf(underline.length),
			TextUtils.join(" ", kvKeyboard.getKeys())));
	params.putString("link", getString(R.string.fbShareLink));
	// The picture name uses the same "_<id>_1.jpg" pattern as the first photo asset.
	params.putString("picture",
		getString(R.string.fbSharePicture, "_" + photo.getId() + "_1"
			+ ".jpg"));

	WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(this, Session
		.getActiveSession(), params)).setOnCompleteListener(
		new WebDialog.OnCompleteListener() {

		    @Override
		    public void onComplete(Bundle values,
			    FacebookException error) {
			// On error a toast is shown and the session token is cleared; on success a Flurry
			// event is logged.
			if (error != null) {
			    Toast.makeText(Quiz.this, R.string.unknownError,
				    Toast.LENGTH_LONG).show();
			    Session activeSession = Session.getActiveSession();
			    activeSession.closeAndClearTokenInformation();
			} else {
			    FlurryAgent.logEvent("didFacebookShare");
			}
		    }

		}).build();
	feedDialog.show();
    }

    private class ImageLoaderTask extends AsyncTask<Void, Void, Bitmap[]> {
	@Override
	protected Bitmap[] doInBackground(Void... params) {
	    Bitmap[] result = new Bitmap[4];

	    InputStream is;
	    for (int i = 0; i < 4; i++) {
		// The asset name is "_<id>_<n>.jpg" with n from 1 to 4. A file that fails to open is
		// logged and stays null in the result.
		try {
		    is = getAssets().open(
			    "_" + photo.getId() + "_" + (i + 1) + ".jpg");
		    result[i] = BitmapFactory.decodeStream(is);
		    is.close();
		} catch (IOException e) {
		    GLog.e(tag, "", e);
		}
	    }

	    return result;
	}

	@Override
	protected void onPostExecute(Bitmap[] result) {
	    // SHOW IMAGE
	    for (int i = 0; i < result.length; i++) {
		ivPhotos[i].setImageBitmap(result[i]);
		ivPhotos[i].setTag(photo.getCopyrights()[i]);
	    }
	}
    }

    /**
     * Returns false, so no touch is consumed.
     */
    private class TouchSaschaListener implements View.OnTouchListener {
	@Override
	public boolean onTouch(View v, MotionEvent event) {
	    return false;
	}
    }

}
