/*
 * Stand-in for mPaaS Nebula's MPTinyHelper: the mini program container's settings (loading view,
 * virtual host) and starting a mini program from an IDE QR code.
 */
package com.mpaas.nebula.adapter.api;

import android.net.Uri;
import android.os.Bundle;

public class MPTinyHelper {
    private static final MPTinyHelper INSTANCE = new MPTinyHelper();

    private Class<?> mLoadingViewClass;
    private String mVHost = "tinyapp.example";

    public static MPTinyHelper getInstance() {
        return INSTANCE;
    }

    public void setLoadingViewClass(Class<?> loadingViewClass) {
        mLoadingViewClass = loadingViewClass;
    }

    public Class<?> getLoadingViewClass() {
        return mLoadingViewClass;
    }

    public void setTinyAppVHost(String vHost) {
        mVHost = vHost;
    }

    public String getTinyAppVHost() {
        return mVHost;
    }

    /** The QR code of an IDE preview names the app by its appId query parameter. */
    public void launchIdeQRCode(Uri uri, Bundle params) {
        MPNebula.startApp(uri.getQueryParameter("appId"), params == null ? new Bundle() : params);
    }
}
