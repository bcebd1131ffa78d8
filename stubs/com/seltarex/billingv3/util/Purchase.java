/* Stand-in for the store's in-app billing helper: one purchase of an item. */
package com.seltarex.billingv3.util;

public class Purchase {

    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "Purchase: " + sku;
    }
}
