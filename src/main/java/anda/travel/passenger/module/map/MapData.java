/*
 * Holds the map state that MapPresenter reads and changes: the service-area polygons on the map,
 * the city address of the last reverse-geocoded pickup point, a zoom level and the business chosen
 * on the home page. Every field starts non-null except the address, which stays null until the
 * first geocode answer.
 */
package anda.travel.passenger.module.map;

import anda.travel.passenger.data.entity.AddressEntity;
import anda.travel.passenger.data.entity.BusinessEntity;

import com.amap.api.maps.model.Polygon;

import java.util.ArrayList;

/**
 * 地图的数据：服务区域、当前城市地址、缩放级别和首页所选业务
 */
public class MapData {
    /**
     * Starts as an empty entity, so MapPresenter.isIntercity has an object to ask for a type
     * before any business is chosen.
     */
    private BusinessEntity selectedService = new BusinessEntity();
    /**
     * MapPresenter removes every polygon in this list from the map before it swaps in a new empty
     * list.
     */
    private ArrayList<Polygon> polygons = new ArrayList<>();
    private AddressEntity cityAddress;
    private float zoom;

    public ArrayList<Polygon> getPolygons() {
        return polygons;
    }

    public void setPolygons(ArrayList<Polygon> polygons) {
        this.polygons = polygons;
    }

    public AddressEntity getCityAddress() {
        return cityAddress;
    }

    public void setCityAddress(AddressEntity cityAddress) {
        this.cityAddress = cityAddress;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public BusinessEntity getSelectedService() {
        return selectedService;
    }

    public void setSelectedService(BusinessEntity selectedService) {
        this.selectedService = selectedService;
    }
}
