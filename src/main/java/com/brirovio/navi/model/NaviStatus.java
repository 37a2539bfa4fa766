/*
 * Order state codes 0 through 5, each one more than the previous.
 */
package com.brirovio.navi.model;

public class NaviStatus {
    /**
     * Public, static and not final, so these boxed values can be reassigned at run time. The
     * chained sums run once, in declaration order, when the class initializes.
     */
    public static Integer LBS_ORDER_STATE_UNSPECIFIED = 0; //未指定
    public static Integer LBS_ORDER_STATE_READY_FOR_SERVICE = LBS_ORDER_STATE_UNSPECIFIED + 1; //待命中 1
    public static Integer LBS_ORDER_STATE_PICK_UP_PASSENGER = LBS_ORDER_STATE_READY_FOR_SERVICE + 1; //接客中 2
    public static Integer LBS_ORDER_STATE_WAIT_PASSENGER = LBS_ORDER_STATE_PICK_UP_PASSENGER + 1; //等客中 3
    public static Integer LBS_ORDER_STATE_DELIVER_PASSENGER = LBS_ORDER_STATE_WAIT_PASSENGER + 1; //送客中 4
    public static Integer LBS_ORDER_STATE_ORDER_COMPLETE = LBS_ORDER_STATE_DELIVER_PASSENGER + 1; //订单完成 5
}
