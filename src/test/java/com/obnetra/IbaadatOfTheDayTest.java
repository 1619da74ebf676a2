/*
 * Checks the screen opened from home through linHome. With a stored location it shows the place
 * and the upcoming prayer, schedules an immutable alarm aimed at SalaatAlarmReceiver, and lets its
 * utility strip and feed rows start their screens. Without a location, a tap on the location field
 * asks for one. The second test also walks a coupon check through email login and back. It reuses
 * FeedHomeTest's static helpers to scroll rows and read started intents.
 */
package com.obnetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.auth.KickoffActivity;
import com.obnetra.azan.SalaatAlarmReceiver;
import com.obnetra.ibaadat.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/**
 * Uses the same tall screen as FeedHomeTest so more feed rows fit.
 */
@Config(qualifiers = "h2400dp")
public class IbaadatOfTheDayTest extends AppTestBase {

    private static Activity iotd() {
        // Clears the static flag so the coupon check starts from an invalid state.
        PlayerConstants.isSubCouponValid = false;
        Activity home = home();
        click(home, R.id.linHome);
        return next(home);
    }

    @Test
    public void todayCardFeedsAndAlarmAndEachItemOpensItsScreen() {
        // Coordinates and address are written before the screen opens.
        prefs("GPSData").edit().putString("Lat", "21.4225").putString("Long", "39.8262").putString("Address", "Makkah").commit();
        Activity iotd = iotd();
        assertEquals("Makkah", ((TextView) iotd.findViewById(R.id.txtPrayerLocation)).getText().toString());
        // The upcoming prayer text is expected as a name followed by HH:mm.
        assertTrue(((TextView) iotd.findViewById(R.id.txtPrayerUpcoming)).getText().toString().matches(".+ \\d\\d:\\d\\d"));

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The alarm's PendingIntent must be immutable and target SalaatAlarmReceiver.
        assertTrue(alarm.operation.isImmutable());
        assertEquals(SalaatAlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        // The first scheduled alarm is expected in hour 11 of the local day.
        assertEquals(11, at.get(Calendar.HOUR_OF_DAY));

        RecyclerView strip = iotd.findViewById(R.id.toolbar_utilityList);
        assertEquals(5, strip.getAdapter().getItemCount());
        // Position 2 of the five-item strip opens Tasbih.
        strip.getLayoutManager().findViewByPosition(2).performClick();
        assertEquals(Tasbih.class.getName(), FeedHomeTest.started(iotd).getComponent().getClassName());

        // find scrolls the feed until it reaches the row with this title.
        FeedHomeTest.tap(iotd, FeedHomeTest.find(iotd, "How to Perform Umrah"), R.id.imgMain);
        Intent player = FeedHomeTest.started(iotd);
        assertEquals(youtubevideo_player.class.getName(), player.getComponent().getClassName());
        assertEquals("3042", player.getStringExtra("SongId"));
    }

    @Test
    public void withoutALocationATapAsksForItAndTheDrawerIsWired() {
        prefs("GPSData").edit().clear().commit();
        Activity iotd = iotd();
        assertEquals("", ((TextView) iotd.findViewById(R.id.txtPrayerUpcoming)).getText().toString());
        click(iotd, R.id.txtPrayerLocation);
        boolean asked = false;
        // Every shown dialog is scanned, since the latest one need not be the location prompt.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            TextView m = d.findViewById(android.R.id.message);
            asked |= m != null && m.getText().toString().startsWith("Your location is important");
        }
        assertTrue(asked);

        ((DrawerLayout) iotd.findViewById(R.id.nav_view).getParent()).openDrawer(iotd.findViewById(R.id.nav_view));
        idle();
        click(iotd, R.id.drawer_myprofile);
        assertEquals(SettingActivity.class.getName(), FeedHomeTest.started(iotd).getComponent().getClassName());
        click(iotd, R.id.drawer_privacy);
        assertEquals(app().getString(R.string.privacy_policy), FeedHomeTest.started(iotd).getStringExtra("name"));
        click(iotd, R.id.drawer_coupon);
        android.app.Dialog coupon = ShadowDialog.getLatestDialog();
        ((EditText) coupon.findViewById(R.id.edt_subcouponcode)).setText("RAMADAN30");
        coupon.findViewById(R.id.btn_verify).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnEmailLogin).performClick();
        // The login is started for a result. Its activity is then run, and its result code and
        // intent are handed back to iotd through receiveResult, after which the user name is
        // stored.
        Intent login = shadowOf(iotd).getNextStartedActivityForResult().intent;
        Activity kick = start(login);
        ((EditText) kick.findViewById(KickoffActivity.NAME_ID)).setText("Amina");
        ((EditText) kick.findViewById(KickoffActivity.EMAIL_ID)).setText("amina@example.com");
        click(kick, KickoffActivity.SIGN_IN_ID);
        shadowOf(iotd).receiveResult(login, shadowOf(kick).getResultCode(), shadowOf(kick).getResultIntent());
        assertEquals("Amina", prefs("UserDetails").getString("userName", ""));
        coupon.findViewById(R.id.btn_verify).performClick();
        idle();
        // The flag stays false after login and a second verify with this code.
        assertFalse(PlayerConstants.isSubCouponValid);
    }
}
