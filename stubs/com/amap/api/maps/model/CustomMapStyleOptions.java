// Stand-in for AMap's CustomMapStyleOptions: the style files of a map. The stand-in draws no style,
// so it keeps none of them.
package com.amap.api.maps.model;

public class CustomMapStyleOptions {

    public CustomMapStyleOptions setEnable(boolean enable) {
        return this;
    }

    public CustomMapStyleOptions setStyleDataPath(String path) {
        return this;
    }

    public CustomMapStyleOptions setStyleExtraPath(String path) {
        return this;
    }
}
