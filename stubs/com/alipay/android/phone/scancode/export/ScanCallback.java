/*
 * Stand-in for mPaaS scan's callback with the scanned code as an Intent's data.
 */
package com.alipay.android.phone.scancode.export;

import android.content.Intent;

public interface ScanCallback {
    void onScanResult(boolean success, Intent result);
}
