/*
 * Plain data holder for one balance movement, filled through setters and read through getters,
 * with no validation.
 */
package anda.travel.passenger.data.entity;

/**
 * One movement of the balance: what it was, the signed amount and when.
 */
public class BalanceDetailEntity {
    private String description;
    /**
     * A double that defaults to 0 until set, so sums over many entries may carry rounding error.
     */
    private double money;
    /**
     * The creation time is kept as the raw string and is not parsed here.
     */
    private String createTime;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
