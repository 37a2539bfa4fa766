/*
 * A plain EventBus payload: subscribers branch on type and cast obj1 to obj3 as that type needs.
 */
package com.belbevo.dinggong.member.event;

/**
 * EventBus 事件基类：type 为事件类型，obj1~obj3 为附带数据
 */
public class BaseEvent {

    public int type;

    public Object obj1;

    public Object obj2;

    public Object obj3;

    /**
     * Each larger constructor chains to the next smaller one, so any object not passed stays null.
     */
    public BaseEvent(int type) {
        this.type = type;
    }

    public BaseEvent(int type, Object obj1) {
        this(type);
        this.obj1 = obj1;
    }

    public BaseEvent(int type, Object obj1, Object obj2) {
        this(type, obj1);
        this.obj2 = obj2;
    }

    public BaseEvent(int type, Object obj1, Object obj2, Object obj3) {
        this(type, obj1, obj2);
        this.obj3 = obj3;
    }
}
