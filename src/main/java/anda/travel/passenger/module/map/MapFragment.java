/*
 * Draws and drives the passenger map on the AMap SDK: a pickup pin over the user's position,
 * origin and destination markers, the driving route, nearby or assigned cars that glide between
 * reported positions, recommended-address markers and service polygons. The presenter calls the
 * MapContract view methods. The fragment reports back through presenter.queryAddress,
 * presenter.searchRoute and EventBus events. A 2-second handler loop feeds device locations into
 * onLocationChanged. Each camera stop replays the nail animation and schedules an address query.
 * The current MapMode decides whether the pin and self markers exist. Route points, car tracks and
 * location markers are gathered so fitCameraToMarkers can frame them all, and in the track view a
 * touch pauses that auto-fit for five seconds.
 */
package anda.travel.passenger.module.map;

import anda.travel.passenger.R;
import anda.travel.passenger.data.entity.AddressEntity;
import anda.travel.passenger.data.entity.RealPointLibEntity;
import anda.travel.passenger.data.entity.UserLocationEntity;
import anda.travel.passenger.data.intercityentity.TaAddPloygonEntity;
import anda.travel.passenger.module.vo.AddressVO;
import anda.travel.passenger.module.vo.CarVO;
import anda.travel.passenger.module.vo.DriverCarVO;
import anda.travel.passenger.module.vo.LocationVO;
import anda.travel.utils.DimenUtil;
import anda.travel.utils.PreferenceHelper;
import anda.travel.utils.RxSchedulers;
import anda.travel.utils.Logger;
import anda.travel.passenger.core.AddressRepository;
import anda.travel.passenger.config.CarType;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseFragment;
import anda.travel.passenger.data.car.CarRepository;
import anda.travel.passenger.event.BusinessSelectEvent;
import anda.travel.passenger.event.MarkerClickEvent;
import anda.travel.passenger.util.BitmapUtil;
import anda.travel.passenger.util.LocationOverlay;
import anda.travel.passenger.util.RouteOverlay;
import anda.travel.passenger.config.AppConfigManager;
import anda.travel.passenger.util.config.ConfigItem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;
import com.belbevo.dinggong.member.utils.SpannableWrap;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

import static anda.travel.passenger.module.vo.LocationVO.LocationVOType.DEST;
import static anda.travel.passenger.module.vo.LocationVO.LocationVOType.MY_LOCATION;
import static anda.travel.passenger.module.vo.LocationVO.LocationVOType.ORIGIN;

public class MapFragment extends BaseFragment implements MapContract.MapViewContract {
  public static final String MAP_VIEW_TYPE_KEY = "KEY_MAP_VIEW_TYPE";
  public static final String VIEW_TYPE_KEY = "KEY_VIEW_TYPE";
  public static final int VIEW_TYPE_PICKUP = 100;
  public static final int VIEW_TYPE_TRACK = 200;
  /**
   * Camera zoom levels used throughout. ZOOM_LEVEL_NEAR (17) is the close-up for targets, and
   * ZOOM_LEVEL_MID (16) is where resetZoom settles.
   */
  public static final int ZOOM_LEVEL_DEFAULT = 15;
  public static final int ZOOM_LEVEL_MID = 16;
  public static final int ZOOM_LEVEL_NEAR = 17;

  private static final Random randomSource = new Random();
  /**
   * Padding in dp kept around fitted bounds. It is converted to pixels once, into boundsPaddingPx,
   * the first time a multi-marker fit runs.
   */
  private static int BOUNDS_PADDING_DP = 70;
  /**
   * How long after a touch ends in the track view before auto-fit is allowed again.
   */
  private static final long RESTORE_DELAY_MS = 5000;

  @Inject MapPresenter presenter;
  @Inject CarRepository carRepository;

  public int viewType;
  @BindView(R.id.ll_map_nail_top) LinearLayout ll_map_nail_top;
  @BindView(R.id.ll_show_minute) LinearLayout ll_show_minute;
  @Inject PreferenceHelper cache;
  @BindView(R.id.iv_map_nail) ImageView mIvMapNail;
  @BindView(R.id.ll_map_nail) LinearLayout mLlMapNail;
  @BindView(R.id.map_view) MapView mMapView;
  @BindView(R.id.tv_map_nail) TextView mTvMapNail;
  @Inject AddressRepository addressRepository;

  /**
   * Last target passed to updateTarget. The comparison there is by reference, so an equal but
   * distinct LatLng still counts as a new target.
   */
  private LatLng lastTarget;

  @BindView(R.id.tv_minute) TextView tvMinute;

  /**
   * Info-window view built for the driver car. The adapter stores it as the marker's object, so
   * the same view is returned until the object is reset to a car value.
   */
  private View bubbleView;
  private LatLng currentLatLng;
  private BitmapDescriptor avatarDescriptor;
  private LocationOverlay locationOverlay;
  private Marker locationMarker;
  private Marker pinMarker;
  private boolean started;
  private DriverBubbleHolder bubbleHolder;
  private RouteOverlay currentRoute;
  private LatLng carLatLng;
  private LatLng originLatLng;
  private LatLng destLatLng;
  protected CompositeSubscription subscriptions = new CompositeSubscription();
  private LocationVO myLocation;
  private DriverCarVO.BubbleType bubbleType;
  @BindView(R.id.ai_loading) AVLoadingIndicatorView aiLoading;
  /**
   * Integer.MIN_VALUE marks "not yet converted". The first multi-marker fitCameraToMarkers fills
   * it from BOUNDS_PADDING_DP.
   */
  private int boundsPaddingPx = Integer.MIN_VALUE;
  private boolean forceZoom = false;
  /**
   * Current screen mode. It decides, through isPickingLocation, whether the pin and self markers
   * exist, and it picks the camera framing after a route result.
   */
  private MapMode mapState = MapMode.HOME;
  private Timer resumeTimer;


  /**
   * Origin and destination markers keyed by their LocationVO. loadLocationAvatar also maps the
   * my-location value to pinMarker here, so this map and the pin markers must be removed together.
   */
  private Map<LocationVO, Marker> locationMarkers = new HashMap<>();
  /**
   * Car markers keyed by car id. carTracks holds the matching last position and last-seen tick
   * under the same ids, and addCar, removeCar and removeAllCars change the two maps together.
   */
  private Map<String, SmoothMoveMarker> carMarkers = new HashMap<>();
  private Map<String, CarTrack> carTracks = new HashMap<>();
  private Map<AddressVO, Marker> addressMarkers = new HashMap<>();
  private RouteOverlay previousRoute;
  /**
   * Points of the latest route or polyline. fitCameraToMarkers includes them in its bounds and
   * then clears them, so they frame the camera only once.
   */
  private List<LatLonPoint> routePoints = new ArrayList<>();
  /**
   * Set from pendingAnimate when an address query runs. The next updateCars consumes it and zooms
   * out if no car is on screen.
   */
  private boolean zoomOutPending;

  private CameraPosition cameraPosition;

  /**
   * Route figures from the latest route result. With money and waitingSeconds they feed the driver
   * bubble text the next time the info window is built.
   */
  private double distanceKm;
  private double money;
  private int routeMinutes;
  private int waitingSeconds;
  /**
   * Cleared on touch-down in the track view and restored by the resume timer. While false,
   * non-forced fitCameraToMarkers calls do nothing in that view.
   */
  private boolean autoFitEnabled = true;
  /**
   * Set by a fling updateTarget and passed on to zoomOutPending when the delayed address query
   * fires.
   */
  private boolean pendingAnimate;


  /**
   * Stores the mode, then adds or removes the pin and self markers to match it.
   */
  @Override public void setMapState(MapMode mapState) {
    this.mapState = mapState;
    refreshMarkers();
  }

  /**
   * Packs the mode and view type into arguments. onCreateView reads them back without a null check
   * on getArguments, so the fragment must be created here.
   */
  public static MapFragment newInstance(MapMode mapState, int viewType) {
    Bundle b = new Bundle();
    b.putSerializable(MAP_VIEW_TYPE_KEY, mapState);
    b.putInt(VIEW_TYPE_KEY, viewType);
    MapFragment f = new MapFragment();
    f.setArguments(b);
    return f;
  }


