/*
 * A plain ImageView subtype with only a context constructor, adding no behaviour of its own.
 */
package com.mpaas.cdp.ui;

import android.content.Context;
import android.widget.ImageView;

/**
 * 广告图片视图
 */
public class APRoundAngleImageView extends ImageView {

    public APRoundAngleImageView(Context context) {
        super(context);
    }
}
