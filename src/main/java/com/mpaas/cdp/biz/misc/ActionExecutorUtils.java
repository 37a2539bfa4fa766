/*
 * Opens an action URL by sending a VIEW intent from the application context.
 */
package com.mpaas.cdp.biz.misc;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.util.AdLog;

/**
 * 非http的跳转链接（scheme）交给系统处理
 */
public class ActionExecutorUtils {

    /**
     * @return 0 已打开，-1 没有可处理的页面
     */
    public static int executeAction(SpaceObjectInfo spaceObjectInfo, String actionUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionUrl));
        // NEW_TASK is needed because the intent is started from the application context, not from
        // an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            MCdpApi.API.api().getApplicationContext().startActivity(intent);
            return 0;
        } catch (ActivityNotFoundException e) {
            AdLog.w("executeAction no handler:" + actionUrl);
            return -1;
        }
    }
}
