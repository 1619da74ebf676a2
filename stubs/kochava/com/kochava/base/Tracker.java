// Stand-in for the Kochava Tracker 3.x (com.kochava.base.Tracker): records the configuration and
// the events sent (in memory: configuration, EVENTS); nothing leaves the device.
package com.kochava.base;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    public static final List<Event> EVENTS = new ArrayList<>();
    public static Configuration configuration;

    /**
     * Only stores the configuration in the static field. In the Kochava SDK this call also starts
     * the tracker, which this stub never does.
     */
    public static void configure(Configuration c) {
        configuration = c;
    }

    public static void sendEvent(Event event) {
        synchronized (EVENTS) {
            EVENTS.add(event);
        }
    }

    public static class Configuration {
        public final Context context;
        public String appGuid;
        public int logLevel;

        public Configuration(Context context) {
            this.context = context;
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }

        public Configuration setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }
    }

    public static class Event {
        public final String type;
        public String name;
        public final Map<String, String> custom = new LinkedHashMap<>();

        public Event(String type) {
            this.type = type;
        }

        public Event addCustom(String key, String value) {
            custom.put(key, value);
            return this;
        }

        public Event setName(String name) {
            this.name = name;
            return this;
        }
    }
}
