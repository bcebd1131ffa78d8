/*
 * Stand-in for the game's purchase server, which can't be had here: it logs each transmitted
 * purchase and confirms it.
 */
package de.raltatia.whatsinthefoto.server;

import android.util.Log;

public class PurchaseServer {

    /**
     * @return whether the server confirmed the purchase
     */
    public static boolean transmit(String deviceId, String sku) {
        Log.i("PurchaseServer", "purchase of " + sku + " by " + deviceId + " confirmed");
        return true;
    }
}
