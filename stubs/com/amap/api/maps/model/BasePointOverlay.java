// Stand-in for AMap's BasePointOverlay: the base of point overlays such as Marker.
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;
import com.autonavi.amap.mapcore.IPoint;

public abstract class BasePointOverlay {

    public abstract LatLng getPosition();

    public abstract void setPosition(LatLng position);

    /** A point of the zoom-20 pixel plane (see MapProjection). */
    public abstract void setGeoPoint(IPoint point);

    public abstract void setRotateAngle(float angle);

    public abstract void setAnimation(Animation animation);

    public abstract void remove();
}
