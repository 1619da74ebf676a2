/*
 * Checks the start-up path under Robolectric. A first launch stores a UserId in MyPrefsFile and
 * passes through the subscription info screen to the home screen, while a later launch goes
 * straight to home. Start-up also has to reach the info screen when only Wi-Fi is connected and no
 * mobile network exists.
 */
package com.obnetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.obnetra.ibaadat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

public class StartTest extends AppTestBase {

    @Test
    public void firstLaunchRegistersTheUserAndLeadsThroughTheSubscriptionInfoToHome() {
        Activity splash = launch();
        assertTrue(splash instanceof SplashActivity);
        assertFalse(prefs("MyPrefsFile").getString("UserId", "").isEmpty());

        Activity info = next(splash);
        assertTrue(info instanceof SubscriptionInfoLaunch);
        click(info, R.id.btnInfoContinue);

        Activity home = next(info);
        assertTrue(home instanceof MidMain);
        assertFalse(((TextView) home.findViewById(R.id.txtToday)).getText().toString().isEmpty());

        // The second launch skips the info screen: the screen after the splash is already MidMain.
        Activity again = next(launch());
        assertEquals(MidMain.class, again.getClass());
    }

    @Test
    public void aDeviceWithWifiAndNoMobileNetworkStarts() {
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE));
        // A null info for the mobile type removes that network, while Wi-Fi is reported connected.
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(next(launch()) instanceof SubscriptionInfoLaunch);
    }
}
