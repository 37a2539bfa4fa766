/*
 * Stand-in for mPaaS scan's ScanRequest: what kind of code to scan.
 */
package com.alipay.android.phone.scancode.export;

public class ScanRequest {
    private ScanType mScanType = ScanType.QRCODE;

    public enum ScanType {
        QRCODE, BARCODE
    }

    public ScanRequest setScanType(ScanType scanType) {
        mScanType = scanType;
        return this;
    }

    public ScanType getScanType() {
        return mScanType;
    }
}
