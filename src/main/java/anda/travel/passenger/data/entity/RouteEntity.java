package anda.travel.passenger.data.entity;

import java.util.List;

/**
 * One page of the passenger's city orders: those in progress or unpaid, and the finished ones.
 */
public class RouteEntity {
    private List<OrderEntity> orderDoings;
    private List<OrderEntity> orderDones;

    public List<OrderEntity> getOrderDoings() {
        return orderDoings;
    }

    public void setOrderDoings(List<OrderEntity> orderDoings) {
        this.orderDoings = orderDoings;
    }

    public List<OrderEntity> getOrderDones() {
        return orderDones;
    }

    public void setOrderDones(List<OrderEntity> orderDones) {
        this.orderDones = orderDones;
    }
}
