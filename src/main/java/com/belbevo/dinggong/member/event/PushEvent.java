/*
 * Push event for binding and unbinding the client's user information, with codes 1000 and 2000 and
 * up to three payload objects passed to BaseEvent.
 */
package com.belbevo.dinggong.member.event;

public class PushEvent extends BaseEvent{

    public static final int BINGPUSH = 1000; //绑定客户端用户信息
    public static final int UNBINGPUSH = 2000; //解绑客户端用户信息

    public PushEvent(int type) {
        super(type);
    }

    public PushEvent(int type, Object data) {
        super(type, data);
    }

    public PushEvent(int type, Object data, Object data1) {
        super(type, data, data1);
    }

    public PushEvent(int type, Object data, Object data1, Object data2) {
        super(type, data, data1, data2);
    }
}
