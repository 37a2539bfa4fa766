/*
 * Holds one mutable, serializable location fix tied to an order, with position, motion,
 * sub-status, route indexes and route timing. Every field is public and also has a plain getter
 * and setter that store values unchanged, with no range or null checks.
 */
package com.brirovio.navi.model;

import java.io.Serializable;

/**
 * There is no serialVersionUID, so the stream id is computed from the class shape. Adding,
 * removing or retyping a field stops older serialized instances from being read back.
 */
public class GpsLocation implements Serializable {
    public String orderUuid;
    /**
     * Stored as a raw long with no unit conversion, so whatever epoch and unit the producer uses
     * passes through unchanged.
     */
    public long time;
    public double latitude;
    public double longitude;
    public float bearing;
    public float speed;
    public float accuracy;
    /**
     * Boxed, so it is null until set; reading it into an int while it is null throws
     * NullPointerException.
     */
    public Integer subStatus;
    public int curLinkIndex;  //当前路段
    public int curPointIndex; //当前路点
    public int curStepIndex;  //当前step

    /**
     * These route-level figures sit beside the fix. The same names appear as distance and
     * retainTime in NaviLocationPoint, and as pathTime in NaviDataEntity.
     */
    public long pathTime;
    public double distance;
    public long retainTime;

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

    public double getDistance() {
        return distance;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getOrderUuid() {
        return orderUuid;
    }

    public long getPathTime() {
        return pathTime;
    }

    public long getRetainTime() {
        return retainTime;
    }

    public float getSpeed() {
        return speed;
    }

    public Integer getSubStatus() {
        return subStatus;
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

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setOrderUuid(String orderUuid) {
        this.orderUuid = orderUuid;
    }

    public void setPathTime(long pathTime) {
        this.pathTime = pathTime;
    }

    public void setRetainTime(long retainTime) {
        this.retainTime = retainTime;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setSubStatus(Integer subStatus) {
        this.subStatus = subStatus;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
