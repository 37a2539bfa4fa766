/*
 * Runs after instrumented onCreate and onResume methods of the two base activity classes and
 * schedules an ad check for that activity on AdExecutorService. The check asks the ad service to
 * show ads for the activity, or for a fragment through onFragmentResume. That happens only when
 * the service also implements IBizInternalService. The other advice callbacks do nothing.
 */
package com.mpaas.cdp.trigger;

import android.app.Activity;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.alipay.mobile.aspect.Advice;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.biz.IBizInternalService;
import com.mpaas.cdp.biz.transport.AdExecutorService;
import com.mpaas.cdp.util.AdLog;

public class AdvertisementAdvice implements Advice {


    @Override
    public void onExecutionBefore(String s, Object o, Object[] objects) {

    }

    @Override
    public Pair<Boolean, Object> onExecutionAround(String s, Object o, Object[] objects) {
        return null;
    }

    @Override
    public void onExecutionAfter(String methodSignature, Object o, Object[] objects) {

        // Matching uses the exact signature text, so only onCreate and onResume of these two
        // classes trigger the check.
        if ("void com.alipay.mobile.framework.app.ui.BaseActivity.onCreate(Bundle)".equals(methodSignature) ||
                "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onCreate(Bundle)".equals(methodSignature) ||
                "void com.alipay.mobile.framework.app.ui.BaseActivity.onResume()".equals(methodSignature) ||
                "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onResume()".equals(methodSignature)) {
            try {

                // The hooked object must be an Activity; a failed cast is caught and logged so the
                // lifecycle call still completes.
                Activity activity = (Activity) o;
                onResume(activity);

            } catch (Exception e) {
                AdLog.w(e);
            }
        }
    }

    @Override
    public void onCallBefore(String s, Object o, Object[] objects) {

    }

    @Override
    public Pair<Boolean, Object> onCallAround(String s, Object o, Object[] objects) {
        return null;
    }

    @Override
    public void onCallAfter(String s, Object o, Object[] objects) {

    }

    private static void showAdForActivity(Activity activity) {

        CdpAdvertisementService advertisementService = MCdpApi.API.api().getCdpAdvertisementService();
        if (null == advertisementService) {
            AdLog.i("addAdvertisement: advertisementService==null");
            return;
        }

        // A service that does not implement IBizInternalService cannot show ads here, and the call
        // is only logged.
        if (advertisementService instanceof IBizInternalService) {
            ((IBizInternalService) advertisementService).checkAndShowAd(activity);
        } else {
            AdLog.i("addAdvertisement: advertisementService is ");
        }
    }

    private static void showAdForFragment(Fragment fragment) {

        CdpAdvertisementService advertisementService = MCdpApi.API.api().getCdpAdvertisementService();
        if (null == advertisementService) {
            AdLog.i("addAdvertisement: advertisementService==null");
            return;
        }

        if (advertisementService instanceof IBizInternalService) {
            ((IBizInternalService) advertisementService).checkAndShowAd(fragment);
        } else {
            AdLog.i("addAdvertisement: advertisementService is ");
        }
    }

    public static void onResume(final Activity activity) {

        // The check runs off the calling thread and holds the activity reference until the task
        // runs.
        AdExecutorService.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                showAdForActivity(activity);
            }
        });
    }

    /**
     * Public entry point for fragment resumes; onExecutionAfter never calls it.
     */
    public static void onFragmentResume(final Fragment fragment) {

        AdExecutorService.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                showAdForFragment(fragment);
            }
        });
    }

}
