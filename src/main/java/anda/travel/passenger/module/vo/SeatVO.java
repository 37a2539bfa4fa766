/*
 * One seat of an intercity booking: the seat number, pick-up and drop-off text, and both points'
 * coordinates as separate doubles.
 */
package anda.travel.passenger.module.vo;

/**
 * 下单车票: one seat with the passenger's pick-up and drop-off points.
 */
public class SeatVO {
    /**
     * A string, so it is passed on as received and never used in arithmetic.
     */
    private String seatNum;
    private String origin;
    private String destination;
    /**
     * The four coordinates are primitives, so a point never set reads as 0,0.
     */
    private double originLat;
    private double originLng;
    private double destinationLat;
    private double destinationLng;

    public String getSeatNum() {
        return seatNum;
    }

    public void setSeatNum(String seatNum) {
        this.seatNum = seatNum;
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

    public double getOriginLat() {
        return originLat;
    }

    public void setOriginLat(double originLat) {
        this.originLat = originLat;
    }

    public double getOriginLng() {
        return originLng;
    }

    public void setOriginLng(double originLng) {
        this.originLng = originLng;
    }

    public double getDestinationLat() {
        return destinationLat;
    }

    public void setDestinationLat(double destinationLat) {
        this.destinationLat = destinationLat;
    }

    public double getDestinationLng() {
        return destinationLng;
    }

    public void setDestinationLng(double destinationLng) {
        this.destinationLng = destinationLng;
    }
}
