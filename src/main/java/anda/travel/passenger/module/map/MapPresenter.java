/*
 * Drives the map from the pickup point to the end of a trip. On the home page queryAddress
 * reverse-geocodes the map centre. onRegeocodeSearched then posts the address, fetches service
 * areas only when the city code changes, and checkPickup shows an out-of-area or intercity hint or
 * loads nearby cars. EventBus events from other pages set the mode, the origin and destination and
 * the business, and during a trip driver-position messages move the driver's car. A main-thread
 * Handler polls nearby cars every five seconds between onResume and onPause, while onCreate and
 * onDestroy pair EventBus registration with cancelling requests.
 */
package anda.travel.passenger.module.map;

import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.config.CarType;
import anda.travel.passenger.data.api.ApiService;
import anda.travel.passenger.data.car.CarRepository;
import anda.travel.passenger.data.entity.BusinessEntity;
import anda.travel.passenger.data.intercityentity.TaAddPloygonEntity;
import anda.travel.passenger.event.BusinessSelectEvent;
import anda.travel.passenger.event.MarkerClickEvent;
import anda.travel.passenger.event.MessageEvent;
import anda.travel.passenger.module.vo.AddressVO;
import anda.travel.passenger.module.vo.CarVO;
import anda.travel.passenger.module.vo.DriverCarVO;
import anda.travel.passenger.module.vo.LocationVO;
import anda.travel.utils.Logger;
import anda.travel.utils.RxSchedulers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.subscriptions.CompositeSubscription;

/**
 * 地图：上车点的地址和附近车辆，行程的路线和司机的位置。首页和订单页以事件告诉地图所处的状态
 * （BusinessSelectEvent 10020）和起终点（10021），地图以 BusinessSelectEvent 10012 告诉首页上车点地址。
 */
public class MapPresenter implements GeocodeSearch.OnGeocodeSearchListener, RouteSearch.OnRouteSearchListener {
    /**
     * Each event handler compares the event's type against these codes, so they must match the
     * codes the posting pages use.
     */
    static final int EVENT_SWITCH_BUSINESS = 2;
    static final int EVENT_PICKUP_ADDRESS = 10012;
    static final int EVENT_MAP_MODE = 10020;
    static final int EVENT_ORIGIN_DEST = 10021;
    static final int EVENT_RELOCATE = 104;
    static final int EVENT_DRIVER_LOCATION = 301;
    /** 城际出行：只看是否在服务区域内，没有附近车辆 */
    static final int SERVICE_INTERCITY = 6;
    /** showEta：城际在/不在服务区域内，其它业务超出服务区域 */
    static final int ETA_INTERCITY_IN_AREA = 11;
    static final int ETA_INTERCITY_OUT_OF_AREA = -11;
    static final int ETA_OUT_OF_AREA = -22;
    /** 首页附近车辆的刷新间隔 */
    static final int CARS_REFRESH_MS = 5000;

    public final MapData mapData;
    private final MapContract.MapViewContract mView;
    private final ApiService mApi;
    private final CarRepository mCarRepository;
    private final Context mContext;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts at HOME, so queryAddress and the car refresher work before any 10020 event arrives.
     * Only onBusinessSelectEvent changes it.
     */
    private MapMode mMode = MapMode.HOME;
    /**
     * The last centre passed to queryAddress while on HOME. It is null until then, and while it is
     * null the refresher and business switches skip the pickup check.
     */
    private LatLng mPickup;
    /**
     * Set by each 10021 event and never cleared. Driver positions are ignored until it is set.
     */
    private LocationVO mDest;
    /**
     * First four digits of the adcode whose service areas were last requested. It goes back to
     * null when that request fails, so the next geocode in the same city fetches again.
     */
    private String mAreaCity;
    private String mKeyword = "";

