// Stand-in for the Facebook Android SDK 8.x (core): nothing to set up without Facebook.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
