/*
 * Operations the map screen offers the code that drives it: switching map mode, drawing and hiding
 * area polygons, placing location markers, moving the camera, showing recommended addresses,
 * drawing routes and polylines between origin and destination, tracking the driver's car and
 * nearby cars, and showing hints, ETA and a loading state. Only signatures are given, so each
 * effect depends on the implementer.
 */
package anda.travel.passenger.module.map;

import anda.travel.passenger.data.entity.RealPointLibEntity;
import anda.travel.passenger.data.intercityentity.TaAddPloygonEntity;
import anda.travel.passenger.module.vo.AddressVO;
import anda.travel.passenger.module.vo.CarVO;
import anda.travel.passenger.module.vo.DriverCarVO;
import anda.travel.passenger.module.vo.LocationVO;

import com.alibaba.fastjson.JSONArray;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.route.DriveRouteResult;

import java.util.List;

public interface MapContract {
    interface MapViewContract {
        void setMapState(MapMode mapState);

        /**
         * Polygon points come as a fastjson JSONArray, together with a colour string and a Boolean
         * visibility flag.
         */
        void drawPolygon(JSONArray latlngs, String color, Boolean polygonVisible);

        void setPolygonsVisible(boolean polygonVisible);

        void removeMarkersOfType(LocationVO.LocationVOType type);

        /**
         * Returns the Marker it adds, so the caller can keep it for later changes.
         */
        Marker addLocationMarker(LocationVO location, boolean bubble);

        void updateTarget(LatLng latLng, boolean fling);

        void resetZoom();

        void showRecommendAddresses(List<AddressVO> addressVOs);

        void clearRecommendAddresses();

        void setNailVisible(boolean visible);

        void fitCameraToMarkers(int top, int bottom, boolean always);

        void moveCamera(LatLng targetLatLng, TaAddPloygonEntity taAddPloygonEntity, float zoom);

        void showOriginAndDest(LocationVO origin, LocationVO dest);

        void clearRoutes();

        void showRouteBetween(LocationVO originLocation, LocationVO destLocation);

        void resetRouteState();

        void updateDriverState(DriverCarVO carVO, LatLng newDest);

        void updateCarBubble(DriverCarVO car);

        void onRouteResult(DriveRouteResult result);

        void showPolyline(List<RealPointLibEntity> drivePath, LocationVO origin, LocationVO dest);

        void addCar(CarVO car);

        void moveCar(CarVO car);

        void updateCars(List<CarVO> carList);

        /**
         * Cars are removed one at a time by id string, or all at once with removeAllCars.
         */
        void removeCar(String carId);

        void removeAllCars();

        void onAddressResolved(String address);

        void refreshAvatar();

        void showPickupHint();

        void showCityNotOpen();

        void showEta(int etaMinutes);

        void setLoading(boolean visible);

        void resetMap();
    }
}
