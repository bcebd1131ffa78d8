/*
 * Tests the application object: network status, a device id that survives another onCreate, a
 * first-start flag that flips once, and a debug-only shortcut that solves every photo.
 */
package de.raltatia.whatsinthefoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;

import de.raltatia.whatsinthefoto.manager.GameStateManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.UUID;

public class WhatsInTheFotoTest extends AppTestCase {

    private static WhatsInTheFoto app() {
        return (WhatsInTheFoto) RuntimeEnvironment.getApplication();
    }

    @Test
    public void isOnlineFollowsConnectivity() {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE));
        // A connected Wi-Fi network, so isOnline is true until the same info is marked
        // disconnected or no network is active.
        NetworkInfo info = ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED);
        cm.setActiveNetworkInfo(info);
        assertTrue(app().isOnline());
        shadowOf(info).setConnectionStatus(State.DISCONNECTED);
        assertFalse(app().isOnline());
        cm.setActiveNetworkInfo(null);
        assertFalse(app().isOnline());
    }

    @Test
    public void deviceIdIsKept() {
        String id = app().getDeviceId_2();
        // fromString throws if the id is not a UUID string, which fails the test.
        UUID.fromString(id);
        app().onCreate();
        assertEquals(id, app().getDeviceId_2());
    }

    @Test
    public void isFirstStartIsTrueOnce() {
        assertTrue(app().isFirstStart());
        // Another onCreate stands for a later app start.
        app().onCreate();
        assertFalse(app().isFirstStart());
    }

    @Test
    public void markAllSolvedOnlyInDebug() {
        GameStateManager gm = GameStateManager.getInstance(app());
        gm.markAllPhotosAsSolved();
        // Without DEBUG the call changes nothing, so unsolved photos remain.
        assertTrue(gm.hasUnsolvedPhotos());
        WhatsInTheFoto.DEBUG = true;
        try {
            gm.markAllPhotosAsSolved();
            assertFalse(gm.hasUnsolvedPhotos());
        } finally {
            // DEBUG is static and outlives the test, so it is reset even when the assertion fails.
            WhatsInTheFoto.DEBUG = false;
        }
    }
}
