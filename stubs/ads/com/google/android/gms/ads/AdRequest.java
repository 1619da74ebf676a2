// Stand-in for Google Mobile Ads 19.7's AdRequest (this stand-in ad service never fills).
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    /** Posts "no fill" on the main looper, as the real SDK answers on the main thread. */
    static void noFill(Runnable r) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(r);
    }
}
