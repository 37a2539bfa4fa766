/*
 * Holds the passenger's account and profile data as a Serializable bean with plain accessors, so
 * it can be passed whole between screens; it does no validation. Numeric fields read 0 when the
 * server leaves them out, and strings read null.
 */
package anda.travel.passenger.data.entity;

import java.io.Serializable;

/**
 * The passenger as the server returns it at login and in the profile.
 */
public class PassengerEntity implements Serializable {
    private String uuid;
    /**
     * LoginRepository.savePassenger sends only mobile and nickname from this object to the server;
     * any other field set on a fellow rider is not sent.
     */
    private String mobile;
    /**
     * LoginRepository treats the user as logged in while a non-empty token is stored in
     * preferences; that check reads the stored value, not this field.
     */
    private String token;
    private String nickname;
    private String avatar;
    /**
     * A plain String, so its values are whatever the server sends.
     */
    private String sex;
    private String actualName;
    private String idcard;
    private double balance;
    /**
     * A count of coupons, not an amount of money.
     */
    private int couponNum;
    /**
     * Text, unlike balance and invoiceBalance, so it is shown as received rather than calculated
     * with.
     */
    private String recharge;
    private double invoiceBalance;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getActualName() {
        return actualName;
    }

    public void setActualName(String actualName) {
        this.actualName = actualName;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }

    public String getRecharge() {
        return recharge;
    }

    public void setRecharge(String recharge) {
        this.recharge = recharge;
    }

    public double getInvoiceBalance() {
        return invoiceBalance;
    }

    public void setInvoiceBalance(double invoiceBalance) {
        this.invoiceBalance = invoiceBalance;
    }
}
