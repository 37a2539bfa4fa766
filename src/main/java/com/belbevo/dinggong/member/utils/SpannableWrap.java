package com.belbevo.dinggong.member.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Builds styled text piece by piece: each size or colour applies to the piece appended last, e.g.
 * setText("距离").textColor(grey).append("1.2").textColor(orange).into(textView).
 */
public class SpannableWrap {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int start;

    public static SpannableWrap setText(CharSequence text) {
        return new SpannableWrap().append(text);
    }

    public SpannableWrap append(CharSequence text) {
        start = builder.length();
        builder.append(text);
        return this;
    }

    /**
     * dip: size is in dp rather than pixels.
     */
    public SpannableWrap size(int size, boolean dip) {
        return span(new AbsoluteSizeSpan(size, dip));
    }

    public SpannableWrap textColor(int color) {
        return span(new ForegroundColorSpan(color));
    }

    protected SpannableWrap span(Object span) {
        builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public void into(TextView textView) {
        textView.setText(builder);
    }
}
