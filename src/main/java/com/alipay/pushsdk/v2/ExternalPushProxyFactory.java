/*
 * Picks a single third-party push channel for the app and caches it for the life of the process.
 * getOrCreate reorders a fixed list of creator class names according to two properties, then loads
 * each class by reflection and calls its static create(Context). The first one that returns a
 * proxy wins. If none does, an EmptyExternalPushProxy is cached instead, so after the first call
 * the method never returns null.
 */
package com.alipay.pushsdk.v2;

import android.content.Context;

import com.alipay.pushsdk.util.PropertiesUtil;
import com.alipay.pushsdk.util.log.LogUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExternalPushProxyFactory {
    private static final String TAG = "mPush.PushProxyFactory";

    /**
     * Set only inside getOrCreate and never cleared here, so the first channel chosen stays in use
     * even if the properties change later.
     */
    private static IExternalPushProxy savedProxy;

    /**
     * The default try order. The list is mutable because getExternalNamesArr reorders it in place,
     * and that reordering carries over to every later call.
     */
    private static final List<String> EXTERNAL_NAMES_LIST = new ArrayList<>(Arrays.asList(
            "com.mpaas.push.external.fcm.Creator",
            "com.mpaas.push.external.hms.Creator",
            "com.mpaas.push.external.hms5.Creator",
            "com.mpaas.push.external.honor.Creator",
            "com.mpaas.push.external.mi.Creator",
            "com.mpaas.push.external.vivo.Creator",
            "com.mpaas.push.external.oppo.Creator"));

    public static synchronized IExternalPushProxy getOrCreate(Context context) {
        if (savedProxy != null) {
            return savedProxy;
        }
        boolean isFcmEnd = PropertiesUtil.isFcmEnd(context);
        boolean isHonorBeforeHms = PropertiesUtil.isHonorBeforeHms(context);
        // The application context is passed on, so a created proxy does not hold on to an activity
        // or service context.
        for (String name : getExternalNamesArr(isFcmEnd, isHonorBeforeHms)) {
            IExternalPushProxy aProxy = createInternal(context.getApplicationContext(), name);
            if (aProxy != null) {
                LogUtil.d(TAG, "found proxy " + name);
                savedProxy = aProxy;
                break;
            }
        }

        if (savedProxy == null) {
            savedProxy = new EmptyExternalPushProxy();
            LogUtil.d(TAG, "no proxy, use EmptyExternalPushProxy");
        }

        return savedProxy;
    }

    /**
     * With both flags true, moving FCM to the end gives hms at index 0 and honor at index 2. Honor
     * is then removed and put back at index 0, giving honor, hms, hms5, mi, vivo, oppo, fcm.
     * Running it again gives the same order.
     */
    public static String[] getExternalNamesArr(boolean isFcmEnd, boolean isHonorBeforeHms){
        if (isFcmEnd) {
            EXTERNAL_NAMES_LIST.remove("com.mpaas.push.external.fcm.Creator");
            EXTERNAL_NAMES_LIST.add("com.mpaas.push.external.fcm.Creator");
            LogUtil.d(TAG, "Put fcm in the last success");
        }
        if (isHonorBeforeHms){
            int hIndex = EXTERNAL_NAMES_LIST.indexOf("com.mpaas.push.external.honor.Creator");
            int hmsIndex = EXTERNAL_NAMES_LIST.indexOf("com.mpaas.push.external.hms.Creator");
            // This moves honor only when it currently sits after the plain hms creator, so a
            // second call leaves the order unchanged. The hms5 creator is not compared.
            if (hIndex > -1 && hmsIndex > -1 && hIndex > hmsIndex) {
                EXTERNAL_NAMES_LIST.remove(hIndex);
                EXTERNAL_NAMES_LIST.add(hmsIndex, "com.mpaas.push.external.honor.Creator");
                LogUtil.d(TAG, "Put honor before hms success");
            }
        }
        return EXTERNAL_NAMES_LIST.toArray(new String[0]);
    }

    /**
     * Catching Throwable means a missing creator class, a missing create method, a failing create
     * call or a wrong return type all just log a warning and yield null, so the caller moves on to
     * the next name.
     */
    private static IExternalPushProxy createInternal(Context context, String name) {
        IExternalPushProxy result = null;
        try {
            Class<?> clazz = Class.forName(name);
            Method method = clazz.getMethod("create", Context.class);
            result = (IExternalPushProxy) method.invoke(null, context);
        } catch (Throwable e) {
            LogUtil.w(TAG, "problem using " + name + " to create external push proxy: " + e.getMessage());
        }
        return result;
    }

}
