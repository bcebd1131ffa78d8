/*
 * Tests what follows a solved riddle in a Quiz: the reward dialog, its Next button and the rating
 * prompt. solve() types the photo's solution on the keyboard and returns the reward dialog. asks()
 * counts one more solve through a new Appirator and reports whether a new rating dialog appeared.
 * The prompt comes on the fifth solve, and its three buttons decide when, if ever, it comes back.
 */
package de.raltatia.whatsinthefoto.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import de.raltatia.whatsinthefoto.AppTestCase;
import de.raltatia.whatsinthefoto.activity.Main;
import de.raltatia.whatsinthefoto.activity.Quiz;
import de.raltatia.whatsinthefoto.en.R;
import de.raltatia.whatsinthefoto.manager.Appirator;
import de.raltatia.whatsinthefoto.manager.GameStateManager;
import de.raltatia.whatsinthefoto.widget.KeyboardView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class RewardDialogTest extends AppTestCase {

    private Quiz quiz;
    private GameStateManager gm;

    @Before
    public void startQuiz() {
        quiz = Robolectric.buildActivity(Quiz.class).setup().get();
        idle();
        gm = GameStateManager.getInstance(quiz);
    }

    @Test
    public void nextAfterTheAnimationOpensAFreshQuiz() throws Exception {
        String solved = gm.getPhoto().getSolution();
        // The Next button is read before the animation runs, so it can be checked as VISIBLE after
        // 10 seconds of idling.
        View next = solve().getView().findViewById(R.id.fbtnNext);
        idleFor(10000);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        // Next finishes this Quiz and starts a new one whose photo differs from the solved one,
        // with the level now at 2.
        assertTrue(quiz.isFinishing());
        Intent intent = shadowOf(quiz).getNextStartedActivity();
        assertEquals(Quiz.class.getName(), intent.getComponent().getClassName());
        Quiz fresh = Robolectric.buildActivity(Quiz.class, intent).setup().get();
        assertNotEquals(solved, GameStateManager.getInstance(fresh).getPhoto().getSolution());
        assertEquals(2, gm.getLevel());
    }

    @Test
    public void fifthSolveAsksAtTheEndOfTheRewardAnimation() throws Exception {
        // Four counted solves ask nothing, so the solve below is the fifth.
        for (int i = 0; i < 4; i++) assertFalse(asks());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        solve();
        // The prompt is not shown at the moment the riddle is solved, only once the reward
        // animation has run.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        idleFor(10000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog != null && dialog.isShowing());
    }

    @Test
    public void rateGives150CoinsOpensTheStorePageAndGoesToMain() {
        click(askOnFifth(), DialogInterface.BUTTON_POSITIVE);
        // The starting 100 coins plus 150 for rating gives 250.
        assertEquals(250, gm.getNumberOfCoins());
        List<String> started = new ArrayList<>();
        // Drains every started intent, naming each by its component class, or by action and data
        // when it has no component.
        for (Intent i; (i = shadowOf(quiz).getNextStartedActivity()) != null; )
            started.add(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction() + " " + i.getData());
        assertTrue(started.contains(Main.class.getName()));
        assertTrue(started.contains(Intent.ACTION_VIEW + " market://details?id=" + quiz.getPackageName()));
        // After rating, a further solve asks nothing.
        assertFalse(asks());
    }

    @Test
    public void laterAsksAgainFiveSolvesLater() {
        // Later restarts the count: solves one to four ask nothing and the fifth asks.
        click(askOnFifth(), DialogInterface.BUTTON_NEUTRAL);
        for (int i = 0; i < 4; i++) assertFalse(asks());
        assertTrue(asks());
    }

    @Test
    public void noNeverAsksAgain() {
        click(askOnFifth(), DialogInterface.BUTTON_NEGATIVE);
        // No stops the prompt for good; ten more solves ask nothing.
        for (int i = 0; i < 10; i++) assertFalse(asks());
    }

    private RewardDialog solve() throws Exception {
        KeyboardView kv = quiz.findViewById(R.id.kvKeyboard);
        // Clicks one visible key per solution letter, in order.
        for (char c : gm.getPhoto().getSolution().toCharArray())
            kv.getChildAt(kv.getVisibleKeyIndex(String.valueOf(c))).performClick();
        idle();
        return (RewardDialog) quiz.getSupportFragmentManager().findFragmentByTag("RewardDialog");
    }

    private boolean asks() {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        new Appirator(quiz).onRiddleSolved();
        AlertDialog after = ShadowAlertDialog.getLatestAlertDialog();
        // A solve counts as asking only if the latest dialog is a different one from before and is
        // showing, so an old prompt is not counted again.
        return after != null && after != before && after.isShowing();
    }

    private AlertDialog askOnFifth() {
        // Four solves that may or may not ask, then a fifth that must ask.
        for (int i = 0; i < 4; i++) asks();
        assertTrue(asks());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
        // Every button is expected to dismiss the prompt.
        assertFalse(dialog.isShowing());
    }
}
