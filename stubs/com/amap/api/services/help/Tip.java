// Stand-in for AMap search SDK's Tip: one input tip. Its getters are what fastjson writes for the page.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {
    private final String poiID;
    private final String name;
    private final String address;
    private final String district;
    private final String adcode;
    private final String typeCode;
    private final LatLonPoint point;

    Tip(String poiID, String name, String address, String district, String adcode, String typeCode, LatLonPoint point) {
        this.poiID = poiID;
        this.name = name;
        this.address = address;
        this.district = district;
        this.adcode = adcode;
        this.typeCode = typeCode;
        this.point = point;
    }

    public String getPoiID() {
        return poiID;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    /** Province, city and district, e.g. "北京市东城区". */
    public String getDistrict() {
        return district;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
