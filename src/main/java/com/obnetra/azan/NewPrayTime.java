package com.obnetra.azan;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Astronomical prayer-time calculator (sun declination and equation of time, hour angles for the
 * twilight angles, Asr shadow factor). getPrayerTimesCustom returns seven "HH:mm" times in the
 * order Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib, Isha.
 */
public class NewPrayTime {

    public int Time24 = 0;

    // High latitude rules (settings screen order; 2 is one-seventh of the night)
    private static final int None = 0, MidNight = 1, AngleBased = 3;

    /**
     * Per calculation method, in the order of the settings screen: {fajr angle, maghrib is minutes (1) or angle (0), maghrib value, isha is minutes
     * (1) or angle (0), isha value}.
     */
    private static final double[][] methodParams = {
            {16, 0, 4, 0, 14},      // Ithna Ashari
            {18, 1, 0, 0, 18},      // Karachi
            {15, 1, 0, 0, 15},      // ISNA
            {18, 1, 0, 0, 17},      // MWL
            {18.5, 1, 0, 1, 90},    // Umm al-Qura, Makkah
            {19.5, 1, 0, 0, 17.5},  // Egypt
            {17.7, 0, 4.5, 0, 14},  // Tehran
    };

    private int timeFormat = 0;
    private int calcMethod = 1;
    private int asrJuristic = 0;
    private int adjustHighLats = 0;
    private int[] offsets = new int[7];
    private double lat, lng, timeZone, jDate;

    public void setTimeFormat(int format) {
        timeFormat = format;
    }

    public void setCalcMethod(int method) {
        if (method >= 0 && method < methodParams.length)
            calcMethod = method;
    }

    // 0 Shafii, 1 Hanafi
    public void setAsrJuristic(int method) {
        asrJuristic = method;
    }

    public void setAdjustHighLats(int method) {
        adjustHighLats = method;
    }

    // Minutes added to each of the seven times
    public void tune(int[] offsetTimes) {
        for (int i = 0; i < offsets.length && i < offsetTimes.length; i++)
            offsets[i] = offsetTimes[i];
    }

