/*
 * Tests Jumper's two ways of moving between screens. Jumping to the current activity's own class
 * finishes it and starts a fresh one with neither flag in FLAGS set. Jumping to another class
 * keeps the current activity and sets both flags.
 */
package de.raltatia.whatsinthefoto.util;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import de.raltatia.whatsinthefoto.AppTestCase;
import de.raltatia.whatsinthefoto.activity.Imprint;
import de.raltatia.whatsinthefoto.activity.Main;

import org.junit.Test;

public class JumperTest extends AppTestCase {

    /**
     * A mask for the two flags, so that other intent flags cannot affect the checks.
     */
    private static final int FLAGS = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;

    @Test
    public void sameScreenReplacesCurrent() {
        Main main = buildActivity(Main.class).setup().get();
        new Jumper().from(main).to(Main.class).jump();
        assertTrue(main.isFinishing());
        Intent fresh = shadowOf(main).getNextStartedActivity();
        assertEquals(Main.class.getName(), fresh.getComponent().getClassName());
        // Masking with FLAGS and getting 0 means neither flag is set.
        assertEquals(0, fresh.getFlags() & FLAGS);
    }

    @Test
    public void otherScreenKeepsCurrentAndClearsTop() {
        Imprint imprint = buildActivity(Imprint.class).setup().get();
        new Jumper().from(imprint).to(Main.class).jump();
        assertFalse(imprint.isFinishing());
        assertEquals(FLAGS, shadowOf(imprint).getNextStartedActivity().getFlags() & FLAGS);
    }
}
