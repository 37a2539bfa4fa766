package anda.travel.passenger.event;

/**
 * A tap on a map marker, or a request about one, through EventBus: type and the marker's object.
 */
public class MarkerClickEvent {
    public final int type;
    public final Object data;

    public MarkerClickEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
