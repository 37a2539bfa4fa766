/*
 * Stand-in for the FlycoTabLayout library's segmented tabs (not served by Maven Central): one
 * text per tab in a row; a tap selects the tab and tells the listener, setCurrentTab only selects.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

public class SegmentTabLayout extends LinearLayout {
    private OnTabSelectListener mListener;
    private int mCurrentTab;

    /**
     * Only LinearLayout reads attrs here; the library also reads its tl_ styling attributes.
     */
    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(String[] titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 12, 24, 12);
            final int position = i;
            tab.setOnClickListener(v -> {
                boolean reselect = position == mCurrentTab;
                setCurrentTab(position);
                if (mListener != null) {
                    if (reselect) {
                        mListener.onTabReselect(position);
                    } else {
                        mListener.onTabSelect(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Empty titles leave no tabs and select 0, where the library throws IllegalStateException.
        setCurrentTab(Math.min(mCurrentTab, Math.max(0, titles.length - 1)));
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public void setCurrentTab(int position) {
        mCurrentTab = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
            ((TextView) getChildAt(i)).setTextColor(i == position ? 0xFF1E88E5 : 0xFF333333);
        }
    }
}
