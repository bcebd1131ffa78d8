/* Stand-in for the store's in-app billing helper: the purchases owned at query time. */
package com.seltarex.billingv3.util;

import java.util.ArrayList;
import java.util.List;

public class Inventory {

    private final List<Purchase> purchases;

    Inventory(List<Purchase> purchases) {
        this.purchases = new ArrayList<Purchase>(purchases);
    }

    public List<String> getAllOwnedSkus() {
        List<String> skus = new ArrayList<String>();
        for (Purchase purchase : purchases) {
            skus.add(purchase.getSku());
        }
        return skus;
    }

    public List<Purchase> getAllPurchases() {
        return new ArrayList<Purchase>(purchases);
    }
}
