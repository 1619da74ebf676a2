/*
 * Fills the home-screen widget with today's eight times and the next one still ahead, using the
 * same calculation the alarms use. Each onUpdate call builds one RemoteViews and applies it to
 * every widget ID. After the last time of the day, the next entry is tomorrow's Sehri. The text
 * changes only when the system calls onUpdate.
 */
package com.obnetra.ibaadat;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.obnetra.azan.PrayerTime;
import com.obnetra.azan.SalaatAlarmReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Home-screen widget with the next prayer and today's prayer times; a tap opens PrayerTime.
 */
public class AzanWidget extends AppWidgetProvider {

    /**
     * Same order as SalaatAlarmReceiver.KEYS, so NAMES[i] labels the i-th time of getDayTimes.
     */
    private static final int[] NAMES = {R.string.sehri, R.string.fajr, R.string.sunrise, R.string.dhuhr, R.string.asr, R.string.maghrib, R.string.iftaar, R.string.isha};

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.azan_widget);
        ArrayList<Calendar> today = SalaatAlarmReceiver.getDayTimes(context, Calendar.getInstance());
        if (today == null) {
            views.setTextViewText(R.id.txtWidgetNext, context.getString(R.string.azan_widget_no_location));
            views.setTextViewText(R.id.txtWidgetTimes, "");
        } else {
            long now = System.currentTimeMillis();
            String next = null;
            StringBuilder times = new StringBuilder();
            for (int i = 0; i < today.size(); i++) {
                String line = context.getString(NAMES[i]) + " " + hhmm(today.get(i));
                times.append(i == 0 ? "" : "\n").append(line);
                // The first time still after now is the next prayer; later matches are skipped
                // because next is already set.
                if (next == null && today.get(i).getTimeInMillis() > now)
                    next = line;
            }
            // Every time today has passed, for example at 23:30 after Isha, so tomorrow's Sehri is
            // shown.
            if (next == null) {
                Calendar tomorrow = Calendar.getInstance();
                tomorrow.add(Calendar.DATE, 1);
                next = context.getString(NAMES[0]) + " " + hhmm(SalaatAlarmReceiver.getDayTimes(context, tomorrow).get(0));
            }
            views.setTextViewText(R.id.txtWidgetNext, next);
            views.setTextViewText(R.id.txtWidgetTimes, times.toString());
        }
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, PrayerTime.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.widgetRoot, open);
        // All widget instances receive the same views.
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }

    private String hhmm(Calendar c) {
        // A fixed locale keeps the digits Western whatever the device language.
        return String.format(Locale.US, "%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }
}
