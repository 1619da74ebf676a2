/*
 * Runs the Qibla compass and daily dua screens under Robolectric through the AppTestBase helpers.
 * The first test saves a location in the GPSData preferences, opens CompassActivity from
 * ThemePage, checks the needle angle and the dial tint, then sends one rotation-vector reading and
 * checks that the rose turns. The second clears the saved location, so the screen reports that
 * none is known until the device has a last known fix. The third opens a dua from the list and
 * follows its share chooser. Preferences, sensors and the last known location are always set
 * before the activity that uses them is started.
 */
package com.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obnetra.AppTestBase;
import com.obnetra.ThemePage;
import com.obnetra.ibaadat.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

public class CompassDuaTest extends AppTestBase {

    /**
     * Saves the coordinates as strings under "Lat" and "Long" with a synchronous commit, then
     * starts a new CompassActivity, so each call shows a bearing for its own location.
     */
    static Activity compass(String lat, String lng) {
        prefs("GPSData").edit().putString("Lat", lat).putString("Long", lng).commit();
        return start(new Intent(app(), CompassActivity.class));
    }

    @Test
    public void qiblaFromTheSavedLocationOnThePickedDialTurnsWithTheHeading() {
        // The rotation-vector sensor is added to the shadow SensorManager before any activity
        // starts; the second test adds none and expects the no-sensor hint.
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        shadowOf(sensors).addSensor(rotation);
        launch();
        prefs("GPSData").edit().putString("Lat", "51.5074").putString("Long", "-0.1278").commit();
        Activity page = start(new Intent(app(), ThemePage.class));
        click(page, R.id.reltwo);
        Activity london = next(page);
        // With London's saved coordinates the needle points about 119° clockwise from north,
        // within half a degree, and the label rounds to the same whole number.
        assertEquals(119f, london.findViewById(R.id.qiblaNeedle).getRotation(), 0.5f);
        assertEquals("Qibla: 119° from North", text(london, R.id.txtQibla));
        // The comparison depends on PorterDuffColorFilter equality, which matches on color and
        // mode.
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#0D47A1"), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) london.findViewById(R.id.compassDial)).getColorFilter());

        // Phone turned to face east (azimuth 90°): the dial turns back by 90° to keep north.
        float half = (float) Math.toRadians(-45);
        // The values form a unit quaternion for a turn of -90° about the vertical axis: sin and
        // cos of half that angle, -45°. This gives an azimuth of 90°, and the rose turns to -90°.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rotation)
                .setValues(new float[]{0, 0, (float) Math.sin(half), (float) Math.cos(half)}).build());
        assertEquals(-90f, london.findViewById(R.id.compassRose).getRotation(), 0.5f);

        // New York gives 58.5° and Sydney 277.5°, each from a fresh activity started on newly
        // saved coordinates.
        assertEquals(58.5f, compass("40.7128", "-74.0060").findViewById(R.id.qiblaNeedle).getRotation(), 0.5f);
        assertEquals(277.5f, compass("-33.8688", "151.2093").findViewById(R.id.qiblaNeedle).getRotation(), 0.5f);
    }

    @Test
    public void withoutASavedLocationTheDeviceLocationIsUsedOrItsAbsenceShown() {
        launch();
        // Location permission is granted and the saved location is cleared, so only the device's
        // last known location can supply a position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        prefs("GPSData").edit().clear().commit();
        Activity c = start(new Intent(app(), CompassActivity.class));
        assertEquals(app().getString(R.string.compass_no_location), text(c, R.id.txtQibla));
        assertEquals(app().getString(R.string.compass_no_sensor), text(c, R.id.txtCompassHint));

        Location delhi = new Location(LocationManager.GPS_PROVIDER);
        delhi.setLatitude(28.6139);
        delhi.setLongitude(77.2090);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, delhi);
        // Once Delhi is the last known GPS fix, a newly started compass shows about 266.6°.
        assertEquals(266.6f, start(new Intent(app(), CompassActivity.class)).findViewById(R.id.qiblaNeedle).getRotation(), 0.5f);
    }

    @Test
    public void duaOpenedFromTheListAndShared() {
        launch();
        Activity page = start(new Intent(app(), ThemePage.class));
        click(page, R.id.linDailyDua);
        Activity duas = next(page);
        ListView list = duas.findViewById(R.id.duaList);
        assertTrue(list.getCount() > 3);
        // Clicking position 0 opens the first dua in an AlertDialog, whose message holds its text.
        list.performItemClick(null, 0, 0);
        AlertDialog dua = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dua.findViewById(android.R.id.message)).getText().toString().contains("In the name of Allah."));
        dua.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The main looper must run before the chooser intent can be read.
        idle();
        Intent chooser = shadowOf(duas).getNextStartedActivity();
        assertEquals("Before eating", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        // The chooser's title is the dua's name, and its wrapped ACTION_SEND intent carries the
        // dua text.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("In the name of Allah."));
    }
}
