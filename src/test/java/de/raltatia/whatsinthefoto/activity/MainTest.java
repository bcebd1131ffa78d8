/*
 * Drives the Main screen through Robolectric. The shown level refreshes on resume, and the play
 * and imprint views open their screens. The sound check box setting persists. A finished game
 * shows a final dialog that survives recreation. A debug tap on the level adds coins, and an
 * analytics session runs from start to stop.
 */
package de.raltatia.whatsinthefoto.activity;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.CheckBox;
import android.widget.TextView;

import de.raltatia.whatsinthefoto.AppTestCase;
import de.raltatia.whatsinthefoto.WhatsInTheFoto;
import de.raltatia.whatsinthefoto.en.R;
import de.raltatia.whatsinthefoto.manager.GameStateManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class MainTest extends AppTestCase {

    private static ActivityController<Main> main() {
        return buildActivity(Main.class).setup();
    }

    /**
     * Class name of the next activity Main asked to start, as the shadow recorded it.
     */
    private static String started(Main main) {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsLevelAndPlayOpensQuiz() {
        ActivityController<Main> c = main();
        TextView level = c.get().findViewById(R.id.tvLevel);
        assertEquals("1", level.getText().toString());
        GameStateManager.getInstance(c.get()).markPhotoAsSolved(1);
        // Photo 1 is solved outside the screen, so the new level shows only after a pause and
        // resume.
        c.pause().resume();
        assertEquals("2", level.getText().toString());
        c.get().findViewById(R.id.fbtnPlay).performClick();
        assertEquals(Quiz.class.getName(), started(c.get()));
    }

    @Test
    public void soundBoxIsKept() {
        CheckBox box = main().get().findViewById(R.id.cbSound);
        assertTrue(box.isChecked());
        box.performClick();
        // Forcing the flag back on proves that the following onCreate reads the stored unchecked
        // state instead of keeping the click's value.
        WhatsInTheFoto.SOUND_ENABLED = true;
        ((WhatsInTheFoto) RuntimeEnvironment.getApplication()).onCreate();
        assertFalse(WhatsInTheFoto.SOUND_ENABLED);
        assertFalse(((CheckBox) main().get().findViewById(R.id.cbSound)).isChecked());
    }

    @Test
    public void imprintIconOpensImprint() {
        Main main = main().get();
        main.findViewById(R.id.ivImprint).performClick();
        assertEquals(Imprint.class.getName(), started(main));
    }

    @Test
    public void allSolvedPlayShowsFinalDialogAlsoAfterARotation() {
        ActivityController<Main> c = main();
        Main main = c.get();
        // Ids 1 to 5 are all the photos here, so play finds none left.
        for (int id = 1; id <= 5; id++) GameStateManager.getInstance(main).markPhotoAsSolved(id);
        main.findViewById(R.id.fbtnPlay).performClick();
        // Idling runs the pending fragment work, so the dialog exists before the check.
        idle();
        assertTrue(((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("FinalSuccessDialog"))
                .getDialog().isShowing());
        // Recreate acts as a rotation, and the dialog fragment must come back showing.
        c.recreate();
        idle();
        FragmentManager fm = c.get().getSupportFragmentManager();
        DialogFragment dialog = (DialogFragment) fm.findFragmentByTag("FinalSuccessDialog");
        assertTrue(dialog.getDialog().isShowing());
        dialog.getView().findViewById(R.id.fbtnNext).performClick();
        idle();
        assertNull(fm.findFragmentByTag("FinalSuccessDialog"));
    }

    @Test
    public void debugLevelTapAddsHundredCoins() {
        ActivityController<Main> c = main();
        GameStateManager gm = GameStateManager.getInstance(c.get());
        c.get().findViewById(R.id.tvLevel).performClick();
        // Without DEBUG the tap leaves the new game's 100 coins.
        assertEquals(100, gm.getNumberOfCoins());
        WhatsInTheFoto.DEBUG = true;
        try {
            // The screen is resumed after DEBUG is set, and then the tap adds 100, giving 200.
            c.pause().resume().pause().resume();
            c.get().findViewById(R.id.tvLevel).performClick();
            assertEquals(200, gm.getNumberOfCoins());
        } finally {
            WhatsInTheFoto.DEBUG = false;
        }
    }

    @Test
    public void flurrySessionRunsFromStartToStop() {
        main().pause().stop();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FlurryAgent");
        // Setup starts the session and pause then stop ends it, so no other line may appear under
        // that tag.
        assertEquals(2, logs.size());
        assertEquals("session started for Main with key " + WhatsInTheFoto.FLURRY_ID, logs.get(0).msg);
        assertEquals("session ended for Main", logs.get(1).msg);
    }
}
