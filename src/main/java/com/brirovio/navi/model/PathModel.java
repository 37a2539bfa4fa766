/*
 * Holds a serializable route snapshot: start and end points, coordinate and light lists, steps,
 * and boxed totals, status and type. Every field is public with plain accessors. Each numeric
 * field is boxed, so any of them may be null, and unboxing a missing one throws
 * NullPointerException.
 */
package com.brirovio.navi.model;

import java.io.Serializable;
import java.util.List;

/**
 * There is no serialVersionUID, so changing any field breaks reading previously serialized
 * instances.
 */
public class PathModel implements Serializable {

    /**
     * Independent of steps; nothing here keeps it equal to steps.size().
     */
    public Integer stepsCount;

    public NaviLatLng startPoint;

    public List<NaviLatLng> coordList;

    public NaviLatLng endPoint;

    public List<NaviLatLng> lightList;

    /**
     * Integer here, while GpsLocation and NaviLocationPoint hold retainTime as long and distance
     * as double. Copying values between these types needs both a type conversion and null
     * handling.
     */
    public Integer retainTime;

    public Integer distance;

    public List<NaviStep> steps;

    public Integer subStatus;

    public Long time;

    public Integer type;

    public List<NaviLatLng> getCoordList() {
        return coordList;
    }

    public Integer getDistance() {
        return distance;
    }

    public NaviLatLng getEndPoint() {
        return endPoint;
    }

    public List<NaviLatLng> getLightList() {
        return lightList;
    }

    public Integer getRetainTime() {
        return retainTime;
    }

    public NaviLatLng getStartPoint() {
        return startPoint;
    }

    public List<NaviStep> getSteps() {
        return steps;
    }

    public Integer getStepsCount() {
        return stepsCount;
    }

    public Integer getSubStatus() {
        return subStatus;
    }

    public Long getTime() {
        return time;
    }

    public Integer getType() {
        return type;
    }

    public void setCoordList(List<NaviLatLng> coordList) {
        this.coordList = coordList;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public void setEndPoint(NaviLatLng endPoint) {
        this.endPoint = endPoint;
    }

    public void setLightList(List<NaviLatLng> lightList) {
        this.lightList = lightList;
    }

    public void setRetainTime(Integer retainTime) {
        this.retainTime = retainTime;
    }

    public void setStartPoint(NaviLatLng startPoint) {
        this.startPoint = startPoint;
    }

    public void setSteps(List<NaviStep> steps) {
        this.steps = steps;
    }

    public void setStepsCount(Integer stepsCount) {
        this.stepsCount = stepsCount;
    }

    public void setSubStatus(Integer subStatus) {
        this.subStatus = subStatus;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
