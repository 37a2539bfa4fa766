/*
 * Serializable coupon for intercity trips. uuid, name, amount, discount and expireTime are all
 * kept as strings, so any parsing or arithmetic is left to the code that reads them.
 */
package anda.travel.passenger.module.vo;

import java.io.Serializable;

/**
 * An intercity coupon: an amount off (yuan) or a discount (fraction off), until expireTime.
 */
public class CouponInteVo implements Serializable {
    private String uuid;
    private String name;
    /**
     * Kept as text exactly as received; read it alongside discount to learn which kind of coupon
     * this is.
     */
    private String amount;
    private String discount;
    /**
     * A string, not epoch milliseconds, so it cannot be compared as a number without parsing.
     */
    private String expireTime;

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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }
}
