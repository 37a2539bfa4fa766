/*
 * Order event for fare estimate, order info and completed trade, with up to three payload objects
 * for BaseEvent; codes 100–300 stay clear of the 1–3 used by location and map events.
 */
package com.belbevo.dinggong.member.event;

public class OrderEvent extends BaseEvent{

    public static final int ORDER_FARE = 100; //订单预估价

    public static final int ORDER_INFO = 200; //订单信息

    public static final int ORDER_SUCCESS = 300; //订单交易成功

    public OrderEvent(int type) {
        super(type);
    }

    public OrderEvent(int type, Object data) {
        super(type, data);
    }

    public OrderEvent(int type, Object data, Object data1) {
        super(type, data, data1);
    }

    public OrderEvent(int type, Object data, Object data1, Object data2) {
        super(type, data, data1, data2);
    }
}
