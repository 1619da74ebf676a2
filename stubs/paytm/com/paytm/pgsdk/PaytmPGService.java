// Stand-in for the Paytm pgsdk 1.x PaytmPGService: no payment gateway, so every transaction ends
// cancelled (onTransactionCancel on the main looper); nothing is paid.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PaytmPGService {
    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    /** The second argument is the client certificate (PaytmClientCertificate), unused here. */
    public void initialize(PaytmOrder order, Object certificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParams,
                                        PaytmPaymentTransactionCallback callback) {
        if (order == null) throw new IllegalStateException("initialize() must be called first");
        new Handler(Looper.getMainLooper()).post(() -> callback.onTransactionCancel("Transaction cancelled", null));
    }
}
