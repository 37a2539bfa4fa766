/*
 * Drags a floating view by changing its parent's margins, which must be margin layout params.
 * Offsets are measured from the press position, clamped to the border from setBorder, and the
 * callback hears press, move, release, click and long click.
 */
package com.mpaas.cdp.ui.floatview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 拖动悬浮视图：在边界内移动其父视图的边距；未移动时按按下时长回调点击或长按
 */
public class TouchMoveDetector {

    public interface Callback {
        void onMove(View view, MotionEvent event, int statusBarHeight, int rootViewY);

        void onPressDown(View view, MotionEvent event);

        void onRelease(View view, MotionEvent event);

        void onLongClick(View view, MotionEvent event);

        void onClick(View view);
    }

    private final Callback callback;
    /**
     * The borders stay 0 until setBorder runs, which pins both margins at 0.
     */
    private int minX;
    private int maxX;
    private int minY;
    private int maxY;
    private float downRawX;
    private float downRawY;
    private int downLeft;
    private int downTop;
    private boolean moved;

    public TouchMoveDetector(Callback callback) {
        this.callback = callback;
    }

    public void setBorder(int minX, int maxX, int minY, int maxY) {
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
    }

    public boolean onTouch(View view, MotionEvent event, View parent) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) parent.getLayoutParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downLeft = params.leftMargin;
                downTop = params.topMargin;
                // Each press resets the move flag, so one drag does not turn the next tap into a
                // release.
                moved = false;
                callback.onPressDown(view, event);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                // Below the touch slop on both axes the finger counts as still; once either axis
                // crosses it, moved stays true for the rest of the gesture.
                if (!moved && Math.abs(dx) < slop && Math.abs(dy) < slop) {
                    return true;
                }
                moved = true;
                // Offsets come from the press position, not the last move, so clamping never
                // drifts: down at 100 with dx 250.7 gives 350, clamped to maxX 300.
                params.leftMargin = Math.max(minX, Math.min(maxX, downLeft + (int) dx));
                params.topMargin = Math.max(minY, Math.min(maxY, downTop + (int) dy));
                parent.setLayoutParams(params);
                // The status bar height is passed as 0 here and the new top margin stands for
                // rootViewY.
                callback.onMove(view, event, 0, params.topMargin);
                return true;
            case MotionEvent.ACTION_UP:
                if (moved) {
                    callback.onRelease(view, event);
                } else if (event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout()) {
                    // A still press lasting at least the long-press timeout, measured from down to
                    // up in event time, counts as a long click.
                    callback.onLongClick(view, event);
                } else {
                    callback.onClick(view);
                }
                return true;
            // Any other action, cancel included, returns false with no callback.
            default:
                return false;
        }
    }
}
