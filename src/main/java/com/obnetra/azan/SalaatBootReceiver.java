package com.obnetra.azan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obnetra.ibaadat.R;

/**
 * After a reboot, arms the azan alarm and the daily "Ibaadat of the Day" reminder again.
 */
public class SalaatBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            new SalaatAlarmReceiver().setAlarm(context, true);
            SalaatAlarmReceiver.setIotdAlarm(context, context.getString(R.string.iotd_alarm_title), context.getString(R.string.iotd_alarm_body));
        }
    }
}
