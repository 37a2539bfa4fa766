/*
 * Holds one mutable, serializable location sample: position, time, motion, match status, and the
 * current link, point and step indexes into a route. Unlike GpsLocation, it has no order id,
 * sub-status or route totals. NaviLocationPoint groups a list of these under one order.
 */
package com.brirovio.navi.model;

import java.io.Serializable;

/**
 * There is no serialVersionUID, so any change to the field set breaks reading instances serialized
 * before the change.
 */
public class NaviLocation implements Serializable {

    public double longitude;

    public long time;
    public int matchStatus; //匹配状态
    public double latitude;
    public float bearing;
    public float speed;
    public float accuracy;

    /**
     * Together with the two indexes below, this locates the sample among a path's steps, each
     * step's links and each link's coordinates. Nothing here checks them against list sizes.
     */
    public int curLinkIndex;  //当前路段

    public int curPointIndex; //当前路点

    public int curStepIndex;  //当前step

    public float getAccuracy() {
        return accuracy;
    }

    public float getBearing() {
        return bearing;
    }

    public int getCurLinkIndex() {
        return curLinkIndex;
    }

    public int getCurPointIndex() {
        return curPointIndex;
    }

    public int getCurStepIndex() {
        return curStepIndex;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getMatchStatus() {
        return matchStatus;
    }

    public float getSpeed() {
        return speed;
    }

    public long getTime() {
        return time;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public void setCurLinkIndex(int curLinkIndex) {
        this.curLinkIndex = curLinkIndex;
    }

    public void setCurPointIndex(int curPointIndex) {
        this.curPointIndex = curPointIndex;
    }

    public void setCurStepIndex(int curStepIndex) {
        this.curStepIndex = curStepIndex;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMatchStatus(int matchStatus) {
        this.matchStatus = matchStatus;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
