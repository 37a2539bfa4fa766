/*
 * Checks whether an ad should be shown inside an H5 page, on a background task. It checks the page
 * and URL first. On the calling thread it then reads the page's root view, its hosting Activity
 * and the optional "CDP_H5_PARAM" start parameter. A concurrent task passes these to the
 * advertisement service's checkAndShowAdInH5. Exceptions while reading the page are logged, not
 * thrown.
 */
package com.mpaas.cdp.trigger;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.h5container.api.H5Page;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.biz.transport.AdExecutorService;
import com.mpaas.cdp.util.AdLog;

public class CheckAdInH5Trigger {
    public static void check(final H5Page h5Page, final String url) {
        // A null page or an empty URL ends the call after a warning, so no task is queued.
        if (h5Page == null || TextUtils.isEmpty(url)) {
            AdLog.w("CheckAdInH5Trigger.check param == null");
            return;
        }
        try {
            final ViewGroup rootView = (ViewGroup) h5Page.getRootView();
            // The page context's inner context must be an Activity; otherwise the cast throws and
            // the catch below only logs it.
            final Activity activity = (Activity) h5Page.getContext().getContext();
            // A one-element array lets the anonymous Runnable, which can capture only final
            // locals, read a value assigned after the declaration.
            final String[] h5Param = { null };
            if (h5Page.getParams() != null && StringUtils.isNotEmpty(h5Page.getParams().getString("CDP_H5_PARAM"))) {
                h5Param[0] = h5Page.getParams().getString("CDP_H5_PARAM");
                AdLog.d("find h5Param:" + h5Param[0]);
            }
            AdExecutorService.getInstance().executeConcurrentTask(new Runnable() {
                @Override
                public void run() {
                    // The service is looked up when the task runs, so a missing service is only
                    // logged.
                    CdpAdvertisementService advertisementService = MCdpApi.API.api().getCdpAdvertisementService();
                    if (advertisementService != null) {
                        advertisementService.checkAndShowAdInH5(activity, rootView, url, h5Param[0]);
                    } else {
                        AdLog.w("advertisementService == null");
                    }
                }
            });
        } catch (Exception e) {
            AdLog.e("CheckAdInH5Trigger", e);
        }
    }
}
