package com.android.billingclient.api;

/** Test-only access to the billing stand-in's purchases: the app's own code cannot reach them. */
public final class TestPurchases {

    public static void add(Purchase purchase) {
        BillingClient.testPurchases.add(purchase);
    }

    public static void clear() {
        BillingClient.testPurchases.clear();
    }
}
