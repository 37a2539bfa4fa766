/*
 * Entity built on BaseEntity that adds an order id and a boxed path time, which stays null until
 * set.
 */
package com.brirovio.navi.model;

import app.route.overlay.data.entity.BaseEntity;

public class NaviDataEntity extends BaseEntity {
    public String orderUuid;

    public Long pathTime;

    public String getOrderUuid() {
        return orderUuid;
    }

    public Long getPathTime() {
        return pathTime;
    }

    public void setOrderUuid(String orderUuid) {
        this.orderUuid = orderUuid;
    }

    public void setPathTime(Long pathTime) {
        this.pathTime = pathTime;
    }
}
