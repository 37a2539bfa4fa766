/*
 * Collects the request parameters for creating an intercity order, with plain getters and setters
 * and no validation. Every field is a String except ticketCityList, so ids and types pass through
 * as text exactly as the caller sets them.
 */
package anda.travel.passenger.data.params;

import anda.travel.passenger.module.vo.SeatVO;

import java.util.ArrayList;

/**
 * @packageName：anda.travel.passenger.data.params
 * @类描述：请求生成跨城订单参数
 */
public class SaveInterOrderPayParams {

    /**
     * seats : 1,2
     * planId : 2551133
     * passType : 2
     * remark : 快开门
     * routeId : 173
     * passCouponId : 11
     */

    private String seats;
    private String planId;
    private String passType;
    private String tel;
    /**
     * Per-seat SeatVO entries held separately from the seats string; nothing in this class keeps
     * the two consistent.
     */
    private ArrayList<SeatVO> ticketCityList;
    private String remark;
    private String routeId;
    private String passCouponId;
    /**
     * Not part of the field example above; null unless a caller sets it.
     */
    private String orderSource;

    public String getSeats() {
        return seats;
    }

    public void setSeats(String seats) {
        this.seats = seats;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getPassType() {
        return passType;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public ArrayList<SeatVO> getTicketCityList() {
        return ticketCityList;
    }

    public void setTicketCityList(ArrayList<SeatVO> ticketCityList) {
        this.ticketCityList = ticketCityList;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public String getPassCouponId() {
        return passCouponId;
    }

    public void setPassCouponId(String passCouponId) {
        this.passCouponId = passCouponId;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }
}
