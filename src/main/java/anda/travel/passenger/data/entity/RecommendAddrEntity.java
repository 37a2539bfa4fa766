/*
 * Holds one recommended address as plain strings (id, name, address, distance and two coordinate
 * pairs) and turns it into the app's AddressVO. The list overload calls the single-item overload
 * for each element, so both follow the same mapping. Only the name, address and gcj02 pair reach
 * the AddressVO; id, distance and the bd09 pair stay on the entity.
 */
package anda.travel.passenger.data.entity;

import anda.travel.passenger.module.vo.AddressVO;

import java.util.ArrayList;

public class RecommendAddrEntity {

    private String id;
    private String name;
    private String address;
    private String distance;
    private String bd09ll_x;
    private String gcj02ll_x;
    private String bd09ll_y;
    private String gcj02ll_y;

    /**
     * Copies name into the title and the address as is, then parses gcj02 x as longitude and gcj02
     * y as latitude. A null entity, or a null or non-numeric coordinate string, throws instead of
     * giving a partial AddressVO.
     */
    public static AddressVO toAddressVO(RecommendAddrEntity entity) {
        AddressVO addressVO = new AddressVO();
        addressVO.setTitle(entity.getName());
        addressVO.setAddress(entity.getAddress());
        // Double.valueOf turns a string such as "103.7" into 103.7; an empty or non-numeric string
        // throws NumberFormatException.
        addressVO.setLng(Double.valueOf(entity.getGcj02ll_x()));
        addressVO.setLat(Double.valueOf(entity.getGcj02ll_y()));
        return addressVO;
    }

    /**
     * Maps one-to-one in the list's order, so an empty list gives an empty list. A null list
     * throws at the loop, and one bad element aborts the whole conversion with no partial result.
     */
    public static ArrayList<AddressVO> toAddressVO(ArrayList<RecommendAddrEntity> recommendAddrEntities) {
        ArrayList<AddressVO> addressVOArrayList = new ArrayList<>();
        for (RecommendAddrEntity recommendAddrEntity : recommendAddrEntities) {
            addressVOArrayList.add(toAddressVO(recommendAddrEntity));
        }
        return addressVOArrayList;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getBd09ll_x() {
        return bd09ll_x;
    }

    public void setBd09ll_x(String bd09ll_x) {
        this.bd09ll_x = bd09ll_x;
    }

    public String getGcj02ll_x() {
        return gcj02ll_x;
    }

    public void setGcj02ll_x(String gcj02ll_x) {
        this.gcj02ll_x = gcj02ll_x;
    }

    public String getBd09ll_y() {
        return bd09ll_y;
    }

    public void setBd09ll_y(String bd09ll_y) {
        this.bd09ll_y = bd09ll_y;
    }

    public String getGcj02ll_y() {
        return gcj02ll_y;
    }

    public void setGcj02ll_y(String gcj02ll_y) {
        this.gcj02ll_y = gcj02ll_y;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
