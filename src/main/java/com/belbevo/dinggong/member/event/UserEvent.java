/*
 * User event codes, with up to three payload objects, passed to BaseEvent.
 */
package com.belbevo.dinggong.member.event;

public class UserEvent extends BaseEvent {

    public static final int CONNECT = 1;

    public static final int LOGOUT = 2;

    /**
     * HomeWindowEmbedView posts CHECK after each connectivity change, with the Boolean connected
     * state as its data.
     */
    public static final int CHECK = 3; //网络检测

    /**
     * Posted without data when the home embed view is created.
     */
    public static final int MINIENTER = 107; //进入小程序事件

    public static final int CLOSE = 110; //关闭窗口事件

    public static final int REINIT = 111; //用户状态恢复事件

    public UserEvent(int type) {
        super(type);
    }

    public UserEvent(int type, Object data) {
        super(type, data);
    }

    public UserEvent(int type, Object data, Object data1) {
        super(type, data, data1);
    }

    public UserEvent(int type, Object data, Object data1, Object data2) {
        super(type, data, data1, data2);
    }
}