  /**
   * Inflates the layout and restores the mode and view type from the arguments. The presenter is
   * already injected by onAttach at this point. ButterKnife must bind before initMap and
   * setupCameraListener, because both use the bound MapView and nail views.
   */
  @android.support.annotation.Nullable
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_map, container, false);
    if (getArguments().getSerializable(MAP_VIEW_TYPE_KEY) != null) {
      mapState = (MapMode)getArguments().getSerializable(MAP_VIEW_TYPE_KEY);
    }
    viewType = getArguments().getInt(VIEW_TYPE_KEY);
    presenter.onCreate();
    ButterKnife.bind(this, rootView);
    initMap(savedInstanceState);
    setupCameraListener();
    return rootView;
  }


  /**
   * Lets the presenter release what it set up in onCreate, paired with the view lifecycle.
   */
  @Override public void onDestroyView() {
    super.onDestroyView();
    presenter.onDestroy();
  }

  /**
   * 画多边形区域
   *
   * @param latlngs 需要画的区域的所有点的数组
   * @param color 区域颜色
   * @param polygonVisible 多边形区域是否显示
   */
  @Override public void drawPolygon(JSONArray latlngs, String color, Boolean polygonVisible) {
    //所有的Polygon
    ArrayList<Polygon> polygons = presenter.mapData.getPolygons();

    // Each element of latlngs must be an object whose "lat" and "lng" values parse as doubles. A
    // missing key or a non-numeric value throws before anything is drawn.
    PolygonOptions polygonOptions = new PolygonOptions();
    for (int i = 0; i < latlngs.size(); i++) {
      JSONObject latlng = latlngs.getJSONObject(i);
      polygonOptions.add(new LatLng(Double.valueOf(latlng.getString("lat")), Double.valueOf(latlng.getString("lng"))));
    }

    // The color is hex text with an optional '#'. For example, "#123456" parses to 0x123456 and
    // splits into red 18, green 52 and blue 86. The fill uses alpha 80 of 255 with no outline.
    HashMap<String, Integer> colors = splitRgb(Integer.parseInt(color.replace("#", ""), 16));
    polygonOptions.strokeWidth(0)
        .fillColor(Color.argb(80, colors.get("red"), colors.get("green"), colors.get("blue")));
    Polygon polygon = mMapView.getMap().addPolygon(polygonOptions);
    polygon.setVisible(polygonVisible);
    // The new polygon joins the list kept in the presenter's map data, so setPolygonsVisible can
    // toggle it later.
    polygons.add(polygon);
    presenter.mapData.setPolygons(polygons);
  }

  /**
   * 拆分颜色的rgb值
   */
  public HashMap<String, Integer> splitRgb(int color) {
    // Masks each byte and shifts it down. For 0x123456, (0x123456 & 0xff0000) >> 16 gives 0x12 =
    // 18. Any alpha byte above bit 23 is dropped.
    HashMap<String, Integer> rgb = new HashMap<>();
    rgb.put("red",   (color & 0xff0000) >> 16);
    rgb.put("green", (color & 0x00ff00) >> 8);
    rgb.put("blue",  (color & 0x0000ff));
    return rgb;
  }

  /**
   * 控制所有的多边形区域显示和隐藏
   */
  @Override public void setPolygonsVisible(boolean polygonVisible) {
    // Acts on every polygon recorded by drawPolygon, including ones added while hidden.
    ArrayList<Polygon> polygons = presenter.mapData.getPolygons();
    for (Polygon polygon :
        polygons) {
      polygon.setVisible(polygonVisible);
    }
  }


  private void initMap(Bundle savedInstanceState) {
    // The MapView must receive onCreate with the saved state before getMap or any overlay call.
    mMapView.onCreate(savedInstanceState);

    final UiSettings mUiSettings = mMapView.getMap().getUiSettings();// 实例化UiSettings类
    mUiSettings.setZoomControlsEnabled(false);

    UserLocationEntity lastLoc = null;
    double lat = 0;
    double lng = 0;
    String adcode = "";
    // Reads the last stored location as JSON, if any. A zero coordinate or an empty adcode makes
    // the code fall back to the coordinates in the string resources.
    if (!TextUtils.isEmpty(cache.getString("LAST_LOCTION_INFO"))) {
      lastLoc = JSON.parseObject(cache.getString("LAST_LOCTION_INFO"), UserLocationEntity.class);
    }
    if (lastLoc != null && lastLoc.getLat() != 0 && lastLoc.getLng() != 0) {
      lat = lastLoc.getLat();
      lng = lastLoc.getLng();
      adcode = lastLoc.getAdCode();
    }
    if (lat == 0 || lng == 0 || TextUtils.isEmpty(adcode)) {
      lat = Double.valueOf(getString(R.string.default_lat));
      lng = Double.valueOf(getString(R.string.default_lng));
    }

    // Only the home mode centres the camera on startup. It takes one fresh location on success and
    // otherwise uses the fallback coordinates. The subscription sits in subscriptions, so onStop
    // cancels it if it has not finished.
    if (mapState == MapMode.HOME) {
      final double fallbackLat = lat;
      final double fallbackLng = lng;
      subscriptions.add(carRepository.getLocation().compose(RxSchedulers.applySchedulers()).subscribe(
          this::requestAddressByLocation,
          throwable -> centerOnFallback(fallbackLat, fallbackLng, throwable)));
    }
    mUiSettings.setZoomInByScreenCenter(true);
    mUiSettings.setGestureScaleByMapCenter(true);// 设置以地图中心点进行缩放
    mUiSettings.setZoomControlsEnabled(false);// 设置默认缩放按钮是否显示
    mUiSettings.setRotateGesturesEnabled(false);
    mUiSettings.setTiltGesturesEnabled(false);

    // Builds the car info window. When the marker's object is a DriverCarVO, the adapter inflates
    // a new bubble, fills it according to bubbleType, and swaps the marker's object for that view.
    // Later calls then find the view and return it unchanged. moveCar and updateCarBubble set the
    // object back to the car, which forces a rebuild with fresh figures.
    mMapView.getMap().setInfoWindowAdapter(new AMap.InfoWindowAdapter() {

      @Override public View getInfoWindow(Marker marker) {
        View info = null;
        if (marker.getObject() instanceof DriverCarVO) {
          if (bubbleType == null) return info;/* 拒绝显示 NullPointer*/
          DriverCarVO carVO = (DriverCarVO)marker.getObject();
          bubbleView = LayoutInflater.from(getContext()).inflate(R.layout.bubble_car_location, mMapView, false);
          bubbleHolder = new DriverBubbleHolder(bubbleView);

          switch (bubbleType) {
            case SHOW_CAR_NO_BUBBLE:
              return null;
            case SHOW_ROUTE_DISTANCE_AND_TIME:
            case SHOW_SPECIAL_ROUTE_DISTANCE_AND_TIME_AND_MONEY:
              updateRouteBubble(carVO.isToDest());
              break;
            case SHOW_WAITING_TIME:
            case SHOW_WAITING_TIME_AND_MONEY:
              updateWaitingBubble();
              break;
            default:
              break;
          }
          // Runs for both the route and the waiting bubble types. A money value of -999.0 hides
          // the money views, and any other value is shown with one decimal.
          updateBubbleMoney(money);

          marker.setObject(bubbleView);
          info = bubbleView;
        } else if (marker.getObject() == bubbleView) {
          info = bubbleView;
        }
        return info;
      }

      @Override public View getInfoContents(Marker marker) {
        return null;
      }
    });

    locationOverlay = new LocationOverlay(getActivity());
    locationOverlay.start();

    // Touch tracking, and with it the auto-fit pause, is wired only in the track view.
    if (viewType == VIEW_TYPE_TRACK) enableMapTouch();

    mMapView.getMap().setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
      @Override public boolean onMarkerClick(Marker marker) {
        return handleMarkerClick(marker);
      }
    });
  }

  /**
   * Does two things in parallel. It centres on the fix after a 500 ms delay, and it fetches the
   * address list for the fix's adcode and saves it through the repository. Address errors are
   * ignored.
   */
  private void requestAddressByLocation(final AMapLocation aMapLocation) {
    Observable.timer(500, TimeUnit.MILLISECONDS).compose(RxSchedulers.applySchedulers())
        .subscribe(aLong -> onLocationDelayed(aMapLocation, aLong));
    addressRepository.getAddressesByAdCode(aMapLocation.getAdCode()).compose(RxSchedulers.applySchedulers())
        .subscribe(this::submitAddressList, throwable -> { });
  }

  private void onLocationDelayed(AMapLocation aMapLocation, Long aLong) {
    zoomInTo(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
  }

  private void submitAddressList(List addressEntities) {
    addressRepository.saveAddresses(addressEntities);
  }

  /**
   * Error path of the startup location request: the camera goes to the cached or default
   * coordinates instead, and the error itself is dropped.
   */
  private void centerOnFallback(double lat, double lng, Throwable throwable) {
    zoomInTo(new LatLng(lat, lng));
  }


  /**
   * While any recommended-address marker exists, every marker click is consumed. Only a click on
   * one of those markers posts a MarkerClickEvent carrying the marker's AddressVO. With none
   * shown, the click is left to the map's default handling.
   */
  private boolean handleMarkerClick(Marker marker) {
    if (addressMarkers != null && addressMarkers.size() > 0) {
      for (Marker existingMarker : addressMarkers.values()) {
        if (marker.equals(existingMarker)) {
          org.greenrobot.eventbus.EventBus.getDefault().post(new MarkerClickEvent(1100, marker.getObject()));
          break;
        }
      }

      return true;
    }
    return false;
  }

  /**
   * Polls the repository for a location and feeds it to onLocationChanged, then reposts itself
   * every 2000 ms. The removeCallbacks at the start keeps a single pending copy even if run is
   * posted twice. onStart starts the loop and onStop ends it.
   */
  Runnable locationRefresher = new Runnable() {
    @Override public void run() {
      handler.removeCallbacks(locationRefresher);
      carRepository.getLocation()
          .compose(RxSchedulers.applySchedulers())
          .subscribe(this::forwardLocation, throwable -> { });
      handler.postDelayed(locationRefresher, 2000);
    }

    final void forwardLocation(AMapLocation aMapLocation) {
      onLocationChanged(aMapLocation);
    }
  };

  /**
   * started gates route requests in updateDriverState, so routes are searched only while the
   * fragment is visible.
   */
  @Override public void onStart() {
    super.onStart();
    started = true;
    handler.postDelayed(locationRefresher, 0);
  }

  @Override public void onStop() {
    super.onStop();
    started = false;
    handler.removeCallbacks(locationRefresher);
    subscriptions.clear();
  }

  /**
   * AMap reports success as error code 0. In a picking mode the pin and self markers are created
   * if missing and moved to the new fix. Otherwise both are removed. Failures are only logged.
   */
  public void onLocationChanged(AMapLocation amapLocation) {
    if (amapLocation.getErrorCode() == 0) {
      currentLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
      if (isPickingLocation()) {
        refreshMarkers();
        locationOverlay.setMarker(locationMarker);
        locationMarker.setPosition(currentLatLng);
        pinMarker.setPosition(currentLatLng);
      } else {
        removeLocationMarkers();
      }
    } else {
      Log.e("AmapErr", "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo());
    }
  }

  /**
   * Creates the self marker only once. Later fixes move it through onLocationChanged. It sits at
   * zIndex 100, below the origin and destination markers at 200.
   */
  private void addSelfMarker(LatLng latLng) {
    if (locationMarker == null) {
      final MarkerOptions markerOptions = new MarkerOptions();
      markerOptions.zIndex(100).icon(BitmapDescriptorFactory.fromBitmap(
          BitmapFactory.decodeResource(getResources(), R.drawable.avatar_placeholder_below))).anchor(0.5f, 0.5f).position(
          latLng);
      locationMarker = mMapView.getMap().addMarker(markerOptions);
      locationMarker.setClickable(false);
      locationOverlay.setMarker(locationMarker);
    }
  }

  /**
   * True for every mode except the five ride-in-progress and finished modes listed, so the home
   * and pre-order modes show the pin.
   */
  private boolean isPickingLocation() {
    return mapState != MapMode.ONGOING
        && mapState != MapMode.ARRIVED_DEST
        && mapState != MapMode.PAYING
        && mapState != MapMode.COMPLETED
        && mapState != MapMode.CANCELED;
  }

  /**
   * Uses the loaded avatar if there is one, otherwise the placeholder. Because the marker is built
   * only when null, a new avatar shows only after removeLocationMarkers drops the old pin.
   */
  private void addCenterMarker(LatLng latLng) {
    if (pinMarker == null) {
      final MarkerOptions markerOptions = new MarkerOptions();
      markerOptions.zIndex(100);
      if (avatarDescriptor != null) {
        markerOptions.icon(avatarDescriptor);
      } else {
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
            BitmapFactory.decodeResource(getResources(), R.drawable.map_avatar_placeholder)));
      }
      markerOptions.anchor(0.5f, 0.5f)
          .position(latLng);
      pinMarker = mMapView.getMap().addMarker(markerOptions);
      pinMarker.setClickable(false);
    }
  }

  /**
   * Does nothing while the device position is still unknown.
   */
  private void refreshMarkers() {
    if (!isPickingLocation()) {
      removeLocationMarkers();
    } else if (currentLatLng != null && isPickingLocation()) {
      addSelfMarker(currentLatLng);
      addCenterMarker(currentLatLng);
    }
  }

  private void removeLocationMarkers() {
    if (pinMarker != null) {
      pinMarker.remove();
      pinMarker = null;
    }
    if (locationMarker != null) {
      locationMarker.remove();
      locationMarker = null;
    }
  }

  /**
   * Two phases. While the camera moves, the upper nail label is hidden and a BusinessSelectEvent
   * is posted. When it stops, the position is stored and, if the nail is showing, the nail
   * animation replays. At its end the loading state appears and an address query is scheduled.
   */
  private void setupCameraListener() {
    final Animation nailAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.nail_anim);
    nailAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
    mLlMapNail.setAnimation(nailAnimation);
    mMapView.getMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

      @Override public void onCameraChange(CameraPosition cameraPosition) {
        ll_map_nail_top.setVisibility(View.INVISIBLE);
        org.greenrobot.eventbus.EventBus.getDefault().post(new BusinessSelectEvent(10011,
            false, R.string.in_home_dest_address_hint));
      }

      @Override public void onCameraChangeFinish(final CameraPosition cameraPosition) {
        MapFragment.this.cameraPosition = cameraPosition;
        if (mLlMapNail.getVisibility() == View.VISIBLE) {
          mLlMapNail.clearAnimation();
          mLlMapNail.startAnimation(nailAnimation);
          nailAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override public void onAnimationStart(Animation animation) {
            }

            @Override public void onAnimationEnd(Animation animation) {
              ll_map_nail_top.setVisibility(View.VISIBLE);
              aiLoading.setVisibility(View.VISIBLE);
              tvMinute.setVisibility(View.GONE);
              mTvMapNail.setText(R.string.get_on_the_car_here);
              ll_show_minute.setVisibility(View.VISIBLE);
              aiLoading.show();
              // Removing the pending query first debounces rapid camera stops. Only a query 500 ms
              // after the last stop runs, and it uses the cameraPosition stored just above.
              handler.removeCallbacks(addressQueryRunnable);
              handler.postDelayed(addressQueryRunnable, 500);

            }

            @Override public void onAnimationRepeat(Animation animation) {

            }
          });
        }
      }
    });
  }

  Handler handler = new Handler();

  /**
   * Dagger injection must happen here, before onCreateView, because onCreateView calls the
   * presenter and initMap reads the injected cache and repositories.
   */
  @Override public void onAttach(Context context) {
    super.onAttach(context);
    MapComponent.builder()
        .appComponent(AppComponent.getAppComponent())
        .mapModule(new MapModule(this))
        .build()
        .inject(this);
  }

  /**
   * Forwards the lifecycle to the presenter, the MapView and the location overlay. The MapView
   * must get onResume and onPause for rendering.
   */
  @Override public void onResume() {
    super.onResume();
    presenter.onResume();
    mMapView.onResume();
    if (locationOverlay != null) locationOverlay.start();
  }

  @Override public void onPause() {
    super.onPause();
    presenter.onPause();
    mMapView.onPause();
    if (locationOverlay != null) locationOverlay.stop();
  }

  /**
   * Releases the markers and the MapView, drops any pending address query and cancels the
   * touch-resume timer, so no delayed work runs after the fragment is gone.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    if (locationMarker != null) locationMarker.destroy();
    if (pinMarker != null) pinMarker.destroy();
    mMapView.onDestroy();
    handler.removeCallbacks(addressQueryRunnable);
    cancelResumeTimer();
    locationOverlay = null;
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    mMapView.onSaveInstanceState(outState);
  }

  /**
   * Collects the matches first and removes them afterwards, because removeLocationMarker deletes
   * from locationMarkers and would break the key-set loop.
   */
  @Override public void removeMarkersOfType(LocationVO.LocationVOType type) {
    List<LocationVO> toBeRemoved = null;
    for (LocationVO locationVO : locationMarkers.keySet()) {
      if (locationVO.getType() == type) {
        if (toBeRemoved == null) toBeRemoved = new ArrayList<>();
        toBeRemoved.add(locationVO);
      }
    }
    if (toBeRemoved != null) {
      for (LocationVO locationVO : toBeRemoved) {
        removeLocationMarker(locationVO);
      }
    }

  }

  /**
   * Every added location becomes myLocation, whatever its type. onAddressResolved acts on it only
   * when it is MY_LOCATION.
   */
  @Override public Marker addLocationMarker(LocationVO location, boolean bubble) {
    myLocation = location;
    return createLocationMarker(location, bubble);
  }

  /**
   * A MY_LOCATION entry maps to the shared pin marker, so it is removed through
   * removeLocationMarkers, which also drops the self marker. Other types have their own marker,
   * which is removed and destroyed here. Null is ignored.
   */
  private void removeLocationMarker(LocationVO location) {
    if (location == null) return;
    if (location.getType() == MY_LOCATION) {
      Marker marker = locationMarkers.get(location);
      if (marker != null) {
        if (marker.isInfoWindowShown()) marker.setInfoWindowEnable(false);
        locationMarkers.remove(location);

      }
      removeLocationMarkers();
    } else {
      Marker marker = locationMarkers.get(location);
      if (marker != null) {
        if (marker.isInfoWindowShown()) marker.setInfoWindowEnable(false);
        marker.remove();
        marker.destroy();
        locationMarkers.remove(location);
      }
    }

  }

  /**
   * A fling sets pendingAnimate, so the next address query may trigger the zoom-out check in
   * updateCars. A non-fling sets forceZoom instead. Both screen-position branches call
   * zoomInAndCenter, so a fling always animates to ZOOM_LEVEL_NEAR on the target, whether or not
   * it was on screen.
   */
  @Override public void updateTarget(LatLng latLng, boolean fling) {
    if (lastTarget != latLng) {
      pendingAnimate = fling;
      zoomOutPending = false;
      forceZoom = !fling;
      if (fling) {
        Point center = mMapView.getMap().getProjection().toScreenLocation(latLng);
        int screenWidth = DimenUtil.getScreenWidth(getContext());
        int screenHeight = DimenUtil.getScreenHeight(getContext());
        if (center.x <= 0 || center.y <= 0 || center.x >= screenWidth || center.y >= screenHeight) {
          zoomInAndCenter(latLng);
        } else {
          zoomInAndCenter(latLng);
        }
      } else {
        zoomInTo(latLng);
      }
      lastTarget = latLng;
    }
  }

  public LatLng getLastTarget() {
    return lastTarget;
  }

  private void zoomInTo(final LatLng target) {
    CameraUpdate update = buildCameraUpdate(ZOOM_LEVEL_NEAR, target);
    mMapView.getMap().animateCamera(update);
  }

  private void zoomInAndCenter(final LatLng target) {
    CameraUpdate update = buildCameraUpdate(ZOOM_LEVEL_NEAR, target);
    mMapView.getMap().animateCamera(update);
  }

  /**
   * Animates toward ZOOM_LEVEL_MID over 800 ms, and stopCamera halts it 400 ms in. If that
   * animation is cancelled, onCancel animates to ZOOM_LEVEL_NEAR on the same target over 400 ms.
   */
  private void zoomOutToLocation(final LatLng target) {
    CameraUpdate update = buildCameraUpdate(ZOOM_LEVEL_MID, target);
    mMapView.getMap().animateCamera(update, 800, new AMap.CancelableCallback() {
      @Override public void onFinish() {
      }


      @Override public void onCancel() {
        CameraUpdate update = buildCameraUpdate(ZOOM_LEVEL_NEAR, target);
        mMapView.getMap().animateCamera(update, 400, null);
      }
    });
    rootView.postDelayed(new Runnable() {
      @Override public void run() {
        stopCamera();
      }
    }, 400);
  }

  final void stopCamera() {
    mMapView.getMap().stopAnimation();
  }

  /**
   * Stops any camera motion, zooms to 17 over 200 ms, then settles at 16 over 300 ms. The second
   * step runs whether the first finishes or is cancelled.
   */
  @Override public void resetZoom() {
    mMapView.getMap().stopAnimation();
    CameraUpdate update = CameraUpdateFactory.zoomTo(ZOOM_LEVEL_NEAR);
    mMapView.getMap().animateCamera(update, 200, new AMap.CancelableCallback() {
      @Override public void onFinish() {
        CameraUpdate update = CameraUpdateFactory.zoomTo(ZOOM_LEVEL_MID);
        mMapView.getMap().animateCamera(update, 300, null);
      }

      @Override public void onCancel() {
        CameraUpdate update = CameraUpdateFactory.zoomTo(ZOOM_LEVEL_MID);
        mMapView.getMap().animateCamera(update, 300, null);
      }
    });
  }

  /**
   * Replaces any earlier recommendation markers. Each marker's icon is rendered from an inflated
   * label view, anchored near its left edge and vertical middle. The marker carries its AddressVO
   * so handleMarkerClick can post it.
   */
  @Override public void showRecommendAddresses(List<AddressVO> addressVOs) {
    clearRecommendAddresses();
    if (addressVOs != null && addressVOs.size() > 0) {
      for (AddressVO addressVO : addressVOs) {
        View markerView = LayoutInflater.from(getContext())
            .inflate(R.layout.marker_recommend_addr, mMapView, false);
        TextView title = (TextView)markerView.findViewById(R.id.tv_marker_recommend_addr);
        title.setText(addressVO.getTitle());
        MarkerOptions options = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(markerView))
            .position(addressVO.getLatlng())
            .draggable(false)
            .anchor(0.03f, 0.55f);
        final Marker marker = mMapView.getMap().addMarker(options);
        marker.setClickable(true);
        marker.setObject(addressVO);
        addressMarkers.put(addressVO, marker);
      }
    }
  }

  /**
   * Recreates the map if it is null, so later puts always have a map to use.
   */
  @Override public void clearRecommendAddresses() {
    if (addressMarkers == null) addressMarkers = new HashMap<>();
    if (addressMarkers.size() > 0) {
      for (Marker marker : addressMarkers.values()) {
        marker.destroy();
      }
      addressMarkers.clear();
    }
  }

  /**
   * Always builds a camera with tilt 0 and bearing 0, so any rotation is reset along with the
   * zoom.
   */
  private CameraUpdate buildCameraUpdate(int zoom, LatLng target) {
    return CameraUpdateFactory.newCameraPosition(new CameraPosition(target, zoom, 0, 0));
  }


  @Override public void setNailVisible(boolean visible) {
    mLlMapNail.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  /**
   * Frames every location marker, tracked car and route point. Without always, the track view
   * skips the fit while a touch has auto-fit paused. With no markers nothing happens. With one,
   * the camera centres on the first location marker, if there is one. top and bottom are extra dp
   * added to the pixel padding.
   */
  @Override public void fitCameraToMarkers(int top, int bottom, boolean always) {
    if (!always && viewType == VIEW_TYPE_TRACK && !autoFitEnabled) return;
    if (locationMarkers == null || locationMarkers.size() + carMarkers.size() <= 0) {
      return;
    }
    if (locationMarkers.size() + carMarkers.size() <= 1) {
      LatLng latLng = null;
      for (Map.Entry<LocationVO, Marker> entry : locationMarkers.entrySet()) {
        latLng = entry.getKey().getLatLng();
        break;
      }
      if (latLng != null) {
        updateTarget(latLng, true);
      }
      return;
    }
    LatLngBounds.Builder builder = LatLngBounds.builder();

    if (boundsPaddingPx == Integer.MIN_VALUE) {
      boundsPaddingPx = DimenUtil.dp2px(getContext(), BOUNDS_PADDING_DP);
    }
    for (LocationVO entry : locationMarkers.keySet()) {
      builder.include(entry.getLatLng());
      // Adds a second point 0.000002 degrees north-east of each location, so the bounds keep a
      // nonzero size even when all markers share one spot.
      builder.include(new LatLng(entry.getLatLng().latitude + 0.000002d, entry.getLatLng().longitude + 0.000002d));
    }

    for (Map.Entry<String, CarTrack> entry : carTracks.entrySet()) {
      builder.include(entry.getValue().position);
    }
    for (LatLonPoint aRoutePoints : routePoints) {
      builder.include(new LatLng(aRoutePoints.getLatitude(), aRoutePoints.getLongitude()));
    }
    top = DimenUtil.dp2px(getContext(), top);
    bottom = DimenUtil.dp2px(getContext(), bottom);

    // In the confirm mode, top padding is 0 and the bottom uses only the extra dp. Other modes add
    // boundsPaddingPx on all sides, so, for example, top 135 gets 70 dp plus 135 dp in pixels.
    if (mapState == MapMode.CONFIRM) {
      mMapView.getMap().animateCamera(
          CameraUpdateFactory.newLatLngBoundsRect(builder.build(), boundsPaddingPx, boundsPaddingPx, 0, bottom),
          800, null);
    } else {
      mMapView.getMap().animateCamera(CameraUpdateFactory.newLatLngBoundsRect(
          builder.build(),
          boundsPaddingPx, boundsPaddingPx,
          boundsPaddingPx + top, boundsPaddingPx + bottom),
          800, null);
    }
    // Route points frame the camera once. A later fit without a new route result uses markers and
    // cars only.
    routePoints.clear();
  }

  /**
   * Chooses one of three moves. With a target, it zooms there. With a polygon, it fits the
   * polygon's points with fixed pixel padding, then pans to the city address and saves the
   * resulting zoom. With neither, it only changes the zoom.
   */
  @Override public void moveCamera(LatLng targetLatLng, final TaAddPloygonEntity taAddPloygonEntity, float zoom) {
    LatLngBounds.Builder builder = LatLngBounds.builder();
    if (targetLatLng != null) {
      mMapView.getMap().animateCamera(
          CameraUpdateFactory.newLatLngZoom(targetLatLng, zoom),
          800, null);
    } else if (taAddPloygonEntity != null) {
      // The polygon text must be a JSON array of objects whose "lat" and "lng" values parse as
      // doubles, the same shape drawPolygon reads.
      JSONArray latlngs = JSON.parseArray(taAddPloygonEntity.getPolygon());
      for (int i = 0; i < latlngs.size(); i++) {
        JSONObject latlng = latlngs.getJSONObject(i);
        builder.include(new LatLng(Double.valueOf(latlng.getString("lat")), Double.valueOf(latlng.getString("lng"))));
      }
      mMapView.getMap().animateCamera(
          CameraUpdateFactory.newLatLngBoundsRect(builder.build(), 40, 40, 10, 50),
          400, new AMap.CancelableCallback() {
            @Override public void onFinish() {
              AddressEntity addressEntity = presenter.mapData.getCityAddress();
              mMapView.getMap().animateCamera(
                  CameraUpdateFactory.newLatLng(addressEntity.getLatlng()),
                  400, null);
              presenter.mapData.setZoom(mMapView.getMap().getCameraPosition().zoom);
            }

            @Override public void onCancel() {

            }
          });
    } else {
      mMapView.getMap().animateCamera(
          CameraUpdateFactory.zoomTo(zoom),
          800, null);
    }
  }

  /**
   * Draws both endpoints as bubble markers, then asks for the driving route, which arrives later
   * through onRouteResult.
   */
  @Override public void showOriginAndDest(LocationVO origin, LocationVO dest) {
    createLocationMarker(origin, true);
    createLocationMarker(dest, true);
    requestRoute(origin.getLatLng(), dest.getLatLng());
  }

  /**
   * Origin and destination each keep at most one marker, because the old one of that type is
   * removed first. A MY_LOCATION value is handed to the presenter and gets no marker here, and
   * null only logs. In both cases the method returns null.
   */
  private Marker createLocationMarker(final LocationVO location, boolean bubble) {
    Marker marker = null;
    MarkerOptions options = null;
    if (location == null) {
      Logger.e("bin-->", "MapFragment#addBubbleMarker(): LocationVO == null");
    } else if (location.getType() == MY_LOCATION) {
      presenter.showMyLocation();
    } else if (location.getType() == ORIGIN) {
      removeMarkersOfType(ORIGIN);
      if (bubble) {
        options = buildBubbleOptions(location.getLatLng(),
            location.getAddress(), R.drawable.ditu_icon_qidian, R.drawable.map_kaishi);
      } else {
        options = buildIconOptions(location.getLatLng(), R.drawable.map_kaishi);
      }
      originLatLng = location.getLatLng();
    } else if (location.getType() == DEST) {
      removeMarkersOfType(DEST);
      if (bubble) {
        options = buildBubbleOptions(location.getLatLng(),
            location.getAddress(), R.drawable.ditu_icon_zongdian, R.drawable.map_zhongdian);
      } else {
        options = buildIconOptions(location.getLatLng(), R.drawable.map_zhongdian);
      }
      destLatLng = location.getLatLng();
    }
    if (options == null) return null;
    // zIndex 200 keeps endpoint markers above the pin and self markers at 100.
    options.zIndex(200);
    marker = mMapView.getMap().addMarker(options);
    marker.setClickable(false);
    marker.setObject(location);
    locationMarkers.put(location, marker);
    return marker;
  }

  /**
   * Loads the image as a circle-cropped bitmap and turns it into the pin icon. The pin is then
   * rebuilt, since addCenterMarker only builds when null. On failure the pin is rebuilt with any
   * earlier avatar or the placeholder. Either way, the location is mapped to the new pin so
   * removeLocationMarker can find it.
   */
  public void loadLocationAvatar(final LocationVO location, String avatar) {
    com.bumptech.glide.Glide.with(this)
        .load(avatar)
        .asBitmap()
        .transform(new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(getContext())})
        .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
          @Override public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
            avatarDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapUtil.createAvatar(getActivity(), bitmap));
            removeLocationMarkers();
            refreshMarkers();
            locationMarkers.put(location, pinMarker);
          }

          @Override public void onLoadFailed(Exception e, Drawable errorDrawable) {
            removeLocationMarkers();
            refreshMarkers();
            locationMarkers.put(location, pinMarker);
          }
        });
  }

  /**
   * An anchor of 0.5 and 0.95 puts the icon's bottom centre on the coordinate, so the marker's tip
   * marks the spot.
   */
  private MarkerOptions buildIconOptions(final LatLng latLng, final int resId) {
    MarkerOptions options = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(resId))
        .position(latLng)
        .draggable(false);
    options.anchor(0.5f, 0.95f);
    return options;
  }

  /**
   * Renders a label view with the status icon, the address text and the point icon into one marker
   * bitmap. It uses the same bottom-centre anchor as the plain icon.
   */
  private MarkerOptions buildBubbleOptions(final LatLng latLng, String info, int resId, int resColorId) {
    View markerView = LayoutInflater.from(getContext())
        .inflate(R.layout.bubble_map_location, mMapView, false);
    ImageView imageView = (ImageView)markerView.findViewById(R.id.iv_bubble_icon);
    imageView.setImageResource(resId);

    TextView textView = (TextView)markerView.findViewById(R.id.tv_bubble_info);
    textView.setText(info);

    ImageView imageView1 = (ImageView)markerView.findViewById(R.id.img_location);
    imageView1.setImageResource(resColorId);
    MarkerOptions options = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(markerView))
        .position(latLng)
        .draggable(false);
    options.anchor(0.5f, 0.95f);
    return options;
  }

  /**
   * Removes the drawn route and both endpoint markers. The stored coordinates remain until
   * resetRouteState.
   */
  @Override public void clearRoutes() {
    if (currentRoute != null) {
      currentRoute.removeFromMap();
      currentRoute = null;
    }
    removeMarkersOfType(ORIGIN);
    removeMarkersOfType(DEST);
  }

  @Override public void showRouteBetween(LocationVO originLocation, LocationVO destLocation) {
    addLocationMarker(originLocation, false);
    addLocationMarker(destLocation, false);
    destLatLng = destLocation.getLatLng();
    originLatLng = originLocation.getLatLng();
    requestRoute(originLocation.getLatLng(), destLocation.getLatLng());
  }

  @Override public void resetRouteState() {
    carLatLng = destLatLng = originLatLng = null;
    if (currentRoute != null) {
      currentRoute.removeFromMap();
      currentRoute = null;
    }
  }

  /**
   * Ignored in the pickup view. Each bubble type decides which endpoint marker to drop, whether to
   * ask for a fresh route from the car to newDest, and what money and waiting time the bubble
   * shows. The waiting types clear the route instead. Route searches run only while started.
   */
  @Override public void updateDriverState(DriverCarVO carVO, LatLng newDest) {
    if (viewType == VIEW_TYPE_PICKUP) return;
    carLatLng = carVO.getLatLng();
    bubbleType = carVO.getBubbleType();
    switch (carVO.getBubbleType()) {
      case SHOW_CAR_NO_BUBBLE:
        moveCar(carVO);
        if (started) {
          requestRoute(carLatLng, newDest);
        }
        break;
      case SHOW_SPECIAL_ROUTE_DISTANCE_AND_TIME_AND_MONEY:
        removeMarkersOfType(ORIGIN);
        if (started) {
          requestRoute(carLatLng, newDest);
        }
        money = carVO.getMoney();
        moveCar(carVO);
        hideBubbleMoneyIfNone(carVO.getMoney());
        break;
      case SHOW_ROUTE_DISTANCE_AND_TIME:
        removeMarkersOfType(DEST);
        if(started) {
          requestRoute(carLatLng, newDest);
        }
        moveCar(carVO);
        money = 0;
        break;
      case SHOW_WAITING_TIME:
        removeMarkersOfType(DEST);
        resetRouteState();
        money = 0;
        waitingSeconds = carVO.getWaitingSec();
        moveCar(carVO);
        break;
      case SHOW_WAITING_TIME_AND_MONEY:
        removeMarkersOfType(DEST);
        resetRouteState();
        money = carVO.getMoney();
        waitingSeconds = carVO.getWaitingSec();
        moveCar(carVO);
        break;
      case REMOVE_CAR_AND_BUBBLE:
        removeCar(carVO.getCarId());
        resetRouteState();
        break;
    }
  }

  /**
   * Resetting the marker's object to the car makes the info-window adapter rebuild the bubble with
   * the new money when it is shown again.
   */
  @Override public void updateCarBubble(DriverCarVO car) {
    if (carMarkers.containsKey(car.getCarId())) {
      SmoothMoveMarker mkr = carMarkers.get(car.getCarId());
      money = car.getMoney();
      mkr.getMarker().setObject(car);
      mkr.getMarker().showInfoWindow();
    }
  }

  /**
   * Does nothing if either end is null. Otherwise the presenter searches, and the result comes
   * back through onRouteResult.
   */
  private void requestRoute(LatLng start, LatLng end) {
    if (start == null || end == null) return;
    LatLonPoint startP = new LatLonPoint(start.latitude, start.longitude);
    LatLonPoint endP = new LatLonPoint(end.latitude, end.longitude);
    presenter.searchRoute(startP, endP);
  }

  /**
   * Uses the first path of the result. The new overlay is drawn before the previous one is
   * removed, and it is recorded as previousRoute for the next result.
   */
  @Override public void onRouteResult(DriveRouteResult result) {
    DrivePath drivePath = result.getPaths().get(0);
    LatLonPoint start = result.getStartPos();
    LatLonPoint end = result.getTargetPos();
    LatLng startLatLng = new LatLng(start.getLatitude(), start.getLongitude());
    LatLng endLatLng = new LatLng(end.getLatitude(), end.getLongitude());

    currentRoute = new RouteOverlay(mMapView.getMap(), drivePath, startLatLng, endLatLng, null);
    currentRoute.addToMap();

    if (previousRoute != null) {
      previousRoute.removeFromMap();
    }
    previousRoute = currentRoute;

    // Collects every traffic-segment polyline point, so the next fitCameraToMarkers also frames
    // the whole route.
    routePoints.clear();
    for (DriveStep step : drivePath.getSteps()) {
      for (TMC tmc : step.getTMCs()) {
        routePoints.addAll(tmc.getPolyline());
      }
    }

    // Figures are kept only for the route bubble types. For example, 12345 m and 1000 s give
    // distanceKm 12.345, shown as "12.3", and routeMinutes 1000 / 60 = 16, since the cast happens
    // before the division.
    if (bubbleType == DriverCarVO.BubbleType.SHOW_ROUTE_DISTANCE_AND_TIME
        || bubbleType == DriverCarVO.BubbleType.SHOW_SPECIAL_ROUTE_DISTANCE_AND_TIME_AND_MONEY) {
      final float duration = drivePath.getDuration();
      distanceKm = drivePath.getDistance() / 1000d;
      routeMinutes = (int)duration / 60;
    }

    // While waiting, the camera is fitted with 135 dp and 50 dp extra at top and bottom. While
    // ongoing or arrived, only the route bubble text is refreshed.
    switch (mapState) {
      default: break;
      case WAITING:
        fitCameraToMarkers(135, 50, false);
        break;
      case ONGOING:
      case ARRIVED_DEST:
        updateRouteBubble(true);
        break;
    }
  }

  /**
   * Draws a recorded track as a polyline and also fills routePoints from it, so a later fit frames
   * the track. A null list draws only the two endpoint markers.
   */
  @Override public void showPolyline(List<RealPointLibEntity> drivePath, LocationVO origin, LocationVO dest) {
    addLocationMarker(origin, false);
    addLocationMarker(dest, false);

    List<LatLng> points = new ArrayList<>();
    routePoints.clear();
    if (drivePath != null) {
      for (RealPointLibEntity point : drivePath) {
        points.add(new LatLng(point.getLat(), point.getLng()));
        routePoints.add(new LatLonPoint(point.getLat(), point.getLng()));
      }
      mMapView.getMap().addPolyline(new PolylineOptions().addAll(points)
          .color(Color.parseColor("#3E88F5"))
          .width(17));
    }
  }

  /**
   * In any mode other than home, only driver cars are shown. An existing marker with the same id
   * is replaced. The marker starts at a random heading, fades in over 600 ms, and opens its info
   * window unless the bubble type says no bubble. A new track records the start position for later
   * moves.
   */
  @Override public void addCar(CarVO car) {
    if(!(car instanceof DriverCarVO)&&mapState!=MapMode.HOME){
      return;
    }
    if (car == null) {
      Logger.e("bin-->", "MapFragment#addCar(): vo == null");
    } else {
      if (carMarkers.containsKey(car.getCarId())) removeCar(car.getCarId());
      int resId = getCarIcon(car.getCarType());
      final SmoothMoveMarker smoothMarker = new SmoothMoveMarker(mMapView.getMap());
      smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(resId));
      smoothMarker.setPosition(car.getLatLng());
      smoothMarker.getMarker().setRotateAngle(randomBetween(0, 360));
      smoothMarker.getMarker().setClickable(false);
      try {
        smoothMarker.startSmoothMove();
      } catch (Exception e) {
        e.printStackTrace();
      }
      smoothMarker.getMarker().setObject(car);
      AlphaAnimation animation = new AlphaAnimation(0, 1);
      animation.setDuration(600);
      animation.setAnimationListener(new com.amap.api.maps.model.animation.Animation.AnimationListener() {
        @Override public void onAnimationStart() {

        }

        @Override public void onAnimationEnd() {
          if (smoothMarker.getMarker() != null) smoothMarker.getMarker().setVisible(true);
        }
      });
      smoothMarker.getMarker().setAnimation(animation);
      smoothMarker.getMarker().startAnimation();
      if (car instanceof DriverCarVO) {
        if (((DriverCarVO)car).getBubbleType() != DriverCarVO.BubbleType.SHOW_CAR_NO_BUBBLE) {
          smoothMarker.getMarker().showInfoWindow();
        } else {
          smoothMarker.getMarker().hideInfoWindow();
        }
      }
      carMarkers.put(car.getCarId(), smoothMarker);
      carTracks.put(car.getCarId(), new CarTrack(car.getLatLng()));
    }
  }

  /**
   * The returned value is used by moveCar both as the number of steps and as the smooth-move
   * duration.
   */
  private int getCarMoveSteps() {
    ConfigItem config = AppConfigManager.getInstance()
        .getConfig();
    int count = 15;
    if (config != null) {
      int v = config.getValue();
      if (v >= 5) count = v;
    }
    return count;
  }

  /**
   * The angle is atan2 of the longitude change over the latitude change, in degrees. Moving due
   * north gives 0, due east 90 and due west -90, so the result is in the range -180 to 180.
   */
  private float calcBearing(LatLng lastPosition, LatLng latLng) {
    double radian = Math.atan2((latLng.longitude - lastPosition.longitude), (latLng.latitude - lastPosition.latitude));
    return (float)(radian / Math.PI * 180);
  }

  /**
   * An unknown id is added rather than moved. Under 5 metres of movement, the marker only takes
   * the new car object and reopens its bubble. Otherwise it glides along the interpolated points
   * and the track takes the new position.
   */
  @Override public void moveCar(CarVO car) {
    if (car == null) {
      Logger.e("bin-->", "MapFragment#moveCar(): vo == null");
    } else {
      if (!carMarkers.containsKey(car.getCarId())) {
        addCar(car);
      } else if (carMarkers.containsKey(car.getCarId())) {
        SmoothMoveMarker smoothMarker = carMarkers.get(car.getCarId());
        List<LatLng> points = new ArrayList<>();
        LatLng lastPosition = carTracks.get(car.getCarId()).position;
        LatLng latLng = car.getLatLng();
        boolean identical = AMapUtils.calculateLineDistance(lastPosition, latLng) < 5;
        if (identical) {
          if (car instanceof DriverCarVO
              && ((DriverCarVO)car).getBubbleType() == DriverCarVO.BubbleType.SHOW_WAITING_TIME_AND_MONEY) {
            smoothMarker.getMarker().showInfoWindow();
          }
          smoothMarker.getMarker().setObject(car);
          smoothMarker.getMarker().showInfoWindow();
        } else {
          // The step count comes from getCarMoveSteps(), 15 unless configured to 5 or more. With
          // 15, the loop adds 16 points from idx 0 to 15, each 1/15 of the way from the last known
          // position to the new one.
          for (int idx = 0; idx <= getCarMoveSteps(); idx++) {
            double nLat = lastPosition.latitude + (latLng.latitude - lastPosition.latitude) * idx / getCarMoveSteps();
            double nLng =
                lastPosition.longitude + (latLng.longitude - lastPosition.longitude) * idx / getCarMoveSteps();
            points.add(new LatLng(nLat, nLng));
          }
          smoothMarker.setRotate(calcBearing(lastPosition, latLng));
          smoothMarker.setPoints(points);

            smoothMarker.setTotalDuration(getCarMoveSteps());

          try {
            smoothMarker.startSmoothMove();
          } catch (Exception e) {
            e.printStackTrace();
          }
          smoothMarker.getMarker().setObject(car);
          smoothMarker.getMarker().showInfoWindow();

          CarTrack track = carTracks.get(car.getCarId());
          track.position = car.getLatLng();
          carTracks.put(car.getCarId(), track);
        }
      }
    }
  }

  /**
   * Skipped in the track view. Each car in the list is moved or added and stamped with one shared
   * tick. Any track whose stamp differs was absent from this list, so its marker fades out over
   * 600 ms and is then removed.
   */
  @Override public void updateCars(List<CarVO> carList) {
    if (viewType == VIEW_TYPE_TRACK) return;
    if (carList == null) return;
    long tick = System.currentTimeMillis();
    for (CarVO vo : carList) {
      if (vo == null) continue;
      moveCar(vo);
      carTracks.get(vo.getCarId()).lastSeenMillis = tick;
    }
    //移除检查
    List<String> toBeRemoved = null;
    for (Map.Entry<String, CarTrack> entry : carTracks.entrySet()) {
      if (entry.getValue().lastSeenMillis != tick) {
        if (toBeRemoved == null) toBeRemoved = new ArrayList<>();
        toBeRemoved.add(entry.getKey());
      }
    }
    if (toBeRemoved != null) {
      AlphaAnimation animation = new AlphaAnimation(1, 0);
      animation.setDuration(600);
      for (String s : toBeRemoved) {
        if (carMarkers.containsKey(s)) {
          SmoothMoveMarker moveMarker = carMarkers.get(s);
          moveMarker.getMarker().setAnimation(animation);
          moveMarker.getMarker().startAnimation();
        }
      }
      // The listener is attached after startAnimation, on the same animation object, and removes
      // every stale id when the fade ends.
      final List<String> removedIds = toBeRemoved;
      animation.setAnimationListener(new com.amap.api.maps.model.animation.Animation.AnimationListener() {
        @Override public void onAnimationStart() {

        }

        @Override public void onAnimationEnd() {
          for (String s : removedIds) {
            removeCar(s);
          }
        }
      });
    }
    // After a fling to a new target, counts visible screen markers whose position equals a car
    // marker's. If none match, it zooms out to 14.5 so nearby cars come into view.
    if (zoomOutPending) {
      zoomOutPending = false;
      int inSight = 0;
      for (Marker marker : mMapView.getMap().getMapScreenMarkers()) {
        for (SmoothMoveMarker car : carMarkers.values()) {
          if (car.getPosition().equals(marker.getPosition())) inSight++;
        }
      }
      if (inSight == 0) {
        mMapView.getMap().animateCamera(CameraUpdateFactory.zoomTo(14.5f), 600, null);
      }
    }
  }

  /**
   * Removes the map marker and both map entries for that id. An unknown id is ignored.
   */
  @Override public void removeCar(String carId) {
    if (carMarkers.containsKey(carId)) {
      SmoothMoveMarker carMarker = carMarkers.get(carId);
      if (carMarker != null) {
        if (carMarker.getMarker() != null) {
          carMarker.getMarker().remove();
        }
        carMarkers.remove(carId);
        carTracks.remove(carId);
      }
    }
  }

  @Override public void removeAllCars() {
    for (Map.Entry<String, SmoothMoveMarker> entry : carMarkers.entrySet()) {
      entry.getValue().getMarker().remove();
    }
    carMarkers.clear();
    carTracks.clear();
  }

  /**
   * Acts only when the last added location is MY_LOCATION and the text is non-empty. It drops the
   * old pin entry, then starts loadLocationAvatar with that text as the image source.
   */
  @Override public void onAddressResolved(String address) {
    if (myLocation != null && !TextUtils.isEmpty(address) && myLocation.getType() == LocationVO.LocationVOType.MY_LOCATION) {
      removeMarkersOfType(myLocation.getType());
      loadLocationAvatar(myLocation, address);
    }
  }

  @Override public void refreshAvatar() {
    if (myLocation != null) {
      buildIconOptions(myLocation.getLatLng(), R.drawable.avatar_placeholder_below);
    }
  }

  @Override public void showPickupHint() {
    mTvMapNail.setText(R.string.get_on_the_car_here);
    mTvMapNail.setTextColor(getColor(R.color.text_primary));
  }

  @Override public void showCityNotOpen() {
    mTvMapNail.setText(R.string.city_not_open);
    mTvMapNail.setTextColor(getColor(R.color.btn_login));
  }

  /**
   * Two tables of codes. For service type 6, -1 and 11 hide the minute box and spinner, 0 shows
   * the spinner, and -11 shows the out-of-range text. Otherwise, -1 shows the literal no-car text,
   * 0 shows "1" minute, -22 shows the out-of-range text, and any other value is shown as that many
   * minutes.
   */
  @Override public void showEta(int etaMinutes) {
    if (presenter.mapData.getSelectedService().getType() == 6) {
      switch (etaMinutes) {
        case -1: {
          ll_show_minute.setVisibility(View.GONE);
          tvMinute.setVisibility(View.GONE);
          aiLoading.setVisibility(View.GONE);
          aiLoading.hide();
        }
        break;
        case 0: {
          ll_show_minute.setVisibility(View.VISIBLE);
          mTvMapNail.setText(R.string.get_on_the_car_here);
          tvMinute.setVisibility(View.GONE);
          aiLoading.setVisibility(View.VISIBLE);
          aiLoading.show();
        }
        break;
        case -11:
          ll_show_minute.setVisibility(View.GONE);
          mTvMapNail.setText(R.string.out_of_range_server);
          tvMinute.setVisibility(View.GONE);
          aiLoading.setVisibility(View.GONE);
          aiLoading.hide();
          break;
        case 11:
          ll_show_minute.setVisibility(View.GONE);
          tvMinute.setVisibility(View.GONE);
          aiLoading.setVisibility(View.GONE);
          aiLoading.hide();
          mTvMapNail.setText(R.string.get_on_the_car_here);
          break;
      }
    } else {
      switch (etaMinutes) {
        case -1:
          ll_show_minute.setVisibility(View.GONE);
          mTvMapNail.setText("附近无可用车辆");
          break;
        case 0:
          mTvMapNail.setText(R.string.get_on_the_car_here);
          ll_show_minute.setVisibility(View.VISIBLE);
          tvMinute.setText("1\n分钟");
          break;
        case -22:
          ll_show_minute.setVisibility(View.GONE);
          mTvMapNail.setText(R.string.out_of_range_server);
          tvMinute.setVisibility(View.GONE);
          aiLoading.setVisibility(View.GONE);
          aiLoading.hide();
          break;
        default:
          mTvMapNail.setText(R.string.get_on_the_car_here);
          ll_show_minute.setVisibility(View.VISIBLE);
          tvMinute.setText(etaMinutes + "\n分钟");
          break;
      }
    }
  }

  /**
   * Showing the loading state swaps the minute text for the spinner. Hiding it, service type 6
   * hides the whole minute box, while other services show the minute text again.
   */
  @Override public void setLoading(final boolean visible) {
    if (visible) {
      ll_show_minute.setVisibility(View.VISIBLE);
      mTvMapNail.setText(R.string.get_on_the_car_here);
      aiLoading.setVisibility(View.VISIBLE);
      tvMinute.setVisibility(View.GONE);
      aiLoading.show();
    } else {
      if (presenter.mapData.getSelectedService().getType() == 6) {
        ll_show_minute.setVisibility(View.GONE);
        aiLoading.setVisibility(View.GONE);
        tvMinute.setVisibility(View.GONE);
        aiLoading.hide();
      } else {
        aiLoading.setVisibility(View.GONE);
        tvMinute.setVisibility(View.VISIBLE);
        aiLoading.hide();
      }
    }
  }

  /**
   * Clears every overlay from the map, returns to the home mode and empties the presenter's search
   * keyword.
   */
  @Override public void resetMap() {
    mMapView.getMap().clear();
    mapState = MapMode.HOME;
    clearSearch();
  }

  private void clearSearch() {
    presenter.setKeyword("");
  }

  private int getCarIcon(CarType carType) {
    switch (carType) {
      default:
        return R.drawable.car;
    }
  }

  /**
   * -999.0 hides both money views and leaves the stored money unchanged. Otherwise the value is
   * stored and shown with one decimal in CHINA locale, so 12.34 becomes "12.3", followed by the
   * yuan string at a smaller size.
   */
  private void updateBubbleMoney(double money) {
    if (bubbleHolder != null) {
      if (money == -999.0) {
        bubbleHolder.mTvBubbleMoney.setVisibility(View.GONE);
        bubbleHolder.llBubbleMoney.setVisibility(View.GONE);
        return;
      } else {
        this.money = money;
        bubbleHolder.mTvBubbleMoney.setVisibility(View.VISIBLE);
      }

      SpannableWrap.setText(String.format(Locale.CHINA, "%.01f", money))
          .textColor(getColor(R.color.text_aid_primary))
          .size(DimenUtil.sp2px(getContext(), 14.0f), false)
          .append(getString(R.string.yuan))
          .textColor(getColor(R.color.text_aid_primary))
          .size(DimenUtil.sp2px(getContext(), 11.0f), false)
          .into(bubbleHolder.mTvBubbleMoney);
      hideBubbleMoneyIfNone(money);
    }
  }

  private void hideBubbleMoneyIfNone(double money) {
    if (money == -999.0 && bubbleHolder != null) {
      bubbleHolder.mTvBubbleMoney.setVisibility(View.GONE);
      bubbleHolder.llBubbleMoney.setVisibility(View.GONE);
    }
  }

  /**
   * Shows waitingSeconds as minutes and seconds, so 125 becomes "02:05", after the resource
   * prefix, with the number in the accent color.
   */
  private void updateWaitingBubble() {
    if (bubbleHolder != null) {
      SpannableWrap.setText(getString(R.string.bubble_waiting_1))
          .size(DimenUtil.sp2px(getContext(), 11.0f), false)
          .textColor(getColor(R.color.text_aid_primary))
          .append(String.format(Locale.CHINA, "%02d:%02d", waitingSeconds / 60, waitingSeconds % 60))
          .size(DimenUtil.sp2px(getContext(), 12.0f), false)
          .textColor(getColor(R.color.accent_color))
          .into(bubbleHolder.mTvBubbleInfo);
    }
  }

  /**
   * The money views show only on the way to the destination and when money is not -999. The
   * destination text uses string resources, while the other text uses literal words. Both put
   * distanceKm with one decimal and routeMinutes in the accent color.
   */
  private void updateRouteBubble(boolean toDest) {
    if (bubbleHolder != null) {
      if (!toDest || money == -999) {
        bubbleHolder.mTvBubbleMoney.setVisibility(View.GONE);
        bubbleHolder.llBubbleMoney.setVisibility(View.GONE);
      } else {
        bubbleHolder.mTvBubbleMoney.setVisibility(View.VISIBLE);
        bubbleHolder.llBubbleMoney.setVisibility(View.VISIBLE);
      }
      if (toDest) {
        SpannableWrap.setText(getString(R.string.bubble_diatance_1))
            .size(DimenUtil.sp2px(getContext(), 11.0f), false)
            .textColor(getColor(R.color.text_aid_primary))
            .append(String.format(Locale.CHINA, "%.01f", distanceKm))
            .size(DimenUtil.sp2px(getContext(), 11.0f), false)
            .textColor(getColor(R.color.accent_color))
            .append(getString(R.string.bubble_diatance_2))
            .size(DimenUtil.sp2px(getContext(), 11.0f), false)
            .textColor(getColor(R.color.text_aid_primary))
            .append(getString(R.string.bubble_time_1))
            .size(DimenUtil.sp2px(getContext(), 11.0f), false)
            .textColor(getColor(R.color.text_aid_primary))
            .append("" + routeMinutes)
            .size(DimenUtil.sp2px(getContext(), 11.0f), false)
            .textColor(getColor(R.color.accent_color))
            .append(getString(R.string.bubble_time_2))
            .size(DimenUtil.sp2px(getContext(), 11.0f), false)
            .textColor(getColor(R.color.text_aid_primary))
            .into(bubbleHolder.mTvBubbleInfo);

      } else {
        SpannableWrap.setText("距离").size(DimenUtil.sp2px(getContext(), 11.0f), false)
            .textColor(getColor(R.color.text_aid_primary))
            .append(String.format(Locale.CHINA, "%.01f", distanceKm))
            .size(DimenUtil.sp2px(getContext(), 11.0f), false)
            .textColor(getColor(R.color.accent_color))
            .append("公里").size(DimenUtil.sp2px(getContext(), 11.0f), false)
            .textColor(getColor(R.color.text_aid_primary))
            .append(" " + routeMinutes)
            .size(DimenUtil.sp2px(getContext(), 11.0f), false)
            .textColor(getColor(R.color.accent_color))
            .append(getString(R.string.bubble_time_2))
            .size(DimenUtil.sp2px(getContext(), 11.0f), false)
            .textColor(getColor(R.color.text_aid_primary))
            .into(bubbleHolder.mTvBubbleInfo);
      }
    }
  }


  private int getColor(int colorRes) {
    return ContextCompat.getColor(getContext(), colorRes);
  }

  /**
   * Returns a when the range is empty or reversed. Otherwise it returns a value in the range a to
   * b, excluding b, so (0, 360) gives headings from 0 up to but not including 360.
   */
  private static float randomBetween(float a, float b) {
    if (a >= b) return a;
    return a + (randomSource.nextFloat() * (b - a));
  }

  /**
   * Per-car state. position is the start of the next glide, and lastSeenMillis is the tick of the
   * last updateCars call that listed the car.
   */
  private class CarTrack {
    LatLng position;
    long lastSeenMillis;

    CarTrack(LatLng position) {
      this.position = position;
    }
  }

  /**
   * Runs 500 ms after the nail animation ends. It passes the fling flag on to zoomOutPending and
   * asks the presenter for the address at the camera centre.
   */
  Runnable addressQueryRunnable = new Runnable() {
    @Override public void run() {
      zoomOutPending = pendingAnimate;
      pendingAnimate = false;
      presenter.queryAddress(cameraPosition.target);
    }
  };

  /**
   * Binds the money and info views of one inflated car bubble. A new holder is made each time the
   * adapter rebuilds the bubble.
   */
  static class DriverBubbleHolder {
    View rootView;
    @BindView(R.id.tv_bubble_money)
    TextView mTvBubbleMoney;
    @BindView(R.id.tv_bubble_info)
    TextView mTvBubbleInfo;
    @BindView(R.id.ll_bubble_money)
    LinearLayout llBubbleMoney;

    DriverBubbleHolder(View rootView) {
      this.rootView = rootView;
      ButterKnife.bind(this, rootView);
    }
  }


  private void enableMapTouch() {
    mMapView.getMap()
        .setOnMapTouchListener(new AMap.OnMapTouchListener() {
          @Override public void onTouch(MotionEvent motionEvent) {
            handleTouch(motionEvent);
          }
        });
  }


  /**
   * Touch-down pauses auto-fit and cancels any pending restore, and touch-up starts the 5-second
   * restore. A drag therefore keeps the camera where the user left it until five seconds after the
   * last lift.
   */
  private void handleTouch(MotionEvent motionEvent) {
    switch (motionEvent.getAction()) {
      case MotionEvent.ACTION_DOWN:
        cancelResumeTimer();
        autoFitEnabled = false;
        break;
      case MotionEvent.ACTION_UP:
        scheduleResumeTimer();
        break;
    }
  }

  /**
   * Cancels any earlier timer first, so only the latest touch-up counts. The task runs on the
   * Timer's own thread, sets autoFitEnabled back to true, and then cancels its own timer.
   */
  private void scheduleResumeTimer() {
    cancelResumeTimer();
    final Timer timer = new Timer();
    resumeTimer = timer;
    resumeTimer.schedule(new TimerTask() {
      @Override public void run() {
        autoFitEnabled = true;
        timer.cancel();
      }
    }, RESTORE_DELAY_MS);
  }

  /**
   * Safe to call with no timer pending. onDestroy uses it so no restore runs after teardown.
   */
  private void cancelResumeTimer() {
    if (resumeTimer != null) {
      resumeTimer.cancel();
      resumeTimer = null;
    }
  }

}
