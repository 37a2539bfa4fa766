/*
 * Data holder for one trip valuation returned by the server: an id, fare and coupon amounts,
 * distance, duration, a denomination flag and two remark strings, all read and written through
 * accessors.
 */
package anda.travel.passenger.data.entity;

/**
 * The server's valuation of a trip: the estimated fare, the coupon it takes off, and 2 in
 * isDenominated when the fare could be computed.
 */
public class FareEntity {
    private String uuid;
    /**
     * Money values are doubles that default to 0, so an unset fare cannot be told apart from a
     * free one.
     */
    private double totalFare;
    private double couponAmount;
    /**
     * Distance and duration are stored as received; this class fixes no unit for them.
     */
    private double distance;
    private double duration;
    /**
     * Kept as a raw int; checking it against 2 is left to whoever reads the value.
     */
    private int isDenominated;
    private String giftRemark;
    private String rechargeRemark;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public double getTotalFare() {
        return totalFare;
    }

    public void setTotalFare(double totalFare) {
        this.totalFare = totalFare;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(double couponAmount) {
        this.couponAmount = couponAmount;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public int getIsDenominated() {
        return isDenominated;
    }

    public void setIsDenominated(int isDenominated) {
        this.isDenominated = isDenominated;
    }

    public String getGiftRemark() {
        return giftRemark;
    }

    public void setGiftRemark(String giftRemark) {
        this.giftRemark = giftRemark;
    }

    public String getRechargeRemark() {
        return rechargeRemark;
    }

    public void setRechargeRemark(String rechargeRemark) {
        this.rechargeRemark = rechargeRemark;
    }
}
