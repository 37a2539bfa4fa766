/*
 * Embeds a display-only map in an H5 page, centred on the origin the page sends, with a
 * SpotSearchView animation over it. onEmbedViewCreate inflates the layout, starts the animation,
 * creates the map with a custom style copied from assets, and registers with the default EventBus.
 * When an ORDER_SUCCESS OrderEvent arrives, a prepared runnable is posted to run three seconds
 * later. It shows a toast, starts the app's launch activity and kills the current process.
 * onWebViewDestory stops the animation, drops the pending runnable and unregisters from EventBus.
 */
package com.belbevo.dinggong.member.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.view.MPBaseEmbedView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.belbevo.dinggong.member.R;
import com.belbevo.dinggong.member.event.OrderEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AMapSearchDriverEmbedView extends MPBaseEmbedView {
    private View view;
    private Context context;

    private MapView mapView;
    private AMap aMap;
    private SpotSearchView spotSearchView;

    private Handler handler;

    /**
     * Restart task posted by onOrderEvent, kept as a field so that onWebViewDestory can remove it.
     */
    private Runnable runnable;

    @Override
    public View getView(int width, int height, String viewId, String type, Map<String, String> params) {
        return view;
    }

    @Override
    public void onEmbedViewCreate(Context context, H5Page h5Page) {
        view = LayoutInflater.from(context).inflate(R.layout.view_map_search_driver, null);
        mapView = view.findViewById(R.id.mapSearchDriver);
        spotSearchView = view.findViewById(R.id.spot_marker_search);
        // Passes this embed view to the spot view's animation setup, which onWebViewDestory undoes
        // with removeAnima.
        spotSearchView.initAnima(this);
        mapView.onCreate(((Activity) context).getIntent().getExtras());
        aMap = mapView.getMap();
        this.context = context;
        // Registered here and unregistered in onWebViewDestory, so OrderEvents reach this view
        // only while the page is alive.
        EventBus.getDefault().register(this);
        handler = new Handler();
        // 提示后重启应用
        runnable = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "初始化地图出错，退出页面后重试", Toast.LENGTH_SHORT).show();
                Activity activity = (Activity) context;
                Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
                // Starts the app's own launch activity with CLEAR_TOP, then ends the current
                // process.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                Process.killProcess(Process.myPid());
            }
        };
        initMapView();
    }

    /**
     * Applies the same custom style files as the route view. The final
     * setAllGesturesEnabled(false) turns every gesture off, so the map moves only through
     * onReceivedRender.
     */
    private void initMapView() {
        CustomMapStyleOptions customMapStyleOptions = new CustomMapStyleOptions();
        customMapStyleOptions.setEnable(true);
        customMapStyleOptions.setStyleDataPath(getCustomStyleFilePath(context, "style.data"));
        customMapStyleOptions.setStyleExtraPath(getCustomStyleFilePath(context, "style_extra.data"));
        aMap.setCustomMapStyle(customMapStyleOptions);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setScrollGesturesEnabled(false);
        aMap.getUiSettings().setAllGesturesEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
    }


    /**
     * Copies assets/customConfigdir/<styleName> into the files directory, replacing any old copy,
     * and returns its absolute path; it returns null only if closing a stream fails.
     */
    private String getCustomStyleFilePath(Context context, String styleName) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        String filePath = null;
        try {
            inputStream = context.getAssets().open("customConfigdir/" + styleName);
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            filePath = context.getFilesDir().getAbsolutePath();
            File file = new File(filePath + "/" + styleName);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            outputStream = new FileOutputStream(file);
            outputStream.write(bytes);
        } catch (IOException e) {
            // 出错时仍返回拼接的路径
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                return null;
            }
        }
        return filePath + "/" + styleName;
    }

    /**
     * Runs on the main thread. Only ORDER_SUCCESS schedules the restart, 3000 ms later, and each
     * such event posts another copy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderEvent(OrderEvent orderEvent) {
        if (orderEvent.type == OrderEvent.ORDER_SUCCESS) {
            handler.postDelayed(runnable, 3000);
        }
    }

    @Override
    public void onReceivedRender(JSONObject param, H5BridgeContext bridgeContext) {
        // Without an origin nothing moves; with one, the camera jumps to it at zoom level 15
        // without animation.
        JSONObject origin = param.getJSONObject("origin");
        if (origin != null) {
            LatLng startLatLng = new LatLng(origin.getDouble("originLat"),origin.getDouble("originLng"));
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(startLatLng,15));
        }
    }

    @Override
    public void onWebViewResume() {
        super.onWebViewResume();
        mapView.onResume();
    }

    @Override
    public void onWebViewPause() {
        super.onWebViewPause();
        mapView.onPause();
    }

    /**
     * Removing the runnable stops a pending restart from running after the page is gone, and
     * unregistering ends event delivery to this destroyed view.
     */
    @Override
    public void onWebViewDestory() {
        super.onWebViewDestory();
        mapView.onDestroy();
        spotSearchView.removeAnima();
        handler.removeCallbacks(runnable);
        handler.removeCallbacksAndMessages(this);
        EventBus.getDefault().unregister(this);
    }
}
