/*
 * Plays the Quiz screen end to end. open builds and idles a quiz and records its controller, so
 * stopQuizzes destroys it after the test. Small helpers reach the keyboard, the slot bar and the
 * current photo. The tests cover filling and clearing slots and solving a photo, zooming a picture
 * with its credit line, and the joker's bounce after a restart. They also cover the share dialog
 * and its cancel, and the jump back to Main once no photo is left.
 */
package de.raltatia.whatsinthefoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.Session;

import de.raltatia.whatsinthefoto.AppTestCase;
import de.raltatia.whatsinthefoto.en.R;
import de.raltatia.whatsinthefoto.entity.Photo;
import de.raltatia.whatsinthefoto.manager.GameStateManager;
import de.raltatia.whatsinthefoto.manager.NoUnresolvedPhotoAvailableException;
import de.raltatia.whatsinthefoto.widget.KeyboardView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuizTest extends AppTestCase {

    private final List<ActivityController<Quiz>> controllers = new ArrayList<>();

    @After
    public void stopQuizzes() {
        for (ActivityController<Quiz> c : controllers) {
            c.pause().stop().destroy();
        }
    }

    private ActivityController<Quiz> open() {
        ActivityController<Quiz> c = Robolectric.buildActivity(Quiz.class).setup();
        controllers.add(c);
        // Runs what setup posted to the main looper before the test looks at the screen.
        idle();
        return c;
    }

    private static Photo photo(Quiz q) throws Exception {
        return GameStateManager.getInstance(q).getPhoto();
    }

    private static KeyboardView keys(Quiz q) {
        return (KeyboardView) q.findViewById(R.id.kvKeyboard);
    }

    private static ViewGroup slot(Quiz q, int i) {
        return (ViewGroup) ((ViewGroup) q.findViewById(R.id.slSlotbar)).getChildAt(i);
    }

    private static String slotText(Quiz q, int i) {
        ViewGroup s = slot(q, i);
        // An empty slot has no child and reads as an empty string.
        return s.getChildCount() == 0 ? "" : ((TextView) s.getChildAt(0)).getText().toString();
    }

    private static View key(Quiz q, char letter) {
        KeyboardView kv = keys(q);
        return kv.getChildAt(kv.getVisibleKeyIndex(String.valueOf(letter)));
    }

    private static void type(Quiz q, String word) {
        for (char c : word.toCharArray()) {
            key(q, c).performClick();
        }
    }

    private static String text(ViewGroup g, int i) {
        return ((TextView) g.getChildAt(i)).getText().toString();
    }

    @Test
    public void keysFillSlotsAndTheRightWordSolvesThePhoto() throws Exception {
        // A second quiz opened on the same photo must show the same key order.
        ArrayList<String> first = keys(open().get()).getKeys();
        Quiz q = open().get();
        KeyboardView kv = keys(q);
        assertEquals(first, kv.getKeys());
        String solution = photo(q).getSolution();
        // The twelve keys hold every solution letter, counted with repeats, and what remains in
        // rest are the spare letters.
        assertEquals(12, kv.getChildCount());
        ArrayList<String> rest = new ArrayList<>(kv.getKeys());
        for (char c : solution.toCharArray()) {
            assertTrue(rest.remove(String.valueOf(c)));
        }

        View k = key(q, solution.charAt(0));
        k.performClick();
        assertEquals(solution.substring(0, 1), slotText(q, 0));
        // A used key hides, and clearing its slot shows it again.
        assertEquals(View.INVISIBLE, k.getVisibility());
        slot(q, 0).performClick();
        assertEquals("", slotText(q, 0));
        assertEquals(View.VISIBLE, k.getVisibility());

        // The reversed word fills every slot without solving the photo, as the unchanged level
        // below shows.
        String wrong = new StringBuilder(solution).reverse().toString();
        type(q, wrong);
        View spare = kv.getChildAt(kv.getVisibleKeyIndex(rest.get(0)));
        spare.performClick();
        // With no free slot, the spare key stays visible and nothing changes.
        assertEquals(View.VISIBLE, spare.getVisibility());
        assertEquals(1, GameStateManager.getInstance(q).getLevel());
        // Freeing slot 0 lets the spare letter land there and hide its key.
        slot(q, 0).performClick();
        spare.performClick();
        assertEquals(rest.get(0), slotText(q, 0));
        assertEquals(View.INVISIBLE, spare.getVisibility());

        // Clearing every slot returns all letters before the real word is typed.
        for (int i = 0; i < solution.length(); i++) {
            slot(q, i).performClick();
        }
        type(q, solution);
        idle();
        GameStateManager gm = GameStateManager.getInstance(q);
        assertEquals(2, gm.getLevel());
        // Level 2 and 103 coins: the new game's 100 plus 3 for this photo.
        assertEquals(103, gm.getNumberOfCoins());
        assertNotNull(q.getSupportFragmentManager().findFragmentByTag("RewardDialog"));
    }

    @Test
    public void aTappedPhotoZoomsWithItsCopyrightAndATapClosesIt() throws Exception {
        Quiz q = open().get();
        View zoom = q.findViewById(R.id.flWrapperZoom);
        q.findViewById(R.id.ivPhoto3).performClick();
        // A second of looper time lets the zoom animation finish.
        idleFor(1000);
        assertEquals(View.VISIBLE, zoom.getVisibility());
        assertEquals(photo(q).getCopyrights()[2], ((TextView) q.findViewById(R.id.tvCopyright)).getText().toString());
        zoom.performClick();
        idleFor(1000);
        assertEquals(View.INVISIBLE, zoom.getVisibility());
    }

    /**
     * Steps the looper 10 ms at a time and also sleeps 10 ms of wall time, for up to 12 s, until
     * the joker has risen more than 10 px. It then lets the bounce settle for a second.
     */
    private static void awaitBounce(View joker) throws InterruptedException {
        float lowest = 0f;
        for (long end = System.currentTimeMillis() + 12000; lowest > -10f && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            idleFor(10);
            lowest = Math.min(lowest, joker.getTranslationY());
        }
        assertTrue(lowest < -10f);
        idleFor(1000);
    }

    @Test
    public void theJokerBouncesAndBouncesAgainAfterARestart() throws Exception {
        // Unpaused, the choreographer runs the whole bounce within one idle step.
        ShadowChoreographer.setPaused(true);
        ActivityController<Quiz> c = open();
        View joker = c.get().findViewById(R.id.ivJoker);
        awaitBounce(joker);
        // A full stop, restart and resume must start the bounce again.
        c.pause().stop().restart().resume();
        awaitBounce(joker);
    }

    /**
     * The first child of the latest dialog's content frame.
     */
    private static ViewGroup feed() {
        Dialog d = ShadowDialog.getLatestDialog();
        return (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void sharingShowsTheRiddleAndACancelClosesTheSession() throws Exception {
        ActivityController<Quiz> c = open();
        Quiz q = c.get();
        q.findViewById(R.id.ivFacebook).performClick();
        // The fifth child of the first dialog is tapped, after which a session must be open with
        // no error toast.
        feed().getChildAt(4).performClick();
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(Session.getActiveSession().isOpened());

        q.findViewById(R.id.ivFacebook).performClick();
        ViewGroup texts = feed();
        Photo p = photo(q);
        // One underscore per solution letter. The expected text joins them with spaces, along with
        // the letter count and the keys.
        String[] blanks = new String[p.getSolution().length()];
        Arrays.fill(blanks, "_");
        assertEquals(q.getString(R.string.fbShareTitle), text(texts, 0));
        assertEquals(q.getString(R.string.fbShareText, TextUtils.join(" ", blanks), String.valueOf(blanks.length),
                TextUtils.join(" ", keys(q).getKeys())), text(texts, 1));
        assertEquals(q.getString(R.string.fbShareLink), text(texts, 2));
        // The shared picture is the photo's first file, _<id>_1.jpg.
        assertEquals(q.getString(R.string.fbSharePicture, "_" + p.getId() + "_1.jpg"), text(texts, 3));
        // Cancelling the second dialog must show the unknown-error toast and close the session.
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertEquals(q.getString(R.string.unknownError), ShadowToast.getTextOfLatestToast());
        assertTrue(Session.getActiveSession().isClosed());

        // The count of Settings log lines must reach one now and two after a pause and resume.
        awaitInstallLogs(1);
        c.pause().resume();
        awaitInstallLogs(2);
    }

    /**
     * Polls wall time for up to 3 s, then asserts the exact count, so an extra line also fails.
     */
    private static void awaitInstallLogs(int n) throws InterruptedException {
        long end = System.currentTimeMillis() + 3000;
        while (ShadowLog.getLogsForTag("Settings").size() < n && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(n, ShadowLog.getLogsForTag("Settings").size());
    }

    @Test
    public void aQuizWithNoPhotoLeftGoesBackToMain() {
        GameStateManager gm = GameStateManager.getInstance(RuntimeEnvironment.getApplication());
        try {
            // Solves the current photo until none is left, at which point getPhoto throws.
            while (true) {
                gm.markPhotoAsSolved(gm.getPhoto().getId());
            }
        } catch (NoUnresolvedPhotoAvailableException expected) {
            // Level 6 after five solves from level 1.
            assertEquals(6, gm.getLevel());
        }
        Intent next = shadowOf(open().get()).getNextStartedActivity();
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
        // CLEAR_TOP must be set, so Main comes back with the screens above it closed.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
