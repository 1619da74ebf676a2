// Stand-in for Firebase Remote Config: the console is the backend stand-in, whose method
// "remoteConfig" (at the "ibaadat.server" address) answers the key/values; a fetch activates them
// and they are kept in the app's data, so they outlive the process as the real ones do.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    private static SharedPreferences activated() {
        return FirebaseApp.getInstance().getApplicationContext().getSharedPreferences("firebase_remote_config", Context.MODE_PRIVATE);
    }

    /** Fetches in the background; fails (keeping the activated values) when the server can't be reached. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.call(AsyncTask.THREAD_POOL_EXECUTOR, () -> {
            HttpURLConnection con = (HttpURLConnection) new URL(System.getProperty("ibaadat.server", "http://127.0.0.1:8765")
                    + "/remoteConfig").openConnection();
            try {
                con.setConnectTimeout(10000);
                con.setDoOutput(true);
                con.getOutputStream().write("{}".getBytes(StandardCharsets.UTF_8));
                if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("fetch failed: " + con.getResponseCode());
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = con.getInputStream()) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        body.write(buf, 0, n);
                    }
                }
                JSONObject values = new JSONObject(body.toString("UTF-8"));
                SharedPreferences.Editor e = activated().edit().clear();
                for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    e.putString(key, values.get(key).toString());
                }
                return e.commit();
            } finally {
                con.disconnect();
            }
        });
    }

    /** The activated value, else "". */
    public String getString(String key) {
        return activated().getString(key, "");
    }
}
