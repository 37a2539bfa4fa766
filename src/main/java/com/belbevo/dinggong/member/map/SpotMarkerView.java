package com.belbevo.dinggong.member.map;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belbevo.dinggong.member.utils.DisplayUtil;

/**
 * The pin over the map centre. When the map stops it hops (transactionAnimWithMarker), then pulses
 * (startRippleAnima) while the address of the new centre loads, until stopLoadingAnima.
 */
public class SpotMarkerView extends ImageView {
    private static final long HOP_MS = 400;
    private static final long RIPPLE_MS = 800;
    private ValueAnimator ripple;

    public SpotMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts the hop and returns it, so the caller can hear its end.
     */
    public Animator transactionAnimWithMarker() {
        ObjectAnimator hop = ObjectAnimator.ofFloat(this, "translationY", 0, -DisplayUtil.dp2px(getContext(), 16), 0);
        hop.setDuration(HOP_MS);
        hop.start();
        return hop;
    }

    public void startRippleAnima() {
        stopLoadingAnima();
        ripple = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.4f);
        ripple.setDuration(RIPPLE_MS);
        ripple.setRepeatCount(ValueAnimator.INFINITE);
        ripple.setRepeatMode(ValueAnimator.REVERSE);
        ripple.start();
    }

    public void stopLoadingAnima() {
        if (ripple != null) {
            ripple.cancel();
            ripple = null;
            setAlpha(1f);
        }
    }
}
