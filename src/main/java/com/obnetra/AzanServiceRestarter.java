package com.obnetra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

/**
 * Starts AzanForegroundService again when it was destroyed without the user switching it off
 * (action "restartazanservice", sent by the service itself).
 */
public class AzanServiceRestarter extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The service needs a stored location.
        if (context.getSharedPreferences("GPSData", Context.MODE_PRIVATE).getString("Lat", null) == null)
            return;
        Intent serviceIntent = new Intent(context, AzanForegroundService.class);
        serviceIntent.putExtra("inputExtra", "azan");
        try {
            ContextCompat.startForegroundService(context, serviceIntent);
        } catch (Exception e) {
            // Android 12+ may refuse a foreground start from the background.
        }
    }
}
