/*
 * Splits a RouteInEntity's records into two OrderInVO lists, in-progress orders and order history.
 */
package anda.travel.passenger.module.vo;

import anda.travel.passenger.data.intercityentity.RouteInEntity;

import java.util.ArrayList;
import java.util.List;

public class RouteInVO {
    private List<OrderInVO> orderDone;//订单历史
    private List<OrderInVO> orderDoing; //支付中订单,出行中订单

    /**
     * Converts each record with OrderInVO.createFrom. A record whose payStatus and status both
     * equal 1 goes to orderDoing, and any other goes to orderDone, keeping source order within
     * each list. A null record list gives two empty lists, but entity itself must be non-null.
     */
    public static RouteInVO createFrom(RouteInEntity entity) {
        RouteInVO vo = new RouteInVO();
        vo.orderDone = new ArrayList<>();
        vo.orderDoing = new ArrayList<>();
        if (entity.getRecords() != null) {
            OrderInVO orderVO;
            for (int i = 0; i < entity.getRecords().size(); i++) {
                orderVO = OrderInVO.createFrom(entity.getRecords().get(i));
                if (orderVO.getPayStatus() == 1 && orderVO.getStatus() == 1) {
                    vo.orderDoing.add(orderVO);//支付中订单
                } else {
                    vo.orderDone.add(orderVO);//订单历史
                }
            }
        }
        return vo;
    }

    public List<OrderInVO> getOrderDone() {
        return orderDone;
    }

    public void setOrderDone(List<OrderInVO> orderDone) {
        this.orderDone = orderDone;
    }

    public List<OrderInVO> getOrderDoing() {
        return orderDoing;
    }

    public void setOrderDoing(List<OrderInVO> orderDoing) {
        this.orderDoing = orderDoing;
    }
}
