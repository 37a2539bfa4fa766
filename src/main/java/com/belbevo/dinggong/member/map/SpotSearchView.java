package com.belbevo.dinggong.member.map;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The widening ring over the origin while a driver is searched for.
 */
public class SpotSearchView extends ImageView {
    private static final long WAVE_MS = 1500;
    private ObjectAnimator wave;

    public SpotSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts the ring for the embed view that shows it, until removeAnima.
     */
    public void initAnima(AMapSearchDriverEmbedView embedView) {
        wave = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("scaleX", 0.3f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0.3f, 1f),
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f));
        wave.setDuration(WAVE_MS);
        wave.setRepeatCount(ValueAnimator.INFINITE);
        wave.start();
    }

    public void removeAnima() {
        if (wave != null) {
            wave.cancel();
            wave = null;
        }
    }
}
