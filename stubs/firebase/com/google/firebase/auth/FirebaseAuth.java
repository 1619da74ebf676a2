// Stand-in for Firebase Auth: the signed-in user is kept on the device in SharedPreferences
// (written by the firebase-ui-auth stand-in's sign-in screen); no server.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

public class FirebaseAuth {
    /** SharedPreferences file holding the user: keys "uid", "name", "email". */
    public static final String PREFS = "com.google.firebase.auth.user";
    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return FirebaseApp.getInstance().getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public FirebaseUser getCurrentUser() {
        SharedPreferences p = prefs();
        String uid = p.getString("uid", null);
        if (uid == null) return null;
        return new FirebaseUser(uid, p.getString("name", null), p.getString("email", null));
    }

    public void signOut() {
        prefs().edit().clear().commit();
    }
}
