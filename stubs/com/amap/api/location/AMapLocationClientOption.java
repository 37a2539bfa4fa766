// Stand-in for AMap location SDK's AMapLocationClientOption: how often to locate.
package com.amap.api.location;

public class AMapLocationClientOption {
    private long interval = 2000;

    /** High accuracy locates with GPS, the only mode the callers ask for. */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    /** A preset of the SDK for a kind of app; the stand-in's fixes don't depend on it. */
    public AMapLocationClientOption setLocationPurpose(AMapLocationPurpose purpose) {
        return this;
    }

    public long getInterval() {
        return interval;
    }

    /** Milliseconds between fixes; 2000 unless set. */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public enum AMapLocationPurpose {
        Transport
    }
}
