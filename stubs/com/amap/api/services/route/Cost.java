// Stand-in for AMap search SDK's Cost: what a route costs; here only its time.
package com.amap.api.services.route;

public class Cost {
    private final float duration;

    Cost(float duration) {
        this.duration = duration;
    }

    /** Seconds. */
    public float getDuration() {
        return duration;
    }
}
