package com.obnetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.obnetra.ibaadat.R;

import org.junit.Test;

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

        Activity again = next(launch());
        assertEquals(MidMain.class, again.getClass());
    }
}
