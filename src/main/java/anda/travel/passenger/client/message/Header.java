/*
 * Keeps the three header fields, set once in the constructor, with no setters. Nothing here checks
 * messageType against the codes in the class comment.
 */
package anda.travel.passenger.client.message;

/**
 * 报文头：报文类型（100 心跳，200 登录，300 推送，301 推送回复），应用id和客户端uuid
 */
public class Header {
    private int messageType;
    private String appId;
    private String clientUuid;

    public Header(int messageType, String appId, String clientUuid) {
        this.messageType = messageType;
        this.appId = appId;
        this.clientUuid = clientUuid;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getAppId() {
        return appId;
    }

    public String getClientUuid() {
        return clientUuid;
    }
}
