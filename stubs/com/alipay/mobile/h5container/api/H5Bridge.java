/*
 * Stand-in for the Nebula H5 container's H5Bridge: what native code sends to the page is kept, in
 * order, so the host (start command, tests) can read what the page received.
 */
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class H5Bridge {
    private final List<H5Event> mSentToWeb = new ArrayList<>();

    public void sendDataWarpToWeb(String action, JSONObject data, H5CallBack callBack) {
        sendToWeb(new H5Event(action, data, null));
    }

    public void sendToWeb(H5Event event) {
        synchronized (mSentToWeb) {
            mSentToWeb.add(event);
        }
    }

    /** What the page received, oldest first. */
    public List<H5Event> getSentToWeb() {
        synchronized (mSentToWeb) {
            return new ArrayList<>(mSentToWeb);
        }
    }
}
