/*
 * Pairs a route model with its batch of location points so both move as one value; either may be
 * null.
 */
package com.brirovio.navi.model;

public class NaviGetData {
    public PathModel pathModel;
    public NaviLocationPoint naviLocationPoint;

    public NaviLocationPoint getNaviLocationPoint() {
        return naviLocationPoint;
    }

    public PathModel getPathModel() {
        return pathModel;
    }

    public void setNaviLocationPoint(NaviLocationPoint naviLocationPoint) {
        this.naviLocationPoint = naviLocationPoint;
    }

    public void setPathModel(PathModel pathModel) {
        this.pathModel = pathModel;
    }
}
