package anda.travel.passenger.event;

/**
 * A request to the socket service through EventBus: 1 connect, 2 disconnect, 3 log out, 301 ask
 * for the location of the driver whose uuid is data.
 */
public class SocketEvent {
    public final int type;
    public final Object data;

    public SocketEvent(int type) {
        this(type, null);
    }

    public SocketEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
