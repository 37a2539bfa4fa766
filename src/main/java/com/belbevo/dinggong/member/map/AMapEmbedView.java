/*
 * Hosts a native map inside an H5 page, showing the device position, a centre pin, labelled points
 * of interest and moving driver cars. The map, the location client, the reverse geocoder and the
 * POI search work out a pickup point and its label, and the results go to the page through bridge
 * messages. The page sends data back through onReceivedRender and onReceivedMessage. The shared
 * flags clickPoiStatus, startMoved, isMoveMap, isAnimateOver and isReceivedRender pass state
 * between these asynchronous callbacks. onEmbedViewCreate must run first, location fixes are
 * ignored until a render message has arrived, and POI searching starts only after a render carries
 * an adcode.
 */
package com.belbevo.dinggong.member.map;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.view.MPBaseEmbedView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.MovingPointOverlay;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.bumptech.glide.Glide;
import com.belbevo.dinggong.member.MainApplication;
import com.belbevo.dinggong.member.R;
import com.belbevo.dinggong.member.event.LocEvent;
import com.belbevo.dinggong.member.utils.SP;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AMapEmbedView extends MPBaseEmbedView implements AMapLocationListener {

    private MapView mapView;
    /**
     * Last device fix. It is set only in onLocationChanged, and only when a page is attached. The
     * location button and the "location" action use it.
     */
    private LatLng currentLatlng;
    /**
     * Makes the first accepted fix move the camera and slow the location client down, once only.
     */
    private boolean mFirstFix = false;
    private AMapLocationClient mlocationClient;
    private AMap aMap;
    private H5Page h5Page;
    /**
     * POIs from the last "mapPois" message. The marker click listener looks up a clicked label's
     * id here.
     */
    private JSONArray poiList;
    private PoiSearch poiSearch;
    private GeocodeSearch geocodeSearch;
    /**
     * The map centre (or the first fix) that searches run around and that the lat/lng in the
     * bridge messages report.
     */
    private LatLonPoint currentPoint;
    /**
     * Last adcode string, from a fix, a nearby POI or a reverse geocode. adcodeNumber converts it
     * before sending.
     */
    private String adcode;
    private View view;
    private Context context;
    private LinearLayout orderStatus;
    private TextView orderStatusTip;
    private TextView originAddr;
    private LinearLayout destLinearLayout;
    private LinearLayout originLinearLayout;
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private ImageView imageView4;
    private ImageView imageView5;
    /**
     * Drivers from the previous "carLocation" message, index-aligned with markers so that
     * lastDrivers[i] is drawn by markers[i].
     */
    private List<JSONObject> lastDrivers = new ArrayList<>();
    private List<Marker> markers = new ArrayList<>();
    /**
     * Label markers added by "mapPois". They are removed when new POIs arrive or the centre is
     * moved by the page.
     */
    private List<Marker> poiMarkers = new ArrayList<>();
    /**
     * True while the centre pin's drop animation runs, so that further camera stops do not start
     * it again.
     */
    private boolean isAnimateOver = false;
    /**
     * Set by "originTitle". The next POI result then keeps the page's title instead of replacing
     * the label. Every POI search callback clears it.
     */
    private boolean startMoved = false;
    /**
     * Set when a POI label is chosen, by a tap or by the automatic snap in "mapPois". While set,
     * nearby-POI results are passed over, and the next reverse geocode reports the chosen POI. The
     * geocode callback clears it.
     */
    private boolean clickPoiStatus = false;
    /**
     * Location fixes are ignored until the page has sent its first render message.
     */
    private boolean isReceivedRender = false;

    /**
     * handleMessage does nothing; the handler is used only to run delayed Runnables on the main
     * thread.
     */
    private static class MyHandler extends Handler {
        WeakReference<AMapEmbedView> reference;

        public MyHandler(AMapEmbedView view) {
            this.reference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {

        }
    }

    private MyHandler handler;

    @Override
    public void onEmbedViewCreate(Context context, H5Page h5Page) {
        handler = new MyHandler(this);

        // Paired with the unregister in onWebViewDestory; onLocEvent receives events after this
        // call.
        EventBus.getDefault().register(this);
        this.h5Page = h5Page;
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.view_map, null);
        mapView = view.findViewById(R.id.map);
        view.findViewById(R.id.location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentLatlng != null)
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatlng, 18));
                else {
                    // With no fix yet, the button asks through the event bus for location to be
                    // started.
                    EventBus.getDefault().post(new LocEvent(LocEvent.LOC_APPLY));
                }
            }
        });
        view.findViewById(R.id.security).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (h5Page != null) {
                    JSONObject data = new JSONObject();
                    h5Page.getBridge().sendDataWarpToWeb("sendSecurityNativeToTiny", data, null);
                }
            }
        });
        originAddr = view.findViewById(R.id.originAddr);
        originLinearLayout = view.findViewById(R.id.originAddrView);
        destLinearLayout = view.findViewById(R.id.destAddr);
        // Type 2 marks the origin field and type 1 the destination, so the page knows which
        // address to edit.
        originLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (h5Page != null) {
                    JSONObject data = new JSONObject();
                    data.put("type", 2);
                    h5Page.getBridge().sendDataWarpToWeb("sendAddrNativeToTiny", data, null);
                }
            }
        });
        destLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (h5Page != null) {
                    JSONObject data = new JSONObject();
                    data.put("type", 1);
                    h5Page.getBridge().sendDataWarpToWeb("sendAddrNativeToTiny", data, null);
                }
            }
        });

        orderStatus = view.findViewById(R.id.orderStatus);
        orderStatusTip = view.findViewById(R.id.orderStatusTip);
        orderStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (h5Page != null) {
                    JSONObject data = new JSONObject();
                    h5Page.getBridge().sendDataWarpToWeb("sendOrderStatusNativeToTiny", data, null);
                }
            }
        });
        imageView1 = view.findViewById(R.id.ad1);
        imageView2 = view.findViewById(R.id.ad2);
        imageView3 = view.findViewById(R.id.ad3);
        imageView4 = view.findViewById(R.id.ad4);
        imageView5 = view.findViewById(R.id.ad5);
        // Slot numbers 1 to 5 match the "type" values that onReceivedRender uses to fill these
        // images.
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (h5Page != null) {
                    JSONObject data = new JSONObject();
                    data.put("type", 1);
                    h5Page.getBridge().sendDataWarpToWeb("sendAdNativeToTiny", data, null);
                }
            }
        });
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (h5Page != null) {
                    JSONObject data = new JSONObject();
                    data.put("type", 2);
                    h5Page.getBridge().sendDataWarpToWeb("sendAdNativeToTiny", data, null);
                }
            }
        });
        imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (h5Page != null) {
                    JSONObject data = new JSONObject();
                    data.put("type", 3);
                    h5Page.getBridge().sendDataWarpToWeb("sendAdNativeToTiny", data, null);
                }
            }
        });
        imageView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (h5Page != null) {
                    JSONObject data = new JSONObject();
                    data.put("type", 4);
                    h5Page.getBridge().sendDataWarpToWeb("sendAdNativeToTiny", data, null);
                }
            }
        });
        imageView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (h5Page != null) {
                    JSONObject data = new JSONObject();
                    data.put("type", 5);
                    h5Page.getBridge().sendDataWarpToWeb("sendAdNativeToTiny", data, null);
                }
            }
        });
        mapView.onCreate(((Activity) context).getIntent().getExtras());
        aMap = mapView.getMap();
        initMap();
        initCode();
        initMoveMap();
        spotMarkerView = view.findViewById(R.id.spot_marker_view);
    }

    @Override
    public View getView(int width, int height, String viewId, String type, Map<String, String> params) {
        return view;
    }

    @Override
    public void onReceivedRender(JSONObject jsonObject, H5BridgeContext h5BridgeContext) {
        // poiSearch is created only when a render message carries a non-empty adcode. The camera
        // and location callbacks search with it once it exists.
        if (jsonObject.getDouble("lat") != null) {
            // The page can place the camera at a point, at zoom 18.
            LatLng latLng = new LatLng(jsonObject.getDouble("lat"), jsonObject.getDouble("lng"));
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
        }
        if (!TextUtils.isEmpty(jsonObject.getString("adcode"))) {
            initPoi(jsonObject.getString("adcode"));
        }
        // Each ad loads its image "path" into the slot its type names. Types outside 1 to 5 are
        // skipped.
        JSONArray updateAds = jsonObject.getJSONArray("ads");
        if (updateAds != null) {
            for (Object updateAd : updateAds) {
                JSONObject ad = (JSONObject) updateAd;
                switch (ad.getInteger("type")) {
                    case 1:
                        Glide.with(this.context).load(ad.getString("path")).into(imageView1);
                        break;
                    case 2:
                        Glide.with(this.context).load(ad.getString("path")).into(imageView2);
                        break;
                    case 3:
                        Glide.with(this.context).load(ad.getString("path")).into(imageView3);
                        break;
                    case 4:
                        Glide.with(this.context).load(ad.getString("path")).into(imageView4);
                        break;
                    case 5:
                        Glide.with(this.context).load(ad.getString("path")).into(imageView5);
                        break;
                }
            }
        }
        // From here on onLocationChanged processes fixes.
        isReceivedRender = true;
    }

    /**
     * 多行地址文字过长时需要更换布局
     */
    public static int MAX_TXT_SIZE = 8;

    /**
     * Centre pin; onCameraChangeFinish plays its animations.
     */
    private SpotMarkerView spotMarkerView;
    /**
     * Label views for the first three POIs. Only indices 0 to 2 of a "mapPois" list get a marker.
     */
    private SpotTxtView spotTxtView1;
    private SpotTxtView spotTxtView2;
    private SpotTxtView spotTxtView3;

    private void initMap() {
        // Both style files are copied out of assets into app storage, and their file paths are
        // passed to the map.
        aMap.setCustomMapStyle(new CustomMapStyleOptions()
                .setEnable(true)
                .setStyleDataPath(getCustomStyleFilePath(context, "style.data"))
                .setStyleExtraPath(getCustomStyleFilePath(context, "style_extra.data")));

        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.showMyLocation(true);
        myLocationStyle.myLocationType(5);

        // 自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));

        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));

        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.now_loc));

        aMap.setMyLocationEnabled(true); // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationStyle(myLocationStyle);
        //是否显示缩放按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);
        //是否允许地图手势旋转
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        //是否允许地图手势倾斜
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        //地图logo位置
        Integer logoPosition = SP.getInstance(MainApplication.getContext()).getInt("logoPosition");
        if (logoPosition != null && logoPosition != 0) {
            aMap.getUiSettings().setLogoPosition(1);
            aMap.getUiSettings().setLogoBottomMargin(100);
        } else {
            aMap.getUiSettings().setLogoPosition(1);
            aMap.getUiSettings().setLogoBottomMargin(500);
        }
        try {
            mlocationClient = new AMapLocationClient(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        mlocationClient.setLocationListener(this);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Transport);
        mlocationClient.setLocationOption(option);
        // Stopping and then starting applies the new options. onLocationChanged restarts the
        // client the same way after the first fix.
        mlocationClient.stopLocation();
        mlocationClient.startLocation();

        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // POI label markers carry {"id"} set when they were added. If no entry in poiList
                // matches, the earlier poiRecResult and label stay. Returning false keeps the
                // map's default marker click handling.
                // Car markers carry no object: the map just centres on them.
                if (marker.getObject() == null) {
                    return false;
                }
                String id = ((JSONObject) marker.getObject()).getString("id");
                for (Object o : poiList) {
                    JSONObject po = (JSONObject) o;
                    if (id.equals(po.getString("id"))) {
                        poiRecResult = po;
                        originAddr.setText(poiRecResult.getString("title"));
                        break;
                    }
                }
                clickPoiStatus = true;
                return false;
            }
        });
    }

    /**
     * Sets up reverse geocoding. A result either confirms a chosen POI or labels a free map
     * centre, and it also updates adcode and reports it.
     */
    private void initCode() {
        try {
            geocodeSearch = new GeocodeSearch(context);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int code) {
                // Only code 1000 with an address counts as success. On any failure the chosen-POI
                // flag is still cleared, so a failed lookup never holds later results back.
                if (code != 1000 || result == null || result.getRegeocodeAddress() == null) {
                    clickPoiStatus = false;
                    return;
                }
                RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
                // A chosen POI is reported with its own title, id, adcode and coordinates. The
                // geocoded address becomes its snippet. The label and adcode stay unchanged.
                if (clickPoiStatus) {
                    if (h5Page != null && poiRecResult != null) {
                        JSONObject data = new JSONObject();
                        data.put("snippet", result.getRegeocodeAddress().getFormatAddress());
                        data.put("title", poiRecResult.getString("title"));
                        data.put("adCode", poiRecResult.getIntValue("adcode"));
                        JSONObject latLngPoint = new JSONObject();
                        latLngPoint.put("longitude", poiRecResult.getDouble("longitude"));
                        latLngPoint.put("latitude", poiRecResult.getDouble("latitude"));
                        data.put("latLonPoint", latLngPoint);
                        data.put("poiId", poiRecResult.getString("id"));
                        JSONObject data1 = new JSONObject();
                        data1.put("poi", data);
                        h5Page.getBridge().sendDataWarpToWeb("sendPoiNativeToTiny", data1, null);
                    }
                    clickPoiStatus = false;
                    return;
                }

                // No POI chosen: the page gets the raw geocode result for currentPoint, and the
                // label shows a shortened address.
                if (h5Page != null) {
                    JSONObject data = new JSONObject();
                    data.put("regeocode", regeocodeAddress);
                    data.put("lat", currentPoint.getLatitude());
                    data.put("lng", currentPoint.getLongitude());
                    h5Page.getBridge().sendDataWarpToWeb("sendPoiNativeToTiny", data, null);
                    // The text after the township name is shown. For example, an address
                    // "A省B市C街道D路" with township "C街道" shows "D路". Without the township in it, the
                    // whole address is shown.
                    String address = regeocodeAddress.getFormatAddress();
                    String township = regeocodeAddress.getTownship();
                    originAddr.setText(TextUtils.isEmpty(township) || !address.contains(township) ? address
                            : address.substring(address.indexOf(township) + township.length()));
                }
                // The adcode comes from the geocode and is sent as a number with the centre point.
                adcode = result.getRegeocodeAddress().getAdCode();
                if (h5Page != null) {
                    JSONObject data = new JSONObject();
                    data.put("lat", currentPoint.getLatitude());
                    data.put("lng", currentPoint.getLongitude());
                    data.put("adcode", adcodeNumber());
                    h5Page.getBridge().sendDataWarpToWeb("sendLocationNativeToTiny", data, null);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
    }

    /**
     * The POI last chosen, by tapping its label or by the automatic snap in "mapPois". The geocode
     * callback reads its fields.
     */
    private JSONObject poiRecResult;

    /**
     * The adcode as the page takes it, a number; an empty one, as outside coverage, is sent as none.
     */
    private Integer adcodeNumber() {
        // Example: "440305" becomes 440305, and an empty or null string becomes null.
        return TextUtils.isEmpty(adcode) ? null : Integer.valueOf(adcode);
    }

    /**
     * Each call replaces poiSearch and its listener. The query has an empty keyword and an empty
     * type, and returns at most 10 items per page from page 0 with full details. Callers set the
     * search bound before searching.
     */
    private void initPoi(String adCode) {
        PoiSearch.Query query = new PoiSearch.Query("", "");//第一个参数表示搜索关键字，第二个参数表示poi搜索类型，传空字符串表示搜索全部
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);//设置查询页码
        query.setExtensions("all");

        try {
            poiSearch = new PoiSearch(context, query);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int code) {
                // Results with any code other than 1000 are dropped, but startMoved is still
                // cleared below.
                if (code == 1000) {
                    // With nothing nearby, the label comes from reverse geocoding the centre
                    // instead.
                    if (result.getPois().isEmpty()) {
                        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(currentPoint, 1000, "autonavi"));
                        return;
                    } else {
                        // The callers build the bound with distance sorting, so the first item is
                        // taken as the nearest. It is used only if it is under 60 m away and no
                        // POI has been chosen. Otherwise the else branch reverse geocodes, and
                        // with a chosen POI that branch reports that POI.
                        if (result.getPois().get(0).getDistance() < 60 && !clickPoiStatus) {
                            JSONObject data = (JSONObject) JSONObject.toJSON(result.getPois().get(0));
                            // A title set by the page through "originTitle" wins. It is copied
                            // into the reported POI, and the label is left alone.
                            if (startMoved) {
                                data.put("title", originAddr.getText());
                            } else {
                                // Under 30 m the title is shown plainly. From 30 to 59 m "附近"
                                // ("nearby") is added, so a POI 45 m away named X shows as "X附近".
                                if (result.getPois().get(0).getDistance() < 30)
                                    originAddr.setText(result.getPois().get(0).getTitle());
                                else
                                    originAddr.setText(result.getPois().get(0).getTitle() + "附近");
                            }
                            if (h5Page != null) {
                                JSONObject data1 = new JSONObject();
                                data1.put("poi", data);
                                h5Page.getBridge().sendDataWarpToWeb("sendPoiNativeToTiny", data1, null);

                            }
                            // The adcode is taken from the POI and sent with the centre point, as
                            // the geocode path does.
                            adcode = result.getPois().get(0).getAdCode();
                            if (h5Page != null) {
                                JSONObject data1 = new JSONObject();
                                data1.put("lat", currentPoint.getLatitude());
                                data1.put("lng", currentPoint.getLongitude());
                                data1.put("adcode", adcodeNumber());
                                h5Page.getBridge().sendDataWarpToWeb("sendLocationNativeToTiny", data1, null);
                            }
                        } else {
                            geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(currentPoint, 1000, "autonavi"));
                        }
                    }
                }
                startMoved = false;
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
    }

    /**
     * True once a touch on the map ends. "mapPois" then uses the stricter 12 m snap and clears the
     * flag.
     */
    private Boolean isMoveMap = false;

    /**
     * Links map gestures and camera stops to searching, to page updates and to the centre pin
     * animation.
     */
    private void initMoveMap() {
        aMap.setOnMapTouchListener(motionEvent -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                isMoveMap = true;
            }
        });
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Each time the camera stops, its target becomes currentPoint. A POI search starts
                // within 1000 m, if one exists.
                currentPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
                if (poiSearch != null) {
                    poiSearch.setBound(new PoiSearch.SearchBound(currentPoint, 1000, true));
                    poiSearch.searchPOIAsyn();
                }
                // Asks the page for POIs around the new centre, unless a POI is already chosen.
                // The page's answer comes back as "mapPois".
                if (!clickPoiStatus && h5Page != null) {
                    JSONObject data = new JSONObject();
                    data.put("lat", currentPoint.getLatitude());
                    data.put("lng", currentPoint.getLongitude());
                    h5Page.getBridge().sendDataWarpToWeb("sendPoisNativeToTiny", data, null);
                }
                // The pin animation does not restart while it is running. Only onAnimationEnd
                // clears the flag.
                if (isAnimateOver)
                    return;
                isAnimateOver = true;
                spotMarkerView.stopLoadingAnima();

                // The pin plays its transition animation and then a ripple animation.
                spotMarkerView.transactionAnimWithMarker().addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        spotMarkerView.startRippleAnima();
                        isAnimateOver = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }
        });
    }

    /**
     * Only LocEvent.LOC starts the location client here. Other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)  // ThreadMode: 在哪个线程执行方法
    public void onLocEvent(LocEvent event) {
        if (event.type == LocEvent.LOC) {
            mlocationClient.startLocation();
        }
    }

    @Override
    public void onReceivedMessage(String action, JSONObject param, H5BridgeContext bridgeContext) {
        // Replaces the POI labels and may snap the centre onto the first POI.
        if ("mapPois".equals(action)) {
            JSONArray pois = param.getJSONArray("pois");
            for (Marker item : poiMarkers) {
                poiList = new JSONArray();
                item.remove();
                item.destroy();
            }
            if (pois != null && pois.size() > 0) {
                final JSONObject calPoi = pois.getJSONObject(0);
                final LatLng latLng = new LatLng(calPoi.getDouble("latitude"), calPoi.getDouble("longitude"));
                // After the user drags the map, only a POI at most 12 m away is snapped to.
                // Otherwise anything under 60 m is. For example, a first POI 30 m away is snapped
                // to only when the map was not dragged.
                if (isMoveMap) {
                    if (calPoi.getDouble("lineDistance") <= 12f) {
                        poiRecResult = calPoi;
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                originAddr.setText(calPoi.getString("title"));
                                clickPoiStatus = true;
                                aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                            }
                        };
                        // After 1 s the label shows the POI and clickPoiStatus is set. The camera
                        // then moves onto the POI. When that camera change finishes, the search
                        // and geocode callbacks report this POI to the page.
                        handler.postDelayed(runnable, 1000);
                    }
                } else {
                    if (calPoi.getDouble("lineDistance") < 60) {
                        poiRecResult = calPoi;
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                originAddr.setText(calPoi.getString("title"));
                                clickPoiStatus = true;
                                aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                            }
                        };
                        handler.postDelayed(runnable, 1000);
                    }
                }
                // Labels alternate sides. Even indices anchor near the left edge, so the text
                // extends right of the point, and odd indices anchor near the right edge. Titles
                // longer than MAX_TXT_SIZE move the anchor up to 0.28 for the two-line layout.
                for (int i = 0; i < pois.size(); i++) {
                    JSONObject poi = pois.getJSONObject(i);
                    boolean direction = i % 2 == 0;
                    MarkerOptions markerOption = new MarkerOptions().position(new LatLng(poi.getDouble("latitude"), poi.getDouble("longitude")));
                    if (!direction) {
                        if (poi.getString("title").length() > MAX_TXT_SIZE)
                            markerOption.anchor(0.966f, 0.28f);
                        else
                            markerOption.anchor(0.952f, 0.549f);
                    } else {
                        if (poi.getString("title").length() > MAX_TXT_SIZE)
                            markerOption.anchor(0.035f, 0.28f);
                        else
                            markerOption.anchor(0.045f, 0.526f);
                    }
                    Marker marker;
                    // Only the first three POIs get a label marker. Each label carries the POI id,
                    // which the marker click listener needs.
                    switch (i) {
                        case 0:
                            spotTxtView1 = new SpotTxtView(this.context);
                            spotTxtView1.setTitle(poi.getString("title"));
                            spotTxtView1.setDirectionType(direction ? 0 : 1);
                            spotTxtView1.statrInvalidata();
                            marker = aMap.addMarker(markerOption.icon(BitmapDescriptorFactory.fromView(spotTxtView1)));
                            JSONObject data1 = new JSONObject();
                            data1.put("id", poi.getString("id"));
                            marker.setObject(data1);
                            poiMarkers.add(marker);
                            break;
                        case 1:
                            spotTxtView2 = new SpotTxtView(this.context);
                            spotTxtView2.setTitle(poi.getString("title"));
                            spotTxtView2.setDirectionType(direction ? 0 : 1);
                            spotTxtView2.statrInvalidata();
                            marker = aMap.addMarker(markerOption.icon(BitmapDescriptorFactory.fromView(spotTxtView2)));
                            JSONObject data2 = new JSONObject();
                            data2.put("id", poi.getString("id"));
                            marker.setObject(data2);
                            poiMarkers.add(marker);
                            break;
                        case 2:
                            spotTxtView3 = new SpotTxtView(this.context);
                            spotTxtView3.setTitle(poi.getString("title"));
                            spotTxtView3.setDirectionType(direction ? 0 : 1);
                            spotTxtView3.statrInvalidata();
                            marker = aMap.addMarker(markerOption.icon(BitmapDescriptorFactory.fromView(spotTxtView3)));
                            JSONObject data3 = new JSONObject();
                            data3.put("id", poi.getString("id"));
                            marker.setObject(data3);
                            poiMarkers.add(marker);
                            break;
                    }
                }
                // poiList is replaced only when the message has POIs.
                poiList = pois;
            }
            isMoveMap = false;
        }
        // Matches drivers to the previous message by driverUuid so that existing car markers are
        // reused.
        if ("carLocation".equals(action)) {
            JSONArray drivers = param.getJSONArray("drivers");
            // An empty list clears all cars and their history, so every driver in a later message
            // gets a new marker.
            if (drivers.size() <= 0) {
                lastDrivers = new ArrayList<>();
                for (Marker marker : markers) {
                    marker.remove();
                    marker.destroy();
                }
                markers = new ArrayList<>();
            }
            List<String> uuids = new ArrayList<>();
            for (int i = 0; i < drivers.size(); i++) {
                uuids.add(drivers.getJSONObject(i).getString("driverUuid"));
            }
            List<String> lastUuids = new ArrayList<>();
            for (JSONObject object : lastDrivers) {
                lastUuids.add(object.getString("driverUuid"));
            }
            List<JSONObject> newDrivers = new ArrayList<>();
            // Drivers missing from this message lose their marker. Their index in markers matches
            // their index in lastDrivers.
            for (int i = 0; i < lastDrivers.size(); i++) {
                if (!uuids.contains(lastDrivers.get(i).getString("driverUuid"))) {
                    markers.get(i).remove();
                    markers.get(i).destroy();
                }
            }
            List<Marker> newMarkers = new ArrayList<>();
            for (int i = 0; i < drivers.size(); i++) {
                JSONObject newDri = drivers.getJSONObject(i);
                newDrivers.add(newDri);
                if (lastUuids.contains(newDri.getString("driverUuid"))) {
                    JSONObject oldDri = lastDrivers.get(lastUuids.indexOf(newDri.getString("driverUuid")));
                    LatLng oldPoint = new LatLng(oldDri.getDouble("latitude"), oldDri.getDouble("longitude"));
                    LatLng newPoint = new LatLng(newDri.getDouble("latitude"), newDri.getDouble("longitude"));
                    List<LatLng> points = Arrays.asList(oldPoint, newPoint);
                    Marker marker = markers.get(lastUuids.indexOf(newDri.getString("driverUuid")));
                    newMarkers.add(marker);

                    // A move under 5 m only turns the car to its new bearing, without any
                    // animation.
                    if (AMapUtils.calculateLineDistance(oldPoint, newPoint) < 5) {
                        marker.setRotateAngle(newDri.getFloat("bearing"));
                    } else {
                        LatLng targetPoint = points.get(0);
                        // The path is cut to start at the index the library reports as nearest the
                        // old position, and it ends at the new one.
                        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(points, oldPoint);
                        points.set(pair.first, targetPoint);

                        List<LatLng> subList = points.subList(pair.first, points.size());
                        MovingPointOverlay movingPointOverlay = new MovingPointOverlay(aMap, marker);

                        movingPointOverlay.setPoints(subList);
                        // The animation runs for the time between the two reports, in seconds. For
                        // example, times 12000 and 17000 give 5 s.
                        int totalDuration = (int) (newDri.getLongValue("time") - oldDri.getLongValue("time")) / 1000;
                        movingPointOverlay.setTotalDuration(totalDuration);

                        movingPointOverlay.startSmoothMove();
                    }
                } else {
                    // A new driver gets a car icon, centred on its position and flat so that it
                    // turns with the map, rotated to its bearing.
                    MarkerOptions mOp = new MarkerOptions();
                    mOp.position(new LatLng(newDri.getDouble("latitude"), newDri.getDouble("longitude")));
                    mOp.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_car)));
                    mOp.anchor(0.5f, 0.5f);
                    mOp.setFlat(true);
                    mOp.rotateAngle(newDri.getFloat("bearing"));
                    Marker newMar = aMap.addMarker(mOp);
                    newMarkers.add(newMar);
                }
            }
            // Both lists are rebuilt in this message's driver order, so the next message can match
            // them by index again.
            markers = newMarkers;
            lastDrivers = newDrivers;
        }
        // Clears the POI labels and centres on the page's point at zoom 18. The camera stop then
        // searches around it.
        if ("moveAmapCenter".equals(action)) {
            for (Marker item : poiMarkers) {
                poiList = new JSONArray();
                item.remove();
                item.destroy();
            }
            poiMarkers = new ArrayList<>();
            LatLng aim = new LatLng(param.getDouble("latitude"), param.getDouble("longitude"));
            currentPoint = new LatLonPoint(aim.latitude, aim.longitude);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(aim, 18));
        }
        if ("location".equals(action)) {
            // Before the first fix there is nowhere to go.
            if (currentLatlng != null)
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatlng, 18));
        }
        // A title from the page replaces the label. startMoved makes the next POI result keep this
        // title.
        if ("originTitle".equals(action)) {
            Log.e("androidLoc", "onReceivedMessage: " + param.getString("title"));
            startMoved = true;
            originAddr.setText(param.getString("title"));
        }
        if ("orderStatus".equals(action)) {
            // Status 9 hides the banner. Status 3 shows "存在未支付订单" (an unpaid order exists), and
            // any other status shows "存在进行中的订单" (an order in progress).
            int status = param.getIntValue("status");
            if (status != 9) {
                orderStatus.setVisibility(View.VISIBLE);
                switch (status) {
                    case 3:
                        orderStatusTip.setText("存在未支付订单");
                        break;
                    default:
                        orderStatusTip.setText("存在进行中的订单");
                }
            } else {
                orderStatus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copies an asset from "customConfigdir" into the app's files directory and returns the copy's
     * path. If a stream cannot be closed, it returns null.
     */
    private String getCustomStyleFilePath(Context context, String styleName) {
        String dir = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = context.getAssets().
                    open("customConfigdir/" + styleName);
            // The buffer is sized from available() and filled by a single read.
            byte[] b = new byte[inputStream.available()];
            inputStream.read(b);

            dir = context.getFilesDir().getAbsolutePath();
            File file = new File(dir + "/" + styleName);
            // Any earlier copy is deleted first, so every call rewrites the file from the asset.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            outputStream = new FileOutputStream(file);
            outputStream.write(b);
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
        return dir + "/" + styleName;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0 && isReceivedRender) {
                final LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                // On the first good fix the camera centres on it and the surrounding POIs are
                // searched. The client is then restarted with a 10000 ms interval.
                if (!mFirstFix) {
                    mFirstFix = true;
                    //地图视角更换到当前定位位置
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
                    currentPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
                    if (poiSearch != null) {
                        poiSearch.setBound(new PoiSearch.SearchBound(currentPoint, 1000, true));
                        poiSearch.searchPOIAsyn();
                    }

                    mlocationClient.stopLocation();
                    //修改定位间隔
                    AMapLocationClientOption option = new AMapLocationClientOption();
                    option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                    option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Transport);
                    option.setInterval(10000);
                    mlocationClient.setLocationOption(option);
                    mlocationClient.startLocation();
                    adcode = aMapLocation.getAdCode();
                }
                // Every good fix sends the device position and its raw adcode string, and updates
                // currentLatlng.
                if (h5Page != null) {
                    JSONObject data = new JSONObject();
                    data.put("lat", aMapLocation.getLatitude());
                    data.put("lng", aMapLocation.getLongitude());
                    data.put("adcode", aMapLocation.getAdCode());
                    currentLatlng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    h5Page.getBridge().sendDataWarpToWeb("sendCurrentNativeToTiny", data, null);
                }
                // Every good fix also sends currentPoint, which is the map centre after any camera
                // move and not the fix, with the numeric adcode.
                if (h5Page != null) {
                    JSONObject data = new JSONObject();
                    data.put("lat", currentPoint.getLatitude());
                    data.put("lng", currentPoint.getLongitude());
                    data.put("adcode", adcodeNumber());
                    h5Page.getBridge().sendDataWarpToWeb("sendLocationNativeToTiny",
                            data, null);
                }
            }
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

    @Override
    public void onWebViewDestory() {
        super.onWebViewDestory();
        mapView.onDestroy();
        mlocationClient.stopLocation();
        EventBus.getDefault().unregister(this);
    }
}
