/*
 * Grades the device by asking the system ActivityManager, reached through the module's application
 * context, whether it is a low-RAM device.
 */
package com.mpaas.cdp.util;

import android.app.ActivityManager;
import android.content.Context;

import com.mpaas.cdp.api.MCdpApi;

/**
 * 设备性能等级：1为低端机（系统标记为低内存设备），2为其他
 */
public class DevicePerformUtil {

    public static int getDeviceLevel() {
        ActivityManager am = (ActivityManager) MCdpApi.API.api().getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service also yields 2.
        return am != null && am.isLowRamDevice() ? 1 : 2;
    }
}
