package com.obnetra;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends one analytics event with its parameters to Firebase Analytics.
 */
public class FirebaseAddAnalytics {

    public static void AddEventLog(Context context, Bundle params, String eventName) {
        FirebaseAnalytics.getInstance(context).logEvent(eventName, params);
    }
}
