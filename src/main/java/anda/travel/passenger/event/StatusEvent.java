/*
 * Carries a single public, non-final int type, so any receiver can change it.
 */
package anda.travel.passenger.event;

/**
 * 状态事件：100 用户已退出登录
 */
public class StatusEvent {
    public int type;

    public StatusEvent(int type) {
        this.type = type;
    }
}
