/*
 * Splash screen that gates startup on privacy consent, plays a launch video, then opens the mini
 * program and watches whether it was entered. onCreate either hands off to PrivacyActivity or
 * requests an app update and calls playSplashVideo. The video's end or a 6-second timer calls
 * init, which starts SocketService and schedules miniRunnable on the MyHandler. Timers and
 * EventBus callbacks all run on the main thread, so the flag fields are read and written without
 * locking. UserEvent messages mark mini-program entry, replay the splash and load the bundled
 * package, or close the activity; onDestroy unregisters from EventBus and clears pending
 * runnables.
 */
package com.belbevo.dinggong.member;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.VideoView;

import com.alipay.android.phone.scancode.export.ScanCallback;
import com.alipay.android.phone.scancode.export.ScanRequest;
import com.alipay.android.phone.scancode.export.adapter.MPScan;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.framework.quinoxless.QuinoxlessPrivacyUtil;
import com.alipay.mobile.h5container.service.H5Service;
import com.mpaas.framework.adapter.api.MPFramework;
import com.mpaas.nebula.adapter.api.MPNebula;
import com.mpaas.nebula.adapter.api.MPNebulaOfflineInfo;
import com.mpaas.nebula.adapter.api.MPTinyHelper;
import com.mpaas.nebula.adapter.api.MpaasNebulaUpdateCallback;
import com.belbevo.dinggong.member.event.UserEvent;
import com.belbevo.dinggong.member.mqtt.SocketService;
import com.belbevo.dinggong.member.privacy.PrivacyActivity;
import com.belbevo.dinggong.member.utils.SP;

import java.lang.ref.WeakReference;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 启动页
 */
public class MainActivity extends Activity {
    private VideoView videoView;
    private MyHandler handler;
    /**
     * Count of startMiniApp attempts made by miniRunnable; once it reaches 1, the next timer tick
     * shows the restart dialog instead of launching again.
     */
    private Integer miniInIndex = 0;
    private Runnable miniRunnable;
    /**
     * Set by a MINIENTER event; miniRunnable stops on its next run as soon as it sees true.
     */
    private Boolean isMiniEntered = false;
    /**
     * Set as soon as init() runs and cleared when the video plays again. The 6-second fallback in
     * playSplashVideo and the video's end skip init when this is already true.
     */
    private Boolean isInited = false;

    /**
     * Holds the activity only through a WeakReference and ignores every message, so it is used
     * purely to post and cancel runnables on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private static class MyHandler extends Handler {
        WeakReference<MainActivity> reference;

        public MyHandler(MainActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Registered before the consent branch, so events such as REINIT reach this activity even
        // while PrivacyActivity is showing; onDestroy undoes the registration.
        EventBus.getDefault().register(this);
        // 用户未同意隐私政策前，先进入隐私授权页
        if (!QuinoxlessPrivacyUtil.isUserAgreed(MainApplication.getContext())) {
            // Without consent no video plays and handler stays null until a later playSplashVideo
            // call.
            PrivacyActivity.startIntent(MainActivity.this);
        } else {
            //框架异常处理
            try {
                // Any exception from the update request is printed and ignored so the splash still
                // plays; the callback does nothing beyond the base class.
                MPNebula.updateAllApp(new MpaasNebulaUpdateCallback() {
                    @Override
                    public void onResult(boolean success, boolean publicSuccess) {
                        super.onResult(success, publicSuccess);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            playSplashVideo();
        }
    }

    /**
     * 启动小程序，超时仍未进入则提示重启
     */
    private void init() {
        // Set first, so a later video completion or 6-second timer finds it true and does not
        // start a second launch chain.
        isInited = true;
        SocketService.startService(getBaseContext());
        //初始化
        miniRunnable = new Runnable() {
            @Override
            public void run() {
                if (isMiniEntered) {
                    return;
                }

                // Reached on the second run only when no MINIENTER event arrived in the 10 seconds
                // since the first launch.
                if (miniInIndex >= 1) {
                    showMissingPermissionDialog();
                    return;
                }
                handler.postDelayed(miniRunnable, 10000);
                miniInIndex++;
                startMiniApp();
            }
        };
        // Timeline: at 0 s the first run schedules itself for 10 s, raises miniInIndex to 1 and
        // opens the mini program; at 10 s it stops if MINIENTER arrived, otherwise it shows the
        // restart dialog. Needs handler, which playSplashVideo creates before init can run.
        handler.post(miniRunnable);
    }

