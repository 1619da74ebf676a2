package com.services;

import android.content.Context;
import android.location.LocationManager;

/**
 * Holds the system location manager for a screen.
 */
public class AppLocationService {

    LocationManager locationManager;

    public AppLocationService(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
