/*
 * Map marker data for a driver's car, extending CarVO with fare, waiting seconds, a to-destination
 * flag and the BubbleType that selects what the marker's bubble shows.
 */
package anda.travel.passenger.module.vo;

import anda.travel.passenger.config.CarType;

import com.amap.api.maps.model.LatLng;

public class DriverCarVO extends CarVO {
    private double mMoney;
    private int mWaitingSec;
    private boolean mIsToDest;

    private BubbleType mBubbleType;


    public DriverCarVO(LatLng carPosition, String driverId, CarType mCarType, BubbleType mBubbleType,
                       boolean mIsToDest, double mMoney, int mWaitingSec) {
        super(carPosition, mCarType, driverId);
        this.mBubbleType = mBubbleType;
        this.mIsToDest = mIsToDest;
        this.mMoney = mMoney;
        this.mWaitingSec = mWaitingSec;
    }

    /**
     * Sets only the bubble type; money and waiting time stay 0 and isToDest false, with CarVO's
     * no-arg constructor handling the rest.
     */
    public DriverCarVO(BubbleType mBubbleType) {
        this.mBubbleType = mBubbleType;
    }


    public double getMoney() {
        return mMoney;
    }

    public String getMoneyStr() {
        // Two decimals, so 3.5 becomes "3.50".
        return String.format("%.02f", mMoney);
    }

    public void setMoney(double money) {
        this.mMoney = money;
    }

    public int getWaitingSec() {
        return mWaitingSec;
    }

    public String getWaitingSecStr() {
        // Minutes and seconds, each padded to two digits: 125 gives "02:05", and 3725 gives
        // "62:05" because hours are not split out.
        return String.format("%02d:%02d", mWaitingSec / 60, mWaitingSec % 60);
    }

    public void setWaitingSec(int waitingSec) {
        this.mWaitingSec = waitingSec;
    }

    public boolean isToDest() {
        return mIsToDest;
    }

    public void setToDest(boolean toDest) {
        mIsToDest = toDest;
    }

    public BubbleType getBubbleType() {
        return mBubbleType;
    }

    public void setBubbleType(BubbleType bubbleType) {
        mBubbleType = bubbleType;
    }


    public enum  BubbleType {
        //移除小车和气泡
        REMOVE_CAR_AND_BUBBLE,
        //显示小车无气泡
        SHOW_CAR_NO_BUBBLE,
        //显示小车正常行程距离时间
        SHOW_ROUTE_DISTANCE_AND_TIME,
        //等时计费显示等时时间
        SHOW_WAITING_TIME,
        //等时计费显示等时时间和费用
        SHOW_WAITING_TIME_AND_MONEY,
        //小车自由路线气泡显示特殊路程时间费用
        SHOW_SPECIAL_ROUTE_DISTANCE_AND_TIME_AND_MONEY
    }
}
