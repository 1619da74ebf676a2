// Stand-in for Google Play services location 17.x's FusedLocationProviderClient: the last location
// is android.location.LocationManager's last known one (gps, then network, then passive).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FusedLocationProviderClient {
    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Task<Location> getLastLocation() {
        TaskCompletionSource<Location> result = new TaskCompletionSource<>();
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location found = null;
            for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
                    LocationManager.PASSIVE_PROVIDER}) {
                if (found == null && lm.getAllProviders().contains(p)) found = lm.getLastKnownLocation(p);
            }
            // The task is already complete when returned, where Play services completes it later.
            result.setResult(found);
        } catch (SecurityException e) {
            result.setException(e);
        }
        return result.getTask();
    }
}
