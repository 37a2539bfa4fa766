/*
 * Plain holder for an order's driver: id, name, phone, face, plate, car brand and colour, order
 * count and score. Every field has a getter and setter, and none is validated.
 */
package anda.travel.passenger.module.vo;

/**
 * The driver of an order, as the order detail and the driver's page show him.
 */
public class DriverVO {
    private String uuid;
    private String name;
    private String phone;
    /**
     * Stored as given; nothing here checks its format.
     */
    private String face;
    private String plateNumber;
    private String carBrandColor;
    /**
     * A primitive, so a driver with no count reads as 0 rather than unknown.
     */
    private int orderCount;
    /**
     * Defaults to 0.0 when never set, which cannot be told apart from a real score of zero.
     */
    private double score;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getCarBrandColor() {
        return carBrandColor;
    }

    public void setCarBrandColor(String carBrandColor) {
        this.carBrandColor = carBrandColor;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
