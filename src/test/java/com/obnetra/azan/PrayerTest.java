/*
 * Tests prayer times end to end. It covers the formula class NewPrayTime against known tables, the
 * PrayerTime screen with a saved or device location, the monthly PrayerSummery grid and
 * AzanSetting. It also covers prayer alarms and their receivers, the AzanForegroundService
 * notification and the AzanWidget. Place and method go into the GPSData preferences through place
 * before a screen opens, and the screens write back what they compute or what the user chooses.
 * Many tests set the default time zone, either a named zone or one built by zoneAt to fix the
 * current local hour; restoreZone puts the original back after each test. Time strings are
 * compared as minutes after midnight.
 */
package com.obnetra.azan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.obnetra.AppTestBase;
import com.obnetra.AzanForegroundService;
import com.obnetra.MidMain;
import com.obnetra.PlayerConstants;
import com.obnetra.SplashActivity;
import com.obnetra.ibaadat.AzanWidget;
import com.obnetra.ibaadat.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class PrayerTest extends AppTestBase {

    /**
     * JUnit builds a new instance for each test, so this captures the default zone before the test
     * body changes it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // Without this, a zone set by one test would carry into every later test in the run.
        TimeZone.setDefault(zone);
    }

    /** The geocoder of a device that knows the place. */
    @Implements(Geocoder.class)
    public static class LondonGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.UK);
            a.setLocality("London");
            a.setCountryName("United Kingdom");
            return Collections.singletonList(a);
        }
    }

    private static void place(double lat, double lng, int method, String address) {
        // Coordinates are stored as strings built by concatenation, so 21.4225 is kept as
        // "21.4225".
        prefs("GPSData").edit().putString("Lat", "" + lat).putString("Long", "" + lng)
                .putInt("CalcMethod", method).putString("Address", address).commit();
    }

    /** Sets a zone whose local time now is about the given hour; returns a longitude in it. */
    private static double zoneAt(double hour) {
        // Hours since UTC midnight, as a fraction: 14.25 at 14:15 UTC.
        double utc = System.currentTimeMillis() % 86400000L / 3600000.0;
        // Offset from UTC in whole minutes, folded into the range -12 to +12 hours. Java's % can
        // return a negative value, so 36 is added before the second % 24. For hour 22.5 at utc
        // 14.25: 8.25 + 36 = 44.25, % 24 gives 20.25, minus 12 gives 8.25 hours, or 495 minutes.
        int min = (int) Math.round((((hour - utc) % 24 + 36) % 24 - 12) * 60);
        TimeZone.setDefault(new SimpleTimeZone(min * 60000, "Test"));
        // The sun crosses one degree of longitude every four minutes, so 495 minutes gives
        // longitude 123.75, where solar time matches the new zone's clock.
        return min / 4.0;
    }

    private static int minutes(String hhmm) {
        // Expects "HH:mm": two hour digits, a separator, then minutes, so "05:07" gives 307.
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3));
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    private static Notification posted(int id) {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private static ShadowApplication appShadow() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    private static Activity prayerScreen() {
        launch();
        return start(new Intent(app(), PrayerTime.class));
    }

    @Test
    public void prayerTimesOfTheSavedPlaceForTodayAndTheNextDay() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Riyadh"));
        // Method 4 is the one the screen labels Umm al-Qura, Makkah.
        place(21.4225, 39.8262, 4, "Makkah, Saudi Arabia");
        Activity home = home();
        assertTrue(home instanceof MidMain);
        click(home, R.id.imgmainPrayer);
        Activity p = next(home);

        assertEquals("MAKKAH, SAUDI ARABIA", text(p, R.id.txtLocation));
        assertEquals(new SimpleDateFormat("dd MMMM yyyy", Locale.US).format(new java.util.Date()), text(p, R.id.txtTodayDate));
        int fajr = minutes(text(p, R.id.txtFazrDate)), maghrib = minutes(text(p, R.id.txtDateMaghrib));
        // The screen derives the other lines from the computed times. Sehri is ten minutes before
        // Fajr, Iftar three minutes after Maghrib, and with this method Isha ninety minutes after
        // Maghrib.
        assertEquals(fajr - 10, minutes(text(p, R.id.txtSehriDate)));
        assertEquals(maghrib + 3, minutes(text(p, R.id.txtDateIftar)));
        assertEquals(maghrib + 90, minutes(text(p, R.id.txtDateIsha)));
        int dhuhr = minutes(text(p, R.id.txtDateDhuhr));
        // Dhuhr must fall strictly between 12:03 and 12:39 local time, whatever today's date is.
        assertTrue(dhuhr > 12 * 60 + 3 && dhuhr < 12 * 60 + 39);
        assertTrue(text(p, R.id.txtAlgorithm).contains("Umm al-Qura, Makkah"));
        // The displayed Fajr is also stored under FazrValue.
        assertEquals(text(p, R.id.txtFazrDate), prefs("GPSData").getString("FazrValue", ""));

        click(p, R.id.imfrontArrow);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // The forward arrow moves the screen to tomorrow.
        assertEquals(new SimpleDateFormat("dd MMMM yyyy", Locale.US).format(tomorrow.getTime()), text(p, R.id.txtTodayDate));
    }

    @Test
    @Config(shadows = LondonGeocoder.class)
    public void withoutASavedPlaceTheDeviceLocationIsUsedAndNamed() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        // The permission is granted so the screen goes to the device location instead of
        // requesting access.
        appShadow().grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity p = prayerScreen();
        // No fix yet: the user is offered the location settings and nothing is stored.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("Enable Location Provider"));
        assertNull(prefs("GPSData").getString("Lat", null));

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.5074);
        here.setLongitude(-0.1278);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // Gives the shadow location manager a GPS fix, which the refresh button then picks up.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        click(p, R.id.imagePrayerRefresh);
        idle();
        assertEquals("51.5074", prefs("GPSData").getString("Lat", null));
        // The address comes from LondonGeocoder, joined as locality, a comma, then country.
        assertEquals("London, United Kingdom", prefs("GPSData").getString("Address", ""));
        assertEquals("LONDON, UNITED KINGDOM", text(p, R.id.txtLocation));
        // Five characters means an "HH:mm" time was computed for the new place.
        assertEquals(5, text(p, R.id.txtFazrDate).length());
    }

    /** Times of the standard formulas, for known places and dates (tolerance two minutes). */
    @Test
    public void calculationMatchesKnownTablesForEachMethod() {
        // Each call gives the method, the Asr setting, the date, latitude, longitude, the UTC
        // offset in hours, and the six expected times.
        check(4, 0, 2024, 6, 21, 21.4225, 39.8262, 3, "04:11 05:39 12:23 15:42 19:06 20:36");
        check(3, 0, 2024, 3, 20, 51.5074, -0.1278, 0, "04:09 06:02 12:08 15:26 18:14 20:01");
        check(2, 1, 2024, 12, 21, 40.7128, -74.0060, -5, "05:55 07:17 11:54 14:51 16:32 17:54");
        check(1, 0, 2025, 1, 15, 24.8607, 67.0011, 5, "05:58 07:19 12:41 15:44 18:04 19:25");
        // London at midsummer: the sun never reaches 18 degrees, yet every time is a valid "HH:mm"
        // (angle-based portions of the night).
        check(3, 0, 2024, 6, 21, 51.5074, -0.1278, 1, "02:31 04:43 13:02 17:25 21:22 23:27");
    }

    private static void check(int method, int asr, int y, int m, int d, double lat, double lng, double tz, String expected) {
        NewPrayTime t = new NewPrayTime();
        t.setCalcMethod(method);
        t.setAsrJuristic(asr);
        // The month argument of GregorianCalendar is zero-based, hence m - 1; tz is the offset in
        // hours.
        ArrayList<String> got = t.getPrayerTimesCustom(new GregorianCalendar(y, m - 1, d), lat, lng, tz, app());
        String[] want = expected.split(" ");
        // Picks six entries of the result to line up with the six expected times; entry 4 has no
        // counterpart in the expected strings.
        int[] index = {0, 1, 2, 3, 5, 6};
        for (int i = 0; i < 6; i++) {
            int diff = Math.abs(minutes(got.get(index[i])) - minutes(want[i]));
            // The difference wraps at midnight: 23:59 against 00:01 is 1438 raw, and min(1438, 2)
            // = 2 still passes.
            assertTrue(method + " " + y + "-" + m + " " + got + " vs " + expected, Math.min(diff, 1440 - diff) <= 2);
        }
    }

    @Test
    public void monthlyTimetableListsEveryDayAndMarksTodayOnlyInItsMonth() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Riyadh"));
        place(21.4225, 39.8262, 4, "Makkah, Saudi Arabia");
        Activity p = prayerScreen();
        click(p, R.id.imgDetailsPrayer);
        PrayerSummery s = (PrayerSummery) next(p);
        Calendar now = Calendar.getInstance();
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.US).format(now.getTime()), text(s, R.id.txtTodayDate));
        RecyclerView grid = s.findViewById(R.id.gridPrayerSummery);
        // Each day takes nine cells of the grid, so a 30-day month has 270 items.
        assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH) * 9, grid.getAdapter().getItemCount());
        // First cell of today's row: on the 15th it is 126, and the Fajr cell at offset 2 is 128.
        int row = (now.get(Calendar.DATE) - 1) * 9;
        assertEquals(text(p, R.id.txtFazrDate), cell(grid, row + 2).getText().toString());
        // Today's row gets the light_green background.
        assertEquals(s.getColor(R.color.light_green), ((ColorDrawable) cell(grid, row).getBackground()).getColor());

        click(s, R.id.imfrontArrow);
        now.add(Calendar.MONTH, 1);
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.US).format(now.getTime()), text(s, R.id.txtTodayDate));
        // The same cell in the next month has colour 0, so today's marking stays in its own month.
        assertEquals(0, ((ColorDrawable) cell(grid, row).getBackground()).getColor());
    }

    @Test
    public void monthlyTimetableFollowsTheDaylightSavingChange() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        place(51.5074, -0.1278, 3, "London, United Kingdom");
        Activity p = prayerScreen();
        click(p, R.id.imgDetailsPrayer);
        PrayerSummery s = (PrayerSummery) next(p);
        // Steps forward one month per click until the header reads March.
        while (!text(s, R.id.txtTodayDate).startsWith("March")) {
            click(s, R.id.imfrontArrow);
        }
        RecyclerView grid = s.findViewById(R.id.gridPrayerSummery);
        // Dhuhr is about 12:12 GMT on 1 March and 13:04 BST on 31 March.
        assertTrue(minutes(cell(grid, 4).getText().toString()) < 12 * 60 + 20);
        // Cell 4 is the Dhuhr of day 1, and 30 * 9 + 4 = 274 is the Dhuhr of day 31, so the clock
        // change in March must show in the times.
        assertTrue(minutes(cell(grid, 30 * 9 + 4).getText().toString()) > 13 * 60);
    }

    private static TextView cell(RecyclerView grid, int position) {
        RecyclerView.Adapter a = grid.getAdapter();
        // Binds a holder by hand instead of reading laid-out children, so cells beyond the visible
        // rows can be read.
        RecyclerView.ViewHolder h = a.createViewHolder(grid, a.getItemViewType(position));
        a.bindViewHolder(h, position);
        return h.itemView.findViewById(R.id.info_text);
    }

    @Test
    public void settingsAreSavedAndTheTimesRecalculatedOnReturn() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Riyadh"));
        place(21.4225, 39.8262, 1, "Makkah, Saudi Arabia");
        launch();
        ActivityController<PrayerTime> c = Robolectric.buildActivity(PrayerTime.class).setup();
        idle();
        PrayerTime p = c.get();
        // Method 1 is labelled Karachi.
        assertTrue(text(p, R.id.txtAlgorithm).contains("Karachi"));
        // Moves to tomorrow before opening settings; the check after returning shows the date goes
        // back to today.
        click(p, R.id.imfrontArrow);
        click(p, R.id.imgPrayerSetting);
        Activity set = next(p);
        assertTrue(set instanceof AzanSetting);
        // The prayer screen is paused and stopped as it would be behind the settings page, so
        // resuming it later runs its recalculation.
        c.pause().stop();

        set.findViewById(R.id.grp_method).findViewById(R.id.five).performClick();
        set.findViewById(R.id.grp_jurist).findViewById(R.id.two).performClick();
        // In each group the stored value is one less than the button's name: five gives 4, two
        // gives 1, three gives 2.
        set.findViewById(R.id.grp_altitude).findViewById(R.id.three).performClick();
        // Turning on the fixed Fajr switch opens a time picker, and the time chosen there becomes
        // the fixed Fajr.
        set.findViewById(R.id.swc_fajr).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(5, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(4, prefs("GPSData").getInt("CalcMethod", 1));
        assertEquals(1, prefs("GPSData").getInt("AsrMethod", 0));
        assertEquals(2, prefs("GPSData").getInt("AltMethod", 0));
        // The fixed time is stored without zero padding, as hour:minute.
        assertEquals("5:7", prefs("GPSData").getString("Fixed_Fajr", ""));
        set.finish();

        c.restart().start().resume();
        idle();
        String convention = text(p, R.id.txtAlgorithm);
        // After the screen returns, the label reflects all three new settings.
        assertTrue(convention, convention.contains("Umm al-Qura") && convention.contains("Hanafi") && convention.contains("1/7th"));
        // A fixed Fajr replaces the calculated one and is shown padded as 05:07.
        assertEquals("05:07", text(p, R.id.txtFazrDate));
        assertEquals(new SimpleDateFormat("dd MMMM yyyy", Locale.US).format(new java.util.Date()), text(p, R.id.txtTodayDate));
        assertEquals(minutes(text(p, R.id.txtDateMaghrib)) + 90, minutes(text(p, R.id.txtDateIsha)));
    }

    @Test
    public void alarmsFollowTheTogglesFireTheAzanAndComeBackAfterReboot() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Riyadh"));
        place(21.4225, 39.8262, 4, "Makkah, Saudi Arabia");
        Activity p = prayerScreen();
        // Nothing is scheduled until a prayer toggle is switched on.
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        click(p, R.id.toggleFajr);
        assertTrue(prefs("GPSData").getBoolean("Fajr", false));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        long ahead = alarm.triggerAtTime - System.currentTimeMillis();
        // The Fajr alarm lies within the next 24 hours and on the displayed Fajr minute, allowing
        // one minute either way.
        assertTrue(ahead > 0 && ahead <= Duration.ofHours(24).toMillis());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        int diff = at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE) - minutes(text(p, R.id.txtFazrDate));
        assertTrue(Math.abs(diff) <= 1);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("Fajr", fired.getStringExtra("Prayer"));

        // Delivering the alarm's own intent posts the Fajr notification, which opens
        // SplashActivity when tapped.
        new SalaatAlarmReceiver().onReceive(app(), fired);
        Notification azan = posted(SalaatAlarmReceiver.PRAYER_REQUEST);
        assertEquals("Fajr time", azan.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(SplashActivity.class.getName(), shadowOf(azan.contentIntent).getSavedIntent().getComponent().getClassName());
        // The receiver schedules the next Fajr, so exactly one alarm is still pending.
        assertEquals(1, alarms().getScheduledAlarms().size());

        // Removes the pending alarm so that the count below comes only from the boot receiver.
        alarms().getNextScheduledAlarm();
        new SalaatBootReceiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        // After a boot, the receiver schedules two alarms.
        assertEquals(2, alarms().getScheduledAlarms().size());

        click(p, R.id.toggleFajr);
        assertFalse(prefs("GPSData").getBoolean("Fajr", true));
        // With Fajr off, every alarm left carries mode iotd.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
            assertEquals("iotd", shadowOf(a.operation).getSavedIntent().getStringExtra("mode"));
        }
    }

    @Test
    public void theChipRunsTheServiceShowingLastNextAndFollowingPrayerRefreshedAndStopsIt() {
        // zoneAt(22.5) makes local time about 22:30 on the equator, after Isha.
        place(0.0001, zoneAt(22.5), 2, "Equator");
        Activity p = prayerScreen();
        Chip chip = p.findViewById(R.id.chipNotification);
        chip.setChecked(true);
        Intent started = appShadow().getNextStartedService();
        // Checking the chip starts the foreground service.
        assertEquals(AzanForegroundService.class.getName(), started.getComponent().getClassName());

        // Builds the service from the intent the chip sent; the notification is read by inflating
        // its RemoteViews layout.
        ServiceController<AzanForegroundService> sc = Robolectric.buildService(AzanForegroundService.class, started).create().startCommand(0, 1);
        Notification n = shadowOf(sc.get()).getLastForegroundNotification();
        assertEquals(AzanForegroundService.CHANNEL_ID, n.getChannelId());
        android.view.View v = n.contentView.apply(app(), new FrameLayout(app()));
        String done = ((TextView) v.findViewById(R.id.notification_done)).getText().toString();
        String now = ((TextView) v.findViewById(R.id.notification_now)).getText().toString();
        String upcoming = ((TextView) v.findViewById(R.id.notification_upcoming)).getText().toString();
        // After Isha: tomorrow's Sehri comes next, then tomorrow's Fajr ten minutes later.
        assertEquals("Isha " + text(p, R.id.txtDateIsha), done);
        assertTrue(now, now.startsWith("Sehri "));
        assertTrue(upcoming, upcoming.startsWith("Fajr "));
        // substring(6) and substring(5) strip "Sehri " and "Fajr ", leaving the two times, which
        // must be ten minutes apart.
        assertEquals(minutes(now.substring(6)) + 10, minutes(upcoming.substring(5)));

        // After 55 simulated seconds, notification 1 carries the current line as its title, and no
        // prayer alert has been posted as notification 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(55));
        assertEquals(now, posted(1).extras.getString(Notification.EXTRA_TITLE));
        assertNull(posted(2));

        // Switched off: stopped, and not started again by the restarter.
        chip.setChecked(false);
        assertEquals(AzanForegroundService.class.getName(), appShadow().getNextStoppedService().getComponent().getClassName());
        // With the chip off, destroying the service must not start it again.
        sc.destroy();
        idle();
        assertNull(appShadow().getNextStartedService());
    }

    @Test
    public void theServiceAlertsAtAnEnabledPrayerAndIsRestartedWhenDestroyedWhileOn() throws Exception {
        double lng = zoneAt(10);
        // Waits out the last seconds of a minute, so the minute read below stays current while the
        // rest of the setup runs.
        while (Calendar.getInstance().get(Calendar.SECOND) > 50) {
            Thread.sleep(1000);
        }
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 1);
        place(0.0001, lng, 2, "Equator");
        // Enables the Fajr alert and fixes Fajr one minute ahead, in the unpadded hour:minute form
        // the settings screen stores.
        prefs("GPSData").edit().putBoolean("Fajr", true)
                .putString("Fixed_Fajr", soon.get(Calendar.HOUR_OF_DAY) + ":" + soon.get(Calendar.MINUTE)).commit();
        // Set before the service runs; with this flag true, destroying the service below still
        // leads to a restart.
        PlayerConstants.isAzanServiceManuallyStops = true;
        ServiceController<AzanForegroundService> sc = Robolectric.buildService(AzanForegroundService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(55));
        // The prayer alert is posted as notification 2 on the live channel.
        Notification alert = posted(2);
        assertEquals(AzanForegroundService.CHANNEL_ID_Live, alert.getChannelId());
        assertEquals("So Kindly Pray Fajr Namaz.", alert.extras.getString(Notification.EXTRA_TEXT));

        sc.destroy();
        idle();
        // Destroying the service while the alert setting is on starts it again.
        assertEquals(AzanForegroundService.class.getName(), appShadow().getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void theWidgetShowsTheNextPrayerOrAsksForTheLocation() {
        AppWidgetManager manager = AppWidgetManager.getInstance(app());
        ShadowAppWidgetManager widgets = shadowOf(manager);
        // No place is stored yet, so the new widget asks for a location.
        int none = widgets.createWidget(AzanWidget.class, R.layout.azan_widget);
        assertEquals(app().getString(R.string.azan_widget_no_location),
                ((TextView) widgets.getViewFor(none).findViewById(R.id.txtWidgetNext)).getText().toString());

        place(0.0001, zoneAt(22.5), 2, "Equator");
        Activity p = prayerScreen();
        widgets.setRequestPinAppWidgetSupported(true);
        // With pin requests supported, this button asks to pin the widget; the test then creates
        // one itself to read its views.
        click(p, R.id.txtSetWidget);
        int id = widgets.createWidget(AzanWidget.class, R.layout.azan_widget);
        String next = ((TextView) widgets.getViewFor(id).findViewById(R.id.txtWidgetNext)).getText().toString();
        String times = ((TextView) widgets.getViewFor(id).findViewById(R.id.txtWidgetTimes)).getText().toString();
        assertTrue(next, next.startsWith("Sehri "));
        // The times view has eight lines and starts from Sehri, since 22:30 comes after Isha.
        assertEquals(8, times.split("\n").length);
        assertTrue(times, times.startsWith("Sehri " + text(p, R.id.txtSehriDate)));
    }
}
