/*
 * Checks that a tap on the abHome view finishes the Imprint activity once setup has created,
 * started and resumed it.
 */
package de.raltatia.whatsinthefoto.activity;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;

import de.raltatia.whatsinthefoto.AppTestCase;
import de.raltatia.whatsinthefoto.en.R;

import org.junit.Test;

public class ImprintTest extends AppTestCase {

    @Test
    public void homeIconFinishesImprint() {
        Imprint imprint = buildActivity(Imprint.class).setup().get();
        imprint.findViewById(R.id.abHome).performClick();
        assertTrue(imprint.isFinishing());
    }
}
