/*
 * Describes one seat of a car as four strings filled from JSON; nothing here converts them.
 */
package anda.travel.passenger.data.intercityentity;

/**
 * 座位: status "0" 可订, "1" 锁定; money in yuan as text; planId is the car's plan.
 */
public class SeatEntity {
    private String seatNum;
    /**
     * Text, so it must be parsed before seats are added up; for example, two seats of "45.5" total
     * 91.
     */
    private String money;
    /**
     * Compared as a string: "0", not the int 0.
     */
    private String status;
    private String planId;

    public String getSeatNum() {
        return seatNum;
    }

    public void setSeatNum(String seatNum) {
        this.seatNum = seatNum;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }
}
