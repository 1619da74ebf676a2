package com.services;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.Locale;

/**
 * Reverse geocoding off the main thread. The handler gets a message with what == 1 and the
 * place ("locality, country") under "address"; a part the geocoder lacks reads "null".
 */
public class LocationAddress {

    public static void getAddressFromLocation(final double latitude, final double longitude, final Context context, final Handler handler) {
        new Thread(() -> {
            String result = null;
            try {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses != null && addresses.size() > 0) {
                    Address address = addresses.get(0);
                    result = address.getLocality() + ", " + address.getCountryName();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result != null) {
                Message message = Message.obtain(handler, 1);
                Bundle bundle = new Bundle();
                bundle.putString("address", result);
                message.setData(bundle);
                message.sendToTarget();
            }
        }).start();
    }
}
