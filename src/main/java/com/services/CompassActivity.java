/*
 * Works out the qibla bearing once, from a stored or freshly obtained location, then keeps a dial
 * turned to the device heading from the rotation-vector sensor. onCreate tints the dial from the
 * saved skin and picks the sensor. It then calls ShowQibla with the saved coordinates, or starts
 * FindLocation, which may first ask for permission. The sensor listener is registered in onResume
 * and removed in onPause, so heading updates arrive only while the screen is in the foreground.
 */
package com.services;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.LocationServices;
import com.obnetra.BaseActivity;
import com.obnetra.ibaadat.R;

/**
 * Qibla compass: the bearing to the Kaaba from the saved location (GPSData Lat/Long) or the
 * device's last location, drawn as a needle on a dial in the colour of the skin picked in the
 * compass picker ("compassimage"); the dial turns with the heading from the rotation-vector sensor.
 */
public class CompassActivity extends BaseActivity implements SensorEventListener {
    /**
     * The Kaaba's position in decimal degrees, the destination of the bearing.
     */
    static final double KAABA_LAT = 21.4225, KAABA_LONG = 39.8262;
    // Colours of the compass picker's tiles (layout picker_qibla), by "compassimage" value.
    static final String[] SKINS = {"1", "#1B5E20", "2", "#0D47A1", "4", "#4E342E", "5", "#37474F", "6", "#880E4F",
            "7", "#E65100", "8", "#004D40", "9", "#311B92", "10", "#827717"};
    SensorManager sensorManager;
    Sensor headingSensor;
    View compassRose;
    ImageView qiblaNeedle;
    TextView txtQibla;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass);
        TopBarBackClick("compass");
        compassRose = findViewById(R.id.compassRose);
        qiblaNeedle = findViewById(R.id.qiblaNeedle);
        txtQibla = findViewById(R.id.txtQibla);

        String skin = customprefs.getString("compassimage", "1");
        // SKINS alternates key and colour, so the loop steps by two and reads the colour at i + 1.
        // A skin value not listed leaves the dial untinted.
        for (int i = 0; i < SKINS.length; i += 2) {
            if (SKINS[i].equals(skin))
                ((ImageView) findViewById(R.id.compassDial)).setColorFilter(Color.parseColor(SKINS[i + 1]));
        }

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Without a rotation-vector sensor the hint says so, and onResume registers nothing; the
        // needle is still drawn, but the dial never turns.
        headingSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        ((TextView) findViewById(R.id.txtCompassHint)).setText(headingSensor == null ? R.string.compass_no_sensor : R.string.compass_hint);

        String lat = GPSData.getString("Lat", null);
        String lng = GPSData.getString("Long", null);
        // Saved coordinates are used only when both are present; they must be numeric strings for
        // parseDouble.
        if (lat != null && lng != null)
            ShowQibla(Double.parseDouble(lat), Double.parseDouble(lng));
        else
            FindLocation();
    }

    void FindLocation() {
        // Without fine-location permission, this asks for it with request code 2 and returns;
        // onRequestPermissionsResult calls FindLocation again once it is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2);
            return;
        }
        // getLastLocation can succeed with null when no fix is cached, which shows the no-location
        // text instead of a bearing.
        LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnSuccessListener(this, location -> {
            if (location != null)
                ShowQibla(location.getLatitude(), location.getLongitude());
            else
                txtQibla.setText(R.string.compass_no_location);
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any result other than granted, including an empty array from a cancelled request, ends
        // with the no-location text.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            FindLocation();
        else
            txtQibla.setText(R.string.compass_no_location);
    }

    /** Points the needle at the Kaaba: the initial great-circle bearing, clockwise from north. */
    void ShowQibla(double lat, double lng) {
        // Worked example: at latitude 0 and longitude 39.8262, dl is 0, so atan2(0, positive)
        // gives 0, which means due north.
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(KAABA_LAT), dl = Math.toRadians(KAABA_LONG - lng);
        double bearing = Math.toDegrees(Math.atan2(Math.sin(dl) * Math.cos(p2),
                Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl)));
        // atan2 gives -180 to 180 degrees; adding 360 and taking % 360 maps that to 0 up to 360,
        // so -90 becomes 270.
        float qibla = (float) ((bearing + 360) % 360);
        qiblaNeedle.setRotation(qibla);
        txtQibla.setText(getString(R.string.compass_qibla, Math.round(qibla)));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (headingSensor != null)
            sensorManager.registerListener(this, headingSensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        // Unregistering stops sensor callbacks while the screen is not in the foreground; it runs
        // even when no sensor was registered.
        sensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The rotation vector becomes a rotation matrix, then orientation angles, where
        // orientation[0] is the azimuth in radians. The rose turns by its negative so its north
        // keeps pointing north. Example: facing east (azimuth 90°) turns the rose by -90°.
        float[] matrix = new float[9], orientation = new float[3];
        SensorManager.getRotationMatrixFromVector(matrix, event.values);
        SensorManager.getOrientation(matrix, orientation);
        compassRose.setRotation(-(float) Math.toDegrees(orientation[0]));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
