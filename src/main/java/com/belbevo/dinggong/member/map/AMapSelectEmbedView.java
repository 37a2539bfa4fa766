/*
 * Embeds an AMap map in an H5 page so the user can pick a place by moving the map under a fixed
 * centre marker. Each time the camera stops, its target becomes currentPoint and the page gets the
 * new coordinates. If an adcode was rendered, a POI search then runs around that point. Its result
 * goes back as the selected place: either the nearest POI, or a reverse geocode when none is close
 * or a label was picked. The page drives the view through render data (centre and adcode) and
 * through messages that draw up to three labels, recentre the map or preselect a POI.
 * clickPoiStatus and poiRecResult are shared by the marker click handler, the delayed recentre and
 * the search callbacks, and carry a picked POI through the camera move to the geocode reply.
 */
package com.belbevo.dinggong.member.map;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.view.MPBaseEmbedView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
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
import com.belbevo.dinggong.member.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * onEmbedViewCreate must run before getView, render data or messages, since it builds the map, the
 * handler and both search objects; the lifecycle overrides at the end forward WebView resume,
 * pause and destroy to mapView.
 */
public class AMapSelectEmbedView extends MPBaseEmbedView {

    private AMap aMap;
    private MapView mapView;
    private SpotMarkerView spotMarkerView;
    /**
     * Markers from the latest carLocation or mapPois message; mapPois and moveAmapCenter always
     * remove and destroy them first, carLocation only when its list is non-empty.
     */
    private List<Marker> poiMarkers = new ArrayList<>();
    /**
     * Latest camera target, set on every camera stop and by moveAmapCenter; the search bound, both
     * geocode queries and the carLocation left/right test read it.
     */
    private LatLonPoint currentPoint;
    private PoiSearch poiSearch;
    private GeocodeSearch geocodeSearch;
    /**
     * True while the centre marker's transition animation runs; onCameraChangeFinish starts no new
     * one until onAnimationEnd clears it.
     */
    private boolean isAnimateOver = false;
    private Context context;
    /**
     * Titles longer than this many characters get a different anchor in mapPois.
     */
    public static int MAX_TXT_SIZE = 8;
    private View view;
    /**
     * Entries of the last non-empty mapPois message; the marker click handler looks up a clicked
     * label's id here to get the full POI.
     */
    private JSONArray poiList = new JSONArray();
    /**
     * POI picked by a label click or by a close first entry in mapPois; onRegeocodeSearched sends
     * its title, adcode, coordinates and id along with the geocoded address.
     */
    private JSONObject poiRecResult;
    private MyHandler handler;
    /**
     * Set when a POI is picked; while set, camera stops skip the plain coordinate event and the
     * POI callback skips the nearest-POI shortcut, so the geocode reply reports the picked POI and
     * then clears the flag.
     */
    private boolean clickPoiStatus = false;
    private H5Page h5Page;
    private SpotTxtView spotTxtView1;
    private SpotTxtView spotTxtView2;
    private SpotTxtView spotTxtView3;

    @Override
    public void onEmbedViewCreate(Context context, H5Page h5Page) {
        view = LayoutInflater.from(context).inflate(R.layout.view_map_addr, null);
        mapView = (MapView) view.findViewById(R.id.map);
        this.context = context;
        handler = new MyHandler(this);
        this.h5Page = h5Page;
        // MapView needs onCreate before getMap; the activity's intent extras are passed as its
        // saved state, so context must be an Activity or the cast throws.
        mapView.onCreate(((Activity) context).getIntent().getExtras());
        aMap = mapView.getMap();
        // initMap needs aMap and context, so it follows getMap; spotMarkerView is looked up after
        // the listeners are set, which works because only the camera callback reads it.
        initMap();
        initCode();
        initMoveMap();
        spotMarkerView = (SpotMarkerView) view.findViewById(R.id.spot_marker_view);
    }

    /**
     * Keeps the view only through a weak reference; handleMessage does nothing, so the handler
     * serves just to post the delayed recentre in mapPois.
     */
    private static class MyHandler extends Handler {
        WeakReference<AMapSelectEmbedView> reference;

