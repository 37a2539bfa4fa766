package com.alipay.multimedia.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Stand-in for mPaaS's GIF view: an ImageView that shows an image file and starts it when its
 * drawable is animated.
 */
public class APMGifView extends ImageView {

    public APMGifView(Context context) {
        super(context);
    }

    public void init(String path) {
        setImageDrawable(Drawable.createFromPath(path));
    }

    public void startAnimation() {
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).start();
        }
    }
}
