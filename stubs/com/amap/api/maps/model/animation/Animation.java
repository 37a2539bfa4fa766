// Stand-in for AMap's marker Animation: the base type of a marker's animation. The stand-in map
// draws nothing, so playing one only tells its listener that it started and, after its duration,
// that it ended.
package com.amap.api.maps.model.animation;

import android.os.Handler;
import android.os.Looper;

public abstract class Animation {
    private long duration;
    private AnimationListener listener;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    /** Stand-in only: what Marker.startAnimation runs, on the main thread. */
    public void play() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (listener != null) {
                listener.onAnimationStart();
            }
        });
        handler.postDelayed(() -> {
            if (listener != null) {
                listener.onAnimationEnd();
            }
        }, duration);
    }

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }
}
