/*
 * Checks that a click on Main's imprint icon plays the click sound and that toggling the sound
 * checkbox silences it. The SoundPool is taken by reflection from a private field of the
 * SoundManager singleton. Its shadow then reports which resources were played.
 */
package de.raltatia.whatsinthefoto.manager;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.widget.CheckBox;

import com.seltarex.multimedia.SoundPlayer;

import de.raltatia.whatsinthefoto.AppTestCase;
import de.raltatia.whatsinthefoto.activity.Main;
import de.raltatia.whatsinthefoto.en.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;

public class SoundManagerTest extends AppTestCase {

    @Test
    public void clickPlaysUnlessSoundIsOff() throws Exception {
        Main main = buildActivity(Main.class).setup().get();
        Field field = SoundPlayer.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        ShadowSoundPool pool = shadowOf((SoundPool) field.get(SoundManager.getInstance(main)));
        main.findViewById(R.id.ivImprint).performClick();
        assertTrue(pool.wasResourcePlayed(R.raw.click));
        ((CheckBox) main.findViewById(R.id.cbSound)).performClick();
        // Forgets the first play, so that only the click after the toggle is checked.
        pool.clearPlayed();
        main.findViewById(R.id.ivImprint).performClick();
        assertFalse(pool.wasResourcePlayed(R.raw.click));
    }
}
