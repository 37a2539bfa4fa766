package anda.travel.passenger.event;

/**
 * A request to the home screens through EventBus, e.g. 1 opens the drawer, 2 switches to the
 * business in data, 7 exits, 12-14 update the special home.
 */
public class BusinessSelectEvent {
    public final int type;
    public final Object data;
    public final Object data1;

    public BusinessSelectEvent(int type, Object data) {
        this(type, data, null);
    }

    public BusinessSelectEvent(int type, Object data, Object data1) {
        this.type = type;
        this.data = data;
        this.data1 = data1;
    }
}
