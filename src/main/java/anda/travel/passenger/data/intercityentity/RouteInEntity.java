package anda.travel.passenger.data.intercityentity;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * One page of the passenger's intercity orders, each as the server sends it.
 */
public class RouteInEntity {
    private List<JSONObject> records;

    public List<JSONObject> getRecords() {
        return records;
    }

    public void setRecords(List<JSONObject> records) {
        this.records = records;
    }
}
