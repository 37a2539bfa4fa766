/*
 * Native embed view for an H5 mini-program page that draws nothing but runs app-level chores when
 * the page opens: it posts UserEvent.MINIENTER, watches connectivity, may ask for location
 * permission and checks for an upgrade. Connectivity broadcasts go through NetworkChangeReceiver
 * to checkNetwork, which toasts on loss, sends the state to the page over the JS bridge and posts
 * UserEvent.CHECK. Location permission is asked from a notice dialog, once on create behind SP
 * flags or whenever LocEvent.LOC_APPLY arrives, and a granted coarse result is posted as
 * LocEvent.LOC. The upgrade check runs on a worker thread and hands its result to the handler to
 * show a dialog. onWebViewDestory undoes the EventBus and receiver registrations made in
 * onEmbedViewCreate.
 */
package com.belbevo.dinggong.member.home;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeForceExitCallback;
import com.alipay.mobile.android.security.upgrade.util.UpgradeConstants;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.view.MPBaseEmbedView;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;
import com.mpaas.mpaasadapter.api.upgrade.MPUpgrade;
import com.belbevo.dinggong.member.MainApplication;
import com.belbevo.dinggong.member.R;
import com.belbevo.dinggong.member.event.LocEvent;
import com.belbevo.dinggong.member.event.UserEvent;
import com.belbevo.dinggong.member.mqtt.SocketService;
import com.belbevo.dinggong.member.utils.SP;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeWindowEmbedView extends MPBaseEmbedView {
    /**
     * Cast to Activity for the receiver, permission and connectivity calls, so the host context
     * must be an Activity.
     */
    private Context cContext;
    private H5Page cH5Page;
    /**
     * Non-null only while registered; cleared in onWebViewDestory so it is never unregistered
     * twice.
     */
    NetworkChangeReceiver mReceiver;
    //请求码
    private static final int PERMISSON_REQUESTCODE = 0;
    //所需的全部权限
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    private MPUpgrade mMPUpgrade;
    private Dialog mDownloadDialog;
    private ProgressDialog mDownloadProgressDialog;

    /**
     * Holds the view only weakly so queued runnables do not keep it alive; handleMessage is empty
     * because only post is used.
     */
    private static class MyHandler extends Handler{
        WeakReference<HomeWindowEmbedView> reference;

        public MyHandler(HomeWindowEmbedView activity){
            reference = new WeakReference<HomeWindowEmbedView>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
        }
    }

    /**
     * Bound to the looper of the thread that runs onEmbedViewCreate; the upgrade worker thread
     * posts its result here.
     */
    private MyHandler handler;


    @Override
    public void onEmbedViewCreate(Context context, H5Page h5Page) {
        cH5Page = h5Page;
        cContext = context;
        // Must exist before checkUpdate runs at the end of this method, since its worker thread
        // posts to it.
        handler = new MyHandler(this);
        // Registered here and unregistered in onWebViewDestory; onLocEvent is the subscribed
        // method.
        EventBus.getDefault().register(this);

        //进入小程序事件
        EventBus.getDefault().post(new UserEvent(UserEvent.MINIENTER));

        //注册广播监听网络状态
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mReceiver = new NetworkChangeReceiver();
        ((Activity)cContext).registerReceiver(mReceiver,filter);

        //弹出权限申请框
        final SP mSP = SP.getInstance(MainApplication.getContext());
        Boolean isAppFirstApply = mSP.getBoolean("appFirstApply");
        Integer locationApply = mSP.getInt("locationApply");
        // The prompt shows only while appFirstApply is false and locationApply equals 1; e.g.
        // false and 1 shows it, while true and 1 or false and 0 skips it.
        if(!isAppFirstApply && locationApply == 1){
            AUNoticeDialog noticeDialog = new AUNoticeDialog(cContext,"权限申请提示","建议开启地理位置权限，以便您在使用APP时准确查找周围车辆、司机能准确接您上车","确认","",false);
            noticeDialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
                @Override
                public void onClick() {
                    // Set on confirm, so later page opens skip this automatic prompt.
                    mSP.putBoolean("appFirstApply",true);
                    checkPermissions(needPermissions);
                }
            });
            noticeDialog.show();
        }
        //监测版本更新
        checkUpdate();
    }

    public String getPhoneBrand(){
        // Returned when Build.MANUFACTURER is null or empty.
        String phoneBrand = "unknown";
        String MANUFACTURER = Build.MANUFACTURER;
        if(MANUFACTURER != null && MANUFACTURER.length() > 0){
            // Lowercased, so "HUAWEI" becomes "huawei" before any substring check.
            phoneBrand = MANUFACTURER.toLowerCase();
        }
        return phoneBrand;
    }

    private Boolean isHuaWei(){
        String mType = getPhoneBrand();
        return mType.contains("HUAWEI") || mType.contains("OCE") || mType.contains("huawei") || mType.contains("honor");
    }

    private Boolean isOppo(){
        String mType = getPhoneBrand();
        return  mType.contains("OPPO") || mType.contains("oppo");
    }

    private void checkPermissions(String... permissions){
        List<String> needRequestPermissons = findDeniedPermissions(permissions);
        // When every permission is granted and needs no rationale, nothing is requested and no
        // result callback follows.
        if(needRequestPermissons != null && needRequestPermissons.size() > 0){
            ActivityCompat.requestPermissions((Activity)cContext,needRequestPermissons.toArray(new String[needRequestPermissons.size()]),PERMISSON_REQUESTCODE);
        }
    }

    private List<String> findDeniedPermissions(String[] permissions){
        List<String> needRequestPermissionList = new ArrayList<>();
        for (String perm : permissions) {
            // A permission is asked again if not granted, or if the system says to show a
            // rationale, which happens after an earlier denial.
            if (ContextCompat.checkSelfPermission(cContext, perm) !=
                    PackageManager.PERMISSION_GRANTED || ActivityCompat.shouldShowRequestPermissionRationale(
                    (Activity) cContext, perm)) {
                needRequestPermissionList.add(perm);
            }
        }
        // Never null; empty when nothing needs asking.
        return needRequestPermissionList;
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only answers to the request made in checkPermissions with this code are handled.
        if (requestCode == PERMISSON_REQUESTCODE) {
            for(int index = 0; index < permissions.length;index++) {
                // Only coarse location, needPermissions[0], decides; the fine location result is
                // ignored.
                if(permissions[index].equals(needPermissions[0])) {
                    // 0 is PackageManager.PERMISSION_GRANTED.
                    if(grantResults[index] == 0){
                        EventBus.getDefault().post(new LocEvent(LocEvent.LOC));
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocEvent(LocEvent event){
        // Only LOC_APPLY is acted on; the LOC event this class posts itself reaches here and is
        // ignored.
        switch (event.type){
            case LocEvent.LOC_APPLY: //申请APP定位权限
                applyPermissions();
                break;

        }
    }

    /**
     * Unlike the prompt in onEmbedViewCreate, this shows the dialog regardless of the SP flags.
     */
    private void applyPermissions(){
        final SP mSP = SP.getInstance(MainApplication.getContext());
        AUNoticeDialog noticeDialog = new AUNoticeDialog(cContext,"权限申请提示","建议开启地理位置权限，以便您在使用APP时准确查找周围车辆、司机能准确接您上车","确认","",false);
        noticeDialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
            @Override
            public void onClick() {
                mSP.putBoolean("appFirstApply",true);
                checkPermissions(needPermissions);
            }
        });
        noticeDialog.show();
    }


    //所有权限都已授予时返回true
    private boolean verifyPermissions(int[] grantResults) {
        // An empty array yields true, as no result fails.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    //监测网络
    class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            checkNetwork();
        }
    }

    private void checkNetwork(){
        Activity activity = ((Activity)cContext);
        ConnectivityManager manager = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        boolean isConnected = false;
        // getActiveNetworkInfo gives null when no network is active, which counts as disconnected.
        if(info != null && info.isAvailable()){
            isConnected = true;
        }
        if(!isConnected){
            Toast.makeText(activity, "网络已断开，请检查网络", Toast.LENGTH_SHORT).show();
        }
        //向小程序发送网络状态
        if(cH5Page != null){
            JSONObject param = new JSONObject();
            // The page receives 1 for connected and 2 for disconnected.
            param.put("type", isConnected ? 1 : 2);
            cH5Page.getBridge().sendDataWarpToWeb("sendNetworkNativeToTiny", param,null);
        }
        // isConnected is autoboxed to Boolean as the event data.
        EventBus.getDefault().post(new UserEvent(UserEvent.CHECK,isConnected));
    }

    //检查版本更新
    private void checkUpdate(){
        mMPUpgrade = new MPUpgrade();
        // needForceExit returns false, so this callback never asks for the app to exit.
        mMPUpgrade.setForceExitCallback(new UpgradeForceExitCallback() {
            @Override
            public boolean needForceExit(boolean b, MicroApplicationContext microApplicationContext) {
                return false;
            }

            @Override
            public void doForceExit(boolean b, MicroApplicationContext microApplicationContext) {

            }
        });
        mDownloadProgressDialog = new ProgressDialog(cContext);
        mDownloadProgressDialog.setMessage(cContext.getString(R.string.downloading));
        mDownloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // With a max of 100, values passed to updateDownloadProgressDialog read as percent.
        mDownloadProgressDialog.setMax(100);
        mDownloadProgressDialog.setIndeterminate(false);
        mDownloadProgressDialog.setCancelable(false);

        //在子线程检查新版本，结果回到主线程弹窗
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A blocking check, so it runs off the UI thread; no dialog appears unless the
                // result is HAS_NEW_VERSION.
                int result = mMPUpgrade.fastCheckHasNewVersion();
                if (result == UpgradeConstants.HAS_NEW_VERSION) {
                    final ClientUpgradeRes res = mMPUpgrade.fastGetClientUpgradeRes();
                    // ClientUpgradeRes为升级的信息
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null upgrade response shows nothing.
                            if (res != null) {
                                showDownloadDialog(res);
                            }
                        }
                    });

                }
            }
        }).start();
    }

    public void showDownloadDialog(final ClientUpgradeRes clientUpgradeRes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(cContext);
        String text = cContext.getString(R.string.upgrade);
        String memo = clientUpgradeRes.guideMemo;

        boolean forceUpgrade = false;

        // Picks the dialog title from the status: 202 single, 204 multi, 203 or 206 forced,
        // anything else unknown.
        switch(clientUpgradeRes.resultStatus){
            case 202:
                text = cContext.getString(R.string.single_upgrade);
                break;

            case 204:
                text = cContext.getString(R.string.multi_upgrade);
                break;

            case 203:
            case 206: //强制更新
                // A forced upgrade also makes the dialog uncancelable and drops the cancel button
                // below.
                text = cContext.getString(R.string.force_upgrade);
                forceUpgrade = true;
                break;

            default:
                // E.g. status 205 gives the unknown-state text with "205" appended.
                text = cContext.getString(R.string.unknown_upgrade_state) + clientUpgradeRes.resultStatus;
                break;
        }

        builder.setTitle(text).setMessage(memo).setCancelable(!forceUpgrade)
                .setPositiveButton(R.string.upgrade, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // DownloadCallback is given this view and the context when the upgrade starts.
                mMPUpgrade.update(clientUpgradeRes, new DownloadCallback(HomeWindowEmbedView.this,cContext));
            }
        });
        // Only optional upgrades get a cancel button.
        if (!forceUpgrade) {
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
        }

        mDownloadDialog = builder.create();
        mDownloadDialog.show();
    }

    public void showDownloadProgressDialog(){
        mDownloadProgressDialog.show();
        // Reset to 0 after showing so each download starts from an empty bar.
        mDownloadProgressDialog.setProgress(0);
    }

    public void updateDownloadProgressDialog(int i){
        mDownloadProgressDialog.setProgress(i);
    }

    public void cancelDownloadProgressDialog(){
        // Reset before cancelling so a later show does not flash the old value.
        mDownloadProgressDialog.setProgress(0);
        mDownloadProgressDialog.cancel();
    }


    @Override
    public View getView(int width, int height, String viewId, String type, Map<String, String> params) {
        // Returns null, so no native view is supplied for the embed slot.
        return null;
    }

    //页面被销毁
    @Override
    public void onWebViewDestory() {
        super.onWebViewDestory();
        EventBus.getDefault().unregister(this);
        // unregisterReceiver throws IllegalArgumentException for a receiver not registered, so the
        // null check and reset keep a second call harmless.
        if (mReceiver != null) {
            ((Activity)cContext).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    @Override
    public void onWebViewPause() {
        super.onWebViewPause();
    }

    @Override
    public void onWebViewResume() {
        super.onWebViewResume();

        // Runs on every resume, not only the first, passing the page context to SocketService.
        SocketService.checkServiceWithStart(cContext);
    }
}