    private final Runnable mCarsRefresher = new Runnable() {
        @Override
        public void run() {
            // Removing itself first leaves at most one pending copy in the queue, even if onResume
            // had posted another.
            mHandler.removeCallbacks(this);
            // Cars are polled only on HOME, with a known pickup, for a non-intercity business and
            // inside the service area. The loop still reschedules itself, so polling picks up
            // again once these conditions hold.
            if (mMode == MapMode.HOME && mPickup != null && !isIntercity() && inServiceArea(mPickup)) {
                loadNearbyCars(mPickup);
            }
            mHandler.postDelayed(this, CARS_REFRESH_MS);
        }
    };

    @Inject
    public MapPresenter(MapContract.MapViewContract view, ApiService api, CarRepository carRepository) {
        mView = view;
        mApi = api;
        mCarRepository = carRepository;
        // Context taken from AppComponent and used to build each GeocodeSearch and RouteSearch.
        mContext = AppComponent.getContext();
        mapData = new MapData();
    }

    /**
     * Must run before any event is posted, or the map misses mode and address events.
     */
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    /**
     * CompositeSubscription.clear cancels pending requests but keeps the set usable, so the
     * presenter could be started again.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        mSubscriptions.clear();
    }

    /**
     * The first poll comes five seconds after resuming. The runnable then keeps itself going until
     * onPause removes it.
     */
    public void onResume() {
        mHandler.postDelayed(mCarsRefresher, CARS_REFRESH_MS);
    }

    public void onPause() {
        mHandler.removeCallbacks(mCarsRefresher);
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    /**
     * 回到我的位置
     */
    public void showMyLocation() {
        // A failed location is only logged, so the map stays where it is.
        mSubscriptions.add(mCarRepository.getLocation()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(location -> mView.updateTarget(new LatLng(location.getLatitude(), location.getLongitude()), false),
                        e -> Logger.e("MapPresenter", "定位失败：" + e)));
    }

    /**
     * 地图停下后查询中心点（上车点）的地址和附近的车辆，只在首页
     */
    public void queryAddress(LatLng target) {
        // Outside HOME the map centre is not a pickup point, so mPickup keeps its last home value.
        if (mMode != MapMode.HOME) {
            return;
        }
        // Stored before the asynchronous search, because onRegeocodeSearched takes the coordinates
        // from here and not from the result.
        mPickup = target;
        try {
            GeocodeSearch search = new GeocodeSearch(mContext);
            search.setOnGeocodeSearchListener(this);
            // Searches within 200 metres of the point in AMap coordinates. The answer comes back
            // to onRegeocodeSearched, since this presenter is the listener.
            search.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(target.latitude, target.longitude), 200,
                    GeocodeSearch.AMAP));
        } catch (AMapException e) {
            Logger.e("MapPresenter", "逆地理编码失败：" + e);
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int code) {
        // 1000 is AMap's success code. Any other code, or no pickup yet, drops the answer without
        // touching the view.
        if (code != 1000 || mPickup == null) {
            return;
        }
        RegeocodeAddress address = result.getRegeocodeAddress();
        AddressVO vo = new AddressVO();
        // 标题不带省市
        vo.setTitle(address.getFormatAddress().substring(address.getProvince().length() + address.getCity().length()));
        vo.setAddress(address.getFormatAddress());
        vo.setLat(mPickup.latitude);
        vo.setLng(mPickup.longitude);
        vo.setAdcode(address.getAdCode());
        // When AMap gives an empty city, the province name is used as the city instead.
        vo.setCity(address.getCity().isEmpty() ? address.getProvince() : address.getCity());
        mapData.setCityAddress(vo.toEntity());
        mView.showPickupHint();
        // 粘性事件：首页不在前台（如被广告页盖住）时，回到前台再收到上车点
        EventBus.getDefault().postSticky(new BusinessSelectEvent(EVENT_PICKUP_ADDRESS, vo));
        // A null adcode becomes empty. Otherwise its first four digits name the city: "110105"
        // gives "1101", so moving between districts of one city reuses the areas already drawn.
        String adCode = address.getAdCode() == null ? "" : address.getAdCode();
        String city = adCode.length() < 4 ? adCode : adCode.substring(0, 4);
        // Same city: the pickup is checked against the polygons that are already on the map.
        if (city.equals(mAreaCity)) {
            checkPickup();
        } else {
            // Recorded before the request, so repeat geocodes in the same city do not fetch again
            // while it is in flight.
            mAreaCity = city;
            // The request uses the full adcode, even though only its four-digit prefix is
            // remembered.
            mSubscriptions.add(mApi.getServiceAreas(address.getAdCode())
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(this::showServiceAreas, e -> {
                        // Resets only when no other city has been requested since, so a late
                        // failure does not force a newer city to fetch again.
                        if (city.equals(mAreaCity)) {
                            mAreaCity = null;
                        }
                        Logger.e("MapPresenter", "服务区域：" + e);
                    }));
        }
    }