    private void startMiniApp() {
        //重连MQTT
        SocketService.startService(getBaseContext());

        Bundle bundle = new Bundle();
        // Opens the mini program at its index page; MainApplication's back-key handling matches
        // the same path string.
        String page = "pages/index/index";
        bundle.putString("page", page);
        MPNebula.startApp(getString(R.string.mini_app_key), bundle);
    }

    /**
     * Debug helper that opens a QR-only scanner; on a successful scan carrying a data URI, it
     * passes that URI and params to the mini-program IDE launcher on the given activity's UI
     * thread. A failed scan or a result without data does nothing.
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

    /**
     * 视频启动页
     */
    private void playSplashVideo() {
        // A new handler replaces any earlier one each time the splash replays, for example after a
        // REINIT event.
        handler = new MyHandler(this);
        // Cleared so this playback can call init again even if an earlier playback already did.
        isInited = false;
        // Fallback in case the video never completes. After 6 s, init runs unless it has already
        // run for this playback.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isInited) {
                    return;
                }

                init();
            }
        }, 6000);

        videoView = (VideoView) findViewById(R.id.videoView);
        // The video is addressed through an android.resource URI built from the package name and a
        // numeric resource id.
        videoView.setVideoPath("android.resource://" + getPackageName() + "/2131689475");
        // Draws the video surface above the window so it is not hidden behind the layout.
        videoView.setZOrderOnTop(true);
        videoView.start();  // 开始播放视频
        // Both this listener and the 6-second timer may fire; the isInited check lets only the
        // first of them start init.
        videoView.setOnCompletionListener(mediaPlayer -> {
            if (!isInited) {
                init();   // 视频播放结束后启动小程序
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // A stored voiceType of 1 mutes the splash audio by setting both channels to zero;
                // a missing value or any other number leaves the volume unchanged.
                Integer voiceType = new SP(MainApplication.getContext()).getInt("voiceType");
                if (voiceType != null && voiceType == 1) {
                    mp.setVolume(0F, 0F);
                }
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // When the first frame renders, the view background becomes transparent and the
                // event is reported as handled; other info events return false.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    //设置背景颜色透明
                    videoView.setBackgroundColor(Color.TRANSPARENT);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Loads the bundled offline mini-program package on a background thread, because the loop
     * below has to wait for H5Service to become available.
     */
    private void updateMiniApp() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Date start = new Date();
                // 最多等待 3 秒获取 H5Service
                H5Service h5Service;
                // Polls without sleeping until the service appears or more than 3000 ms have
                // passed; if it never appears, no package is loaded and nothing is reported.
                do {
                    h5Service = (H5Service) MPFramework.getExternalService(H5Service.class.getName());
                } while (new Date().getTime() - start.getTime() <= 3000 && h5Service == null);

                if (h5Service != null) {
                    MPNebula.loadOfflineNebula("h5_json.json", new MPNebulaOfflineInfo("1000000000000010_1.0.20.0.amr", getString(R.string.mini_app_key), "1.0.20.0"));
                }
            }
        }).start();
    }

    /**
     * 提示进入小程序失败，需要重启
     */
    private void showMissingPermissionDialog() {
        AUNoticeDialog dialog = new AUNoticeDialog(MainActivity.this, "系统提示", "系统检测到进入应用程序失败，需要重新启动", "重启", "", false);
        dialog.show();
        // Pressing restart finishes this activity first and then relaunches the app's launcher
        // activity.
        dialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
            @Override
            public void onClick() {
                finish();
                restartApplication();
            }
        });
    }

    public void restartApplication() {
        final Intent intent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
        // NEW_TASK is needed because the intent is started from the application context rather
        // than from an activity; CLEAR_TOP removes activities above an existing instance of the
        // launch activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(intent);
    }

    /**
     * Delivered on the main thread, so these writes do not race with the handler's runnables.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserEvent event) {
        switch (event.type) {
            case UserEvent.MINIENTER: //已进入小程序
                this.isMiniEntered = true;
                break;
            // playSplashVideo resets isInited and starts a new 6-second fallback, so init and
            // miniRunnable run again while the offline package loads in parallel.
            case UserEvent.REINIT: //重新播放启动页并加载离线小程序
                playSplashVideo();
                updateMiniApp();
                break;
            case UserEvent.CLOSE: //退出
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            // Removing all callbacks drops a pending 6-second fallback or 10-second miniRunnable
            // check, so neither runs after the activity is gone.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
