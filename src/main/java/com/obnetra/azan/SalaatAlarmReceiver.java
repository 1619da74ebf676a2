/*
 * Schedules and handles the azan and daily-reminder alarms through one self-renewing chain each.
 * setAlarm builds today's and then tomorrow's eight times with getDayTimes and arms a single
 * broadcast for the first future prayer switched on in "GPSData"; when that broadcast arrives,
 * onReceive posts the notification and calls setAlarm again, which arms the next one. The reminder
 * chain re-arms itself the same way for the next 11:00. The two chains use different request
 * codes, so arming one never replaces the other.
 */
package com.obnetra.azan;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.obnetra.SplashActivity;
import com.obnetra.ibaadat.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Azan alarms: setAlarm arms one alarm for the next prayer switched on in "GPSData" (Sehri, Fajr,
 * Sunrise, Dhuhr, Asr, Maghrib, Iftaar, Isha); when it fires, the notification is posted and the
 * following one is armed. Alarms with mode "iotd" (IbaadatOfTheDay) post the daily reminder and arm
 * the next day's.
 */
public class SalaatAlarmReceiver extends BroadcastReceiver {

    static final String CHANNEL_ID = "AzanAlarm";
    /**
     * These request codes are also the notification IDs, so a new prayer notification replaces the
     * previous prayer one but leaves the reminder's notification in place.
     */
    static final int PRAYER_REQUEST = 1010, IOTD_REQUEST = 1011;
    /**
     * KEYS and NAMES are parallel to the eight times getDayTimes returns, so the same index gives
     * the preference switch, the label and the time.
     */
    static final String[] KEYS = {"Sehri", "Fajr", "Sunrise", "Dhuhr", "Asr", "Maghrib", "Iftaar", "Isha"};
    static final int[] NAMES = {R.string.sehri, R.string.fajr, R.string.sunrise, R.string.dhuhr, R.string.asr, R.string.maghrib, R.string.iftaar, R.string.isha};

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing "mode" extra gives null, which fails this test and is handled as a prayer
        // alarm.
        if ("iotd".equals(intent.getStringExtra("mode"))) {
            Intent open = new Intent(context, SplashActivity.class);
            open.putExtra("Message_For", "iotd");
            notify(context, IOTD_REQUEST, intent.getStringExtra("Title"), intent.getStringExtra("Body"), open);
            // The next reminder carries the same title and body, so the text set when the chain
            // was first armed repeats every day.
            setIotdAlarm(context, intent.getStringExtra("Title"), intent.getStringExtra("Body"));
        } else {
            String prayer = intent.getStringExtra("Prayer");
            notify(context, PRAYER_REQUEST, context.getString(R.string.azan_alarm_title, prayer),
                    context.getString(R.string.azan_alarm_body, prayer), new Intent(context, SplashActivity.class));
            // The prayer that just fired is no longer after now, so the scan moves on to the
            // following enabled prayer.
            setAlarm(context, false);
        }
    }

    /**
     * Arms the alarm of the next enabled prayer. PrayerTime passes false; the schedule is the same
     * for either value.
     */
    public void setAlarm(Context context, boolean fromBoot) {
        SharedPreferences prefs = context.getSharedPreferences("GPSData", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        // Only today and tomorrow are scanned. For example, at 20:00 with only Fajr switched on,
        // today's Fajr has passed and tomorrow's is armed. If no prayer is switched on, nothing is
        // armed and the chain stops.
        for (int day = 0; day < 2; day++) {
            Calendar date = Calendar.getInstance();
            date.add(Calendar.DATE, day);
            ArrayList<Calendar> times = getDayTimes(context, date);
            // With no stored location, nothing is armed.
            if (times == null)
                return;
            for (int i = 0; i < KEYS.length; i++) {
                long when = times.get(i).getTimeInMillis();
                if (prefs.getBoolean(KEYS[i], false) && when > now) {
                    Intent alarm = new Intent(context, SalaatAlarmReceiver.class);
                    alarm.putExtra("Prayer", context.getString(NAMES[i]));
                    // The request code and target are the same each time, so this PendingIntent
                    // replaces the earlier one and its "Prayer" extra is updated. Arming it again
                    // replaces any pending alarm, so at most one prayer alarm is waiting.
                    armAlarm(context, when, PendingIntent.getBroadcast(context, PRAYER_REQUEST, alarm,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                    // The boot receiver is switched on only after an alarm has been armed.
                    enableBootReceiver(context);
                    return;
                }
            }
        }
    }

    public void cancelAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists. Extras are ignored
        // when matching, so this finds the one setAlarm made.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, PRAYER_REQUEST,
                new Intent(context, SalaatAlarmReceiver.class), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
            // Cancelling the PendingIntent as well means a later FLAG_NO_CREATE lookup no longer
            // finds it.
            pendingIntent.cancel();
        }
    }

    /**
     * Arms the daily "Ibaadat of the Day" reminder for the next 11:00, as IbaadatOfTheDay does.
     */
    static void setIotdAlarm(Context context, String title, String body) {
        Intent alarm = new Intent(context, SalaatAlarmReceiver.class);
        alarm.putExtra("Title", title);
        alarm.putExtra("Body", body);
        alarm.putExtra("mode", "iotd");
        Calendar cal = Calendar.getInstance();
        // Today's 11:00 is used while it is still ahead, otherwise tomorrow's; for example, at
        // 11:30 the alarm is set for 11:00 tomorrow.
        cal.set(Calendar.HOUR_OF_DAY, 11);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        if (cal.getTimeInMillis() <= System.currentTimeMillis())
            cal.add(Calendar.DATE, 1);
        // FLAG_CANCEL_CURRENT discards any earlier PendingIntent, so the new title and body are
        // the ones delivered.
        armAlarm(context, cal.getTimeInMillis(), PendingIntent.getBroadcast(context, IOTD_REQUEST, alarm,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    /**
     * The eight times of the given day in KEYS order (Sehri is Fajr minus 10 minutes and Iftaar
     * Maghrib plus 3, as PrayerTime shows them), or null when no location is stored.
     */
    public static ArrayList<Calendar> getDayTimes(Context context, Calendar date) {
        SharedPreferences prefs = context.getSharedPreferences("GPSData", Context.MODE_PRIVATE);
        String lat = prefs.getString("Lat", null);
        String lng = prefs.getString("Long", null);
        if (lat == null || lng == null)
            return null;
        NewPrayTime prayTime = new NewPrayTime();
        prayTime.setTimeFormat(prayTime.Time24);
        // Defaults when nothing is stored: method index 1, Shafii Asr, and no high-latitude rule.
        prayTime.setCalcMethod(prefs.getInt("CalcMethod", 1));
        prayTime.setAsrJuristic(prefs.getInt("AsrMethod", 0));
        prayTime.setAdjustHighLats(prefs.getInt("AltMethod", 0));
        // The offset is taken at the given date's instant, so daylight saving on that date counts;
        // for example, +05:30 gives 5.5.
        double tz = TimeZone.getDefault().getOffset(date.getTimeInMillis()) / 3600000.0;
        ArrayList<String> p = prayTime.getPrayerTimesCustom(date, Double.parseDouble(lat), Double.parseDouble(lng), tz, context);
        // The calculator returns Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib, Isha. Sunset (index
        // 4) is dropped, and Fajr and Maghrib are each used twice, as the bases of Sehri and
        // Iftaar.
        String[] hm = {p.get(0), p.get(0), p.get(1), p.get(2), p.get(3), p.get(5), p.get(5), p.get(6)};
        // For example, Fajr at 05:04 gives Sehri at 04:54, and Maghrib at 18:20 gives Iftaar at
        // 18:23. Calendar.add carries across midnight, so Fajr at 00:05 would give Sehri at 23:55
        // on the previous date.
        int[] shift = {-10, 0, 0, 0, 0, 0, 3, 0};
        ArrayList<Calendar> times = new ArrayList<>();
        for (int i = 0; i < hm.length; i++) {
            Calendar c = (Calendar) date.clone();
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[i].split(":")[0]));
            c.set(Calendar.MINUTE, Integer.parseInt(hm[i].split(":")[1]));
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            c.add(Calendar.MINUTE, shift[i]);
            times.add(c);
        }
        return times;
    }

    static void armAlarm(Context context, long when, PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // From Android 12, without permission for exact alarms, an inexact alarm is used that may
        // be delivered later than the prayer time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, when, pendingIntent);
        } else {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, when, pendingIntent);
        }
    }

    static void enableBootReceiver(Context context) {
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, SalaatBootReceiver.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    private void notify(Context context, int id, String title, String body, Intent open) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.azan_alarm_channel), NotificationManager.IMPORTANCE_HIGH));
        }
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code keeps the tap intents for prayer and reminder notifications apart.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.notific)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);
        manager.notify(id, builder.build());
    }
}
