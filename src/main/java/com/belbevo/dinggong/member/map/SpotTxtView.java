package com.belbevo.dinggong.member.map;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

import com.belbevo.dinggong.member.R;
import com.belbevo.dinggong.member.utils.DisplayUtil;

/**
 * A place's name beside a dot, drawn into a map marker. Direction 0 puts the dot on the left and
 * the name to its right, 1 the other way round; a name longer than MAX_EMS wraps onto a second
 * line, which the embed views' anchors for titles over MAX_TXT_SIZE (8) allow for.
 */
public class SpotTxtView extends TextView {
    private static final int MAX_EMS = 8;
    private int directionType;

    public SpotTxtView(Context context) {
        super(context);
        setTextSize(12);
        setTextColor(Color.parseColor("#333333"));
        setMaxEms(MAX_EMS);
        setMaxLines(2);
        setCompoundDrawablePadding(DisplayUtil.dp2px(context, 4));
    }

    public void setTitle(String title) {
        setText(title);
    }

    public void setDirectionType(int directionType) {
        this.directionType = directionType;
    }

    /**
     * Applies the title and direction set before.
     */
    public void statrInvalidata() {
        Drawable dot = getContext().getDrawable(R.drawable.spot_txt_dot);
        boolean dotLeft = directionType == 0;
        setCompoundDrawablesWithIntrinsicBounds(dotLeft ? dot : null, null, dotLeft ? null : dot, null);
        setGravity(Gravity.CENTER_VERTICAL | (dotLeft ? Gravity.LEFT : Gravity.RIGHT));
        requestLayout();
        invalidate();
    }
}
