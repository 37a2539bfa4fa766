/*
 * Carries a car's seat map for one plan: the car and driver details plus a list of SeatEntity,
 * where each seat's planId names the same plan as id. All values are strings as received, so
 * counts and prices must be parsed by whoever uses them.
 */
package anda.travel.passenger.data.intercityentity;

import java.util.List;

/**
 * 车辆座位图: id is the car's plan id, seatNum the passenger seats ("4", "5" or "6").
 */
public class SeatSelecttionEntity {
    private String id;
    /**
     * A count held as text, so it must be parsed before laying out the map; for example, "6" gives
     * six passenger seats.
     */
    private String seatNum;
    /**
     * The plate, driver name and phone are shown as received.
     */
    private String carIdcard;
    private String driverName;
    private String driverTel;
    /**
     * Stays null, not empty, when the JSON has no such key, so check it before iterating.
     */
    private List<SeatEntity> sysSeatLockList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSeatNum() {
        return seatNum;
    }

    public void setSeatNum(String seatNum) {
        this.seatNum = seatNum;
    }

    public String getCarIdcard() {
        return carIdcard;
    }

    public void setCarIdcard(String carIdcard) {
        this.carIdcard = carIdcard;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverTel() {
        return driverTel;
    }

    public void setDriverTel(String driverTel) {
        this.driverTel = driverTel;
    }

    public List<SeatEntity> getSysSeatLockList() {
        return sysSeatLockList;
    }

    public void setSysSeatLockList(List<SeatEntity> sysSeatLockList) {
        this.sysSeatLockList = sysSeatLockList;
    }
}
