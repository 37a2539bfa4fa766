package anda.travel.passenger.event;

/**
 * A request to the socket service through EventBus: 1 connect, 2 disconnect, 3 log out.
 */
public class SocketEvent {
    public final int type;

    public SocketEvent(int type) {
        this.type = type;
    }
}
