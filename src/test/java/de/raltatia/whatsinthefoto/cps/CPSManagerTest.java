/*
 * Tests when Main and Quiz offer another app in an AlertDialog. Main's first resume offers
 * nothing, and a second resume shows the offer, whose positive button opens the store page. If
 * Main is left before the offer appears, the next Quiz shows it and a later Quiz shows no new one.
 */
package de.raltatia.whatsinthefoto.cps;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import de.raltatia.whatsinthefoto.AppTestCase;
import de.raltatia.whatsinthefoto.activity.Main;
import de.raltatia.whatsinthefoto.activity.Quiz;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class CPSManagerTest extends AppTestCase {

    /**
     * Returns the newest AlertDialog after asserting that it is showing and that its message names
     * Word Ladder.
     */
    private static AlertDialog shownOffer() {
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        assertTrue(shadowOf(offer).getMessage().toString().contains("Word Ladder"));
        return offer;
    }

    @Test
    public void firstResumeAsksNothing() {
        buildActivity(Main.class).setup();
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void laterResumeOffersAppAndYesOpensStore() {
        // setup() gives the first resume; pause().resume() gives the second, which is the one that
        // shows the offer.
        ActivityController<Main> c = buildActivity(Main.class).setup().pause().resume();
        idle();
        shownOffer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=de.raltatia.wordladder", store.getDataString());
    }

    @Test
    public void canceledOfferShowsOnceAtNextQuiz() {
        // Main gets its second resume but is stopped before any dialog appears, so the offer is
        // carried over to the Quiz.
        buildActivity(Main.class).setup().pause().resume().pause().stop();
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ActivityController<Quiz> first = buildActivity(Quiz.class).setup();
        AlertDialog offer = shownOffer();
        first.pause().stop();
        ActivityController<Quiz> second = buildActivity(Quiz.class).setup();
        // The latest dialog is still the same object, which shows that the second Quiz opened no
        // new offer.
        assertSame(offer, ShadowAlertDialog.getLatestAlertDialog());
        second.pause().stop();
    }
}
