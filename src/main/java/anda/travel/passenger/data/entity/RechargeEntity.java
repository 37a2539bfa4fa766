/*
 * Describes one recharge option as a bean filled either through the no-argument constructor and
 * setters, or all at once through the seven-argument constructor.
 */
package anda.travel.passenger.data.entity;

/**
 * A recharge option: the money paid (moneyRchg) and the money given on top (moneyGift).
 */
public class RechargeEntity {
    private String uuid;
    private String label;
    private float moneyRchg;
    /**
     * For example, moneyRchg 100 with moneyGift 20 means paying 100 and getting 120 in credit.
     */
    private float moneyGift;
    private float couponMoney;
    private int couponNum;
    private int status;

    public RechargeEntity() {
    }

    /**
     * Arguments follow the field order; the three float amounts can be swapped without a compile
     * error, so pass moneyRchg, moneyGift and couponMoney in that order.
     */
    public RechargeEntity(String uuid, String label, float moneyRchg, float moneyGift, float couponMoney,
                          int couponNum, int status) {
        this.uuid = uuid;
        this.label = label;
        this.moneyRchg = moneyRchg;
        this.moneyGift = moneyGift;
        this.couponMoney = couponMoney;
        this.couponNum = couponNum;
        this.status = status;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public float getMoneyRchg() {
        return moneyRchg;
    }

    public void setMoneyRchg(float moneyRchg) {
        this.moneyRchg = moneyRchg;
    }

    public float getMoneyGift() {
        return moneyGift;
    }

    public void setMoneyGift(float moneyGift) {
        this.moneyGift = moneyGift;
    }
}
