package com.obnetra.HijriCalandar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.obnetra.ibaadat.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * One page of a month grid. list holds, in order, trailing days of the previous month, every day
 * of the shown month, then leading days of the next month, padded to whole weeks of 7 cells.
 */
public class HijriGridFragment extends Fragment {

    /**
     * Index in list of today's cell; stays -1 when today is not in the shown month, so nothing is
     * preselected.
     */
    int currentPosition = -1;
    int month;
    int year;
    int pagePosition;
    String currentDate;
    CalendarAdapter adapter;
    public List<dateModel> list;
    private Calendar _calendar;
    private int currentDayOfMonth, currentWeekDay;
    /**
     * February is stored as 28; printMonth adds the leap day when needed.
     */
    private final int[] daysOfMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    private int daysInMonth;
    private final String[] months = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    private static final String dateTemplate = "MMMM yyyy";
    private static final int DAY_OFFSET = 1;
    private final String[] weekdays = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    // English month names so the formatted date can be compared with the months array
    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMMM-yyyy", Locale.ENGLISH);
    GridView gridview;
    ImageView removeAds;
    DateConverter dateConverter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout
        View view = inflater.inflate(R.layout.activity_fragmentone, container, false);
        dateConverter = new DateConverter(getActivity());


        // printMonth appends to this list, so it must be empty before the call.
        list = new ArrayList<>();
        _calendar = Calendar.getInstance(Locale.getDefault());

        // Get the month and year from the arguments
        month = getArguments().getInt("month", 0); // Default to 0 if not provided
        year = getArguments().getInt("year", 0); // Default to 0 if not provided
        pagePosition = getArguments().getInt("position", 499); // Default to 499 if not provided

            /* get current date */
        Date today = new Date();
        // Format is dd-MMMM-yyyy, so day 5 of March gives "05-March-" followed by the year.
        // printMonth rebuilds this shape from months to find today.
        currentDate = sdf.format(today);


        //Reference to the gridview on visible portion
        gridview = view.findViewById(R.id.gridview);


        //passing current month and year for dynamic calendar
        printMonth(month, year);

        // Built after printMonth so the adapter gets the filled list and today's index.
        adapter = new CalendarAdapter(getActivity(), list);
        adapter.setSelectedIndex(currentPosition);