    /**
     * Times of the given date at lat/lng, tz hours from UTC. Fixed times the user set in the
     * "GPSData" preferences (Fixed_Fajr, ... as "H:m") replace the calculated ones.
     */
    public ArrayList<String> getPrayerTimesCustom(Calendar date, double latitude, double longitude, double tZone, Context context) {
        lat = latitude;
        lng = longitude;
        timeZone = tZone;
        jDate = julianDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DATE)) - longitude / (15.0 * 24.0);
        double[] times = computeDayTimes();
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < 7; i++)
            result.add(floatToTime24(times[i] + offsets[i] / 60.0));
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences("GPSData", Context.MODE_PRIVATE);
            String[] keys = {"Fixed_Fajr", null, "Fixed_Dhuhr", "Fixed_Asr", null, "Fixed_Maghrib", "Fixed_Isha"};
            for (int i = 0; i < 7; i++) {
                if (keys[i] == null)
                    continue;
                String fixed = prefs.getString(keys[i], "");
                try {
                    if (!fixed.equals("")) {
                        String[] hm = fixed.split(":");
                        result.set(i, twoDigits(Integer.parseInt(hm[0].trim())) + ":" + twoDigits(Integer.parseInt(hm[1].trim())));
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return result;
    }

    private double[] computeDayTimes() {
        double[] times = {5, 6, 12, 13, 18, 18, 18};
        double[] p = methodParams[calcMethod];
        double[] t = new double[7];
        for (int i = 0; i < 7; i++)
            t[i] = times[i] / 24.0;
        times[0] = sunAngleTime(p[0], t[0], true);
        times[1] = sunAngleTime(0.833, t[1], true);
        times[2] = midDay(t[2]);
        times[3] = asrTime(1 + asrJuristic, t[3]);
        times[4] = sunAngleTime(0.833, t[4], false);
        times[5] = p[1] == 0 ? sunAngleTime(p[2], t[5], false) : 0;
        times[6] = p[3] == 0 ? sunAngleTime(p[4], t[6], false) : 0;

        // Polar day or night: fall back to six hours either side of noon
        if (Double.isNaN(times[1]))
            times[1] = times[2] - 6;
        if (Double.isNaN(times[4]))
            times[4] = times[2] + 6;
        for (int i = 0; i < 7; i++)
            times[i] += timeZone - lng / 15.0;
        if (p[1] == 1)
            times[5] = times[4] + p[2] / 60.0;
        if (p[3] == 1)
            times[6] = times[5] + p[4] / 60.0;

        // With no rule chosen, a time the sun never reaches still gets the angle-based one
        int rule = adjustHighLats;
        if (rule == None && (Double.isNaN(times[0]) || Double.isNaN(times[5]) || Double.isNaN(times[6])))
            rule = AngleBased;
        if (rule != None) {
            double nightTime = timeDiff(times[4], times[1]);
            double fajrDiff = nightPortion(p[0], rule) * nightTime;
            if (Double.isNaN(times[0]) || timeDiff(times[0], times[1]) > fajrDiff)
                times[0] = times[1] - fajrDiff;
            double ishaAngle = p[3] == 0 ? p[4] : 18;
            double ishaDiff = nightPortion(ishaAngle, rule) * nightTime;
            if (Double.isNaN(times[6]) || timeDiff(times[4], times[6]) > ishaDiff)
                times[6] = times[4] + ishaDiff;
            double maghribAngle = p[1] == 0 ? p[2] : 4;
            double maghribDiff = nightPortion(maghribAngle, rule) * nightTime;
            if (Double.isNaN(times[5]) || timeDiff(times[4], times[5]) > maghribDiff)
                times[5] = times[4] + maghribDiff;
        }
        return times;
    }

    private double nightPortion(double angle, int rule) {
        if (rule == AngleBased)
            return angle / 60.0;
        if (rule == MidNight)
            return 0.5;
        return 1.0 / 7.0;
    }

    private double timeDiff(double time1, double time2) {
        return fixHour(time2 - time1);
    }

    // [declination, equation of time] of the sun at julian date jd
    private double[] sunPosition(double jd) {
        double d = jd - 2451545.0;
        double g = fixAngle(357.529 + 0.98560028 * d);
        double q = fixAngle(280.459 + 0.98564736 * d);
        double l = fixAngle(q + 1.915 * dsin(g) + 0.020 * dsin(2 * g));
        double e = 23.439 - 0.00000036 * d;
        double ra = fixHour(darctan2(dcos(e) * dsin(l), dcos(l)) / 15.0);
        double decl = darcsin(dsin(e) * dsin(l));
        double eqt = q / 15.0 - ra;
        return new double[]{decl, eqt};
    }

    private double midDay(double t) {
        return fixHour(12 - sunPosition(jDate + t)[1]);
    }

    // Time at which the sun is the given angle below the horizon, before (ccw) or after noon
    private double sunAngleTime(double angle, double t, boolean ccw) {
        double decl = sunPosition(jDate + t)[0];
        double noon = midDay(t);
        double v = darccos((-dsin(angle) - dsin(decl) * dsin(lat)) / (dcos(decl) * dcos(lat))) / 15.0;
        return noon + (ccw ? -v : v);
    }

    // Asr: shadow length is factor (1 Shafii, 2 Hanafi) times the object plus its noon shadow
    private double asrTime(int factor, double t) {
        double decl = sunPosition(jDate + t)[0];
        double g = -darccot(factor + dtan(Math.abs(lat - decl)));
        return sunAngleTime(g, t, false);
    }

    private double julianDate(int year, int month, int day) {
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        double a = Math.floor(year / 100.0);
        double b = 2 - a + Math.floor(a / 4.0);
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
    }

    private String floatToTime24(double time) {
        time = fixHour(time + 0.5 / 60.0);
        int hours = (int) Math.floor(time);
        int minutes = (int) Math.floor((time - hours) * 60.0);
        return twoDigits(hours) + ":" + twoDigits(minutes);
    }

    private String twoDigits(int n) {
        return n < 10 ? "0" + n : String.valueOf(n);
    }

    private double fixAngle(double a) {
        a = a - 360.0 * Math.floor(a / 360.0);
        return a < 0 ? a + 360.0 : a;
    }

    private double fixHour(double a) {
        a = a - 24.0 * Math.floor(a / 24.0);
        return a < 0 ? a + 24.0 : a;
    }

    private double dsin(double d) {
        return Math.sin(Math.toRadians(d));
    }

    private double dcos(double d) {
        return Math.cos(Math.toRadians(d));
    }

    private double dtan(double d) {
        return Math.tan(Math.toRadians(d));
    }

    private double darcsin(double x) {
        return Math.toDegrees(Math.asin(x));
    }

    private double darccos(double x) {
        return Math.toDegrees(Math.acos(x));
    }

    private double darctan2(double y, double x) {
        return Math.toDegrees(Math.atan2(y, x));
    }

    private double darccot(double x) {
        return Math.toDegrees(Math.atan(1.0 / x));
    }
}
