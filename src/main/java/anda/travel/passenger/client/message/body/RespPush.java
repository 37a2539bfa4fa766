/*
 * Carries only the id of the push being answered, fixed at construction.
 */
package anda.travel.passenger.client.message.body;

/**
 * 推送回复：收到的推送id
 */
public class RespPush {
    private String pushId;

    public RespPush(String pushId) {
        this.pushId = pushId;
    }

    public String getPushId() {
        return pushId;
    }
}
