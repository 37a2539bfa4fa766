/*
 * Stand-in for mPaaS scan (a camera device, not rebuilt): there is no camera to scan with here, so
 * every scan ends without a result.
 */
package com.alipay.android.phone.scancode.export.adapter;

import android.app.Activity;

import com.alipay.android.phone.scancode.export.ScanCallback;
import com.alipay.android.phone.scancode.export.ScanRequest;

public class MPScan {

    public static void startMPaasScanActivity(Activity activity, ScanRequest request, ScanCallback callback) {
        callback.onScanResult(false, null);
    }
}
