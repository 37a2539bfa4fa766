/*
 * Describes one route as mutable public fields: bounds, coordinates, waypoints, lights, steps,
 * start and end points and ids. Three setters do not match their field names: setBounds, setCenter
 * and setList write boundsForPath, centerForPath and coordList. Code that pairs setters with
 * fields by name will therefore miss these three.
 */
package com.brirovio.navi.model;

import com.amap.api.maps.model.LatLngBounds;

import java.util.List;

public class NaviPath {
    /**
     * The AMap SDK's LatLngBounds type; every other point in this class uses the module's own
     * NaviLatLng.
     */
    public LatLngBounds boundsForPath;
    /**
     * Held separately from steps; nothing in this class keeps it equal to steps.size().
     */
    public int stepsCount;
    public List<NaviLatLng> wayPoint;
    public List<NaviLatLng> coordList;//这条路径的坐标List
    public NaviLatLng centerForPath; //中点
    public List<NaviLatLng> lightList;
    public List<NaviStep> steps;
    public int routeType;
    public long pathid;
    public NaviLatLng carToFootPoint;
    public NaviLatLng startPoint;
    public NaviLatLng endPoint;

    public LatLngBounds getBoundsForPath() {
        return boundsForPath;
    }

    public NaviLatLng getCarToFootPoint() {
        return carToFootPoint;
    }

    public NaviLatLng getCenterForPath() {
        return centerForPath;
    }

    public List<NaviLatLng> getCoordList() {
        return coordList;
    }

    public NaviLatLng getEndPoint() {
        return endPoint;
    }

    public List<NaviLatLng> getLightList() {
        return lightList;
    }

    public long getPathid() {
        return pathid;
    }

    public int getRouteType() {
        return routeType;
    }

    public NaviLatLng getStartPoint() {
        return startPoint;
    }

    public List<NaviStep> getSteps() {
        return steps;
    }

    public int getStepsCount() {
        return stepsCount;
    }

    public List<NaviLatLng> getWayPoint() {
        return wayPoint;
    }

    public void setBounds(LatLngBounds latLngBounds) {
        this.boundsForPath = latLngBounds;
    }

    public void setCarToFootPoint(NaviLatLng carToFootPoint) {
        this.carToFootPoint = carToFootPoint;
    }

    public void setCenter(NaviLatLng latLng) {
        this.centerForPath = latLng;
    }

    public void setEndPoint(NaviLatLng endPoint) {
        this.endPoint = endPoint;
    }

    public void setLightList(List<NaviLatLng> lightList) {
        this.lightList = lightList;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show through
     * getCoordList.
     */
    public void setList(List<NaviLatLng> list) {
        this.coordList = list;
    }

    public void setPathid(long pathid) {
        this.pathid = pathid;
    }

    public void setRouteType(int routeType) {
        this.routeType = routeType;
    }

    public void setStartPoint(NaviLatLng startPoint) {
        this.startPoint = startPoint;
    }

    public void setSteps(List<NaviStep> steps) {
        this.steps = steps;
    }

    public void setStepsCount(int stepsCount) {
        this.stepsCount = stepsCount;
    }

    public void setWayPoint(List<NaviLatLng> waypoint) {
        this.wayPoint = waypoint;
    }
}
