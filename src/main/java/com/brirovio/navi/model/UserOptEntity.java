/*
 * Entity built on BaseEntity that adds only an order id, with a plain getter and setter.
 */
package com.brirovio.navi.model;

import app.route.overlay.data.entity.BaseEntity;

public class UserOptEntity extends BaseEntity {
    public String orderUuid;

    public String getOrderUuid() {
        return orderUuid;
    }

    public void setOrderUuid(String orderUuid) {
        this.orderUuid = orderUuid;
    }
}
