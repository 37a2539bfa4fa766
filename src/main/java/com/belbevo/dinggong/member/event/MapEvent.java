/*
 * Map event type codes plus up to three payload objects handed to BaseEvent; codes 1–3 overlap
 * LocEvent and UserEvent values, so subscribers tell them apart by event class.
 */
package com.belbevo.dinggong.member.event;

public class MapEvent extends BaseEvent{

    public static final int MAP_LOCATION = 1; //地图定位成功事件
    public static final int MAP_PATH = 2; //路径规划
    public static final int PATH_TRAFFIC = 3; //路况开关

    public MapEvent(int type) {
        super(type);
    }

    public MapEvent(int type, Object data) {
        super(type, data);
    }

    public MapEvent(int type, Object data, Object data1) {
        super(type, data, data1);
    }

    public MapEvent(int type, Object data, Object data1, Object data2) {
        super(type, data, data1, data2);
    }
}
