package anda.travel.passenger.util;

import android.text.InputFilter;

/**
 * Keeps an input to at most max characters.
 */
public class MaxLengthInputFilter extends InputFilter.LengthFilter {
    public MaxLengthInputFilter(int max) {
        super(max);
    }
}
