/*
 * Base class of the app's Robolectric tests. freshApp runs before each test, and idle and idleFor
 * let subclasses drain or advance the main looper.
 */
package de.raltatia.whatsinthefoto;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nineoldandroids.animation.ValueAnimator;

import de.raltatia.whatsinthefoto.cps.CPSManager;
import de.raltatia.whatsinthefoto.manager.GameStateManager;
import de.raltatia.whatsinthefoto.manager.SoundManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Starts each test from fresh singletons, with AsyncTasks run on the calling thread and no
 * animation left over from an earlier test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void freshApp() throws Exception {
        // Setting each static INSTANCE to null makes the next getInstance build a new object
        // instead of carrying state over from an earlier test.
        for (Class<?> singleton : new Class<?>[] {GameStateManager.class, SoundManager.class, CPSManager.class}) {
            Field instance = singleton.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        ValueAnimator.clearAllAnimations();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A test may leave sound off, so each test starts with it on.
        WhatsInTheFoto.SOUND_ENABLED = true;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the looper clock ahead by the given time and runs what falls due, unlike idle, which
     * runs only what is due now.
     */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
