/*
 * Shows the Gregorian date of the selected month next to its Hijri equivalent, above a pager of
 * 1000 month pages. onCreate fills the static dateList with month/year pairs, putting the current
 * month at index 499, earlier months below it and later months above it. onResume swaps in
 * HijriViewPagerFragment. Its adapter builds one HijriGridFragment per page from dateList, and its
 * page changes rewrite the static header TextViews through gregorianToHijri. Because those views,
 * dateConverter, vpAdapter and currentValue are static and shared with the nested fragment,
 * onCreateView must run before any page change or broadcast uses them. printMonth separately
 * builds a flat list of day cells for the current month, padded with days of the neighbouring
 * months.
 */
package com.obnetra.HijriCalandar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obnetra.ibaadat.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CalenderFragment extends Fragment {


    /**
     * Assigned by the nested pager fragment when it creates its view. onTodayClick and
     * onPageSelected notify it so that every page is rebuilt.
     */
    public static HijriViewPagerFragment.ViewPagerAdapterCalender vpAdapter;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    /**
     * Days Offset
     */
    private static final int DAY_OFFSET = 1;
    private static final String dateTemplate = "MMMM yyyy";
    /**
     * The pager position of the month containing today. onCreate stores the current month here,
     * leaving 499 earlier months and 500 later ones.
     */
    public static final int CURRENT_MONTH_TODAY_INDEX = 499;

    public static DateConverter dateConverter;

    public static TextView tvMonthHeader;
    public static TextView tvGeorgianDate;
    public static TextView tvHijriDDate;
    public static ImageView ivtodayevent;
    /**
     * The last selected pager position. Because it is static it outlives the fragment views, so a
     * recreated pager reopens on the same month.
     */
    public static int currentValue = CURRENT_MONTH_TODAY_INDEX;
    /**
     * Each slot holds a 1-based month and its year. Slot i is the month that lies (i - 499) months
     * from the current one.
     */
    public static HijriDateVPModel[] dateList = new HijriDateVPModel[1000];


    /**
     * Number of months held by the pager
     */
    public static final int LENGTH = 1000;


    static boolean isEventClicked = false;
    /* Month names*/
    public static String[] months = {
            "January",
            "February",
            "March",
            "April",
            "May",
            "June",
            "July",
            "August",
            "September",
            "October",
            "November",
            "December"
    };

    /**
     * Non-leap month lengths, indexed by zero-based month. printMonth adds the leap day itself.
     */
    private final int[] daysOfMonth = {
            31,
            28,
            31,
            30,
            31, 30,
            31, 31, 30,
            31, 30, 31
    };

    /**
     * Current Day Month and Year
     */
    private Calendar _calendar;
    private int daysInMonth;
    private int currentDayOfMonth;
    private int currentWeekDay;
    ImageButton btnPrevMonth;
    ImageButton btnNextMonth;
    int month;
    int year;
    ImageView ivevent;
    ImageView ivgoto;
    private List<dateModel> list;
    Context mContext;
    Handler handler = new Handler();
    /**
     * Combines the month of the page now shown with today's day number. For example, on the page
     * for March 2024 when today is the 15th, the header reads 15 March 2024.
     */
    BroadcastReceiver hijriCorrectionReciever = new BroadcastReceiver() {   //refreshes the displayed Gregorian and Hijri dates
        @Override
        public void onReceive(Context context, Intent intent) {

            int currentGregorianDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);//today's Gregorian day of month

            HijriDateVPModel model = dateList[currentValue];
            gregorianToHijri(currentGregorianDay, model.getMonth(), model.getYear());

        }
    };
    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMMM-yyyy", Locale.ENGLISH);
    String currentDate;
    int currentPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getContext();
        _calendar = Calendar.getInstance(Locale.getDefault());
        // Calendar.MONTH is zero-based, so 1 is added to match HijriDateVPModel and the
        // months[month - 1] lookups.
        month = _calendar.get(Calendar.MONTH) + 1;
        year = _calendar.get(Calendar.YEAR);

        //Adding current month and previous months
        for (int i = CURRENT_MONTH_TODAY_INDEX; i >= 0; i--) //adding  previous months (from the current month back to the first of dateList[])
        {
            // The model is stored before stepping back, so slot 499 gets the current month and
            // slot 498 the month before. For example, with January 2024 as the current month, slot
            // 499 is 1/2024 and slot 498 is 12/2023.
            dateList[i] = new HijriDateVPModel(month, year);
            setPreviousMonth();
        }
        //neccessary to reinisialise month and year
        _calendar = Calendar.getInstance(Locale.getDefault());
        // The first loop moved month and year back 500 steps, so they are reset to today before
        // filling forward.
        month = _calendar.get(Calendar.MONTH) + 1;
        year = _calendar.get(Calendar.YEAR);

        // Here the step comes before the store, so slot 500 holds the month after the current one.
        // Between them, the two loops fill each of the 1000 slots exactly once.
        for (int i = 500; i < LENGTH; i++) //adding  next months (onwards of current month to next till the last of dateList[999])
        {
            setNextMonth();
            dateList[i] = new HijriDateVPModel(month, year);
        }
    }

    /**
     * Moves the month/year fields back one month, wrapping January to December of the previous
     * year.
     */
    public void setPreviousMonth() {
        if (month <= 1) {
            month = 12;
            year--;
        } else {
            month--;
        }
    }

    /**
     * A month value above 11 means December, which wraps to January of the next year.
     */
    public void setNextMonth() {
        if (month > 11) {
            month = 1;
            year++;
        } else {
            month++;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_calender, container, false);
        // Recreated on every view creation. gregorianToHijri and chkEvent both read this static
        // converter.
        dateConverter = new DateConverter(getActivity());
        list = new ArrayList<>();
        _calendar = Calendar.getInstance(Locale.getDefault());
        month = _calendar.get(Calendar.MONTH) + 1;
        year = _calendar.get(Calendar.YEAR);
        // Uses the same "dd-MMMM-yyyy" English form that printMonth builds for today's cell, so
        // the two strings can be compared directly.
        currentDate = sdf.format(new Date());
        //Set Header Components
        tvMonthHeader = rootView.findViewById(R.id.header_title);
        tvGeorgianDate = rootView.findViewById(R.id.tv_georgian_date);
        tvHijriDDate = rootView.findViewById(R.id.tv_hijri_date);

        btnPrevMonth = rootView.findViewById(R.id.btn_prev);
        btnNextMonth = rootView.findViewById(R.id.btn_next);

        tvsun = rootView.findViewById(R.id.tvsun);
        tvmon = rootView.findViewById(R.id.tvmon);
        tvtue = rootView.findViewById(R.id.tvtue);
        tvwed = rootView.findViewById(R.id.tvwed);
        tvthurs = rootView.findViewById(R.id.tvthurs);
        tvfri = rootView.findViewById(R.id.tvfri);
        tvsat = rootView.findViewById(R.id.tvsat);

        // Must come after dateConverter, list and currentDate are set, because printMonth calls
        // chkEvent, adds to list and compares against currentDate.
        printMonth(month, year);
        //Setting current month in the header
        tvMonthHeader.setText(DateFormat.format(dateTemplate, _calendar.getTime()));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume replaces the pager fragment with a new instance, rebuilding the adapter and
        // its pages. currentValue keeps the month that was shown.
        initializeFragment();

    }


    private void initializeFragment() {
        HijriViewPagerFragment hijriViewPagerFragment = new HijriViewPagerFragment();
        fragmentManager = getActivity().getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes any pager fragment already in that container, so the pager fragments do
        // not stack up.
        fragmentTransaction.replace(R.id.layout_fragment_vp_hijri, hijriViewPagerFragment);
        fragmentTransaction.commit();

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    private static void sendEvent(FragmentActivity activity, String eventType) {

    }

    /**
     * A nested fragment that owns the ViewPager. It reads and writes the outer class's static
     * state rather than keeping its own.
     */
    public static class HijriViewPagerFragment extends Fragment implements ViewPager.OnPageChangeListener {
        Calendar _calendar;
        int month;
        int year;
        ViewPager viewPager;

        public HijriViewPagerFragment() {
        }

        public void onTodayClick(View view) {
            // 499 is the current month's slot. setToday is also called directly because the pager
            // may already be on that page, in which case no page change is reported.
            viewPager.setCurrentItem(499);
            setToday();
            vpAdapter.notifyDataSetChanged();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.new_fragment_calender_viewpager, container, false);

            viewPager = rootView.findViewById(R.id.pagerCalender);

            viewPager.addOnPageChangeListener(this);
            // Uses the child fragment manager because the pages live inside this fragment. Storing
            // the adapter in the static field lets other methods notify it.
            vpAdapter = new HijriViewPagerFragment.ViewPagerAdapterCalender(getChildFragmentManager());
            viewPager.setAdapter(vpAdapter);
            // Reopens on the last selected month instead of always on today.
            viewPager.setCurrentItem(currentValue);
            // The previous and next buttons belong to the outer fragment's layout, so they are
            // found through the activity. Each press moves one page, and onPageSelected then
            // updates the header.
            getActivity().findViewById(R.id.btn_prev).setOnClickListener(v -> viewPager.setCurrentItem(viewPager.getCurrentItem() - 1));
            getActivity().findViewById(R.id.btn_next).setOnClickListener(v -> viewPager.setCurrentItem(viewPager.getCurrentItem() + 1));

            return rootView;
        }

        @Override
        public void onPageSelected(int position) { //Called when a page is selected either by swiping or directly calling function
            currentValue = position;
            HijriDateVPModel model = dateList[currentValue];
            // months[] is zero-based, hence getMonth() - 1. For example, month 3 of 2024 gives
            // "March 2024".
            tvMonthHeader.setText(months[model.getMonth() - 1] + " " + model.getYear());
            int georgianDate = 1;
            // Today's month shows today's day number, while every other month shows day 1 of that
            // month.
            if (currentValue == CURRENT_MONTH_TODAY_INDEX) {
                setToday();
            } else
                gregorianToHijri(georgianDate, model.getMonth(), model.getYear());
            // Because getItemPosition returns POSITION_NONE, this call recreates every live page.
            vpAdapter.notifyDataSetChanged();

        }

        public void setToday() {
            int currentGregorianDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

            // Always reads the current month's slot, whichever page is showing.
            HijriDateVPModel model = dateList[CURRENT_MONTH_TODAY_INDEX];

            gregorianToHijri(currentGregorianDay, model.getMonth(), model.getYear());
        }


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        public class ViewPagerAdapterCalender extends FragmentStatePagerAdapter {


            public ViewPagerAdapterCalender(FragmentManager fragmentManager) {
                super(fragmentManager);
            }

            @Override
            public Fragment getItem(int position) {
                // Each page receives its month, year and position only through arguments.
                HijriGridFragment fragment = new HijriGridFragment();
                Bundle bundle = new Bundle();
                HijriDateVPModel model = dateList[position];
                bundle.putInt("month", model.getMonth());
                bundle.putInt("year", model.getYear());
                bundle.putInt("position", position);
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return LENGTH;
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes the pager treat each page as gone on notifyDataSetChanged,
                // so grids are rebuilt rather than kept.
                return PagerAdapter.POSITION_NONE;

            }

            @Override
            public Parcelable saveState() {
                // Returning null leaves no saved page state, so pages are rebuilt from their
                // arguments alone.
                Bundle state = null;
                return state;
            }
        }
    }

    /**
     * Expects a 1-based month. The converter applies the stored day offset to the Hijri text only,
     * while the Gregorian line shows the raw day. For example, (1, 3, 2024) writes "1 March 2024".
     */
    public static void gregorianToHijri(int georgianDate, int month, int year) {
        String hijriDate = dateConverter.getCompleteHijriDate(georgianDate, month, year);

        tvGeorgianDate.setText(georgianDate + " " + months[month - 1] + " " + year);

        tvHijriDDate.setText(hijriDate);
    }


    /**
     * Prints Month
     *
     * @param mm
     * @param yy
     */

    private void printMonth(int mm, int yy) {
        Calendar calendar = Calendar.getInstance();
        // Today's day number, used below to find the candidate cell for today.
        setCurrentDayOfMonth(calendar.get(Calendar.DAY_OF_MONTH));
        setCurrentWeekDay(calendar.get(Calendar.DAY_OF_WEEK));

        Log.d(tag, "==> printMonth: mm: " + mm + " yy: " + yy);
        int trailingSpaces = 0;
        int daysInPrevMonth = 0;
        int prevMonth = 0;
        int prevYear = 0;
        int nextMonth = 0;
        int nextYear = 0;
        // The month-name and month-length helpers take zero-based months, hence mm - 1.
        String currentMonthName = getMonthAsString(mm - 1);
        daysInMonth = getNumberOfDaysOfMonth(mm - 1);
        Log.d(tag, "Current Month:  " + currentMonthName + " having " + daysInMonth + " days.");
        // The first day of the month, read below for its weekday.
        GregorianCalendar cal = new GregorianCalendar(yy, mm - 1, 1);
        Log.d(tag, "Gregorian Calendar:= " + cal.getTime().toString());
        // December: the previous month is November (index 10) of the same year, and the next month
        // is January of yy + 1.
        if (mm - 1 == 11) {
            prevMonth = mm - 2;
            daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
            nextMonth = 0;
            prevYear = yy;
            nextYear = yy + 1;
            Log.d(tag, "*->PrevYear: " + prevYear + " PrevMonth:" + prevMonth + " NextMonth: " + nextMonth + " NextYear: " + nextYear);
        } else if (mm - 1 == 0) {
            // January: the previous month is December of yy - 1.
            prevMonth = 11;
            daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
            nextMonth = 1;
            prevYear = yy - 1;
            nextYear = yy;
            Log.d(tag, "**--> PrevYear: " + prevYear + " PrevMonth:" + prevMonth + " NextMonth: " + nextMonth + " NextYear: " + nextYear);
        } else {
            prevMonth = mm - 2;
            nextMonth = mm;
            daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
            prevYear = yy;
            nextYear = yy;
            Log.d(tag, "***---> PrevYear: " + prevYear + " PrevMonth:" + prevMonth + " NextMonth: " + nextMonth + " NextYear: " + nextYear);
        }

        // DAY_OF_WEEK is 1 for Sunday, so the number of leading cells is the weekday minus 1. For
        // example, a month starting on Wednesday (4) gets 3 cells from the previous month.
        trailingSpaces = cal.get(Calendar.DAY_OF_WEEK) - 1;

        Log.d(tag, "Week Day:" + trailingSpaces + " is " + getWeekDayAsString(trailingSpaces));
        Log.d(tag, "No. Trailing space to Add: " + trailingSpaces);
        Log.d(tag, "No. of Days in Previous Month: " + daysInPrevMonth);
        // In a leap year, February gains its 29th day. In March, the padding cells drawn from
        // February count up to 29.
        if (cal.isLeapYear(cal.get(Calendar.YEAR)))
            if (mm == 2)
                ++daysInMonth;
            else if (mm == 3)
                ++daysInPrevMonth;

        /**
         * Prepare calendar for filling data
         */
        for (int i = 0; i < trailingSpaces; i++) {
            Log.d(tag, "PREV MONTH:= " + prevMonth + " => "
                    + getMonthAsString(prevMonth) + " " + (daysInPrevMonth - trailingSpaces + DAY_OFFSET + i));

            // Pads with the last trailingSpaces days of the previous month. For example, with
            // daysInPrevMonth 30 and trailingSpaces 3 the cells are 28, 29 and 30. Months are
            // stored 1-based, and -1 marks no event.
            list.add(new dateModel(String.valueOf(daysInPrevMonth - trailingSpaces + i + 1), prevMonth + 1, getMonthAsString(prevMonth), String.valueOf(prevYear), "notWithin", (int) -1));
        }

        /**
         * Present Month
         */
        for (int i = 1; i <= daysInMonth; i++) {
            Log.d(currentMonthName, i + " " + getMonthAsString(mm - 1) + " " + yy);

            // A day whose number matches today's is then compared with currentDate, which also
            // checks the month and year. Only the month that contains today yields a "current"
            // cell.
            if (i == getCurrentDayOfMonth()) {
                String day;
                // Zero-pads to two digits to match the "dd" form of currentDate.
                if (i < 10 && i > 0)
                    day = "0" + i;
                else
                    day = String.valueOf(i);
                String mon = getMonthAsString(mm - 1);
                String td = day + "-" + mon + "-" + yy;
                String state;
                if (currentDate.equals(td))
                {
                    state = "current";
                    // Records the list index of today's cell.
                    currentPosition = list.size();
                }
                else
                    state = "within";
                list.add(new dateModel(String.valueOf(i), mm, getMonthAsString(mm - 1), String.valueOf(yy), state, chkEvent(i, mm, yy)));

            } else {
                list.add(new dateModel(String.valueOf(i), mm, getMonthAsString(mm - 1), String.valueOf(yy), "within", chkEvent(i, mm, yy)));
            }
        }
        /**
         * Fill in Trailing days for Next Month
         */
        for (int i = 0; i < list.size() % 7; i++) {
            Log.d(tag, "NEXT MONTH:= " + getMonthAsString(nextMonth));
            // Next-month padding starts at day 1, with a 1-based month and no event.
            list.add(new dateModel(String.valueOf(i + 1), nextMonth + 1, getMonthAsString(nextMonth), String.valueOf(nextYear), "notWithin", (int) -1));
        }
    }

    /**
     * Converts the Gregorian date to Hijri with the stored offset, then looks up "day-month"
     * (zero-based Hijri month) in eventDate. It returns the matching index, or -1 if none matches.
     * For example, Hijri 10 Muharram becomes "10-0", which gives 1.
     */
    public int chkEvent(int gd, int gm, int gy) {
        String eventDate[] = {"1-0", "10-0" /*Muharram*/, "12-2", /*Rabiulawwal*/ "1-8", /*Ramzan*/"0-0", "1-9", "10-11", "11-11"};

        HashMap<String, Integer> hijriDate = dateConverter.gregorianToHijri(gd, gm, gy, true);//converting gregorian date into hijri.
        int hijriDay = hijriDate.get("DAY");
        int hijriMonth = hijriDate.get("MONTH");
        // Only Hijri months that appear in the table are searched, so other days return -1 without
        // building the key.
        if (hijriMonth == 0 || hijriMonth == 2 || hijriMonth == 8 || hijriMonth == 9 || hijriMonth == 11) {
            String inputDate = hijriDay + "-" + hijriMonth;
            // 8 is the length of eventDate.
            for (int i = 0; i < 8; i++) {
                if (inputDate.equals(eventDate[i])) {

                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Gets the Current Day of Month
     */
    public int getCurrentDayOfMonth() {
        return currentDayOfMonth;
    }

    private void setCurrentDayOfMonth(int currentDayOfMonth) {
        this.currentDayOfMonth = currentDayOfMonth;
    }

    public void setCurrentWeekDay(int currentWeekDay) {
        this.currentWeekDay = currentWeekDay;
    }

    public int getCurrentWeekDay() {
        return currentWeekDay;
    }

    /**
     * Gets the name of a zero-based month
     *
     * @param mm
     */
    private String getMonthAsString(int mm) {
        // Expects 0 to 11. Any other index throws ArrayIndexOutOfBoundsException.
        return months[mm];
    }

    private String getWeekDayAsString(int weekday) {
        // Index 0 is Sunday, matching the trailingSpaces value computed from DAY_OF_WEEK - 1.
        return weekdays[weekday];
    }

    /**
     * Get Maximum Number of days in the month
     *
     * @param mm
     */
    private int getNumberOfDaysOfMonth(int mm) {
        return daysOfMonth[mm];
    }

    private final String[] weekdays = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};


    TextView tvsun, tvmon, tvtue, tvwed, tvthurs, tvfri, tvsat;

    String tag = "Calendar";

}
