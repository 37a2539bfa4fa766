// Stand-in for AMap search SDK's RegeocodeAddress: a structured address. Its getters are what
// fastjson writes when the app hands it to the page.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String province;
    private final String city;
    private final String district;
    private final String township;
    private final String adCode;
    private final String formatAddress;

    RegeocodeAddress(String province, String city, String district, String township, String adCode, String formatAddress) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.township = township;
        this.adCode = adCode;
        this.formatAddress = formatAddress;
    }

    public String getProvince() {
        return province;
    }

    /** Empty for a municipality, as the SDK gives it. */
    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getTownship() {
        return township;
    }

    public String getAdCode() {
        return adCode;
    }

    /** Province, city, district, township and street address in one string. */
    public String getFormatAddress() {
        return formatAddress;
    }
}
