// Stand-in for the Android-PickerView library (com.bigkoo.pickerview): a date/time picker built
// in code from a title bar (cancel, title, submit) and one NumberPicker per wheel the type asks
// for, kept inside the range. Submit hands the date to OnTimeSelectListener and closes it.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {

    private static final int YEAR = 0, MONTH = 1, DAY = 2, HOUR = 3, MINUTE = 4, SECOND = 5;

    private final TimePickerBuilder options;
    private final FrameLayout rootView;
    private final LinearLayout contentContainer;
    private final NumberPicker[] pickers = new NumberPicker[6];
    private final Calendar start;
    private final Calendar end;
    private Dialog dialog;

    public TimePickerView(TimePickerBuilder builder) {
        options = builder;
        float density = builder.context.getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);

        start = copyOrDefault(builder.startDate, 1900, 0, 1);
        end = copyOrDefault(builder.endDate, 2100, 11, 31);
        Calendar date = builder.date != null ? (Calendar) builder.date.clone() : Calendar.getInstance();
        if (date.before(start)) {
            date = (Calendar) start.clone();
        } else if (date.after(end)) {
            date = (Calendar) end.clone();
        }

        LinearLayout titleBar = new LinearLayout(builder.context);
        titleBar.setBackgroundColor(builder.titleBgColor);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = newText(builder.cancelText, builder.cancelColor, padding);
        cancel.setOnClickListener(v -> dismiss());
        TextView title = newText("", Color.BLACK, padding);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.titleSize);
        title.setGravity(Gravity.CENTER);
        TextView submit = newText(builder.submitText, builder.submitColor, padding);
        submit.setOnClickListener(this::submit);
        titleBar.addView(cancel);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(submit);

        LinearLayout wheels = new LinearLayout(builder.context);
        wheels.setBackgroundColor(builder.bgColor);
        wheels.setGravity(Gravity.CENTER);
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
        for (int i = 0; i < pickers.length; i++) {
            // Each wheel is a platform NumberPicker, so it looks and scrolls differently from the
            // real Android-PickerView, which draws its wheels with its own WheelView.
            pickers[i] = new NumberPicker(builder.context);
            pickers[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
        for (int i = 0; i < pickers.length; i++) {
            // Each wheel's bounds depend on the wheels before it, so they are set in order.
            NumberPicker picker = pickers[i];
            updateRanges();
            picker.setValue(date.get(fields[i]) + (i == MONTH ? 1 : 0));
            final String label = builder.labels[i] == null ? "" : builder.labels[i];
            if (!builder.centerLabel) {
                picker.setFormatter(value -> value + label);
            }
            picker.setOnValueChangedListener((view, oldVal, newVal) -> updateRanges());
            if (builder.type[i]) {
                wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                if (builder.centerLabel && !label.isEmpty()) {
                    wheels.addView(newText(label, Color.BLACK, 0));
                }
            }
        }
        updateRanges();

        contentContainer = new LinearLayout(builder.context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setClickable(true);
        contentContainer.addView(titleBar);
        contentContainer.addView(wheels);

        rootView = new FrameLayout(builder.context);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (builder.dialog) {
            dialog = new Dialog(builder.context);
            dialog.setContentView(rootView);
            dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        } else {
            rootView.setBackgroundColor(0x60000000);
            rootView.setOnClickListener(v -> {
                if (options.outSideCancelable) {
                    dismiss();
                }
            });
        }
    }

    /**
     * The Dialog the picker shows in, or null when it shows over the activity (isDialog(false)).
     */
    public Dialog getDialog() {
        return dialog;
    }

    /**
     * The picker's panel; its parent is a FrameLayout.
     */
    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }

    /**
     * Without a Dialog the builder's context must be the Activity it shows over.
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        } else if (rootView.getParent() == null) {
            ViewGroup content = ((Activity) options.context).findViewById(android.R.id.content);
            content.addView(rootView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * This stub closes the picker at once and keeps dismiss private. In the real library dismiss
     * is public, and by default it plays an exit animation before the view is removed.
     */
    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    private void submit(View v) {
        updateRanges();
        Calendar chosen = Calendar.getInstance();
        chosen.clear();
        chosen.set(pickers[YEAR].getValue(), pickers[MONTH].getValue() - 1, pickers[DAY].getValue(),
                pickers[HOUR].getValue(), pickers[MINUTE].getValue(), pickers[SECOND].getValue());
        if (options.listener != null) {
            // This stub passes the submit button as the view; the real library passes the view
            // that was given to show(View), and null when plain show() was used.
            options.listener.onTimeSelect(chosen.getTime(), v);
        }
        dismiss();
    }

    /**
     * Limits month and day to the chosen year and month and to the range.
     */
    private void updateRanges() {
        int year = setRange(YEAR, start.get(Calendar.YEAR), end.get(Calendar.YEAR));
        int month = setRange(MONTH, year == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1,
                year == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12);
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        boolean startMonth = year == start.get(Calendar.YEAR) && month == start.get(Calendar.MONTH) + 1;
        boolean endMonth = year == end.get(Calendar.YEAR) && month == end.get(Calendar.MONTH) + 1;
        setRange(DAY, startMonth ? start.get(Calendar.DAY_OF_MONTH) : 1,
                endMonth ? end.get(Calendar.DAY_OF_MONTH) : first.getActualMaximum(Calendar.DAY_OF_MONTH));
        setRange(HOUR, 0, 23);
        setRange(MINUTE, 0, 59);
        setRange(SECOND, 0, 59);
    }

    /**
     * Sets a wheel's bounds and returns its value.
     */
    private int setRange(int index, int min, int max) {
        NumberPicker picker = pickers[index];
        if (picker.getMinValue() != min || picker.getMaxValue() != max) {
            int value = Math.min(Math.max(picker.getValue(), min), max);
            picker.setMinValue(Math.min(min, picker.getMinValue()));
            picker.setMaxValue(max);
            picker.setMinValue(min);
            picker.setValue(value);
        }
        picker.setWrapSelectorWheel(options.cyclic);
        return picker.getValue();
    }

    private static Calendar copyOrDefault(Calendar calendar, int year, int month, int day) {
        if (calendar != null) {
            return (Calendar) calendar.clone();
        }
        Calendar fallback = Calendar.getInstance();
        fallback.clear();
        fallback.set(year, month, day);
        return fallback;
    }

    private TextView newText(String text, int color, int padding) {
        TextView view = new TextView(options.context);
        view.setText(text);
        view.setTextColor(color);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }
}
