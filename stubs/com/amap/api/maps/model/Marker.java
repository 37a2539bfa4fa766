// Stand-in for AMap's Marker: a point on the stand-in map. It keeps its position, angle, visibility
// and object; the map draws nothing.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;
import com.autonavi.amap.mapcore.DPoint;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.VirtualEarthProjection;

public class Marker extends BasePointOverlay {
    private final AMap map;
    private final MarkerOptions options;
    private volatile LatLng position;
    private volatile float rotateAngle;
    private boolean visible;
    private Object object;
    private boolean clickable = true;
    private boolean infoWindowEnable = true;
    private Animation animation;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
        this.position = options.position;
        this.rotateAngle = options.rotateAngle;
        this.visible = options.visible;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public void setPosition(LatLng position) {
        this.position = position;
    }

    @Override
    public void setGeoPoint(IPoint point) {
        DPoint d = VirtualEarthProjection.pixelsToLatLong(point.x, point.y, 20);
        position = new LatLng(d.y, d.x);
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    @Override
    public void setRotateAngle(float angle) {
        this.rotateAngle = angle;
    }

    @Override
    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** The stand-in map draws no frames: the animation's listener hears its start and end. */
    public boolean startAnimation() {
        if (animation == null) {
            return false;
        }
        animation.play();
        return true;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /** The options it was made with: its icon and anchor. */
    public MarkerOptions getOptions() {
        return options;
    }

    public void showInfoWindow() {
        if (infoWindowEnable) {
            map.showInfoWindow(this);
        }
    }

    public void hideInfoWindow() {
        map.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return map.isInfoWindowShown(this);
    }

    public void setInfoWindowEnable(boolean enable) {
        infoWindowEnable = enable;
        if (!enable) {
            hideInfoWindow();
        }
    }

    @Override
    public void remove() {
        map.removeMarker(this);
    }

    public void destroy() {
        remove();
    }
}
