/*
 * Runs as a sticky foreground service that keeps an ongoing notification showing the previous,
 * current and next prayer times for the stored location, refreshed by a Handler loop about every
 * 55 seconds. onStartCommand registers the main channel and calls CheckNotification, which asks
 * GetCurrentAzan for six strings (done, now, upcoming, alert flag, title, message) and puts the
 * first three into a RemoteViews layout. The first check builds the notification and calls
 * startForeground; later checks rebuild it from the saved builder and re-post it under id 1. When
 * the flag is "true", a separate dismissible alert is also posted under id 2 on a second channel.
 * Location, per-prayer switches and calculation settings are re-read from the "GPSData"
 * preferences on every check.
 */
package com.obnetra;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.obnetra.azan.NewPrayTime;
import com.obnetra.azan.PrayerTime;
import com.obnetra.ibaadat.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class AzanForegroundService extends Service {

    /**
     * Channel id, also used as its visible name, for the ongoing notification with id 1.
     */
    public static final String CHANNEL_ID = "AzanNotification";
    /**
     * Channel for the one-off alert posted with id 2 when a prayer time is about a minute away.
     */
    public static final String CHANNEL_ID_Live = "AzanNotificationLive";
    /**
     * Built in onCreate; it re-posts itself after each check, so one posted copy keeps the loop
     * alive.
     */
    Runnable runnable;
    Context _context;
    /**
     * Holds "Lat" and "Long" as strings, a boolean switch per prayer, and the int calculation
     * settings read in GetCurrentAzan.
     */
    public SharedPreferences GPSData;
    Handler mHandler;
    /**
     * Set to the current "now" line on every check.
     */
    String notiTitle="";
    /**
     * Kept across checks so each update reuses the first build's content intent, action, ongoing
     * and alert-once settings, changing only the texts and the custom view.
     */
    NotificationCompat.Builder builder;
    NotificationCompat.Builder builderlive;
    /**
     * Null until the first CheckNotification, and never cleared; a non-null value means
     * startForeground has already been called.
     */
    Notification notification;
    Intent notificationIntent;
    PendingIntent pendingIntent;
    Intent notificationIntentPrayer;
    PendingIntent pendingIntentPrayer;
    /**
     * Assigned in createNotificationChannel on every API level, because CheckNotification posts
     * updates through it even where channels do not exist.
     */
    NotificationManager notificationManager;
    /**
     * Assigned only in createNotificationChannelLive, which runs just before the first alert is
     * posted.
     */
    NotificationManager notificationManagerLive;

    /**
     * Binding is not supported, so the service can only be started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // The Handler is created on the thread that runs onCreate, which for a service is the main
        // thread, so every check runs there.
        super.onCreate();
        _context = this;
        mHandler = new Handler();
        GPSData = this.getSharedPreferences("GPSData",Context.MODE_PRIVATE);
        runnable = new Runnable() {
            @Override
            public void run() {
                CheckNotification();
                // Rescheduling from inside run keeps checks 55 seconds apart. That is under a
                // minute, so every clock minute normally gets at least one check, and the
                // minute-level alert test in GetCurrentAzan relies on this.
                mHandler.postDelayed(this,55*1000);
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The channel must exist before CheckNotification builds on CHANNEL_ID. Creating a channel
        // that already exists does not fail, so repeated starts are fine.
        createNotificationChannel();
        CheckNotification();
        // The first check runs right away so startForeground is called promptly; later checks come
        // from the runnable loop, one loop however often the service is started.
        mHandler.removeCallbacks(runnable);
        mHandler.postDelayed(runnable, 55*1000);

        // START_STICKY asks the system to recreate the service after it is killed. onStartCommand
        // then runs again, possibly with a null intent, which is not read here.
        return START_STICKY;
    }

    /**
     * Returns {Done, Now, Upcoming, Azan, title, message}, which CheckNotification reads by index,
     * so this order must not change. Each label is a prayer name plus the time in "HH:mm" form.
     * Azan is the string "true" or "false", not a boolean.
     */
    public String[] GetCurrentAzan(){
        String Done ="", Now = "", Upcoming = "", Azan = "false";
        String Lat = GPSData.getString("Lat", null);
        String Long = GPSData.getString("Long", null);
        // "Lat" and "Long" must already be stored, because parseDouble throws on null and these
        // calls sit outside the try block.
        double latitudeloc = Double.parseDouble(Lat);
        double longitudeloc = Double.parseDouble(Long);
        String title = "";
        String message = "";

        // Coordinates of exactly 0,0 are taken to mean no location yet; that case returns
        // all-empty texts and Azan "false".
        if (latitudeloc != 0.0 || longitudeloc != 0.0) {

            GregorianCalendar cal = new GregorianCalendar();
            // d is the single "now" instant. Every comparison and every target time below is based
            // on it.
            Date d = cal.getTime();
            boolean AzanEnablesehri = GPSData.getBoolean("Sehri", false);
            boolean AzanEnablefajr = GPSData.getBoolean("Fajr", false);
            boolean AzanEnablesunrise = GPSData.getBoolean("Sunrise", false);
            boolean AzanEnableasr = GPSData.getBoolean("Asr", false);
            boolean AzanEnablemagrib = GPSData.getBoolean("Maghrib", false);
            boolean AzanEnableiftaar = GPSData.getBoolean("Iftaar", false);
            boolean AzanEnablezuhr = GPSData.getBoolean("Dhuhr", false);
            boolean AzanEnableisha = GPSData.getBoolean("Isha", false);
            TimeZone tza = TimeZone.getDefault();
            // The offset is in milliseconds and includes daylight saving at this instant. For
            // example, 19,800,000 ms divided by 3,600,000 gives a zone of 5.5 hours.
            double offset = tza.getOffset(d.getTime());
            // Time zone offset in hours
            Double zone = offset / (3600 * 1000);

            NewPrayTime prayers = new NewPrayTime();
            // Defaults used when a setting was never saved: method 1, Asr method 0, high-latitude
            // method 0.
            int calcMethod = (int) GPSData.getInt("CalcMethod", 1);
            int asrMethod = (int) GPSData.getInt("AsrMethod", 0);
            int altMethod = (int) GPSData.getInt("AltMethod", 0);

            prayers.setTimeFormat(prayers.Time24);
            prayers.setCalcMethod(calcMethod);
            prayers.setAsrJuristic(asrMethod);
            prayers.setAdjustHighLats(altMethod);
            int[] offsets = {0, 0, 0, 0, 0, 0, 0};
            prayers.tune(offsets);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            try {
                // The code reads the list by index: 0 as Fajr, 1 as sunrise, 2 as Dhuhr, 3 as Asr,
                // 5 as Maghrib and 6 as Isha; index 4 is not read. Each entry is split on ":" into
                // hour and minute, relying on the 24-hour format set above.
                ArrayList<String> prayerTimes = prayers.getPrayerTimesCustom(calendar, latitudeloc, longitudeloc, zone, _context);
                // Only hour and minute are set on a calendar that copies d, so each target time
                // keeps d's seconds and milliseconds. Every target therefore differs from d by a
                // whole number of minutes.
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(prayerTimes.get(0).split(":")[0]));
                calendar.set(Calendar.MINUTE, Integer.parseInt(prayerTimes.get(0).split(":")[1]));

                Date fajrtime = calendar.getTime();

                // Sehri ends ten minutes before Fajr
                calendar.add(Calendar.MINUTE, -10);
                Date sehritime = calendar.getTime();

                // The same calendar is reused for each time in turn. Each pair of set calls
                // overwrites the hour and minute left by the previous time or minute shift.
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(prayerTimes.get(1).split(":")[0]));
                calendar.set(Calendar.MINUTE, Integer.parseInt(prayerTimes.get(1).split(":")[1]));
                Date sunrisetime = calendar.getTime();

                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(prayerTimes.get(2).split(":")[0]));
                calendar.set(Calendar.MINUTE, Integer.parseInt(prayerTimes.get(2).split(":")[1]));
                Date zuhrtime = calendar.getTime();

                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(prayerTimes.get(3).split(":")[0]));
                calendar.set(Calendar.MINUTE, Integer.parseInt(prayerTimes.get(3).split(":")[1]));
                Date asrtime = calendar.getTime();

                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(prayerTimes.get(5).split(":")[0]));
                calendar.set(Calendar.MINUTE, Integer.parseInt(prayerTimes.get(5).split(":")[1]));
                Date magribtime = calendar.getTime();

                // Iftaar is three minutes after Maghrib. For example, Maghrib at 18:42 gives
                // 18:45.
                calendar.add(Calendar.MINUTE, 3);
                Date iftaartime = calendar.getTime();

                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(prayerTimes.get(6).split(":")[0]));
                calendar.set(Calendar.MINUTE, Integer.parseInt(prayerTimes.get(6).split(":")[1]));
                Date ishatime = calendar.getTime();

                // The branches test the times in ascending order, so the first one still ahead of
                // d becomes "Now", the one before it "Done", and the one after it "Upcoming".
                // Reordering them breaks this.
                if (d.before(sehritime)) {

                    // Hours and minutes of 9 or less get a leading zero. For example, 4:05 is
                    // shown as "04:05". getHours and getMinutes use the default time zone.
                    Now = getString(R.string.sehri) + " " +((sehritime.getHours() <=9)?"0"+sehritime.getHours():sehritime.getHours()) + ":" +((sehritime.getMinutes() <=9)?"0"+sehritime.getMinutes():sehritime.getMinutes());

                    long diff = sehritime.getTime() - d.getTime();
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(diff);
                    // Because targets keep d's seconds, diff is a whole number of minutes and is
                    // above zero, so a value under 65 seconds means exactly 60. For example, now
                    // 12:00:40 and Dhuhr at 12:01 gives a target of 12:01:40 and diff 60, so the
                    // alert fires during the minute before the time. Two checks can fall in that
                    // minute; the second alert then replaces the first under id 2.
                    if (seconds < 65 && AzanEnablesehri) {
                        Azan = "true";
                    }
                    // Title and message texts are fixed English strings, not resources, and they
                    // end up in the id 2 alert.
                    message = "Know the exact time when the Sheri ends";
                    title = Now;
                    Upcoming = getString(R.string.fajr) + " " +((fajrtime.getHours() <=9)?"0"+fajrtime.getHours():fajrtime.getHours()) + ":" +((fajrtime.getMinutes() <=9)?"0"+fajrtime.getMinutes():fajrtime.getMinutes());
                }
                else if (d.before(fajrtime)) {

                    Now = getString(R.string.fajr) + " " +((fajrtime.getHours() <=9)?"0"+fajrtime.getHours():fajrtime.getHours()) + ":" +((fajrtime.getMinutes() <=9)?"0"+fajrtime.getMinutes():fajrtime.getMinutes());

                    long diff = fajrtime.getTime() - d.getTime();
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(diff);
                    if (seconds < 65 && AzanEnablefajr) {
                        Azan = "true";
                    }
                    message = "So Kindly Pray Fajr Namaz.";
                    title = Now + " Increases Beauty.";
                    // Before Fajr but after the Sehri cutoff, the Sehri time shown here has
                    // already passed.
                    Done = getString(R.string.sehri) + " " +((sehritime.getHours() <=9)?"0"+sehritime.getHours():sehritime.getHours()) + ":" +((sehritime.getMinutes() <=9)?"0"+sehritime.getMinutes():sehritime.getMinutes());
                    Upcoming = getString(R.string.sunrise) + " " +((sunrisetime.getHours() <=9)?"0"+sunrisetime.getHours():sunrisetime.getHours()) + ":" +((sunrisetime.getMinutes() <=9)?"0"+sunrisetime.getMinutes():sunrisetime.getMinutes());
                }
                else if (d.before(sunrisetime)) {

                    Now = getString(R.string.sunrise) + " " +((sunrisetime.getHours() <=9)?"0"+sunrisetime.getHours():sunrisetime.getHours()) + ":" +((sunrisetime.getMinutes() <=9)?"0"+sunrisetime.getMinutes():sunrisetime.getMinutes());

                    long diff = sunrisetime.getTime() - d.getTime();
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(diff);
                    if (seconds < 65 && AzanEnablesunrise) {
                        Azan = "true";
                    }
                    message = "SUNRISE ";
                    title = Now;
                    Done = getString(R.string.fajr) + " " +((fajrtime.getHours() <=9)?"0"+fajrtime.getHours():fajrtime.getHours()) + ":" +((fajrtime.getMinutes() <=9)?"0"+fajrtime.getMinutes():fajrtime.getMinutes());
                    Upcoming = getString(R.string.dhuhr) + " " +((zuhrtime.getHours() <=9)?"0"+zuhrtime.getHours():zuhrtime.getHours()) + ":" +((zuhrtime.getMinutes() <=9)?"0"+zuhrtime.getMinutes():zuhrtime.getMinutes());
                }
                else if (d.before(zuhrtime)) {

                    Now = getString(R.string.dhuhr) + " " +((zuhrtime.getHours() <=9)?"0"+zuhrtime.getHours():zuhrtime.getHours()) + ":" +((zuhrtime.getMinutes() <=9)?"0"+zuhrtime.getMinutes():zuhrtime.getMinutes());

                    long diff = zuhrtime.getTime() - d.getTime();
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(diff);
                    if (seconds < 65 && AzanEnablezuhr) {
                        Azan = "true";
                    }
                    message = "So Kindly Pray Zuhr Namaz.";
                    title = Now + " Increases Incomes.";
                    Done = getString(R.string.sunrise) + " " +((sunrisetime.getHours() <=9)?"0"+sunrisetime.getHours():sunrisetime.getHours()) + ":" +((sunrisetime.getMinutes() <=9)?"0"+sunrisetime.getMinutes():sunrisetime.getMinutes());
                    Upcoming = getString(R.string.asr) + " " +((asrtime.getHours() <=9)?"0"+asrtime.getHours():asrtime.getHours()) + ":" +((asrtime.getMinutes() <=9)?"0"+asrtime.getMinutes():asrtime.getMinutes());
                }
                else if (d.before(asrtime)) {

                    Now = getString(R.string.asr) + " " +((asrtime.getHours() <=9)?"0"+asrtime.getHours():asrtime.getHours()) + ":" +((asrtime.getMinutes() <=9)?"0"+asrtime.getMinutes():asrtime.getMinutes());

                    long diff = asrtime.getTime() - d.getTime();
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(diff);
                    if (seconds < 65 && AzanEnableasr) {
                        Azan = "true";
                    }
                    message = "So Kindly Pray Asr Namaz.";
                    title = Now + " Improves Health.";
                    Done = getString(R.string.dhuhr) + " " +((zuhrtime.getHours() <=9)?"0"+zuhrtime.getHours():zuhrtime.getHours()) + ":" +((zuhrtime.getMinutes() <=9)?"0"+zuhrtime.getMinutes():zuhrtime.getMinutes());
                    Upcoming = getString(R.string.maghrib) + " " +((magribtime.getHours() <=9)?"0"+magribtime.getHours():magribtime.getHours()) + ":" +((magribtime.getMinutes() <=9)?"0"+magribtime.getMinutes():magribtime.getMinutes());
                }
                else if (d.before(magribtime)) {

                    Now = getString(R.string.maghrib) + " " +((magribtime.getHours() <=9)?"0"+magribtime.getHours():magribtime.getHours()) + ":" +((magribtime.getMinutes() <=9)?"0"+magribtime.getMinutes():magribtime.getMinutes());

                    long diff = magribtime.getTime() - d.getTime();
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(diff);
                    if (seconds < 65 && AzanEnablemagrib) {
                        Azan = "true";
                    }
                    message = "So Kindly Pray Maghrib Namaz";
                    title = Now + " Releases Tension.";
                    Done = getString(R.string.asr) + " " +((asrtime.getHours() <=9)?"0"+asrtime.getHours():asrtime.getHours()) + ":" +((asrtime.getMinutes() <=9)?"0"+asrtime.getMinutes():asrtime.getMinutes());
                    // The Iftaar label is a literal, not a string resource, here and in the two
                    // branches below.
                    Upcoming = "Iftaari " +((iftaartime.getHours() <=9)?"0"+iftaartime.getHours():iftaartime.getHours()) + ":" +((iftaartime.getMinutes() <=9)?"0"+iftaartime.getMinutes():iftaartime.getMinutes());
                }
                else if (d.before(iftaartime)) {
                    Now = "Iftaari Time " +((iftaartime.getHours() <=9)?"0"+iftaartime.getHours():iftaartime.getHours()) + ":" +((iftaartime.getMinutes() <=9)?"0"+iftaartime.getMinutes():iftaartime.getMinutes());

                    long diff = iftaartime.getTime() - d.getTime();
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(diff);
                    if (seconds < 65 && AzanEnableiftaar) {
                        Azan = "true";
                    }
                    message = "Know the exact time when the iftaar starts";
                    title = "Iftaari Time";
                    Done = getString(R.string.maghrib) + " " +((magribtime.getHours() <=9)?"0"+magribtime.getHours():magribtime.getHours()) + ":" +((magribtime.getMinutes() <=9)?"0"+magribtime.getMinutes():magribtime.getMinutes());
                    Upcoming = getString(R.string.isha) + " " +((ishatime.getHours() <=9)?"0"+ishatime.getHours():ishatime.getHours()) + ":" +((ishatime.getMinutes() <=9)?"0"+ishatime.getMinutes():ishatime.getMinutes());
                }
                else if (d.before(ishatime)) {

                    Now = getString(R.string.isha) + " " +((ishatime.getHours() <=9)?"0"+ishatime.getHours():ishatime.getHours()) + ":" +((ishatime.getMinutes() <=9)?"0"+ishatime.getMinutes():ishatime.getMinutes());

                    long diff = ishatime.getTime() - d.getTime();
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(diff);
                    if (seconds < 65 && AzanEnableisha) {
                        Azan = "true";
                    }
                    title = Now + " Gives Peaceful Sleep.";
                    Done = "Iftaari Time " +((iftaartime.getHours() <=9)?"0"+iftaartime.getHours():iftaartime.getHours()) + ":" +((iftaartime.getMinutes() <=9)?"0"+iftaartime.getMinutes():iftaartime.getMinutes());
                    message = "So Kindly Pray Isha Namaz.";
                    // cal is still the unmodified calendar from the start, so adding one day gives
                    // the same clock time tomorrow. Tomorrow's times are then computed with
                    // today's zone offset.
                    cal.add(Calendar.DATE,1);
                    Date tomorrowDate = cal.getTime();
                    Calendar tomorrowCal = Calendar.getInstance();
                    tomorrowCal.setTime(tomorrowDate);
                    ArrayList<String> tmrow_prayerTimes = prayers.getPrayerTimesCustom(tomorrowCal, latitudeloc, longitudeloc, zone, _context);
                    tomorrowCal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(tmrow_prayerTimes.get(0).split(":")[0]));
                    tomorrowCal.set(Calendar.MINUTE, Integer.parseInt(tmrow_prayerTimes.get(0).split(":")[1]));

                    // Tomorrow's Sehri ends ten minutes before tomorrow's Fajr
                    tomorrowCal.add(Calendar.MINUTE, -10);
                    Date tmrow_sehritime = tomorrowCal.getTime();
                    Upcoming = getString(R.string.sehri) + " " +((tmrow_sehritime.getHours() <=9)?"0"+tmrow_sehritime.getHours():tmrow_sehritime.getHours()) + ":" +((tmrow_sehritime.getMinutes() <=9)?"0"+tmrow_sehritime.getMinutes():tmrow_sehritime.getMinutes());
                }
                else{
                    // After Isha, the display moves to tomorrow's Sehri as "Now". Title and
                    // message stay empty and no alert test runs, so Azan remains "false".
                    cal.add(Calendar.DATE,1);
                    Date tomorrowDateopen = cal.getTime();
                    Calendar tomorrowCalopen = Calendar.getInstance();
                    tomorrowCalopen.setTime(tomorrowDateopen);
                    ArrayList<String> prayerTimes_open = prayers.getPrayerTimesCustom(tomorrowCalopen, latitudeloc, longitudeloc, zone, _context);
                    tomorrowCalopen.set(Calendar.HOUR_OF_DAY, Integer.parseInt(prayerTimes_open.get(0).split(":")[0]));
                    tomorrowCalopen.set(Calendar.MINUTE, Integer.parseInt(prayerTimes_open.get(0).split(":")[1]));
                    tomorrowCalopen.add(Calendar.MINUTE, -10);
                    Date sehritime_open = tomorrowCalopen.getTime();

                    Now = getString(R.string.sehri) + " " +((sehritime_open.getHours() <=9)?"0"+sehritime_open.getHours():sehritime_open.getHours()) + ":" +((sehritime_open.getMinutes() <=9)?"0"+sehritime_open.getMinutes():sehritime_open.getMinutes());
                    Done = getString(R.string.isha) + " " +((ishatime.getHours() <=9)?"0"+ishatime.getHours():ishatime.getHours()) + ":" +((ishatime.getMinutes() <=9)?"0"+ishatime.getMinutes():ishatime.getMinutes());
                    // Tomorrow's Fajr is shown exactly as returned by getPrayerTimesCustom,
                    // without the zero padding used elsewhere.
                    Upcoming = getString(R.string.fajr) + " " + prayerTimes_open.get(0);
                }
            } catch (Exception e) {
            }
        }
        else{
            // With no location, the returned texts are all empty, so the ongoing notification
            // shows blank lines.
            Done = "";
            Now = "";
            Upcoming = "";
            title = "";
            message = "";
        }

        // If the try block threw, each string keeps whatever was assigned before the throw,
        // starting from empty, and Azan is "false" unless it had already been set.
        return new String[]{Done, Now, Upcoming, Azan, title, message};
    }

    /**
     * The manager is fetched on every API level, but a channel is created only on API 26 and
     * later, where notifications need one.
     */
    private void createNotificationChannel() {
        notificationManager = getSystemService(NotificationManager.class);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel;

            // The channel id is also passed as the name users see in system settings.
            mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, importance);

            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();
            mChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            mChannel.enableVibration(true);
            // The first value is the delay before vibrating; the values after it alternate on and
            // off durations in milliseconds.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});


            notificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * Called right before each alert, because CheckNotification posts id 2 through
     * notificationManagerLive in that same branch.
     */
    private void createNotificationChannelLive() {
        notificationManagerLive = getSystemService(NotificationManager.class);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel;

            mChannel = new NotificationChannel(CHANNEL_ID_Live, CHANNEL_ID_Live, importance);

            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();
            mChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});


            notificationManagerLive.createNotificationChannel(mChannel);
        }
    }

    /**
     * Called once from onStartCommand and then from the runnable. It recomputes the texts, then
     * either starts the foreground notification or updates it, posting an alert as well when
     * GetCurrentAzan sets the flag.
     */
    public void CheckNotification() {
        notificationIntent = new Intent(this, SplashActivity.class);
        // Both PendingIntents use request code 0, but their intents target different activities,
        // so the system keeps them as two separate PendingIntents.
        pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        notificationIntentPrayer = new Intent(this, PrayerTime.class);
        pendingIntentPrayer = PendingIntent.getActivity(this, 0,
                notificationIntentPrayer, PendingIntent.FLAG_IMMUTABLE);

        String[] azanStr = GetCurrentAzan();
        // A new RemoteViews is built on every check and set on the builder, so the shown view
        // always matches the latest texts.
        RemoteViews tictactoeLayout = new RemoteViews(getPackageName(),R.layout.notification_azan_small);
        tictactoeLayout.setTextViewText(R.id.notification_done, azanStr[0]);
        tictactoeLayout.setTextViewText(R.id.notification_now, azanStr[1]);
        tictactoeLayout.setTextViewText(R.id.notification_upcoming, azanStr[2]);

        // This branch runs only on the first check; an alert due at that moment is not posted,
        // because the alert is built only in the else branch.
        if (notification == null) {

            notiTitle = azanStr[1];

            // setOnlyAlertOnce keeps later updates to id 1 silent, and the action button opens
            // PrayerTime.
            builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle("Azan")
                    .setAutoCancel(false)
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                    .setCustomContentView(tictactoeLayout)
                    .setOngoing(true)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setOnlyAlertOnce(true)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setSmallIcon(R.drawable.notific)
                    .setContentIntent(pendingIntent)
                    .setColor(getColor(R.color.green))
                    .setPriority(Notification.PRIORITY_HIGH)
                    .addAction(R.drawable.exo_ic_settings, getString(R.string.settings_button_ok),pendingIntentPrayer);

            notification = builder.build();

            // On API 26 and later a service started in the foreground must call startForeground
            // soon after it starts, which is why onStartCommand runs this check right away.
            startForeground(1, notification);
        } else {

            // The flag comes from the one-minute test in GetCurrentAzan.
            if (azanStr[3].equals("true")) {

                createNotificationChannelLive();

                // Unlike id 1, this alert is not ongoing, so the user can swipe it away. Its title
                // and message are azanStr[4] and azanStr[5].
                builderlive = new NotificationCompat.Builder(this, CHANNEL_ID_Live)
                        .setContentTitle(azanStr[4])
                        .setContentText(azanStr[5])
                        .setOngoing(false)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setSmallIcon(R.drawable.notific)
                        .setContentIntent(pendingIntent)
                        .setColor(getColor(R.color.green))
                        .setPriority(Notification.PRIORITY_HIGH);

                Notification livenot = builderlive.build();

                // Reusing id 2 replaces any earlier alert instead of stacking them.
                notificationManagerLive.notify(2, livenot);
                notiTitle = azanStr[1];
                // The content title and text carry the now and done lines, next to the custom view
                // that shows all three.
                builder.setContentTitle(azanStr[1]);
                builder.setContentText(azanStr[0]);
                builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
                builder.setCustomContentView(tictactoeLayout);
                Notification updated = builder.build();
                // On API 26 and later, sound and vibration come from the channel, so clearing
                // these fields only keeps updates silent on older versions.
                updated.vibrate = null;
                updated.sound = null;
                notificationManager.notify(1, updated);
            }
            else{
                // Same update as the alert branch but without posting id 2. The two blocks must be
                // kept in step.
                notiTitle = azanStr[1];
                builder.setContentTitle(azanStr[1]);
                builder.setContentText(azanStr[0]);
                builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
                builder.setCustomContentView(tictactoeLayout);
                Notification updated = builder.build();
                updated.vibrate = null;
                updated.sound = null;
                notificationManager.notify(1, updated);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable stops the check loop, so no checks run after the service
        // is gone.
        if (runnable != null && mHandler != null) {
            mHandler.removeCallbacks(runnable);
        }
        // Only when this shared flag is set, an explicit broadcast with action
        // "restartazanservice" is sent to AzanServiceRestarter.
        if (PlayerConstants.isAzanServiceManuallyStops) {
            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction("restartazanservice");
            broadcastIntent.setClass(this, AzanServiceRestarter.class);
            this.sendBroadcast(broadcastIntent);
        }
    }
}