        gridview.setAdapter(adapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {


                //User clicked on an event

                if (list.get(position).eventIndex != -1) {
                    // Event cells only raise the flag on CalenderFragment; the selection and
                    // header stay unchanged.
                    CalenderFragment.isEventClicked = true;
                }


                //User clicked on a day of the displayed month

                else if (!list.get(position).status.equals("notWithin")) {
                    // Padding cells marked "notWithin" belong to other months and cannot be
                    // selected.
                    adapter.setSelectedIndex(position);
                    // date and year are stored as strings in dateModel and parsed back here;
                    // monthNo is 1-based.
                    gregorianToHijri(Integer.parseInt(list.get(position).date), list.get(position).monthNo, Integer.parseInt(list.get(position).year));

                }
            }
        });


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();


    }







    /**
     * month is 1-based (1 to 12). Writes to static views on CalenderFragment, then redraws the
     * grid so the new selection shows.
     */
    public void gregorianToHijri(int day, int month, int year) {
        String hijriDate = dateConverter.getCompleteHijriDate(day, month, year);
        CalenderFragment.tvGeorgianDate.setText(day + " " + months[month - 1] + " " + year);
        CalenderFragment.tvHijriDDate.setText(hijriDate);
        adapter.notifyDataSetChanged();

    }


    /**
     * dynamicMonth is 1-based; months, daysOfMonth and Calendar constants are 0-based, hence
     * dymonth.
     */
    private void printMonth(int dynamicMonth, int dynamicYear) {


        Calendar calendar = Calendar.getInstance();

        // Only the day number of today; a cell is marked current only if the full formatted date
        // also matches.
        setCurrentDayOfMonth(calendar.get(Calendar.DATE));
        setCurrentWeekDay(calendar.get(Calendar.DAY_OF_WEEK));

        // zero-based month index
        int dymonth = dynamicMonth - 1;

        String currentMonth = getMonthAsString(dymonth);


        //setting up number of days in this month
        daysInMonth = getNumberOfDaysOfMonth(dymonth);

        // GregorianCalendar takes a 0-based month.
        GregorianCalendar cal = new GregorianCalendar(dynamicYear, dymonth, 1);

        int prevMonth;
        int prevYear;
        int nextMonth;
        int nextYear;
        int prevMonthNumberOfDays;
        int startingDayOfCurrentMonth;
        if (dymonth == Calendar.DECEMBER) {
            // Previous month is November (assuming the current month is December)
            prevMonth = Calendar.NOVEMBER;
            prevYear = dynamicYear;
            // The next month wraps to January of the following year.
            nextMonth = Calendar.JANUARY;
            nextYear = dynamicYear + 1;

        } else if (dymonth == Calendar.JANUARY) {
            // Previous month is December of the previous year (assuming the current month is January)
            prevMonth = Calendar.DECEMBER;
            prevYear = dynamicYear - 1;
            nextMonth = Calendar.FEBRUARY;
            nextYear = dynamicYear;

        } else {
            // Otherwise, calculate the previous month as usual
            prevMonth = dymonth - 1;
            prevYear = dynamicYear;
            nextMonth=dymonth+1;
            nextYear=dynamicYear;

        }
        // In the leap-year block below, the else binds to the inner if. A leap year adds a day to
        // February when it is shown, or to the previous-month count when March is shown.
        prevMonthNumberOfDays= getNumberOfDaysOfMonth(prevMonth);
        // Get the day of the week of the 1st day of the current month
         startingDayOfCurrentMonth = cal.get(Calendar.DAY_OF_WEEK)-1; // Calendar.DAY_OF_WEEK returns values from 1 (Sunday) to 7 (Saturday)

        // February has 29 days in a leap year
        if (cal.isLeapYear(cal.get(Calendar.YEAR)))
            if (dynamicMonth == 2)
                ++daysInMonth;
            else if (dynamicMonth == 3)
                ++prevMonthNumberOfDays;


                for (int a = 0; a < startingDayOfCurrentMonth; a++)
        {
            // Counts back from the previous month's last day: 30 days and 3 leading cells give 28,
            // 29, 30. The month is stored 1-based.
            dateModel date=new dateModel(String.valueOf(prevMonthNumberOfDays-startingDayOfCurrentMonth+1+a), prevMonth + 1,getMonthAsString(prevMonth),String.valueOf(prevYear), "notWithin",-1);
            list.add(date);
        }
        for (int i = 1; i <= daysInMonth; i++) {

            //if the day number matches today's day of month
            if (i == getCurrentDayOfMonth())
            {
                // Zero-pads to match the dd pattern, e.g. 5 becomes "05".
                String myday = (((i) < 10) && ((i) > 0)) ? "0" + (i) : String.valueOf(i);
                if (currentDate.equals(myday + "-" + getMonthAsString(dymonth) + "-" + dynamicYear))
                {
                    // Read before add, so it equals the index of the cell added next.
                    currentPosition = list.size();
                    dateModel date = new dateModel(String.valueOf(i), (dymonth + 1), String.valueOf(getMonthAsString(dymonth)), String.valueOf(String.valueOf(dynamicYear)), "current",chkEvent(i,dymonth+1,dynamicYear));
                    list.add(date);
                }

                // if it is not current day
                else {
                    dateModel date = new dateModel(String.valueOf(i),  (dymonth + 1), String.valueOf(getMonthAsString(dymonth)), String.valueOf(String.valueOf(dynamicYear)), "within",chkEvent(i,dymonth+1,dynamicYear));
                    list.add(date);
                }
            }

            //if it is any day except current day
            else
            {
                dateModel date = new dateModel(String.valueOf(i), (dymonth + 1), String.valueOf(getMonthAsString(dymonth)), String.valueOf(String.valueOf(dynamicYear)), "within",chkEvent(i,dymonth+1,dynamicYear));
                list.add(date);
            }
        }
        // the bound is re-evaluated as the list grows, padding the last week with days of the next month
        for(int a=0;a<list.size()%7;a++){
            // With 31 cells, 4 are added (days 1 to 4) and the loop stops at 35. When the size is
            // already a multiple of 7, none are added.
            dateModel date=new dateModel(String.valueOf(a+1), (nextMonth + 1),getMonthAsString(nextMonth),String.valueOf(nextYear), "notWithin",-1);
            list.add(date);
        }

    }

    //Getters and Setters of variables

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
     * i is a 0-based month index, 0 to 11.
     */
    private String getMonthAsString(int i) {
        return months[i];
    }

    private String getWeekDayAsString(int i) {
        return weekdays[i];
    }

    private int getNumberOfDaysOfMonth(int i) {
        return daysOfMonth[i];
    }

    public int chkEvent(int day, int month, int year) {
        return -1;
    }



}