    private void showServiceAreas(List<TaAddPloygonEntity> areas) {
        // Takes the old outlines off the map before the list is emptied.
        for (Polygon polygon : mapData.getPolygons()) {
            polygon.remove();
        }
        mapData.setPolygons(new ArrayList<>());
        for (TaAddPloygonEntity area : areas) {
            // Each outline is parsed from the entity's polygon JSON. It is drawn with the entity's
            // colour and the intercity flag, which is the same flag setPolygonsVisible receives.
            mView.drawPolygon(JSON.parseArray(area.getPolygon()), area.getColor(), isIntercity());
        }
        // Checks the pickup again once every area has been handed to the view.
        checkPickup();
    }

    /**
     * 城际出行只提示上车点是否在服务区域内；其它业务在服务区域内（城市没有划定区域时处处都算）才找附近车辆
     */
    private void checkPickup() {
        if (isIntercity()) {
            mView.removeAllCars();
            mView.showEta(inServiceArea(mPickup) ? ETA_INTERCITY_IN_AREA : ETA_INTERCITY_OUT_OF_AREA);
        } else if (!inServiceArea(mPickup)) {
            mView.removeAllCars();
            mView.showEta(ETA_OUT_OF_AREA);
        } else {
            // The nearby-cars reply also carries the ETA that showNearbyCars shows.
            loadNearbyCars(mPickup);
        }
    }

    /**
     * A point is in the area if any polygon contains it. With no polygons, every point counts for
     * ordinary businesses and none counts for intercity. For example, an empty list with intercity
     * selected gives false, and checkPickup then shows -11.
     */
    private boolean inServiceArea(LatLng point) {
        for (Polygon polygon : mapData.getPolygons()) {
            if (polygon.contains(point)) {
                return true;
            }
        }
        return mapData.getPolygons().isEmpty() && !isIntercity();
    }

    private boolean isIntercity() {
        return mapData.getSelectedService().getType() == SERVICE_INTERCITY;
    }

