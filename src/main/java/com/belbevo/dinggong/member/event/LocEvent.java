/*
 * Location event types for BaseEvent: HomeWindowEmbedView posts LOC when coarse location is
 * granted and shows the permission prompt on LOC_APPLY.
 */
package com.belbevo.dinggong.member.event;

public class LocEvent extends BaseEvent{

    public static final int LOC = 1; //定位
    public static final int LOC_APPLY = 2; //定位位申请

    public LocEvent(int type) {
        super(type);
    }

    public LocEvent(int type, Object data) {
        super(type, data);
    }

    public LocEvent(int type, Object data, Object data1) {
        super(type, data, data1);
    }

    public LocEvent(int type, Object data, Object data1, Object data2) {
        super(type, data, data1, data2);
    }
}
