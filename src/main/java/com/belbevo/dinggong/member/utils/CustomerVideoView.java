/*
 * A VideoView whose measured size ignores the video's aspect ratio.
 */
package com.belbevo.dinggong.member.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomerVideoView extends VideoView {
    public CustomerVideoView(Context context) {
        super(context);
    }
    public CustomerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 不按视频宽高比缩放，直接铺满父布局给出的尺寸
        int width1 = getDefaultSize(0, widthMeasureSpec);
        // With a default size of 0, getDefaultSize returns the spec size for EXACTLY and AT_MOST,
        // but 0 for UNSPECIFIED, so a parent that leaves a dimension open gets zero in that
        // dimension.
        int height1 = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width1, height1);
    }


}
