/*
 * Offers 48 departure options half an hour apart, 24 hours in all, and reports the chosen one as
 * epoch milliseconds. The first option is computed once and passed through the private
 * constructor, so the labels and the reported times share one base. Computing it twice could let
 * the two values fall on different ten-minute steps.
 */
package anda.travel.passenger.view.dialog;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Picks a departure time: every half hour from 30 minutes ahead, for the next day.
 */
public class TimePickerDialog extends OptionPickerDialog {
    static final long STEP = 30 * 60 * 1000L;
    static final int STEPS = 48;

    public interface TimeListener {
        void onTimePicked(long time);
    }

    public TimePickerDialog(Context context, String title, long time, TimeListener listener) {
        this(context, title, time, listener, firstTime());
    }

    private TimePickerDialog(Context context, String title, long time, TimeListener listener, long first) {
        // Index i maps back to first + i * STEP; for example, index 2 is one hour after the first
        // option.
        super(context, title, (index, value) -> listener.onTimePicked(first + index * STEP));
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
        List<String> times = new ArrayList<>();
        for (int i = 0; i < STEPS; i++) {
            times.add(format.format(first + i * STEP));
        }
        // Preselects the option at or just before the given time, clamped to 0..47; a past time or
        // one before the first option selects index 0.
        setData(times, (int) Math.max(0, Math.min(STEPS - 1, (time - first) / STEP)));
    }

    /**
     * Half an hour from now, rounded up to the next ten minutes.
     */
    static long firstTime() {
        long tenMinutes = 10 * 60 * 1000L;
        // For example, at 09:03 adding 30 minutes gives 09:33, which floors to 09:30 and then
        // steps to 09:40. At exactly 09:10 the result is 09:50, because one step is always added.
        return ((System.currentTimeMillis() + STEP) / tenMinutes + 1) * tenMinutes;
    }

    public void showPicker() {
        show();
    }
}
