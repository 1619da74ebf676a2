// Stand-in for Firebase Cloud Messaging: the token is made on the device (random UUID) and kept in
// SharedPreferences with the subscribed topics; nothing is sent to a server.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseMessaging {
    /** SharedPreferences file: "token" and the "topics" string set. */
    public static final String PREFS = "com.google.firebase.messaging";
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return FirebaseApp.getInstance().getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized Task<String> getToken() {
        SharedPreferences p = prefs();
        String token = p.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            p.edit().putString("token", token).commit();
        }
        return Tasks.forResult(token);
    }

    public synchronized Task<Void> subscribeToTopic(String topic) {
        SharedPreferences p = prefs();
        Set<String> topics = new HashSet<>(p.getStringSet("topics", new HashSet<>()));
        topics.add(topic);
        p.edit().putStringSet("topics", topics).commit();
        return Tasks.forResult(null);
    }
}
