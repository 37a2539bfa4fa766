/*
 * Converts a RouteEntity's in-progress and finished order lists into matching OrderVO lists,
 * copying each list separately without moving orders between them.
 */
package anda.travel.passenger.module.vo;

import anda.travel.passenger.data.entity.RouteEntity;

import java.util.ArrayList;
import java.util.List;

public class RouteVO {
    private List<OrderVO> orderDone;//订单历史
    private List<OrderVO> orderDoing;//支付中订单,出行中订单

    /**
     * Both lists start empty, so a null source list yields an empty list rather than null. Each
     * element goes through OrderVO.createFrom, so a null element becomes an empty OrderVO instead
     * of being skipped. The entity itself must be non-null.
     */
    public static RouteVO createFrom(RouteEntity entity) {
        RouteVO vo = new RouteVO();
        vo.orderDoing = new ArrayList<>();
        vo.orderDone = new ArrayList<>();
        OrderVO orderVO;
        if (entity.getOrderDoings() != null) {
            for (int i = 0; i < entity.getOrderDoings().size(); i++) {
                orderVO = OrderVO.createFrom(entity.getOrderDoings().get(i));
                vo.orderDoing.add(orderVO);
            }
        }
        if (entity.getOrderDones() != null) {
            for (int i = 0; i < entity.getOrderDones().size(); i++) {
                orderVO = OrderVO.createFrom(entity.getOrderDones().get(i));
                vo.orderDone.add(orderVO);
            }
        }
        return vo;
    }

    public List<OrderVO> getOrderDone() {
        return orderDone;
    }

    public void setOrderDone(List<OrderVO> orderDone) {
        this.orderDone = orderDone;
    }

    public List<OrderVO> getOrderDoing() {
        return orderDoing;
    }

    public void setOrderDoing(List<OrderVO> orderDoing) {
        this.orderDoing = orderDoing;
    }
}
