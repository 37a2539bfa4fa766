/*
 * Draws a two-line icon inside the view's own bounds: type 0 is an X from corner to corner and
 * ICON_ARROW is a right-pointing chevron. onLayout caches the size that onDraw reads, so before
 * the first layout both lines collapse to the origin. The paint keeps the colour passed to
 * setColor, but its alpha is replaced on every draw.
 */
package com.mpaas.cdp.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.alipay.mobile.antui.basic.AUView;

public class APSelfDrawIconButton extends AUView {

    public static final int ICON_CLOSE = 0;
    public static final int ICON_ARROW = 1;

    private int width, height;

    private Paint paint;
    private int color = 0xfff85800;

    private int type = 0;

    public APSelfDrawIconButton(Context context) {
        super(context);
        init();
    }

    public APSelfDrawIconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public APSelfDrawIconButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int newWidth = right - left;
        int newHeight = bottom - top;
        if ((newWidth != width || newHeight != height)) {
            width = newWidth;
            height = newHeight;

        }
    }

    private void init() {

        paint = new Paint();

        // Line thickness comes from a dimension resource and is read once, at construction.
        paint.setStrokeWidth(getResources().getDimensionPixelSize(CdpResources.dimen.mcdp_selfdraw_line_width));
        paint.setAntiAlias(true);
        paint.setColor(color);
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Alpha is reset on each draw, so any alpha passed to setColor is overwritten: 127 while
        // pressed and 255 otherwise.
        if (isPressed()) {
            paint.setAlpha(127);
        } else {
            paint.setAlpha(255);
        }

        if (getVisibility() == VISIBLE) {
            if (type == 0) {
                canvas.drawLine(0, 0, width, height, paint);
                canvas.drawLine(width, 0, 0, height, paint);
            } else if (ICON_ARROW == type) {
                // The chevron is inset 4 px on each side: for a 16x16 view it runs from (4,0) to
                // (12,8) and back to (4,16).
                canvas.drawLine(4, 0, width - 4, height / 2, paint);
                canvas.drawLine(width - 4, height / 2, 4, height, paint);
            }
        }
    }
}