    /**
     * Forward geocoding is never requested here. The empty body only completes the listener
     * interface.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int code) {
    }

    /**
     * Each call starts a separate request whose reply goes to showNearbyCars.
     */
    private void loadNearbyCars(LatLng target) {
        mSubscriptions.add(mApi.getNearbyCars(target.latitude, target.longitude)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::showNearbyCars, e -> Logger.e("MapPresenter", "附近车辆：" + e)));
    }

    private void showNearbyCars(JSONObject nearby) {
        // A reply that arrives after the mode left HOME is dropped, so cars cleared by the mode
        // change do not come back.
        if (mMode != MapMode.HOME) {
            return;
        }
        List<CarVO> cars = new ArrayList<>();
        // Each entry gives lat, lng and uuid. fastjson reads a missing lat or lng as 0, and every
        // car is drawn as a fast car.
        for (Object item : nearby.getJSONArray("cars")) {
            JSONObject car = (JSONObject) item;
            cars.add(new CarVO(new LatLng(car.getDoubleValue("lat"), car.getDoubleValue("lng")), CarType.FAST_CAR,
                    car.getString("uuid")));
        }
        mView.updateCars(cars);
        mView.setLoading(false);
        // A missing eta reads as 0.
        mView.showEta(nearby.getIntValue("eta"));
    }

    /**
     * Asks for a default driving route. The answer goes to onDriveRouteSearched on this listener.
     */
    public void searchRoute(LatLonPoint from, LatLonPoint to) {
        try {
            RouteSearch search = new RouteSearch(mContext);
            search.setRouteSearchListener(this);
            search.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(new RouteSearch.FromAndTo(from, to),
                    RouteSearch.DrivingDefault, null, null, ""));
        } catch (AMapException e) {
            Logger.e("MapPresenter", "路线规划失败：" + e);
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int code) {
        // Only a successful answer with at least one path reaches the view. Failures change
        // nothing on screen.
        if (code == 1000 && result != null && !result.getPaths().isEmpty()) {
            mView.onRouteResult(result);
            // Only CONFIRM moves the camera to fit the markers. Other modes keep the view's
            // camera.
            if (mMode == MapMode.CONFIRM) {
                mView.fitCameraToMarkers(135, 50, true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarkerClickEvent(MarkerClickEvent event) {
        // Event 104 moves the map back to the device location.
        if (event.type == EVENT_RELOCATE) {
            showMyLocation();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusinessSelectEvent(BusinessSelectEvent event) {
        switch (event.type) {
            case EVENT_MAP_MODE:
                // event.data must be a MapMode, or the cast throws.
                mMode = (MapMode) event.data;
                mView.setMapState(mMode);
                // HOME shows the nail and clears the routes. Any other mode hides the nail and
                // removes the cars, which showNearbyCars then stops drawing again.
                mView.setNailVisible(mMode == MapMode.HOME);
                if (mMode == MapMode.HOME) {
                    mView.clearRoutes();
                } else {
                    mView.removeAllCars();
                }
                break;
            case EVENT_ORIGIN_DEST:
                // event.data is the origin and data1 the destination. The destination is kept for
                // the driver updates.
                mDest = (LocationVO) event.data1;
                // Depends on the mode already set, so a 10020 event has to come first when both
                // change.
                if (mMode == MapMode.CONFIRM) {
                    mView.showOriginAndDest((LocationVO) event.data, mDest);
                } else {
                    mView.showRouteBetween((LocationVO) event.data, mDest);
                }
                break;
            case EVENT_SWITCH_BUSINESS:
                // A null business is ignored. On HOME with a known pickup, the pickup is checked
                // again under the new rules: switching to type 6 replaces the cars with the
                // intercity hint.
                if (event.data != null) {
                    mapData.setSelectedService((BusinessEntity) event.data);
                    // Service areas are shown only while an intercity business is selected.
                    mView.setPolygonsVisible(isIntercity());
                    if (mPickup != null && mMode == MapMode.HOME) {
                        checkPickup();
                    }
                }
                break;
        }
    }

    /**
     * 行程中司机的位置（长连接对 SocketEvent 301 的应答）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Positions are used only in ONGOING or ARRIVED_DEST, and only once a destination is
        // known.
        if (event.getType() == EVENT_DRIVER_LOCATION && mDest != null
                && (mMode == MapMode.ONGOING || mMode == MapMode.ARRIVED_DEST)) {
            // The data must be a JSONObject carrying lat, lng and driverUuid.
            JSONObject driver = (JSONObject) event.getData();
            // The car is drawn without a bubble, with a flag for whether the trip has reached
            // ARRIVED_DEST, and the destination is passed along to the view.
            mView.updateDriverState(new DriverCarVO(new LatLng(driver.getDoubleValue("lat"), driver.getDoubleValue("lng")),
                    driver.getString("driverUuid"), CarType.FAST_CAR, DriverCarVO.BubbleType.SHOW_CAR_NO_BUBBLE,
                    mMode == MapMode.ARRIVED_DEST, -999, 0), mDest.getLatLng());
        }
    }
}
