/*
 * Checks the splash screen's two exits: once its load is done it starts Main, which opens on level
 * 1, and pressing back finishes it.
 */
package de.raltatia.whatsinthefoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import de.raltatia.whatsinthefoto.AppTestCase;
import de.raltatia.whatsinthefoto.en.R;
import de.raltatia.whatsinthefoto.manager.GameStateManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashTest extends AppTestCase {

    @Test
    public void opensMainOnceTheLoadIsDone() {
        Splash splash = Robolectric.setupActivity(Splash.class);
        // The started activity is looked up only after idle(), because Main is started once the
        // load is done.
        idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Main.class.getName(), next.getComponent().getClassName());

        // Main is built from the very intent that Splash started, so the level it shows comes
        // through that path.
        Main main = Robolectric.buildActivity(Main.class, next).setup().get();
        String level = ((TextView) main.findViewById(R.id.tvLevel)).getText().toString();
        // Prints the screen, level and coins to the test output; only the assertion below decides
        // the result.
        System.out.println("Started on " + main.getClass().getSimpleName() + ", level " + level + ", coins "
                + GameStateManager.getInstance(main).getNumberOfCoins());
        assertEquals("1", level);
    }

    @Test
    public void backLeaves() {
        Splash splash = Robolectric.setupActivity(Splash.class);
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
    }
}
