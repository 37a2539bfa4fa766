package com.alipay.android.phone.mobilecommon.multimedia.graphics;

import android.graphics.drawable.Drawable;
import android.view.View;

/** Stand-in for mPaaS's image displayer: shows a loaded image in a view. */
public interface APDisplayer {
    void display(View image, Drawable drawable, String url);
}
