// Small working replacement for Android-PickerView's TimePickerView (com.bigkoo.pickerview), which is not served:
// a dialog with year/month/day or hour/minute wheels; the chosen date goes to the listener (with a null View).
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends PickerDialog {

    public enum Type {
        YEAR_MONTH_DAY, HOURS_MINS
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final OnTimeSelectListener listener;
    private final Calendar start;
    private final Calendar end;
    private final Type type;
    private NumberPicker first, second, third;

    private TimePickerView(Builder b) {
        super(b.context, b.style);
        listener = b.listener;
        type = b.type;
        start = b.start;
        end = b.end;
        Calendar date = b.date != null ? (Calendar) b.date.clone() : Calendar.getInstance();
        String[] l = b.labels;
        if (type == Type.HOURS_MINS) {
            first = addWheel(0, 23, date.get(Calendar.HOUR_OF_DAY), null, l[3]);
            second = addWheel(0, 59, date.get(Calendar.MINUTE), null, l[4]);
        } else {
            int fromYear = start != null ? start.get(Calendar.YEAR) : 1900;
            int toYear = end != null ? end.get(Calendar.YEAR) : 2100;
            first = addWheel(fromYear, toYear, date.get(Calendar.YEAR), null, l[0]);
            second = addWheel(1, 12, date.get(Calendar.MONTH) + 1, null, l[1]);
            // The day wheel always runs from 1 to 31 whatever month is shown, unlike
            // Android-PickerView, which shortens it to the month's length; onSubmit clamps the day
            // instead, so year 2023, month 2, day 31 gives min(31, 28) = 28 February.
            third = addWheel(1, 31, date.get(Calendar.DAY_OF_MONTH), null, l[2]);
        }
    }

    @Override
    void onSubmit() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (type == Type.HOURS_MINS) {
            c.set(Calendar.HOUR_OF_DAY, first.getValue());
            c.set(Calendar.MINUTE, second.getValue());
        } else {
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.set(Calendar.YEAR, first.getValue());
            c.set(Calendar.MONTH, second.getValue() - 1);
            c.set(Calendar.DAY_OF_MONTH, Math.min(third.getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
            // Only the year wheel keeps to the range; months and days outside it can still be
            // turned to, unlike Android-PickerView, which limits those wheels too. Here a date
            // outside the range is replaced by a copy of the range's own start or end Calendar,
            // time of day included.
            if (start != null && c.before(start)) {
                c = (Calendar) start.clone();
            } else if (end != null && c.after(end)) {
                c = (Calendar) end.clone();
            }
        }
        if (listener != null) {
            listener.onTimeSelect(c.getTime(), null);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private final Style style = new Style();
        private Type type = Type.YEAR_MONTH_DAY;
        private Calendar start, end, date;
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setCancelText(String text) {
            style.cancelText = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            style.submitText = text;
            return this;
        }

        public Builder setTitleText(String text) {
            style.titleText = text;
            return this;
        }

        public Builder setContentSize(int sp) {
            style.contentSize = sp;
            return this;
        }

        public Builder setTitleSize(int sp) {
            style.titleSize = sp;
            return this;
        }

        public Builder setSubCalSize(int sp) {
            style.subCalSize = sp;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            style.cancelable = cancelable;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            style.cyclic = cyclic;
            return this;
        }

        public Builder setTitleColor(int color) {
            style.titleColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            style.submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            style.cancelColor = color;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            style.titleBgColor = color;
            return this;
        }

        public Builder setBgColor(int color) {
            style.bgColor = color;
            return this;
        }

        /** The wheels have no divider line to colour here. */
        public Builder setDividerColor(int color) {
            return this;
        }

        /** Units after the year, month, day, hour, minute and second wheels; null keeps the default. */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            String[] given = {year, month, day, hours, mins, seconds};
            for (int i = 0; i < given.length; i++) {
                if (given[i] != null) {
                    labels[i] = given[i];
                }
            }
            return this;
        }

        public Builder isDialog(boolean dialog) {
            style.dialog = dialog;
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
