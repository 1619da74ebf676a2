// Stand-in for Firebase Analytics: keeps the logged events in memory (EVENTS), sends nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    public static final List<Pair<String, Bundle>> EVENTS = new ArrayList<>();
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    /**
     * The context is ignored here, where Firebase uses it to create the instance.
     */
    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        synchronized (EVENTS) {
            EVENTS.add(new Pair<>(name, params == null ? null : new Bundle(params)));
        }
    }

    public static class Param {
        public static final String CONTENT_TYPE = "content_type";
        public static final String ITEM_CATEGORY = "item_category";
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
    }
}
