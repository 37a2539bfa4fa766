package anda.travel.passenger.module.vo;

import anda.travel.passenger.data.entity.OrderEvaluationEntity;

/**
 * A passenger's evaluation of a driver, as the driver's page lists it: with when it was given.
 */
public class OrderEvaluationVO extends OrderEvaluationEntity {
    private long createTime;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
