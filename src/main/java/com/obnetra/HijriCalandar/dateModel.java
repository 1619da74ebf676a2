package com.obnetra.HijriCalandar;

/**
 * One cell of a month grid. monthNo is 1-based; status is "current" (today), "within" (a day of
 * the shown month) or "notWithin" (padding from a neighbour month); eventIndex is -1 for no event.
 */
public class dateModel {

    public String date;
    public int monthNo;
    public String monthName;
    public String year;
    public String status;
    public int eventIndex;

    public dateModel(String date, int monthNo, String monthName, String year, String status, int eventIndex) {
        this.date = date;
        this.monthNo = monthNo;
        this.monthName = monthName;
        this.year = year;
        this.status = status;
        this.eventIndex = eventIndex;
    }
}
