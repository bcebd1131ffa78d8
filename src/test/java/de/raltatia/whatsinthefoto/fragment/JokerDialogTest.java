/*
 * Exercises the joker dialog that a Quiz opens from its joker icon. Each test starts a Quiz with
 * the starting 100 coins, then shifts the balance through GameStateManager so a joker is
 * affordable or not, opens the dialog by tag and clicks its buttons. Results are read back from
 * the KeyboardView keys and the SlotLayout slots: which keys are hidden, which slots are locked
 * and which letters sit in them. The delete joker costs 90 and hides wrong keys; the show joker
 * costs 60 and locks one right letter.
 */
package de.raltatia.whatsinthefoto.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.raltatia.whatsinthefoto.AppTestCase;
import de.raltatia.whatsinthefoto.activity.Quiz;
import de.raltatia.whatsinthefoto.activity.Shop;
import de.raltatia.whatsinthefoto.en.R;
import de.raltatia.whatsinthefoto.manager.GameStateManager;
import de.raltatia.whatsinthefoto.widget.KeyboardView;
import de.raltatia.whatsinthefoto.widget.SlotLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JokerDialogTest extends AppTestCase {

    private ActivityController<Quiz> controller;
    private Quiz quiz;
    private GameStateManager gm;
    private KeyboardView kv;
    private SlotLayout slots;
    private String solution;

    @Before
    public void startQuiz() throws Exception {
        controller = Robolectric.buildActivity(Quiz.class).setup();
        quiz = controller.get();
        idle();
        gm = GameStateManager.getInstance(quiz);
        kv = quiz.findViewById(R.id.kvKeyboard);
        slots = quiz.findViewById(R.id.slSlotbar);
        // The solution is kept so the tests can tell right letters from wrong keys.
        solution = gm.getPhoto().getSolution();
    }

    @Test
    public void deleteCosts90HidesHalfTheWrongKeysThenAllThenIsGone() {
        // 100 + 80 = 180 coins pays for two deletes at 90 each.
        gm.addCoins(80);
        click(joker(R.id.llButtonDelete));
        assertEquals(90, gm.getNumberOfCoins());
        // The first delete hides 3 of the 7 wrong keys, leaving 4. The second hides those 4, so 7
        // keys are hidden and the button goes away.
        assertEquals(3, hidden());
        assertEquals(4, wrongLeft());
        click(joker(R.id.llButtonDelete));
        assertEquals(0, gm.getNumberOfCoins());
        assertEquals(7, hidden());
        assertEquals(0, wrongLeft());
        assertEquals(View.GONE, joker(R.id.llButtonDelete).getVisibility());
    }

    @Test
    public void showCosts60AndLocksARightLetter() {
        // 100 - 40 = 60 coins, exactly the price of one show.
        gm.removeCoins(40);
        click(joker(R.id.llButtonShow));
        assertEquals(0, gm.getNumberOfCoins());
        List<Integer> locked = new ArrayList<>();
        // A slot missing from the unlocked indices is locked, and exactly one slot must be locked.
        for (int i = 0; i < solution.length(); i++) if (!slots.getUnlockedSlotIndices().contains(i)) locked.add(i);
        assertEquals(1, locked.size());
        String letter = slot(locked.get(0));
        assertEquals(String.valueOf(solution.charAt(locked.get(0))), letter);
        // Only the key used for the locked letter is hidden, so the keyboard shows one copy fewer
        // of that letter than it holds.
        assertEquals(1, hidden());
        assertEquals(Collections.frequency(kv.getKeys(), letter) - 1, Collections.frequency(visible(), letter));
    }

    @Test
    public void tooFewCoinsOpensTheShopAndChargesNothing() {
        // 100 - 41 = 59 coins, which is below both prices, 60 and 90.
        gm.removeCoins(41);
        View dialog = joker(R.id.llButtonDelete).getRootView();
        for (int id : new int[] {R.id.llButtonDelete, R.id.llButtonShow}) {
            // Clicks the coin label on each joker button; with too little money, each click opens
            // the Shop instead.
            click(dialog.findViewById(id).findViewById(R.id.tvCoins));
            assertEquals(Shop.class.getName(), shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
        }
        // Nothing is charged, no key is hidden and no slot is locked.
        assertEquals(59, gm.getNumberOfCoins());
        assertEquals(0, hidden());
        assertEquals(solution.length(), slots.getUnlockedSlotIndices().size());
    }

    @Test
    public void cancelClosesTheDialog() {
        click(joker(R.id.fbtnCancel));
        assertNull(quiz.getSupportFragmentManager().findFragmentByTag("JokerDialog"));
        assertEquals(100, gm.getNumberOfCoins());
    }

    @Test
    public void deleteTakesAWrongLetterBackOutOfTheSlotbar() {
        gm.addCoins(80);
        String wrong = null;
        // Keeps the last keyboard key that is not part of the solution.
        for (String k : kv.getKeys()) if (!solution.contains(k)) wrong = k;
        // The wrong letter lands in slot 0.
        type(wrong);
        click(joker(R.id.llButtonDelete));
        click(joker(R.id.llButtonDelete));
        // Hiding all wrong keys also takes the typed wrong letter back out of slot 0.
        assertEquals("", slot(0));
        assertEquals(0, wrongLeft());
    }

    @Test
    public void showOnAFullWrongSlotbarLosesNoLetter() {
        // Typing the solution backwards fills every slot, in reverse order.
        type(new StringBuilder(solution).reverse().toString());
        click(joker(R.id.llButtonShow));
        int i = 0;
        while (slots.getUnlockedSlotIndices().contains(i)) i++;
        assertEquals(String.valueOf(solution.charAt(i)), slot(i));
        List<String> letters = visible();
        // The visible keys plus the filled slots must hold exactly the keyboard's letters. The
        // show joker may move letters, but it may not lose or double any.
        for (int s = 0; s < solution.length(); s++) if (!slot(s).isEmpty()) letters.add(slot(s));
        List<String> keys = kv.getKeys();
        Collections.sort(letters);
        Collections.sort(keys);
        assertEquals(keys, letters);
    }

    @Test
    public void theDialogIsBackAfterARotation() {
        // Only opens the dialog; the returned view is not needed.
        joker(R.id.fbtnCancel);
        controller.recreate();
        idle();
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("JokerDialog"));
    }

    /**
     * Clicks the joker icon on every call, so the dialog is opened again before the view with that
     * id is looked up in it.
     */
    private View joker(int id) {
        click(quiz.findViewById(R.id.ivJoker));
        JokerDialog dialog = (JokerDialog) quiz.getSupportFragmentManager().findFragmentByTag("JokerDialog");
        return dialog.getView().findViewById(id);
    }

    private static void click(View v) {
        assertTrue(v.performClick());
        idle();
    }

    private void type(String letters) {
        // For each letter, clicks the child at the index that getVisibleKeyIndex returns for it.
        for (char c : letters.toCharArray()) click(kv.getChildAt(kv.getVisibleKeyIndex(String.valueOf(c))));
    }

    private List<String> visible() {
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < kv.getChildCount(); i++) {
            TextView key = (TextView) kv.getChildAt(i);
            if (key.getVisibility() == View.VISIBLE) keys.add(key.getText().toString());
        }
        return keys;
    }

    private int hidden() {
        // Any key that is not VISIBLE counts as hidden, whether it is INVISIBLE or GONE.
        return kv.getChildCount() - visible().size();
    }

    private int wrongLeft() {
        List<String> keys = visible();
        // Removes one visible key per solution letter and fails if any right letter is no longer
        // visible. What is left are the wrong keys still showing.
        for (char c : solution.toCharArray()) assertTrue(keys.remove(String.valueOf(c)));
        return keys.size();
    }

    private String slot(int i) {
        ViewGroup s = (ViewGroup) slots.getChildAt(i);
        // A filled slot holds its letter as a TextView child; an empty slot has no child and gives
        // an empty string.
        return s.getChildCount() == 0 ? "" : ((TextView) s.getChildAt(0)).getText().toString();
    }
}
