/*
 * Joins a Header to a body of any class, since body is a plain Object. Both are set once and read
 * only through getters.
 */
package anda.travel.passenger.client.message;

/**
 * 长连接报文：报文头和报文体，以一行JSON发送
 */
public class AndaMessage {
    private Header header;
    private Object body;

    public AndaMessage(Header header, Object body) {
        this.header = header;
        this.body = body;
    }

    public Header getHeader() {
        return header;
    }

    public Object getBody() {
        return body;
    }
}
