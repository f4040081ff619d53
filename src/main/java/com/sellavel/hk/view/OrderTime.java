/*
 * Opens a date picker preset to a yyyy-MM-dd string and, when a date is set, writes it into the
 * target view in the same format with the suffix appended. A string that fails to parse leaves the
 * picker on today.
 */
package com.sellavel.hk.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date dialog: starts at a yyyy-MM-dd date and writes the chosen date (followed by the given suffix) into a text view.
 */
public class OrderTime {

    private final Context context;

    public OrderTime(Context context) {
        this.context = context;
    }

    public void selectDateDialog(final TextView target, String date, final String suffix) {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(date));
        } catch (ParseException e) {
            // keeps today
        }
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is zero-based, as Calendar.set expects, so it passes through
                // unchanged; the time of day stays the current one, but the format drops it.
                Calendar chosen = Calendar.getInstance();
                chosen.set(year, month, dayOfMonth);
                target.setText(format.format(chosen.getTime()) + suffix);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
