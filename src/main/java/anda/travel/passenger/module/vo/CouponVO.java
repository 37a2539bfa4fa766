package anda.travel.passenger.module.vo;

import java.io.Serializable;

/**
 * A passenger's coupon as the server sends it: money off a ride (type 1) or an intercity ticket
 * (type 2) until expireTime (epoch milliseconds).
 */
public class CouponVO implements Serializable {
    private String uuid;
    private String name;
    private int type;
    private double money;
    private long expireTime;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
