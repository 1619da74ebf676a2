/*
 * Converts dates between Gregorian and Hijri using Joda-Time's IslamicChronology in UTC. It
 * applies a day offset stored as a string under "days" in the "Zakat" shared preferences. For
 * Gregorian input, the offset is added to the day, and the date is formatted as "dd-MM-yyyy" and
 * parsed with SimpleDateFormat, whose default lenient parsing rolls a day such as 32 into the next
 * month. The parsed calendar fields become a Joda LocalDate, which is re-expressed in the Islamic
 * chronology and read back by splitting its "yyyy-MM-dd" text. Hijri months are zero-based in the
 * maps passed in and returned, while Gregorian months are 1-based.
 */
package com.obnetra.HijriCalandar;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.joda.time.DateTimeZone;
import org.joda.time.IllegalFieldValueException;
import org.joda.time.LocalDate;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.chrono.IslamicChronology;

public class DateConverter {

    /**
     * Indexed by Hijri month minus one.
     */
    String[] iMonthNames = {"Muharram", "Safar", "Rabi-ul-Awwal", "Rabi-ul-Thani",
            "Jumada-ul-Awwal", "Jumada-ul-Thani", "Rajab",
            "Sha'ban", "Ramadan", "Shawwal",
            "Dhul Qa'ada", "Dhul Hijja"};
    String[] wdNames = {"Ahad", "Ithnin", "Thulatha", "Arbaa", "Khams", "Jumuah", "Sabt"};

    Context _context;
    SharedPreferences preferences;

    public DateConverter(Context context) {

        _context = context;
        // "days" is stored as text and parsed with Integer.valueOf, so a non-numeric value throws
        // NumberFormatException in every method that reads it.
        preferences = _context.getSharedPreferences("Zakat", Context.MODE_PRIVATE);
    }

    /**
     * Takes a zero-based Hijri month. daysInMonth bounds the overflow check. The result map holds
     * a 1-based Gregorian DAY, MONTH and YEAR.
     */
    public HashMap<String, Integer> hijriToGregorian(int day, int month, int year, int daysInMonth, boolean appendPreferences) {
        int dayPreference = 1;
        if (appendPreferences)
            dayPreference = Integer.valueOf(preferences.getString("days", "0"));
        // Without preferences the offset is 1, so currDate is day + 1. With a stored "0" it is day
        // + 2. For example, day 10 gives 12.
        int currDate = day - dayPreference + 2;
        int y = year;
        int m = month + 1;//hijricalender month index starts from 0 to 11 so converted to 1 to 12
        if (currDate <= 0) {
            m = m - 1;//previous month
            if (m <= 0) {
                m = 12;
                y = y - 1;//previous year
            }
            // On underflow, the day is taken from the end of the previous month. It uses
            // daysInMonth for negative offsets, otherwise that month's real length from
            // getHijriMonthMaxDay, which takes a zero-based month.
            currDate = dayPreference < 0 ? daysInMonth - (-dayPreference) : (getHijriMonthMaxDay(m - 1, y) - (dayPreference - day - 2));//last days month
        } else if (currDate > daysInMonth) { //overflow daysInMonth
            if (dayPreference < 0)
                currDate = currDate - daysInMonth;//first Days of new month
            else
                currDate = currDate - daysInMonth;
            m = m + 1;
            if (m > 12) {
                m = 1;
                y = y + 1;
            }
        }
        HashMap<String, Integer> newDate = new HashMap<>();
        // Joda throws IllegalFieldValueException if the day does not exist in that Hijri month.
        LocalDate hijriDate = new LocalDate(y, m, currDate, IslamicChronology.getInstanceUTC());

        LocalDate gregDate = new LocalDate(hijriDate.toDateTimeAtStartOfDay(DateTimeZone.UTC), ISOChronology.getInstanceUTC());

        // LocalDate's text is "yyyy-MM-dd", so s[0] is the year, s[1] the month and s[2] the day.
        String[] s = gregDate.toString().split("-");

        int fd = Integer.parseInt(s[2]);
        int fm = Integer.parseInt(s[1]);
        int fy = Integer.parseInt(s[0]);
        newDate.put("DAY", fd);
        newDate.put("MONTH", fm);
        newDate.put("YEAR", fy);
        return newDate;
    }

