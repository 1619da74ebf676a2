package com.obnetra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.obnetra.ibaadat.R;
import com.obnetra.server.BackendServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/** Test helpers: the backend stand-in on a free port, the app started from its launcher, screens followed. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static BackendServer server;
    private static Map<String, Object> dataConfig;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
            dataConfig = new HashMap<>(server.config());
        }
        // Remote config values set by an earlier test go back to the data set's.
        server.config().clear();
        server.config().putAll(dataConfig);
        System.setProperty("ibaadat.server", server.url());
    }

    /** Sets remote config values (key, value, ...) on the server, as in its console, and has the app fetch them. */
    protected static void config(String... keyValues) {
        for (int i = 0; i < keyValues.length; i += 2) {
            server.config().put(keyValues[i], keyValues[i + 1]);
        }
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        idle();
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences prefs(String name) {
        return app().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Starts the app as the launcher does and returns the splash screen after its background work. */
    protected static Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    protected static Activity start(Intent intent) {
        try {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Launches the app, passes the subscription info screen if it is shown and returns the home screen (MidMain). */
    protected static Activity home() {
        Activity home = next(launch());
        if (home instanceof SubscriptionInfoLaunch) {
            click(home, R.id.btnInfoContinue);
            home = next(home);
        }
        return home;
    }

    /** The home screen's "More" screen. */
    protected static Activity more() {
        Activity home = home();
        click(home, R.id.linMore);
        return next(home);
    }

    /** Starts the activity that the given one started last (and asserts there is one). */
    protected static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        return start(intent);
    }

    /** Runs the main looper until background work (server calls) has settled. */
    protected static void idle() {
        ThreadPoolExecutor background = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // At least ~1s, longer (up to ~10s) while server calls are still running on a slow machine.
        for (int i = 0; i < 30 || (i < 300 && background.getActiveCount() > 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + id);
        }
        view.performClick();
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Presses a button of the latest (AppCompat) alert dialog. */
    protected static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }
}
