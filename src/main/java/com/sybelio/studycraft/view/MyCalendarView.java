/*
 * Renders one month as a grid of day cells. showMonth first adds blank cells so that day 1 falls
 * in its weekday column. It then adds one cell per day of the month, marking the days whose number
 * is in the given list, and installs a new CalendarAdapter on the grid. The grid is looked up in
 * onFinishInflate, so showMonth only works after the view has been inflated from a layout that
 * contains grid_calendar. The days list and the Calendar are reused on every call.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyCalendarView extends LinearLayout {

    public MyCalendarView(Context context) {
        this(context, null);
    }

    public MyCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private GridView gridView;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Stays null if the inflated layout has no grid_calendar, and showMonth would then throw
        // when it sets the adapter.
        gridView = (GridView) findViewById(R.id.grid_calendar);
    }

    public class DayCell {
        public String text;
        public boolean selected;

        public DayCell(String text, boolean selected) {
            this.text = text;
            this.selected = selected;
        }

    }

    public class CalendarAdapter extends BaseAdapter {

        /**
         * The initial empty list is always replaced by the constructor argument, so the adapter
         * reads the caller's list directly rather than a copy.
         */
        private List<DayCell> items = new ArrayList<MyCalendarView.DayCell>();

        public CalendarAdapter(List<DayCell> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell already carries its holder, so inflation and child lookups happen
            // only for new cells.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.calendar_cell_view_layout, null,
                        false);
                CellViewHolder holder = new CellViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.cell);
                holder.selectedView = (ImageView) convertView.findViewById(R.id.selected);
                convertView.setTag(holder);
            }
            CellViewHolder holder = (CellViewHolder) convertView.getTag();
            holder.text.setText(items.get(position).text);
            // INVISIBLE rather than GONE keeps the marker's space, so selected and unselected
            // cells keep the same size.
            if (items.get(position).selected) {
                holder.selectedView.setVisibility(View.VISIBLE);
            } else {
                holder.selectedView.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }

    private class CellViewHolder {
        public TextView text;
        public ImageView selectedView;
    }

    private List<DayCell> days = new ArrayList<MyCalendarView.DayCell>();
    private Calendar calendar = Calendar.getInstance();
    private CalendarAdapter adapter;

    public void showMonth(int year, int month, List<Integer> selectDays) {
        // Calendar months are zero-based, so month 0 is January, and the day is pinned to the 1st
        // so DAY_OF_WEEK describes the month's first day.
        calendar.set(year, month, 1);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so this gives 0–6 leading blanks for a
        // grid whose first column is Sunday; a month starting on Wednesday (4) gets 3 blanks.
        int firstWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // The list is shared with the adapter from the previous call, so it must be cleared before
        // it is rebuilt.
        days.clear();
        for (int i = 0; i < firstWeek; i++) {
            days.add(new DayCell("", false));
        }
        // Gives 28–31 depending on month and leap year, for example 29 for February of a leap
        // year.
        int daysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= daysOfMonth; i++) {
            // The boxed day number is compared by equality, so duplicates in selectDays are
            // harmless; a null list would throw here.
            if (selectDays.contains(Integer.valueOf(i))) {
                days.add(new DayCell(Integer.valueOf(i).toString(), true));
            } else {
                days.add(new DayCell(Integer.valueOf(i).toString(), false));
            }
        }
        // A new adapter is made on each call, but it wraps the same days list as before.
        adapter = new CalendarAdapter(days);
        gridView.setAdapter(adapter);
    }

}
