// Stand-in for AMap search SDK's AMapException: the error the search classes declare.
package com.amap.api.services.core;

public class AMapException extends Exception {

    public AMapException(String message) {
        super(message);
    }
}
