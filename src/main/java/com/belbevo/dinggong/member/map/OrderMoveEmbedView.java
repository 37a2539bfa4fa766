/*
 * Embeds a native map into an H5 page for one order, showing the pickup and destination markers,
 * the car's synchronized progress and a bubble over the car with distance, time, waiting time or
 * fare text. onEmbedViewCreate builds everything once: the layout, the map and its style, the
 * one-second wait timer, the car bubble, and the SynchronizationDisplayManager that owns the car
 * bubble. Order data then arrives as OrderEvent messages on the main thread. ORDER_INFO stores the
 * order JSON and sub-status, then moves the camera, bubble and manager state to match. ORDER_FARE
 * only rewrites the fare text. The stored subStatus is read by the locate button, the timer and
 * showInfoWindow, and the H5 lifecycle callbacks forward resume, pause and destroy to the manager
 * and the map view.
 */
package com.belbevo.dinggong.member.map;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.view.MPBaseEmbedView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.brirovio.navi.SynchronizationDisplayListener;
import com.brirovio.navi.SynchronizationDisplayManager;
import com.brirovio.navi.model.NaviStatus;
import com.belbevo.dinggong.member.R;
import com.belbevo.dinggong.member.event.OrderEvent;
import com.belbevo.dinggong.member.utils.DisplayUtil;
import com.belbevo.dinggong.member.utils.SpannableWrap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderMoveEmbedView extends MPBaseEmbedView {
    private Context context;
    private View view;
    private TextureMapView mapView;
    private View tipView;
    private TextView textView;
    private AMap aMap;
    /**
     * Locate button; its click handler picks which points to fit from the current subStatus.
     */
    private ImageView locView;//居中点
    /**
     * Created in onEmbedViewCreate on the calling thread's looper; it only posts and removes
     * timeRun.
     */
    private MyHandler handler;

    private SynchronizationDisplayManager orderMarkerMove; //订单轨迹同步回放
    /**
     * Each marker is added only on the first ORDER_INFO that finds it null, so later events with
     * different coordinates do not move them.
     */
    private Marker startMarker, endMarker;

    private LinearLayout llBubbleMoney;
    private TextView mTvBubbleMoney;

    private Runnable timeRun;
    /**
     * Seconds the car has waited: seeded from the order's countdown on sub-status 20300, then
     * raised by one on each timer tick.
     */
    private Integer time = 0;
    /**
     * Last sub-status taken from an ORDER_INFO event; it stays 0 until the first one arrives,
     * which sends the locate button to its origin/destination branch.
     */
    private int subStatus = 0;

    /**
     * Latest order JSON; it stays null until the first ORDER_INFO, and until then the locate
     * button does nothing outside the 20200–20400 range.
     */
    private JSONObject orderObject;

    /**
     * Holds the view only through a weak reference, and its handleMessage is empty.
     */
    private static class MyHandler extends Handler {
        WeakReference<OrderMoveEmbedView> reference;

        public MyHandler(OrderMoveEmbedView view) {
            reference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
        }
    }

    @Override
    public void onEmbedViewCreate(Context context, H5Page page) {
        super.onEmbedViewCreate(context, page);
        this.context = context;
        // Registered before any event can arrive and unregistered in onWebViewDestory.
        EventBus.getDefault().register(this);
        handler = new MyHandler(this);
        // Inflated without a parent; getView hands this same instance to the container.
        view = LayoutInflater.from(context).inflate(R.layout.view_navi_car, null);
        mapView = view.findViewById(R.id.carmap);
        // The activity's intent extras are passed as the map's creation bundle, so the context
        // given here must be an Activity or the cast throws.
        mapView.onCreate(((Activity) context).getIntent().getExtras());

        locView = view.findViewById(R.id.iv_navi);
        locView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sub-statuses 20200 through 20400 fit the manager's remaining route points; any
                // other status fits only the order's origin and destination.
                if (subStatus >= 20200 && subStatus <= 20400) {
                    // scaleMap reads the first and last list entries, so this relies on the
                    // manager returning at least one remaining point.
                    scaleMap(orderMarkerMove.getRemanentPoints());
                } else {
                    if (orderObject != null) {
                        LatLng mFromPoint = new LatLng(orderObject.getDouble("originLat"), orderObject.getDouble("originLng"));
                        LatLng mToPoint = new LatLng(orderObject.getDouble("destLat"), orderObject.getDouble("destLng"));
                        List<LatLng> points = new ArrayList<>();
                        points.add(mFromPoint);
                        points.add(mToPoint);
                        scaleMap(points);
                    }
                }
            }
        });
        // The map must exist before initMapView styles it and before the synchronization manager
        // is built on it.
        aMap = mapView.getMap();
        initMapView();
        timeRun = new Runnable() {
            @Override
            public void run() {
                // Removing any pending copy of itself first keeps a single tick chain, even when
                // successive ORDER_INFO events post timeRun again.
                handler.removeCallbacks(this);
                // The chain stops on the first tick after subStatus leaves 20300. For example,
                // countdown 65 shows 01:05, then 01:06 a second later.
                if (subStatus == 20300) {
                    showInfoWindow(BigDecimal.ZERO, time);
                    time++;
                    handler.postDelayed(this, 1000);
                }
            }
        };
        // Bubble drawn over the car by the manager: textView holds the distance/time or waiting
        // text, and llBubbleMoney with mTvBubbleMoney holds the fare.
        tipView = LayoutInflater.from(context).inflate(R.layout.custom_info_window, null);
        textView = tipView.findViewById(R.id.tv_bubble_info);
        llBubbleMoney = tipView.findViewById(R.id.ll_bubble_money);
        mTvBubbleMoney = tipView.findViewById(R.id.tv_bubble_money);
        mTvBubbleMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Built after aMap is obtained because the manager draws on that map.
        orderMarkerMove = new SynchronizationDisplayManager(context, aMap, "YOUR_SERVICE_ID");
        orderMarkerMove.registerSynchronizationDisplayListener(new SynchronizationDisplayListener() {
            @Override
            public void showInfoDistanceAndTime(Double totalFees, long totalTimes) {
                // The first callback value becomes showInfoWindow's distance argument, which
                // divides it by 1000 for kilometres. The time is cast to int and read there as
                // seconds.
                showInfoWindow(new BigDecimal(totalFees), (int) totalTimes);
            }

            @Override
            public void onSynchronizationProcessResult(int statusCode, String message) {
                Log.e("SynchronizationProcessResult", "onSynchronizationProcessResult: " + message + ",statusCode=" + statusCode);
            }
        });
        // Attached before any order event, so the first state update already has a bubble to show.
        orderMarkerMove.setCarBuddleView(tipView);

    }

    private void initMapView() {
        // Each call copies the named style asset into app storage and passes its file path to the
        // map style.
        aMap.setCustomMapStyle(new CustomMapStyleOptions().setEnable(true).setStyleDataPath(getCustomStyleFilePath(context, "style.data"))
                .setStyleExtraPath(getCustomStyleFilePath(context, "style_extra.data")));
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setTiltGesturesEnabled(false);//禁止倾斜
        uiSettings.setRotateGesturesEnabled(false);//禁止旋转
        uiSettings.setCompassEnabled(false);//关闭指南针显示
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
    }

    /**
     * Fits the camera to all given points with 200 px left and right padding and no bottom
     * padding. Top padding is 400 px when the first point lies east of the last (e.g. lng 120.3 to
     * 120.1) and 200 px otherwise. The list must not be empty; a single point collapses the bounds
     * onto it.
     */
    private void scaleMap(List<LatLng> latLngs) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : latLngs) {
            builder.include(point);
        }
        Integer top = latLngs.get(0).longitude > latLngs.get(latLngs.size() - 1).longitude ? 400 : 200;
        aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), 200, 200, top, 0));
    }

    /**
     * Delivered on the main thread, so the view and map calls below run where Android requires
     * them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderEvent(OrderEvent event) {
        switch (event.type) {
            case OrderEvent.ORDER_INFO:
                // For ORDER_INFO the event's obj1 must be the order JSONObject.
                orderObject = (JSONObject) event.obj1;
                if (orderMarkerMove != null) {
                    // The order uuid is handed to the manager before any updateOrderState call
                    // below.
                    orderMarkerMove.setOrderUuid(orderObject.getString("uuid"));
                }
                LatLng mFromPoint = new LatLng(orderObject.getDouble("originLat"), orderObject.getDouble("originLng"));
                LatLng mToPoint = new LatLng(orderObject.getDouble("destLat"), orderObject.getDouble("destLng"));
                if (startMarker == null) {
                    startMarker = aMap.addMarker(getBubbleView(mFromPoint, orderObject.getString("originAddress"), R.drawable.map_kaishi));
                }
                if (endMarker == null) {
                    endMarker = aMap.addMarker(getBubbleView(mToPoint, orderObject.getString("destAddress"), R.drawable.map_zhongdian));
                }
                List<LatLng> points = new ArrayList<>();
                points.add(mFromPoint);
                points.add(mToPoint);
                // First fits origin and destination; several branches below then issue their own
                // camera move on top of this one.
                scaleMap(points);
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(mFromPoint);
                builder.include(mToPoint);
                // Stored before the switch so showInfoWindow, timeRun and the locate button all
                // see the new state.
                subStatus = orderObject.getIntValue("subStatus");
                switch (orderObject.getIntValue("subStatus")) {
                    case 20200://去接乘客
                        points.clear();
                        // Expects a driver object in the order. The driver point is added only
                        // when it has a lat key greater than 0, otherwise the camera fits the
                        // pickup point alone.
                        if (orderObject.getJSONObject("driver").containsKey("lat")) {
                            if (orderObject.getJSONObject("driver").getDouble("lat") > 0) {
                                points.add(new LatLng(orderObject.getJSONObject("driver").getDouble("lat"), orderObject.getJSONObject("driver").getDouble("lng")));
                            }
                        }
                        points.add(mFromPoint);
                        scaleMap(points);
                        // While going to pick up, only distance and time are shown, so the fare
                        // row is hidden.
                        llBubbleMoney.setVisibility(View.GONE);
                        if (orderMarkerMove != null)
                            orderMarkerMove.updateOrderState(NaviStatus.LBS_ORDER_STATE_PICK_UP_PASSENGER);
                        break;
                    case 20100://已调派
                        // Uses the origin/destination bounds built above with a uniform 200 px
                        // padding.
                        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 200));
                        if (orderMarkerMove != null)
                            orderMarkerMove.updateOrderState(NaviStatus.LBS_ORDER_STATE_READY_FOR_SERVICE);
                        break;
                    case 20300://等待乘客
                        points.clear();
                        points.add(mFromPoint);
                        scaleMap(points);
                        mTvBubbleMoney.setVisibility(View.VISIBLE);
                        llBubbleMoney.setVisibility(View.VISIBLE);
                        textView.setText("等待中");
                        // Seeds the wait counter from the order. handler.post starts ticking
                        // immediately, and the first tick shows this value before incrementing it.
                        time = orderObject.getIntValue("countdown");
                        // A missing or non-positive totalFare shows 0.0.
                        if (orderObject.getDouble("totalFare") != null && orderObject.getDouble("totalFare") > 0) {
                            setMoney(orderObject.getDouble("totalFare"));
                        } else {
                            setMoney(0);
                        }
                        handler.post(timeRun);
                        if (orderMarkerMove != null)
                            orderMarkerMove.updateOrderState(NaviStatus.LBS_ORDER_STATE_WAIT_PASSENGER);
                        break;
                    case 20400:
                        if (orderObject.getDouble("totalFare") != null && orderObject.getDouble("totalFare") > 0) {
                            setMoney(orderObject.getDouble("totalFare"));
                        } else {
                            setMoney(0);
                        }
                        // Turns the bubble back on, since 20500 or the default branch may have
                        // hidden it earlier.
                        tipView.setVisibility(View.VISIBLE);
                        mTvBubbleMoney.setVisibility(View.VISIBLE);
                        llBubbleMoney.setVisibility(View.VISIBLE);
                        if (orderMarkerMove != null)
                            orderMarkerMove.updateOrderState(NaviStatus.LBS_ORDER_STATE_DELIVER_PASSENGER);
                        break;
                    case 20500:
                        // Only hides the bubble; the manager's state and camera are left as they
                        // were.
                        tipView.setVisibility(View.GONE);
                        break;
                    default:
                        // 其他状态：停止同步并绘制司机行驶轨迹
                        tipView.setVisibility(View.GONE);
                        if (orderMarkerMove != null)
                            orderMarkerMove.release();
                        LatLngBounds.Builder builder1 = new LatLngBounds.Builder();
                        builder1.include(mFromPoint);
                        builder1.include(mToPoint);
                        // Each entry of driverPoins must be an object with latitude and longitude;
                        // every point widens the camera bounds beyond origin and destination.
                        JSONArray jsonArray = orderObject.getJSONArray("driverPoins");
                        List<LatLng> points1 = new ArrayList<>();
                        if (jsonArray != null && jsonArray.size() > 0) {
                            for (Object item : jsonArray) {
                                JSONObject jsonObject = (JSONObject) item;
                                LatLng p = new LatLng(jsonObject.getDouble("latitude"), jsonObject.getDouble("longitude"));
                                builder1.include(p);
                                points1.add(p);
                            }
                            // Drawn only when at least one track point exists, as a 66 px wide
                            // textured line with gradient enabled.
                            aMap.addPolyline(new PolylineOptions()
                                    .setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.custtexture_green))
                                    .addAll(points1).useGradient(true).width(66));
                        }
                        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder1.build(), 200));
                        break;
                }
                break;
            case OrderEvent.ORDER_FARE:
                // ORDER_FARE's obj1 must be a Double; it is unboxed here, so a null value throws.
                setMoney((Double) event.obj1);
                break;
        }
    }

    private MarkerOptions getBubbleView(LatLng location, String address, int icon) {
        // Inflated against mapView only for layout parameters and never attached; the view is
        // rendered into the marker bitmap.
        View tipView = LayoutInflater.from(context).inflate(R.layout.bubble_map_location, mapView, false);
        TextView textView = tipView.findViewById(R.id.tv_bubble_info);
        textView.setText(address);
        ImageView imageView = tipView.findViewById(R.id.img_location);
        imageView.setImageResource(icon);
        MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(tipView)).position(location).draggable(false);
        // Puts the bottom centre of the bubble image, just above its lower edge, on the location.
        markerOptions.anchor(0.5f, 0.95f);
        return markerOptions;

    }

    //按订单子状态更新车辆气泡文字
    private void showInfoWindow(BigDecimal totalDistance, Integer times) {
        // totalDistance is in metres and times in seconds; any sub-status other than the three
        // below leaves the text untouched.
        switch (subStatus) {
            case 20200:
                // Distance is rounded half-up to 0.1 km, so 2345 m shows 2.3, and anything that
                // rounds to 0.0 shows the 小于0.1 text instead. Minutes come from integer division,
                // so 179 s shows 2 and under 60 s shows the 小于1 text.
                SpannableWrap.setText("距离")
                        .size(DisplayUtil.dp2px(getContext(), 11), false).textColor(getColor(R.color.text_aid_primary))
                        .append((totalDistance.divide(new BigDecimal(1000), 1, BigDecimal.ROUND_HALF_UP).compareTo(BigDecimal.ZERO) > 0 ? String.format(Locale.CHINA, "%.01f", totalDistance.divide(new BigDecimal(1000), 1, BigDecimal.ROUND_HALF_UP)) : "小于0.1"))
                        .size(DisplayUtil.dp2px(getContext(), 11), false).textColor(getColor(R.color.accent_color))
                        .append("公里")
                        .size(DisplayUtil.dp2px(getContext(), 11), false).textColor(getColor(R.color.text_aid_primary))
                        .append(" " + (Math.round(times / 60) >= 1 ? Math.round(times / 60) : "小于1"))
                        .size(DisplayUtil.dp2px(getContext(), 11), false).textColor(getColor(R.color.accent_color))
                        .append("分钟")
                        .size(DisplayUtil.dp2px(getContext(), 11), false).textColor(getColor(R.color.text_aid_primary))
                        .into(textView);
                break;
            case 20300:
                // Formats seconds as minutes:seconds with two digits each, e.g. 125 gives 02:05.
                // Minutes are not capped, so 3700 gives 61:40.
                SpannableWrap.setText("已等待")
                        .size(DisplayUtil.dp2px(getContext(), 11), false).textColor(getColor(R.color.text_aid_primary))
                        .append(String.format(Locale.CHINA, "%02d:%02d", times / 60, times % 60))
                        .size(DisplayUtil.dp2px(getContext(), 12), false).textColor(getColor(R.color.accent_color))
                        .into(textView);
                break;
            case 20400:
                // Distance and time go on two lines. Unlike 20200, a distance that rounds to zero
                // prints 0.0 here.
                SpannableWrap.setText("距离终点")
                        .size(DisplayUtil.dp2px(getContext(), 11), false).textColor(getColor(R.color.text_aid_primary))
                        .append(String.format(Locale.CHINA, "%.01f", totalDistance.divide(new BigDecimal(1000), 1, BigDecimal.ROUND_HALF_UP)))
                        .size(DisplayUtil.dp2px(getContext(), 11), false).textColor(getColor(R.color.accent_color))
                        .append("公里\n")
                        .size(DisplayUtil.dp2px(getContext(), 11), false).textColor(getColor(R.color.text_aid_primary))
                        .append("预计所需")
                        .size(DisplayUtil.dp2px(getContext(), 11), false).textColor(getColor(R.color.text_aid_primary))
                        .append(" " + (Math.round(times / 60) >= 1 ? Math.round(times / 60) : "小于1"))
                        .size(DisplayUtil.dp2px(getContext(), 11), false).textColor(getColor(R.color.accent_color))
                        .append("分钟")
                        .size(DisplayUtil.dp2px(getContext(), 11), false).textColor(getColor(R.color.text_aid_primary))
                        .into(textView);
                break;
            default:
                break;
        }
    }

    private int getColor(int colorRes) {
        // Resolves the colour against the embed view's own context, not the stored one.
        return ContextCompat.getColor(getContext(), colorRes);
    }

    private void setMoney(double money) {
        // One decimal place with a larger number than unit, e.g. 8.46 shows 8.5 at 14 dp, followed
        // by the unit at 11 dp.
        SpannableWrap.setText(String.format(Locale.CHINA, "%.01f", money)).textColor(getColor(R.color.text_aid_primary))
                .size(DisplayUtil.dp2px(getContext(), 14), false)
                .append("元").textColor(getColor(R.color.text_aid_primary))
                .size(DisplayUtil.dp2px(getContext(), 11), false)
                .into(mTvBubbleMoney);
    }

    /**
     * Copies assets/customConfigdir/styleName into the app's files directory and returns that
     * file's absolute path for the map style options.
     */
    private String getCustomStyleFilePath(Context context, String styleName) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        String filePath = null;
        try {
            // 通过AssetManager获取assets目录下的文件
            inputStream = context.getAssets().open("customConfigdir/" + styleName);
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            inputStream.read(buffer);
            filePath = context.getFilesDir().getAbsolutePath();
            // 创建要写入的文件对象
            File file = new File(filePath + "/" + styleName);
            // Deletes any earlier copy so each call writes the asset's current content.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            // 将文件内容写入到文件中
            outputStream = new FileOutputStream(file);
            outputStream.write(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // 关闭文件流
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

    @Override
    public View getView(int width, int height, String viewId, String type, Map<String, String> params) {
        // Always returns the view inflated at creation; the size, id and params from the container
        // are not used.
        return view;
    }

    @Override
    public void onWebViewResume() {
        super.onWebViewResume();
        if (orderMarkerMove != null) {
            // The manager resumes before the map view, mirroring the order used in pause.
            orderMarkerMove.onResume();
        }
        mapView.onResume();
    }

    @Override
    public void onWebViewPause() {
        super.onWebViewPause();
        if (orderMarkerMove != null) {
            orderMarkerMove.onPause();
        }
        mapView.onPause();
    }

    @Override
    public void onWebViewDestory() {
        super.onWebViewDestory();
        if (orderMarkerMove != null) {
            // Releases the manager and destroys the map, then removes any pending timer tick so
            // timeRun cannot touch views afterwards, and finally stops receiving order events.
            orderMarkerMove.release();
        }
        mapView.onDestroy();
        handler.removeCallbacks(timeRun);
        EventBus.getDefault().unregister(this);
    }
}
