/*
 * Requests location updates from the location proxy, keeps the latest result in a static field
 * that queries return, and compares a current adCode against the per-space cache kept by
 * SpaceLocalRuleHelper. Queries never wait: each call starts a request and returns whatever an
 * earlier update stored.
 */
package com.mpaas.cdp.biz.misc;

import android.text.TextUtils;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationListener;
import com.alipay.mobile.common.lbs.LBSLocationManagerProxy;
import com.alipay.mobile.common.utils.StringUtils;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.util.AdLog;

import java.util.concurrent.TimeUnit;

public class SpaceLocalRuleHelperWrapper {
    private static final int CHECK_LENGTH = 3;
    public static final String LBS_EXTINFO_ADCODE_KEY = "adCode";
    public static final String LBS_EXTINFO_OVERSEA_KEY = "overseasCity";

    public static final String LBS_ADCODE_CACHE_PREFIX = "adcode_";

    /**
     * Update interval of 30 minutes and request timeout of 10 seconds, both passed to the proxy.
     */
    private static final long DEFAULT_LOCATION_INTERVAL = TimeUnit.MINUTES.toMillis(30);
    private static final long LOCATION_TIME_OUT = TimeUnit.SECONDS.toMillis(10);

    public static void requestLocation(LBSLocationListener locationListener){
        LBSLocationManagerProxy.getInstance().doRequestLocationUpdates(MCdpApi.API.api().getApplicationContext(), false,
                locationListener, DEFAULT_LOCATION_INTERVAL, LOCATION_TIME_OUT,
                true, "test", false, "F");
    }

    /**
     * Written from the listener callback and read by queryCurrentLBSInfo. It stays null until an
     * update with a non-empty adCode arrives, and a failed update leaves the last value in place.
     */
    private static SpaceLocalRuleHelper.LBSInfo mCurrentLBSInfo;

    /**
     * Swallows any error and returns null, so callers must handle null.
     */
    public static SpaceLocalRuleHelper.LBSInfo tryQueryCurrentLBSInfo(){
        try{
            return queryCurrentLBSInfo();
        }catch (Throwable t){
            t.printStackTrace();
        }
        return null;
    }

    public static SpaceLocalRuleHelper.LBSInfo queryCurrentLBSInfo(){
        requestLocation(new LBSLocationListener() {
            @Override
            public void onLocationUpdate(LBSLocation lbsLocation) {
                try {
                    if (lbsLocation == null || TextUtils.isEmpty(lbsLocation.getAdCode())) {
                        return;
                    }
                    SpaceLocalRuleHelper.LBSInfo info = new SpaceLocalRuleHelper.LBSInfo();

                    info.adCode = lbsLocation.getAdCode();
                    if (lbsLocation.getReGeocodeResult() != null) {
                        // Without a reverse-geocode result, the flag keeps its default false.
                        info.overSeaCity = !lbsLocation.getReGeocodeResult().isChineseMainLand();
                    }

                    mCurrentLBSInfo = info;
                    AdLog.d("onLocationUpdate " + info.adCode + " " + info.overSeaCity);
                }catch (Exception e){
                    AdLog.e(e);
                }
            }

            @Override
            public void onLocationFailed(int i) {
                AdLog.w("onLocationFailed " + i);
            }
        });
        // Read right after the request is issued, so it reflects only updates delivered before
        // this point; a result arriving later is seen only by a later call.
        AdLog.d("queryCurrentLBSInfo:" + mCurrentLBSInfo);
        return mCurrentLBSInfo;
    }

    /**
     * A missing cached adCode counts as changed, while a null or empty current adCode returns
     * false. This method only reads the cache; storing the new code is left to setAdCodeCache.
     */
    public static boolean isLocationChanged(String spaceCode, SpaceLocalRuleHelper.LBSInfo currentAdCode) {
        if (currentAdCode != null && !TextUtils.isEmpty(currentAdCode.adCode)) {
            String curAdCode = currentAdCode.adCode;

            // 如果位置没有改变，
            String lastAdCode = SpaceLocalRuleHelper.getAdCodeCache(spaceCode);
            if (!StringUtils.isEmpty(lastAdCode) && lastAdCode.equals(curAdCode)){
                AdLog.d("isLocationChanged:loaction same,spaceCode:" + spaceCode + " curAdCode:" + curAdCode);
                return false;
            } else {
                AdLog.d("isLocationChanged:location changed,spaceCode:" + spaceCode + "curAdCode:" + curAdCode + " lastAdCode:" + lastAdCode);
                return true;
            }
        }
        AdLog.w("isLocationChanged:currentAdCode == null,check cancel");
        return false;
    }
}
