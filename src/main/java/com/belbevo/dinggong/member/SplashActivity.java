/*
 * Splash page shown by the container that plays an opening advertisement and then opens the mini
 * program. doSplash asks CdpAdvertisementService to show the splash ad. Closing the ad opens the
 * index page with jumptype=0, and tapping through opens it with jumptype=1. request_start_up_page
 * separately requests the STARTPAGE space info with callbacks that do nothing. The ad service is
 * looked up from the micro-application context on every cpdService call.
 */
package com.belbevo.dinggong.member;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Toast;

import com.alipay.android.phone.scancode.export.ScanCallback;
import com.alipay.android.phone.scancode.export.ScanRequest;
import com.alipay.android.phone.scancode.export.adapter.MPScan;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.nebula.adapter.api.MPNebula;
import com.mpaas.nebula.adapter.api.MPTinyHelper;
import com.belbevo.dinggong.member.utils.SP;

import java.util.HashMap;
import java.util.Map;

/**
 * 容器启动页
 * 自定义启动页面
 */
public class SplashActivity extends BaseActivity {
    /**
     * Created during construction, so MainApplication.getContext must already return a context by
     * then.
     */
    SP mSP = SP.getInstance(MainApplication.getContext());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // 进行开屏广告的展现
        doSplash();
        // 请求启动页广告位信息
        request_start_up_page();
    }

    private void doSplash() {
        // Both ad requests pass an empty extra-parameter map.
        Map<String, String> map = new HashMap<>();
        CdpAdvertisementService.IAdEventHandler eventHandler = new CdpAdvertisementService.IAdEventHandler() {
            @Override
            public void onClosed(SpaceInfo spaceInfo) {
                startMiniApp(0);
            }

            @Override
            public void onJump(SpaceInfo spaceInfo) {
                startMiniApp(1);
            }
        };

        //拉取广告
        cpdService().doSplash(this, map, eventHandler);
    }

    /**
     * 启动小程序
     */
    private void startMiniApp(Integer type) {
        Bundle bundle = new Bundle();
        // The type lands in the page query string; for example, startMiniApp(1) opens
        // "pages/index/index?jumptype=1".
        String page = "pages/index/index?jumptype=" + type;
        bundle.putString("page", page);
        MPNebula.startApp(getString(R.string.mini_app_key), bundle);
    }

    /**
     * Same QR debug launcher as in MainActivity: only successful scans whose result carries a data
     * URI reach launchIdeQRCode.
     */
    public static void openDebugQrScan(final Activity activity, final Bundle params) {
        ScanRequest request = new ScanRequest();
        request.setScanType(ScanRequest.ScanType.QRCODE);
        MPScan.startMPaasScanActivity(activity, request, new ScanCallback() {
            @Override
            public void onScanResult(boolean success, Intent result) {
                if (!success) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != result && null != result.getData()) {
                            Uri uri = result.getData();
                            MPTinyHelper.getInstance().launchIdeQRCode(uri, params);
                        }
                    }
                });
            }
        });
    }

    private void request_start_up_page() {
        Map<String, String> map = new HashMap<>();
        CdpAdvertisementService.IAdGetSingleSpaceInfoCallBack callBack = new CdpAdvertisementService.IAdGetSingleSpaceInfoCallBack() {
            @Override
            public void onSuccess(SpaceInfo spaceInfo) {
            }

            @Override
            public void onFail() {
            }
        };
        String spaceCode = "STARTPAGE";
        // Neither success nor failure is acted on, so this call only triggers the request.
        cpdService().getSpaceInfoByCode(spaceCode, map, true, callBack);
    }

    private void toastShow(final String toString) {
        // Shows the toast directly when already on the main thread and otherwise posts it to the
        // UI thread, so the method can be called from any thread.
        if (Looper.getMainLooper().getThread().equals(Thread.currentThread())) {
            Toast.makeText(this, toString, Toast.LENGTH_LONG).show();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SplashActivity.this, toString, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    public static CdpAdvertisementService cpdService() {
        // Looks the service up by interface name on each call; nothing is cached here.
        return (CdpAdvertisementService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(CdpAdvertisementService.class.getName());
    }

    public static boolean checkIfSplashPrepared() {
        // Delegates to the service returned by cpdService, so it performs a fresh lookup on every
        // call.
        return cpdService().checkIfSplashPrepared();
    }
}