        public MyHandler(AMapSelectEmbedView v) {
            reference = new WeakReference<AMapSelectEmbedView>(v);
        }

        @Override
        public void handleMessage(Message msg) {
        }
    }

    @Override
    public View getView(int width, int height, String viewId, String type, Map<String, String> params) {
        // Returns the layout inflated in onEmbedViewCreate; the size, id, type and params
        // arguments are not used.
        return view;
    }

    @Override
    public void onReceivedRender(JSONObject jsonObject, H5BridgeContext h5BridgeContext) {
        // When lat is present the camera jumps to lat/lng at zoom 18 with no animation, the same
        // zoom moveAmapCenter uses.
        if (jsonObject.getDouble("lat") != null) {
            LatLng latLng = new LatLng(jsonObject.getDouble("lat"), jsonObject.getDouble("lng"));
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
        }
        // A non-empty adcode creates poiSearch. onCameraChangeFinish reuses it on every camera
        // stop and skips the search until it exists.
        if (!TextUtils.isEmpty(jsonObject.getString("adcode"))) {
            initPoi(jsonObject.getString("adcode"));
        }
    }

    private void initMap() {
        // The style options take file paths, so both style files are first copied from assets into
        // internal storage.
        aMap.setCustomMapStyle(new CustomMapStyleOptions().setEnable(true)
                .setStyleDataPath(getCustomStyleFilePath(context, "style.data"))
                .setStyleExtraPath(getCustomStyleFilePath(context, "style_extra.data")));
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.showMyLocation(true);
        myLocationStyle.myLocationType(5);
        // Stroke and accuracy fill have alpha 0, so only the location icon itself is visible.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(myLocationStyle);
        // Zoom buttons are hidden and rotate and tilt gestures are off, so gestures cannot rotate
        // or tilt the map.
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Labels from "carLocation" carry no id: the map just centres on them.
                if (marker.getObject() == null) {
                    return false;
                }
                // Only mapPois markers carry an object with an id; the loop finds the matching
                // entry in poiList, and when none matches poiRecResult keeps its previous value.
                String id = ((JSONObject) marker.getObject()).getString("id");
                for (Object item : poiList) {
                    JSONObject object = (JSONObject) item;
                    if (id.equals(object.getString("id"))) {
                        poiRecResult = object;
                        break;
                    }
                }
                // The flag is set even without a match; returning false leaves the map's default
                // marker handling in place.
                clickPoiStatus = true;
                return false;
            }
        });
    }

    /**
     * Builds the reverse geocoder once; its listener is the final step of every selection, for
     * plain moves and picked POIs alike.
     */
    private void initCode() {
        try {
            geocodeSearch = new GeocodeSearch(context);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // Any status other than 1000, or a missing address, ends a pending pick so the
                // next camera stop starts fresh.
                if (i != 1000 || regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
                    clickPoiStatus = false;
                    return;
                }
                RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                // Picked-POI branch: the address comes from the geocoder, while name, adcode,
                // coordinates and id come from poiRecResult.
                if (clickPoiStatus) {
                    if (h5Page != null && poiRecResult != null) {
                        JSONObject poi = new JSONObject();
                        poi.put("snippet", regeocodeResult.getRegeocodeAddress().getFormatAddress());
                        poi.put("title", poiRecResult.getString("title"));
                        // The adcode is sent as an integer under the key adCode.
                        poi.put("adCode", poiRecResult.getIntValue("adcode"));
                        JSONObject latlng = new JSONObject();
                        latlng.put("longitude", poiRecResult.getDouble("longitude"));
                        latlng.put("latitude", poiRecResult.getDouble("latitude"));
                        poi.put("latLonPoint", latlng);
                        poi.put("poiId", poiRecResult.getString("id"));
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("poi", poi);
                        h5Page.getBridge().sendDataWarpToWeb("sendSelectPoiNativeToTiny", jsonObject, null);
                    }
                    clickPoiStatus = false;
                } else {
                    // Plain-move branch, reached only when the search found no POI or the nearest
                    // is 60 or farther; it sends the whole address object with the centre
                    // coordinates.
                    if (h5Page != null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("regeocode", regeocodeAddress);
                        jsonObject.put("lat", currentPoint.getLatitude());
                        jsonObject.put("lng", currentPoint.getLongitude());
                        h5Page.getBridge().sendDataWarpToWeb("sendSelectPoiNativeToTiny", jsonObject, null);
                    }
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
    }

    /**
     * Builds a POI search with empty keyword and type inside the given adcode, 10 results from
     * page 0 with full details; the bound is set later on each camera stop, and each render with
     * an adcode replaces the earlier search object.
     */
    private void initPoi(String adcode) {
        PoiSearch.Query query = new PoiSearch.Query("", "", adcode);
        query.setPageSize(10);// 设置每页最多返回多少条poiItem
        query.setPageNum(0);//设置查询页码
        query.setExtensions("all");
        try {
            poiSearch = new PoiSearch(context, query);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                // Results with any other status send nothing further after the coordinate event.
                if (i == 1000) {
                    if (poiResult.getPois().isEmpty()) {
                        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(currentPoint, 1000, GeocodeSearch.AMAP));
                    } else {
                        // The bound sorts by distance, so entry 0 is the nearest. Example: nearest
                        // at 45 with no pick pending is sent directly as the poi; at 75, a reverse
                        // geocode of the centre runs instead.
                        if (poiResult.getPois().get(0).getDistance() < 60 && !clickPoiStatus) {
                            if (h5Page != null) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("poi", poiResult.getPois().get(0));
                                h5Page.getBridge().sendDataWarpToWeb("sendSelectPoiNativeToTiny", jsonObject, null);
                            }
                        } else {
                            // Also taken while a pick is pending, so a picked label is reported
                            // through onRegeocodeSearched.
                            geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(currentPoint, 1000, GeocodeSearch.AMAP));
                        }
                    }

                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
    }

    private void initMoveMap() {
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Only the end of a move is handled; onCameraChange stays empty, so dragging
                // starts no searches.
                currentPoint = new LatLonPoint(
                        cameraPosition.target.latitude,
                        cameraPosition.target.longitude
                );
                if (poiSearch != null) {
                    // The bound is re-centred on every stop, 1000 around the new centre and
                    // distance-sorted, then a new asynchronous search runs with the query from
                    // initPoi.
                    poiSearch.setBound(new PoiSearch.SearchBound(currentPoint, 1000, true));
                    poiSearch.searchPOIAsyn();
                }
                // Plain moves tell the page the new centre at once, before any search result
                // arrives.
                if (!clickPoiStatus && h5Page != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("lat", currentPoint.getLatitude());
                    jsonObject.put("lng", currentPoint.getLongitude());
                    h5Page.getBridge().sendDataWarpToWeb("sendSelectPoisNativeToTiny", jsonObject, null);
                }
                // The search and the event above run on every stop; only the marker animation is
                // throttled.
                if (isAnimateOver) {
                    return;
                }
                // Stops the loading animation, runs the transition and starts the ripple when it
                // ends. Example: two stops during one transition give two searches but one
                // animation.
                isAnimateOver = true;
                spotMarkerView.stopLoadingAnima();
                spotMarkerView.transactionAnimWithMarker()
                        .addListener(new Animator.AnimatorListener() {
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

    @Override
    public void onReceivedMessage(String action, JSONObject jsonObject, H5BridgeContext h5BridgeContext) {

        // Each block checks its own action, so one runs per call and other actions are ignored.
        // carLocation markers get no object, so clicking them picks no POI; an empty list leaves
        // the old labels.
        if ("carLocation".equals(action)) {
            JSONArray jsonPoiList = jsonObject.getJSONArray("pois");
            if (jsonPoiList != null && jsonPoiList.size() > 0) {
                for (Marker marker : poiMarkers) {
                    marker.remove();
                    marker.destroy();
                }
                poiMarkers.clear();

                for (int i = 0; i < jsonPoiList.size(); i++) {
                    JSONObject poi = jsonPoiList.getJSONObject(i);
                    // Labels point away from the centre: a POI east of currentPoint is anchored at
                    // its right edge (direction 0), one west at its left edge (direction 1), and
                    // direction ^ 1 flips that for setDirectionType. Example: longitude 120.2 with
                    // centre 120.1 gives anchor (1, 0.5) and type 1.
                    int direction = 1;
                    MarkerOptions options = new MarkerOptions().position(new LatLng(poi.getDouble("latitude"), poi.getDouble("longitude")));
                    options.anchor(0f, 0.5f);
                    if (poi.getDouble("longitude") > currentPoint.getLongitude()) {
                        options.anchor(1.0f, 0.5f);
                        direction = 0;
                    }
                    // Only indexes 0 to 2 have a case, so entries past the third get no marker;
                    // each case keeps its label view in its own field.
                    switch (i) {
                        case 0:
                            spotTxtView1 = new SpotTxtView(context);
                            spotTxtView1.setTitle(poi.getString("title"));
                            spotTxtView1.setDirectionType(direction ^ 1);
                            spotTxtView1.statrInvalidata();
                            poiMarkers.add(aMap.addMarker(options
                                    .icon(BitmapDescriptorFactory.fromView(spotTxtView1))));
                            break;
                        case 1:
                            spotTxtView2 = new SpotTxtView(context);
                            spotTxtView2.setTitle(poi.getString("title"));
                            spotTxtView2.setDirectionType(direction ^ 1);
                            spotTxtView2.statrInvalidata();
                            poiMarkers.add(aMap.addMarker(options
                                    .icon(BitmapDescriptorFactory.fromView(spotTxtView2))));
                            break;
                        case 2:
                            spotTxtView3 = new SpotTxtView(context);
                            spotTxtView3.setTitle(poi.getString("title"));
                            spotTxtView3.setDirectionType(direction ^ 1);
                            spotTxtView3.statrInvalidata();
                            poiMarkers.add(aMap.addMarker(options
                                    .icon(BitmapDescriptorFactory.fromView(spotTxtView3))));
                            break;
                    }
                }
            }
        }

        if ("mapPois".equals(action)) {
            JSONArray jsonPoiList = jsonObject.getJSONArray("pois");
            // Old markers go even when the new list is empty; poiList is replaced by an empty
            // array only when at least one marker existed.
            for (Marker marker : poiMarkers) {
                poiList = new JSONArray();
                marker.remove();
                marker.destroy();
            }
            poiMarkers.clear();

            if (jsonPoiList != null && jsonPoiList.size() > 0) {
                JSONObject recPoi = jsonPoiList.getJSONObject(0);
                final LatLng latLng = new LatLng(recPoi.getDouble("latitude"), recPoi.getDouble("longitude"));
                // A first entry closer than 60 by lineDistance becomes the pick: after 1000 ms the
                // flag is set and the camera moves onto it, so that stop's search ends in a
                // geocode that reports this POI.
                if (recPoi.getDouble("lineDistance") < 60) {
                    poiRecResult = recPoi;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clickPoiStatus = true;
                            aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                        }
                    }, 1000);
                }
                for (int i = 0; i < jsonPoiList.size(); i++) {
                    JSONObject poi = jsonPoiList.getJSONObject(i);
                    // labels alternate sides: even entries point one way, odd ones the other
                    int direction = 0;
                    if (i % 2 == 0) {
                        direction = 1;
                    }
                    MarkerOptions options = new MarkerOptions().position(new LatLng(poi.getDouble("latitude"), poi.getDouble("longitude")));
                    // Anchor depends on side and title length: even index with 8 or fewer
                    // characters gives (0.045, 0.526), with 9 or more (0.035, 0.28); odd index
                    // gives (0.952, 0.549) or (0.966, 0.28).
                    if (direction == 1) {
                        if (poi.getString("title").length() > MAX_TXT_SIZE){
                            options.anchor(0.035f, 0.28f);
                        }else {
                            options.anchor(0.045f, 0.526f);

                        }
                    } else {
                        if (poi.getString("title").length() > MAX_TXT_SIZE){
                            options.anchor(0.966f, 0.28f);
                        }else {
                            options.anchor(0.952f, 0.549f);
                        }
                    }
                    // Same three-slot switch as carLocation, but each marker stores an object
                    // holding the POI id, which the click handler matches against poiList.
                    switch (i) {
                        case 0:
                            spotTxtView1 = new SpotTxtView(context);
                            spotTxtView1.setTitle(poi.getString("title"));
                            spotTxtView1.setDirectionType(direction ^ 1);
                            spotTxtView1.statrInvalidata();
                            Marker spoi1 = aMap.addMarker(options
                                    .icon(BitmapDescriptorFactory.fromView(spotTxtView1)));

                            JSONObject selectObj1 = new JSONObject();
                            selectObj1.put("id", poi.getString("id"));

                            spoi1.setObject(selectObj1);
                            poiMarkers.add(spoi1);
                            break;
                        case 1:
                            spotTxtView2 = new SpotTxtView(context);
                            spotTxtView2.setTitle(poi.getString("title"));
                            spotTxtView2.setDirectionType(direction ^ 1);
                            spotTxtView2.statrInvalidata();
                            Marker spoi2 = aMap.addMarker(options
                                    .icon(BitmapDescriptorFactory.fromView(spotTxtView2)));

                            JSONObject selectObj2 = new JSONObject();
                            selectObj2.put("id", poi.getString("id"));

                            spoi2.setObject(selectObj2);
                            poiMarkers.add(spoi2);
                            break;
                        case 2:
                            spotTxtView3 = new SpotTxtView(context);
                            spotTxtView3.setTitle(poi.getString("title"));
                            spotTxtView3.setDirectionType(direction ^ 1);
                            spotTxtView3.statrInvalidata();
                            Marker spoi3 = aMap.addMarker(options
                                    .icon(BitmapDescriptorFactory.fromView(spotTxtView3)));

                            JSONObject selectObj3 = new JSONObject();
                            selectObj3.put("id", poi.getString("id"));

                            spoi3.setObject(selectObj3);
                            poiMarkers.add(spoi3);
                            break;
                    }
                }
                // All entries are kept, including those past the third, for the click lookup.
                poiList = jsonPoiList;
            }
        }

        // Clears the labels, sets currentPoint before any camera callback, jumps there at zoom 18
        // and drops a pending pick, so the next stop counts as a plain move.
        if ("moveAmapCenter".equals(action)) {
            for (Marker marker : poiMarkers) {
                poiList = new JSONArray();
                marker.remove();
                marker.destroy();
            }
            poiMarkers = new ArrayList<>();
            LatLng latLng = new LatLng(
                    jsonObject.getDouble("latitude"),
                    jsonObject.getDouble("longitude")
            );
            currentPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
            clickPoiStatus = false;
        }
    }

    /**
     * Copies assets/customConfigdir/<styleName> into the app's files directory and returns the
     * copy's path; an existing copy is deleted first, so each call rewrites it.
     */
    private String getCustomStyleFilePath(Context context, String styleName) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        String filePath = null;
        try {
            inputStream = context.getAssets().open("customConfigdir/" + styleName);
            // The whole asset is read with a single read call into a buffer sized by available().
            byte[] b = new byte[inputStream.available()];
            inputStream.read(b);

            filePath = context.getFilesDir().getAbsolutePath();
            File file = new File(filePath + "/" + styleName);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            outputStream = new FileOutputStream(file);
            outputStream.write(b);

        } catch (IOException e) {
            // the path is still returned below, even if copying failed
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException e) {
                // Null is returned only when closing a stream throws.
                return null;
            }
        }

        return filePath + "/" + styleName;
    }

    /**
     * MapView is driven by its host's lifecycle calls; WebView resume, pause and destroy are
     * forwarded to it here, pairing with onCreate in onEmbedViewCreate.
     */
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
    }

}
