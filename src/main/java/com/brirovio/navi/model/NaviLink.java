/*
 * One road link: an ordered coordinate list plus an integer traffic status whose codes are not
 * interpreted here.
 */
package com.brirovio.navi.model;

import java.util.List;

public class NaviLink {
    public List<NaviLatLng> coords;

    public int trafficStatus;

    public List<NaviLatLng> getCoords() {
        return coords;
    }

    public int getTrafficStatus() {
        return trafficStatus;
    }

    public void setCoords(List<NaviLatLng> coords) {
        this.coords = coords;
    }

    public void setTrafficStatus(int trafficStatus) {
        this.trafficStatus = trafficStatus;
    }
}
