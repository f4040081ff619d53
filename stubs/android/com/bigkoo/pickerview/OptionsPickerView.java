// Small working replacement for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview), which is not served:
// a dialog with one wheel (setPicker) or three independent wheels (setNPicker); the chosen indexes go to the listener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.List;

public class OptionsPickerView<T> extends PickerDialog {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final OnOptionsSelectListener listener;
    private final int selected;
    private NumberPicker first, second, third;

    private OptionsPickerView(Builder b) {
        super(b.context, b.style);
        listener = b.listener;
        selected = b.selected;
    }

    public void setPicker(List<T> options) {
        wheels.removeAllViews();
        first = wheel(options, selected);
        second = third = null;
    }

    public void setNPicker(List<T> options1, List<T> options2, List<T> options3) {
        wheels.removeAllViews();
        first = wheel(options1, selected);
        second = wheel(options2, 0);
        third = wheel(options3, 0);
    }

    private NumberPicker wheel(List<T> options, int value) {
        if (options == null || options.isEmpty()) {
            return null;
        }
        String[] labels = new String[options.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(options.get(i));
        }
        return addWheel(0, labels.length - 1, value, labels, null);
    }

    @Override
    void onSubmit() {
        if (listener != null) {
            listener.onOptionsSelect(value(first), value(second), value(third), null);
        }
    }

    private static int value(NumberPicker wheel) {
        return wheel == null ? 0 : wheel.getValue();
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private final Style style = new Style();
        private int selected;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setSubmitText(String text) {
            style.submitText = text;
            return this;
        }

        public Builder setCancelText(String text) {
            style.cancelText = text;
            return this;
        }

        public Builder setSubCalSize(int sp) {
            style.subCalSize = sp;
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

        public Builder setContentTextSize(int sp) {
            style.contentSize = sp;
            return this;
        }

        /** The wheels are independent, so one setting covers them. */
        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            style.cyclic = cyclic1 || cyclic2 || cyclic3;
            return this;
        }

        /** The wheels have no divider line to colour here. */
        public Builder setDividerColor(int color) {
            return this;
        }

        /** The index first shown on the first wheel. */
        public Builder setSelectOptions(int option1) {
            selected = option1;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<T>(this);
        }
    }
}
