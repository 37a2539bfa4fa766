/*
 * Plain holder for order placement values: order, route and coupon ids, origin and destination
 * surcharges as strings, totals and a countdown. It has no logic beyond getters and setters.
 */
package anda.travel.passenger.module.vo;

public class OrderPlaceVO {
    private String orderId;
    /**
     * Both surcharge fields start as "0" text, so callers get a numeric string even when they were
     * never set.
     */
    private String originAddMoney = "0";
    private String destAddMoney = "0";
    private String routeId;
    private String passCouponId;
    /**
     * The boxed Double and Integer fields default to null, so unboxing them before they are set
     * throws NullPointerException.
     */
    private Double totalMoney;//总金额
    /**
     * Stored as text; this class does no parsing or formatting of it.
     */
    private String currentGoTime;
    private Double discountsMoney;//已优惠金额
    private Integer remTime;//倒计时

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOriginAddMoney() {
        return originAddMoney;
    }

    public void setOriginAddMoney(String originAddMoney) {
        this.originAddMoney = originAddMoney;
    }

    public String getDestAddMoney() {
        return destAddMoney;
    }

    public void setDestAddMoney(String destAddMoney) {
        this.destAddMoney = destAddMoney;
    }

    public String getPassCouponId() {
        return passCouponId;
    }

    public void setPassCouponId(String passCouponId) {
        this.passCouponId = passCouponId;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public Double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(Double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getCurrentGoTime() {
        return currentGoTime;
    }

    public void setCurrentGoTime(String currentGoTime) {
        this.currentGoTime = currentGoTime;
    }

    public Double getDiscountsMoney() {
        return discountsMoney;
    }

    public void setDiscountsMoney(Double discountsMoney) {
        this.discountsMoney = discountsMoney;
    }

    public Integer getRemTime() {
        return remTime;
    }

    public void setRemTime(Integer remTime) {
        this.remTime = remTime;
    }
}
