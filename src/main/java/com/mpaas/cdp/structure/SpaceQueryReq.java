/*
 * Carries the space codes to query with the user, device, app version and location details of the
 * request; toString renders every field, quoting the strings and showing the list and map through
 * their own toString.
 */
package com.mpaas.cdp.structure;

import java.util.List;
import java.util.Map;

/**
 * 展位查询请求
 */
public class SpaceQueryReq {
    public List<String> spaceCodeList;
    public String userId;
    public String utdid;
    public String productId;
    public String productVersion;
    public String osVersion;
    public String mobileBrand;
    public String mobileModel;
    public String longitude;
    public String latitude;
    public Map<String, String> extInfo;

    @Override
    public String toString() {
        return "SpaceQueryReq{spaceCodeList=" + spaceCodeList + ", userId='" + userId + "', utdid='" + utdid
                + "', productId='" + productId + "', productVersion='" + productVersion + "', osVersion='"
                + osVersion + "', mobileBrand='" + mobileBrand + "', mobileModel='" + mobileModel
                + "', longitude='" + longitude + "', latitude='" + latitude + "', extInfo=" + extInfo + '}';
    }
}
