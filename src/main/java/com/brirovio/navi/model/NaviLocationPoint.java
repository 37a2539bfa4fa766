/*
 * Groups a batch of location samples for one order, with a distance and retain time for the whole
 * batch.
 */
package com.brirovio.navi.model;

import java.io.Serializable;
import java.util.List;

public class NaviLocationPoint implements Serializable {
    public String orderUuid;
    public double distance;
    public long retainTime;
    /**
     * The setter stores the caller's list reference itself, not a copy. It may be null or empty,
     * and serialization also needs its List implementation to be serializable.
     */
    public List<NaviLocation> naviLocations;

    public double getDistance() {
        return distance;
    }

    public List<NaviLocation> getNaviLocations() {
        return naviLocations;
    }

    public String getOrderUuid() {
        return orderUuid;
    }

    public long getRetainTime() {
        return retainTime;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setNaviLocations(List<NaviLocation> naviLocations) {
        this.naviLocations = naviLocations;
    }

    public void setOrderUuid(String orderUuid) {
        this.orderUuid = orderUuid;
    }

    public void setRetainTime(long retainTime) {
        this.retainTime = retainTime;
    }
}
