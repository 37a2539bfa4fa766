package anda.travel.passenger.event;

/**
 * A message between screens through EventBus: 100 a coupon chosen for an order (data: its uuid),
 * 101 a recharge made.
 */
public class MessageEvent {
    private final int mType;
    private final Object mData;

    public MessageEvent(int type, Object data) {
        mType = type;
        mData = data;
    }

    public int getType() {
        return mType;
    }

    public Object getData() {
        return mData;
    }
}
