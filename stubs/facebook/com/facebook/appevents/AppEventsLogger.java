// Stand-in for the Facebook SDK 8.x AppEventsLogger: records the events in memory (EVENTS; the
// value to sum goes in the params as "_valueToSum", as the SDK does); nothing is sent.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {
    public static final List<Pair<String, Bundle>> EVENTS = new ArrayList<>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        synchronized (EVENTS) {
            EVENTS.add(new Pair<>(eventName, parameters == null ? new Bundle() : new Bundle(parameters)));
        }
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        Bundle b = parameters == null ? new Bundle() : new Bundle(parameters);
        b.putDouble("_valueToSum", valueToSum);
        logEvent(eventName, b);
    }
}
