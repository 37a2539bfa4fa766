// Stand-in for AMap's AlphaAnimation: a marker's fade; the stand-in map draws no alpha.
package com.amap.api.maps.model.animation;

public class AlphaAnimation extends Animation {

    public AlphaAnimation(float fromAlpha, float toAlpha) {
    }
}
