/*
 * Tests GameStateManager over the app's photo catalogue: the order of photos and their pools, the
 * 12 keys generated for a photo, and what is saved to storage and read back. Most tests reach the
 * singleton through the application context. One test clears the static INSTANCE field by
 * reflection to force a reload from storage. Others write a file or a serialized GameState before
 * the first getInstance call.
 */
package de.raltatia.whatsinthefoto.manager;

import static org.junit.Assert.*;

import de.raltatia.whatsinthefoto.AppTestCase;
import de.raltatia.whatsinthefoto.entity.GameState;
import de.raltatia.whatsinthefoto.entity.Photo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GameStateManagerTest extends AppTestCase {

    private static GameStateManager manager() {
        return GameStateManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test(expected = NoUnresolvedPhotoAvailableException.class)
    public void poolsComeInOrderWithKeysHoldingTheSolution() throws Exception {
        GameStateManager gm = manager();
        // Five photos are served, pool 1 twice and then pool 2 three times; once all are solved,
        // the final getPhoto() must throw.
        for (int pool : new int[] {1, 1, 2, 2, 2}) {
            Photo photo = gm.getPhoto();
            assertEquals(pool, photo.getPoolId());
            // split("") gives one string per character, so the 12 keys must contain each solution
            // letter, one key per occurrence.
            List<String> keys = new ArrayList<String>(Arrays.asList(gm.generateKeys(photo).split("")));
            assertEquals(12, keys.size());
            for (char c : photo.getSolution().toCharArray()) assertTrue(keys.remove(String.valueOf(c)));
            gm.markPhotoAsSolved(photo.getId());
        }
        gm.getPhoto();
    }

    @Test
    public void stateSurvivesRestart() throws Exception {
        GameStateManager gm = manager();
        // Solving photo 3 raises the level to 2.
        gm.markPhotoAsSolved(3);
        Photo photo = gm.getPhoto();
        String keys = gm.generateKeys(photo);
        gm.addCoins(7);
        gm.addKeyJokerIndex(4);
        gm.addSlotJokerIndex(1);
        gm.usedDeleteJoker();
        // Clearing the singleton makes the next getInstance build a new manager from what was
        // saved.
        Field instance = GameStateManager.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        GameStateManager again = manager();
        assertEquals(2, again.getLevel());
        // The expected 110 includes the 7 coins added above.
        assertEquals(110, again.getNumberOfCoins());
        // The current photo is kept rather than picked again, and its keys come back unchanged.
        for (int i = 0; i < 10; i++) assertEquals(photo.getId(), again.getPhoto().getId());
        assertEquals(keys, again.generateKeys(photo));
        assertEquals(Collections.singletonList(4), again.getKeyJokerIndices());
        assertEquals(Collections.singletonList(1), again.getSlotJokerIndices());
        assertEquals(1, again.getUsedDeleteJoker());
        // With photo 3 already solved, solving 1, 2, 4 and 5 leaves none of the five photos
        // unsolved.
        for (int id : new int[] {1, 2, 4, 5}) again.markPhotoAsSolved(id);
        assertFalse(again.hasUnsolvedPhotos());
    }

    @Test
    public void solveLogsLevelcount() {
        manager().markPhotoAsSolved(1);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FlurryAgent");
        assertEquals(1, logs.size());
        // One log line under that tag per solve, carrying the level as Level=1.
        assertEquals("event Levelcount {Level=1}", logs.get(0).msg);
    }

    @Test
    public void aStoredPhotoGoneFromTheCatalogueGivesWayWithItsKeysAndJokers() throws Exception {
        GameState stale = new GameState();
        // Photo id 99 is not in the catalogue; the stored keys and the slot joker index belong to
        // that photo.
        stale.setCurrentPhotoId(99);
        stale.setGeneratedKeys("QQQQQQQQQQQQ");
        stale.getSlotJokerIndices().add(7);
        stale.serialize(RuntimeEnvironment.getApplication());
        GameStateManager gm = manager();
        Photo photo = gm.getPhoto();
        // The manager falls back to a pool-1 photo, makes new keys that hold its letters, and
        // drops the stale slot joker.
        assertEquals(1, photo.getPoolId());
        assertTrue(gm.generateKeys(photo).contains(photo.getSolution().substring(0, 1)));
        assertTrue(gm.getSlotJokerIndices().isEmpty());
    }

    @Test
    public void anEmptySolvedFileCountsAsNothingSolved() throws Exception {
        // An empty solved.txt must read as nothing solved, not as an error.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "solved.txt").createNewFile());
        GameStateManager gm = manager();
        assertTrue(gm.hasUnsolvedPhotos());
        gm.markPhotoAsSolved(gm.getPhoto().getId());
        assertEquals(2, gm.getLevel());
    }
}
