/*
 * EditText with a clear icon on its right that is shown only while the text is non-empty, and on a
 * focus change only while the field is focused; tapping the icon clears the text. Text and focus
 * listeners toggle the icon by swapping the right compound drawable, and touch handling detects
 * taps within the icon's horizontal span. A static helper builds a horizontal shake animation.
 */
package anda.travel.passenger.util.ortlistview;

import anda.travel.passenger.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Index 2 is the right drawable in the left, top, right, bottom array. A right drawable
        // set in XML is reused as the clear icon; otherwise qingchu_btn is loaded.
        clearDrawable = getCompoundDrawables()[2];//获取edittext右侧的drawable
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.qingchu_btn);
        }
        // setCompoundDrawables needs explicit bounds, so the icon is sized to its intrinsic width
        // and height.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);//默认隐藏清除图标
        setOnFocusChangeListener(this);//设置焦点改变的监听
        addTextChangedListener(this);//设置输入框里面内容发生改变的监听
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only checked while the icon is shown. For example, width 600, right padding 20 and a
        // 40-wide icon give a hit zone of x strictly between 540 and 580; y is not checked.
        if (getCompoundDrawables()[2] != null) {
            boolean isClear = (event.getX() > (getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth())) &&
                    (event.getX() < ((getWidth() - getPaddingRight())));
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (isClear) {
                    setText("");
                }
            }
        }
        // The event still reaches super, so cursor and focus handling run even after a clear.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    protected void setClearIconVisible(boolean v) {
        Drawable rightDrawable = v ? clearDrawable : null;
        // Keeps the other three compound drawables and replaces only the right one.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                rightDrawable,
                getCompoundDrawables()[3]);

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Does not check focus, so text set while the field is unfocused also shows the icon.
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    // 动画
    public void shake() {
        this.setAnimation(createShakeAnimation(5));
    }

    public static Animation createShakeAnimation(int counts) {
        // Oscillates up to 10 px around the start position; CycleInterpolator repeats this counts
        // times over 1000 ms, so counts 5 gives five 200 ms swings.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 10.0F, 0, 0);
        CycleInterpolator cycleInterpolator = new CycleInterpolator(counts);
        translateAnimation.setInterpolator(cycleInterpolator);
        translateAnimation.setDuration(1000L);
        return translateAnimation;
    }
}
