// Stand-in for AMap's AMap: a map that draws nothing and keeps what the code puts on it (markers,
// lines, camera, listeners), so a host or test can read it. Camera changes are reported to
// the camera listener on the main thread, after the call, as the SDK does. Members marked
// "stand-in only" let a host play the user: tap a marker, touch the map.
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMap {
    /** Used when the map view has not been laid out. */
    private static final int DEFAULT_WIDTH = 1080;
    private static final int DEFAULT_HEIGHT = 1920;
    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final List<Polyline> polylines = new CopyOnWriteArrayList<>();
    private final List<Polygon> polygons = new CopyOnWriteArrayList<>();
    private volatile CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private OnMarkerClickListener markerClickListener;
    private OnMapTouchListener mapTouchListener;
    private OnCameraChangeListener cameraChangeListener;
    private InfoWindowAdapter infoWindowAdapter;
    private View infoWindow;
    private Marker infoWindowMarker;
    private int polylineCount;

    AMap(View view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options, "Polyline" + polylineCount++);
        polylines.add(polyline);
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(this, options);
        polygons.add(polygon);
        return polygon;
    }

    /** Stand-in only: the areas on the map, in the order they were added. */
    public List<Polygon> getPolygons() {
        return new ArrayList<>(polygons);
    }

    /** Removes every marker, line and area. */
    public void clear() {
        markers.clear();
        polylines.clear();
        polygons.clear();
        infoWindow = null;
        infoWindowMarker = null;
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    /** Stand-in only: the lines on the map, in the order they were added. */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public void removeMarker(Marker marker) {
        markers.remove(marker);
    }

    public void removePolygon(Polygon polygon) {
        polygons.remove(polygon);
    }

    public void removePolyline(Polyline polyline) {
        polylines.remove(polyline);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update, null);
    }

    public void animateCamera(CameraUpdate update) {
        changeCamera(update, null);
    }

    /** The stand-in moves at once; the callback hears onFinish after the camera listener. */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        changeCamera(update, callback);
    }

    private void changeCamera(CameraUpdate update, CancelableCallback callback) {
        int width = view.getWidth() > 0 ? view.getWidth() : DEFAULT_WIDTH;
        int height = view.getHeight() > 0 ? view.getHeight() : DEFAULT_HEIGHT;
        final CameraPosition position = update.apply(camera, width, height);
        camera = position;
        handler.post(() -> {
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChange(position);
                cameraChangeListener.onCameraChangeFinish(position);
            }
            if (callback != null) {
                callback.onFinish();
            }
        });
    }

    /** The stand-in's camera moves at once, so no animation is left to stop. */
    public void stopAnimation() {
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth() > 0 ? view.getWidth() : DEFAULT_WIDTH,
                view.getHeight() > 0 ? view.getHeight() : DEFAULT_HEIGHT);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Style and the device's position: the stand-in draws neither. */
    public void setCustomMapStyle(CustomMapStyleOptions options) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        this.mapTouchListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    /** Shows the adapter's window for the marker; one window at a time, as on the SDK's map. */
    public void showInfoWindow(Marker marker) {
        if (infoWindowAdapter != null) {
            View window = infoWindowAdapter.getInfoWindow(marker);
            infoWindow = window != null ? window : infoWindowAdapter.getInfoContents(marker);
            infoWindowMarker = infoWindow != null ? marker : null;
        }
    }

    /** Hides the marker's window if it is the one shown. */
    public void hideInfoWindow(Marker marker) {
        if (infoWindowMarker == marker) {
            infoWindow = null;
            infoWindowMarker = null;
        }
    }

    public boolean isInfoWindowShown(Marker marker) {
        return infoWindowMarker == marker;
    }

    /** Stand-in only: the info window shown last (a marker's bubble), or null. */
    public View getInfoWindow() {
        return infoWindow;
    }

    /**
     * Stand-in only: a tap on the marker. Unless the listener takes the tap (returns true), the map
     * does what the SDK does by default: it centres on the marker.
     */
    public void clickMarker(Marker marker) {
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        }
    }

    /** Stand-in only: a touch on the map, such as the lift of a finger after a drag. */
    public void touch(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
