/*
 * Drives the shop screen in Robolectric: each test builds a Shop, reads or taps rows of its pack
 * list, and checks the coin balance kept by GameStateManager. The static paid flag on IabHelper
 * decides whether a tap counts as a paid purchase. That flag is shared by all tests, so it is
 * reset after each one. The helpers build a row view straight from the list's adapter, then read
 * or click it.
 */
package de.raltatia.whatsinthefoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.seltarex.billingv3.util.IabHelper;

import de.raltatia.whatsinthefoto.AppTestCase;
import de.raltatia.whatsinthefoto.en.R;
import de.raltatia.whatsinthefoto.manager.GameStateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ShopTest extends AppTestCase {

    private ActivityController<Shop> controller;
    private Shop shop;
    private ListView list;

    @Before
    public void openShop() {
        controller = Robolectric.buildActivity(Shop.class).setup();
        shop = controller.get();
        list = shop.findViewById(R.id.lvShop);
    }

    /**
     * Runs after every test, so a test that turns paid purchases on cannot leak that state into
     * the next one.
     */
    @After
    public void unpaid() {
        IabHelper.setPurchasesPaid(false);
    }

    @Test
    public void listsFivePacksWithTheirPrices() {
        // Row i must show coins[i] and prices[i], in the shop's list order.
        String[] coins = {"350", "750", "2000", "4500", "10000"};
        String[] prices = {"0.89 €", "1.79 €", "3.59 €", "7.19 €", "13.99 €"};
        assertEquals(5, list.getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(coins[i], text(i, R.id.tvCoins));
            assertEquals(prices[i], text(i, R.id.tvPrice));
        }
    }

    @Test
    public void anUnpaidTapCreditsNothing() {
        // Row 0 is the 350-coin pack; while purchases are unpaid, the balance stays at the
        // starting 100.
        tap(0);
        assertEquals(100, coins());
    }

    @Test
    public void aPaidTapOn750Credits750() {
        IabHelper.setPurchasesPaid(true);
        // Row 1 is the 750 pack, so the balance goes from 100 to 100 + 750 = 850.
        tap(1);
        assertEquals(850, coins());
    }

    @Test
    public void aPurchaseLeftByAClosedShopIsCreditedByTheNext() {
        IabHelper.setPurchasesPaid(true);
        // Taps row 2, the 2000 pack, then tears the shop down. The balance is still 100 after
        // that, and only setting up a new Shop brings it to 100 + 2000 = 2100.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        controller.pause().stop().destroy();
        idle();
        assertEquals(100, coins());
        Robolectric.buildActivity(Shop.class).setup();
        assertEquals(2100, coins());
    }

    @Test
    public void cancelFinishesTheShop() {
        assertTrue(shop.findViewById(R.id.fbtnCancel).performClick());
        assertTrue(shop.isFinishing());
    }

    @Test
    public void theQuizCoinsOpenTheShop() {
        Quiz quiz = Robolectric.buildActivity(Quiz.class).setup().get();
        assertTrue(quiz.findViewById(R.id.actionBar).findViewById(R.id.tvCoins).performClick());
        assertEquals(Shop.class.getName(), shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
    }

    private String text(int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Asserts that the list handled the click, then calls idle() before the balance is read.
     */
    private void tap(int row) {
        View v = list.getAdapter().getView(row, null, list);
        assertTrue(list.performItemClick(v, row, row));
        idle();
    }

    private int coins() {
        return GameStateManager.getInstance(shop).getNumberOfCoins();
    }
}