    /**
     * Takes a 1-based Gregorian month. When appendPreferences is false, the offset defaults to 1.
     */
    public HashMap<String, Integer> gregorianToHijri(int day, int month, int year, boolean appendPreferences) {
        HashMap<String, Integer> hijriDateDetails = new HashMap<>();
        int dayPreference = 1;
        if (appendPreferences)
            dayPreference = Integer.valueOf(preferences.getString("days", "0"));
        Date date = null;
        // For example, 31-1-2024 with offset 1 becomes "32-1-2024", which parses leniently to 1
        // February 2024.
        day = day + dayPreference;
        String dateString = day + "-" + month + "-" + year;
        try {
            date = new SimpleDateFormat("dd-MM-yyyy").parse(dateString);
        } catch (ParseException e) {
            // If parsing fails, date stays null and cal.setTime then throws NullPointerException.
            e.printStackTrace();
        }
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);

        LocalDate gregDate = new LocalDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DAY_OF_MONTH),
                ISOChronology.getInstanceUTC());

        LocalDate hijriDate = new LocalDate(gregDate.toDateTimeAtStartOfDay(DateTimeZone.UTC), IslamicChronology.getInstanceUTC());
        String[] s = hijriDate.toString().split("-");

        int fd = Integer.parseInt(s[2]);
        int fm = Integer.parseInt(s[1]);
        int fy = Integer.parseInt(s[0]);
        hijriDateDetails.put("DAY", fd);
        // Stored zero-based, to match chkEvent's keys and hijriToGregorian's input.
        hijriDateDetails.put("MONTH", fm - 1);
        hijriDateDetails.put("YEAR", fy);
        return hijriDateDetails;
    }

    /**
     * Always applies the stored offset and returns only the Hijri day number as text.
     */
    public String getHijriDate(int day, int month, int year) {
        int dayPreference = Integer.valueOf(preferences.getString("days", "0"));
        int currDate = day + dayPreference;

        Date date = null;
        String dateString = currDate + "-" + month + "-" + year;
        try {
            date = new SimpleDateFormat("dd-MM-yyyy").parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);

        LocalDate gregDate = new LocalDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DAY_OF_MONTH),
                ISOChronology.getInstanceUTC());

        LocalDate hijriDate = new LocalDate(gregDate.toDateTimeAtStartOfDay(DateTimeZone.UTC), IslamicChronology.getInstanceUTC());

        String[] s = hijriDate.toString().split("-");

        int fd = Integer.parseInt(s[2]);
        return String.valueOf(fd);
    }

    /**
     * Same conversion as getHijriDate, but returns "day MonthName year". For example, Hijri day 5,
     * month 9, year 1445 gives "5 Ramadan 1445".
     */
    public String getCompleteHijriDate(int day, int month, int year) {
        int dayPreference = Integer.valueOf(preferences.getString("days", "0"));
        int currDate = day + dayPreference;

        Date date = null;
        String dateString = currDate + "-" + month + "-" + year;
        try {
            date = new SimpleDateFormat("dd-MM-yyyy").parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);

        LocalDate gregDate = new LocalDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DAY_OF_MONTH),
                ISOChronology.getInstanceUTC());

        LocalDate hijriDate = new LocalDate(gregDate.toDateTimeAtStartOfDay(DateTimeZone.UTC), IslamicChronology.getInstanceUTC());

        String[] s = hijriDate.toString().split("-");

        int fd = Integer.parseInt(s[2]);
        int fm = Integer.parseInt(s[1]);
        int fy = Integer.parseInt(s[0]);
        return fd + " " + iMonthNames[fm - 1] + " " + fy;
    }

    /**
     * Takes a zero-based month. It tries to build day 30, which Joda rejects in a 29-day month.
     */
    public int getHijriMonthMaxDay(int month, int year) {
        try {
            new LocalDate(year, month + 1, 30, IslamicChronology.getInstanceUTC());
        } catch (IllegalFieldValueException ignored) {
            return 29;
        }
        return 30;
    }

    /**
     * Today's Hijri year, with no day offset applied.
     */
    public int getHijriYear() {
        Calendar cal = Calendar.getInstance();
        LocalDate gregDate = new LocalDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DAY_OF_MONTH),
                ISOChronology.getInstanceUTC());

        LocalDate hijriDate = new LocalDate(gregDate.toDateTimeAtStartOfDay(DateTimeZone.UTC), IslamicChronology.getInstanceUTC());
        String[] s = hijriDate.toString().split("-");
        return Integer.parseInt(s[0]);
    }

    /**
     * Subtracts the offset, computes a Julian day number from the Gregorian fields, and derives an
     * arithmetic Hijri date from it. The result array is: Gregorian day, zero-based month, year,
     * jd - 1, weekday, Hijri day, zero-based Hijri month, Hijri year.
     */
    private double[] kuwaiticalendar(int day, int month, int year, int dayPreference) {
        Date date = null;
        day = day - dayPreference;
        String dateString = day + "-" + month + "-" + year;
        try {
            date = new SimpleDateFormat("dd-MM-yyyy").parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);

        double jd, qyear, qmonth, qday, correction;
        double gDay, gMonth, gYear, insan_dayofweek, hijri_dayofyear, hijri_year, hijri_month, hijri_day;

        double d = cal.get(Calendar.DAY_OF_MONTH);
        // Here m holds the year and y the month. January and February are treated as months 13 and
        // 14 of the previous year.
        double m = cal.get(Calendar.YEAR);
        double y = cal.get(Calendar.MONTH) + 1;

        if (y < 3) {
            m = m - 1;
            y = y + 12;
        }

        double a = Math.floor(m / 100);
        double b = 2 - a + Math.floor(a / 4);
        // Years before 1583 get no Gregorian correction. In 1582 the correction starts after the
        // 4th of October.
        if (m < 1583)
            b = 0;
        if (m == 1582) {
            if (y > 10)
                b = -10;
            if (y == 10) {
                b = 0;
                if (d > 4)
                    b = -10;
            }
        }

        jd = Math.floor(365.25 * (m + 4716)) + Math.floor(30.6001 * (y + 1)) + d + b - 1524;

        // Gregorian correction applied to the day count used for the date back-conversion only
        correction = 0;
        if (jd > 2299160) {
            a = Math.floor((jd - 1867216.25) / 36524.25);
            correction = a + 1 - Math.floor(a / 4);
        }
        double bb = correction + jd + 1524;
        double cc = Math.floor((bb - 122.1) / 365.25);
        double dd = Math.floor(365.25 * cc);
        double ee = Math.floor((bb - dd) / 30.6001);

        gDay = (bb - dd) - Math.floor(30.6001 * ee);
        gMonth = ee - 1;
        if (ee > 13) {
            cc = cc + 1;
            gMonth = ee - 13;
        }
        gYear = cc - 4716;

        insan_dayofweek = gmod(jd + 1, 7) + 1 - 1;
        hijri_dayofyear = jd - 1948084;
        // hijri_year is 30 * qyear + qmonth, so qyear counts blocks of 10631 days, each worth 30
        // years.
        qyear = Math.floor(hijri_dayofyear / 10631);
        hijri_dayofyear = hijri_dayofyear - 10631 * qyear;
        qmonth = Math.floor((hijri_dayofyear - 0.1335) / 354.3666666666667);
        hijri_year = (30 * qyear) + qmonth;
        hijri_dayofyear = hijri_dayofyear - Math.floor((354.3666666666667 * qmonth) + 0.1335);
        qday = Math.floor((hijri_dayofyear + 28.5001) / 29.5);
        // The month estimate can reach 13 at the end of a year, so it is clamped to 12.
        if (qday == 13)
            qday = 12;
        hijri_month = qday;
        hijri_day = hijri_dayofyear - Math.floor((29.5001 * qday) - 29);

        double[] result = {gDay, gMonth - 1, gYear, jd - 1, insan_dayofweek, hijri_day, hijri_month - 1, hijri_year};
        return result;
    }

    private double gmod(double a, double b) {
        // A remainder that is never negative. For example, gmod(-1, 7) is 6, whereas -1 % 7 is -1.
        return (a % b + b) % b;
    }

}
