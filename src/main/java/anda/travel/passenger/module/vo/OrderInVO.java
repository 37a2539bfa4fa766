/*
 * Intercity trip-list order built from a fastjson JSONObject. Ids, places, departure time and
 * amount are kept as strings, while status and payStatus are ints that decide whether the order is
 * still to travel.
 */
package anda.travel.passenger.module.vo;

import com.alibaba.fastjson.JSONObject;

/**
 * An intercity order in the trips list: status 1 and payStatus 1 is an order still to travel.
 */
public class OrderInVO {
    private String id;
    private String origin;
    private String destination;
    private String goTime;
    /**
     * A string, so it is shown as received; summing or comparing amounts needs parsing first.
     */
    private String amount;
    /**
     * Defaults to 0 when the JSON has no status, so such an order never counts as still to travel.
     */
    private int status;
    private int payStatus;

    /**
     * fastjson's toJavaObject fills fields whose names match the JSON keys through the setters
     * below; keys absent from the record leave defaults (null strings, 0 ints). A null record
     * throws NullPointerException.
     */
    public static OrderInVO createFrom(JSONObject record) {
        return record.toJavaObject(OrderInVO.class);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getGoTime() {
        return goTime;
    }

    public void setGoTime(String goTime) {
        this.goTime = goTime;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }
}
