// Stand-in for AMap's BitmapDescriptor: a marker or line image, kept as the resource, bitmap or view
// it was made from; the stand-in map draws none of them.
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.view.View;

public class BitmapDescriptor {
    private final int resourceId;
    private final Bitmap bitmap;
    private final View view;

    BitmapDescriptor(int resourceId, Bitmap bitmap, View view) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
        this.view = view;
    }

    /** The bitmap it was made from; null when made from a resource or view. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Stand-in only: the resource id it was made from, else 0. */
    public int getResourceId() {
        return resourceId;
    }

    /** Stand-in only: the laid-out view it was made from (a bubble, a label), so its texts can be read. */
    public View getView() {
        return view;
    }
}
