package anda.travel.passenger.event;

/**
 * The result of a payment through EventBus: SUCCESS, or FAILED when the payment did not complete.
 */
public class PayEvent {
    public static final int SUCCESS = 1;
    public static final int FAILED = 2;

    public final int type;

    public PayEvent(int type) {
        this.type = type;
    }
}
