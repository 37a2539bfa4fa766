/*
 * Text field that draws a fixed prefix at its left edge and can report taps on its right-hand
 * drawable. setFixedText widens the left padding by the prefix width so typed text starts after
 * it. onDraw paints the prefix at x 0 on the text baseline.
 */
package anda.travel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class SideEditText extends EditText {

    private String fixedText;
    private View.OnClickListener clickListener;

    public SideEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFixedText(String fixedText){
        this.fixedText=fixedText;
        // Measured with the field's own paint, so the padding matches the prefix at the current
        // text size.
        int diffFont= (int) getPaint().measureText(this.fixedText);
        this.setPadding(diffFont+getPaddingLeft(),getPaddingTop(),getPaddingRight(),getPaddingBottom());
        invalidate();
    }

    public void setDrawableClick(View.OnClickListener clickListener){
        this.clickListener=clickListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(fixedText)){
            TextPaint textPaint=getPaint();
            textPaint.setColor(Color.parseColor("#434a63"));
            canvas.drawText(fixedText,0,getBaseline(),textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of getCompoundDrawables is the right drawable. With width 600, drawable padding
        // 10 and a 48-wide icon, a press with x above 542 calls the listener and consumes the
        // event.
        if (clickListener!=null&&getCompoundDrawables()[2]!=null){
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    int drawableWidth=getCompoundDrawables()[2].getIntrinsicWidth();
                    int editableWidth=getMeasuredWidth()-getCompoundDrawablePadding()-drawableWidth;
                    if (event.getX()>editableWidth){
                        clickListener.onClick(this);
                        return true;
                    }
                    break;
            }
        }
        return super.onTouchEvent(event);
    }
}
