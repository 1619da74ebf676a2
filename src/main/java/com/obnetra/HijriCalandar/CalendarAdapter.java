/*
 * Adapter for a month grid of dateModel cells, each showing the Gregorian day and, below it, the
 * Hijri day from DateConverter. getView picks a cell's colours from its status, event and
 * selection, in a fixed order of precedence. setSelectedIndex redraws the whole grid.
 */
package com.obnetra.HijriCalandar;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnetra.ibaadat.R;

import java.util.List;

/**
 * Month grid cells: the Gregorian day with its Hijri day below. Today is bold and tinted, the
 * selected cell highlighted, event days marked, and days of the neighbour months greyed.
 */
public class CalendarAdapter extends BaseAdapter {

    private final Context context;
    private final List<dateModel> list;
    private final DateConverter dateConverter;
    /**
     * -1 means no cell is selected, since no position equals it.
     */
    private int selectedIndex = -1;

    public CalendarAdapter(Context context, List<dateModel> list) {
        this.context = context;
        this.list = list;
        dateConverter = new DateConverter(context);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Cells have no ids of their own, so the position serves as one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused. Every text, colour, typeface and background below is set on
        // each bind, so no style carries over from another day.
        View view = convertView;
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.calendar_day_cell, parent, false);
        TextView txtDay = view.findViewById(R.id.txtCalendarDay);
        TextView txtHijriDay = view.findViewById(R.id.txtCalendarHijriDay);
        dateModel item = list.get(position);
        txtDay.setText(item.date);
        try {
            // date and year are strings and are parsed here. A non-numeric value, or a converter
            // failure, leaves the Hijri line blank.
            txtHijriDay.setText(dateConverter.getHijriDate(Integer.parseInt(item.date), item.monthNo, Integer.parseInt(item.year)));
        } catch (Exception e) {
            txtHijriDay.setText("");
        }

        int textColor = R.color.calendar_text;
        int background = android.R.color.transparent;
        // Precedence: padding days get grey text and never the event background. Event days of the
        // shown month get the event background, today overrides that, and selection overrides
        // everything. For example, today when selected shows the selected colour with bold text.
        if (item.status.equals("notWithin"))
            textColor = R.color.calendar_text_other_month;
        else if (item.eventIndex != -1)
            background = R.color.calendar_event;
        if (item.status.equals("current"))
            background = R.color.calendar_today;
        if (position == selectedIndex)
            background = R.color.calendar_selected;
        txtDay.setTypeface(null, item.status.equals("current") ? Typeface.BOLD : Typeface.NORMAL);
        // Both lines share one colour, so a padding day is greyed throughout.
        txtDay.setTextColor(context.getResources().getColor(textColor));
        txtHijriDay.setTextColor(context.getResources().getColor(textColor));
        view.setBackgroundResource(background);
        return view;
    }
}
