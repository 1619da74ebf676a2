/*
 * Checks the Islamic calendar screen and DateConverter against Joda-Time's IslamicChronology as a
 * reference. hijri converts a local Gregorian day at UTC midnight, so the result depends only on
 * the calendar day, and text formats it with the MONTHS names. zone sets the JVM and Joda default
 * zones together, restoreZone puts both back after each test, and firstOpening resets
 * CalenderFragment's static currentValue so each test opens on today's month. The day correction
 * is stored as a string under days in the Zakat preferences.
 */
package com.obnetra.HijriCalandar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obnetra.AppTestBase;
import com.obnetra.MidMain;
import com.obnetra.ibaadat.R;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.chrono.IslamicChronology;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Calendar;
import java.util.TimeZone;

public class HijriCalendarTest extends AppTestBase {

    /**
     * Index 0 is Muharram, matching getMonthOfYear() - 1 in text.
     */
    private static final String[] MONTHS = {"Muharram", "Safar", "Rabi-ul-Awwal", "Rabi-ul-Thani", "Jumada-ul-Awwal",
            "Jumada-ul-Thani", "Rajab", "Sha'ban", "Ramadan", "Shawwal", "Dhul Qa'ada", "Dhul Hijja"};
    /**
     * Captured when the test instance is created, before any test changes the defaults.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final DateTimeZone jodaZone = DateTimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
        DateTimeZone.setDefault(jodaZone);
    }

    @Before
    public void firstOpening() {
        CalenderFragment.currentValue = CalenderFragment.CURRENT_MONTH_TODAY_INDEX;
    }

    private static void zone(String id) {
        TimeZone.setDefault(TimeZone.getTimeZone(id));
        DateTimeZone.setDefault(DateTimeZone.forID(id));
    }

    /** The Hijri date (Joda's civil calendar) of the local date `days` from today. */
    private static LocalDate hijri(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        // Copies the local Calendar's year, month and day into a UTC ISO date, so a zone offset
        // cannot move the day. Calendar.MONTH is zero-based, hence the +1.
        LocalDate g = new LocalDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE), ISOChronology.getInstanceUTC());
        // The UTC midnight instant of that date, read in IslamicChronology UTC, gives the Hijri
        // fields of the same day.
        return new LocalDate(g.toDateTimeAtStartOfDay(DateTimeZone.UTC).getMillis(), IslamicChronology.getInstanceUTC());
    }

    private static String text(LocalDate h) {
        return h.getDayOfMonth() + " " + MONTHS[h.getMonthOfYear() - 1] + " " + h.getYear();
    }

    /**
     * Builds Gregorian "day month year" text with the fragment's own month names, to compare with
     * tv_georgian_date.
     */
    private static String today() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.DATE) + " " + CalenderFragment.months[c.get(Calendar.MONTH)] + " " + c.get(Calendar.YEAR);
    }

    @Test
    public void calendarFromTheToolbarMarksTodayWithItsHijriDateAndPages() {
        zone("Asia/Kolkata");
        Activity home = home();
        assertTrue(home instanceof MidMain);
        // startsWith is used because the toolbar text may carry more after the Hijri date.
        assertTrue(text(home, R.id.txtTodayToolbar).startsWith(text(hijri(0))));
        click(home, R.id.txtTodayToolbar);
        Activity cal = next(home);
        assertTrue(cal instanceof IslamicHijriCalandar);
        assertEquals(today(), text(cal, R.id.tv_georgian_date));
        assertEquals(text(hijri(0)), text(cal, R.id.tv_hijri_date));
        assertEquals(3, ((RecyclerView) cal.findViewById(R.id.eventList)).getAdapter().getItemCount());

        // Exactly one cell of this month's grid may have status current; its Gregorian date must
        // be today and its Hijri day cell must match hijri(0).
        GridView grid = currentGrid(cal);
        int marked = 0;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            dateModel d = (dateModel) grid.getAdapter().getItem(i);
            if (d.status.equals("current")) {
                marked++;
                assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.DATE)), d.date);
                View cell = grid.getAdapter().getView(i, null, grid);
                assertEquals(String.valueOf(hijri(0).getDayOfMonth()), ((TextView) cell.findViewById(R.id.txtCalendarHijriDay)).getText().toString());
            }
        }
        assertEquals(1, marked);

        click(cal, R.id.btn_next);
        // Set to day 1 before adding a month so a long month cannot overflow. For example, 31
        // January plus one month would clamp to the end of February, while 1 January gives 1
        // February.
        Calendar next = Calendar.getInstance();
        next.set(Calendar.DATE, 1);
        next.add(Calendar.MONTH, 1);
        String month = CalenderFragment.months[next.get(Calendar.MONTH)] + " " + next.get(Calendar.YEAR);
        assertEquals("1 " + month, text(cal, R.id.tv_georgian_date));
        assertEquals(month, text(cal, R.id.header_title));
        click(cal, R.id.btn_prev);
        assertEquals(today(), text(cal, R.id.tv_georgian_date));
    }

    /**
     * The pager holds several pages as children. Each page's grid model at count - 8 is read, and
     * its one-based monthNo is compared with today's month.
     */
    private static GridView currentGrid(Activity cal) {
        ViewPager pager = cal.findViewById(R.id.pagerCalender);
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView g = pager.getChildAt(i).findViewById(R.id.gridview);
            dateModel first = (dateModel) g.getAdapter().getItem(g.getAdapter().getCount() - 8);
            if (first.monthNo == Calendar.getInstance().get(Calendar.MONTH) + 1) {
                return g;
            }
        }
        throw new AssertionError("no page of this month");
    }

    @Test
    public void dayCorrectionIsOfferedFromTheShownValueSavedAndApplied() {
        zone("UTC");
        launch();
        // Opened directly by intent; btn_next moves off today's month before the correction is
        // made.
        Activity cal = start(new android.content.Intent(app(), IslamicHijriCalandar.class));
        click(cal, R.id.btn_next);

        // Confirming without a new choice keeps the shown "0".
        AlertDialog dialog = correction(cal);
        // Confirming without a choice saves the shown 0. The activity this confirm started is then
        // discarded, so next(cal) sees only the one from the second confirm.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("0", prefs("Zakat").getString("days", ""));
        shadowOf(cal).getNextStartedActivity();

        dialog = correction(cal);
        // Choosing list position 3 is expected to save "1".
        dialog.getListView().performItemClick(null, 3, 3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1", prefs("Zakat").getString("days", ""));
        Activity again = next(cal);
        assertTrue(again instanceof IslamicHijriCalandar);
        click(again, R.id.btn_prev);
        assertEquals(today(), text(again, R.id.tv_georgian_date));
        // With a +1 correction, today's shown Hijri date equals the reference date for tomorrow.
        assertEquals(text(hijri(1)), text(again, R.id.tv_hijri_date));
    }

    /**
     * Opens the shareAll popup and calls its listener with changeDay directly, then returns the
     * dialog it shows.
     */
    private static AlertDialog correction(Activity cal) {
        click(cal, R.id.shareAll);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull(popup);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.changeDay));
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void hijriDateIsTheSameLocalDayInEveryTimeZoneAndFollowsTheCorrection() {
        // Fixed dates must give the same Hijri text in zones on both sides of UTC, so the
        // conversion never shifts a day with the offset.
        for (String id : new String[]{"UTC", "Asia/Kolkata", "America/New_York", "Asia/Tokyo"}) {
            zone(id);
            DateConverter converter = new DateConverter(app());
            assertEquals(id, "5 Ramadan 1445", converter.getCompleteHijriDate(15, 3, 2024));
            assertEquals(id, "1 Rajab 1446", converter.getCompleteHijriDate(1, 1, 2025));
        }
        // A correction of -1 moves 1 January 2025 from 1 Rajab back to 29 Jumada-ul-Thani, the day
        // before.
        prefs("Zakat").edit().putString("days", "-1").commit();
        assertEquals("29 Jumada-ul-Thani 1446", new DateConverter(app()).getCompleteHijriDate(1, 1, 2025));
    }
}
