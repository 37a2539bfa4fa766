package com.alipay.mobile.common.transport.utils;

import android.content.Context;

/**
 * Stand-in for mPaaS's gateway setting. No mPaaS gateway is set up here, so there is no gateway
 * URL (null); RpcFactory's stand-in answers facades in-process.
 */
public class ReadSettingServerUrl {
    private static final ReadSettingServerUrl INSTANCE = new ReadSettingServerUrl();

    public static ReadSettingServerUrl getInstance() {
        return INSTANCE;
    }

    public String getGWFURL(Context context) {
        return null;
    }
}
