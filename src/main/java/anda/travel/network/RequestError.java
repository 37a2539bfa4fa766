package anda.travel.network;

/**
 * A request that the server answered with a refusal: its code and message.
 */
public class RequestError extends RuntimeException {
    private final int mCode;

    public RequestError(int code, String msg) {
        super(msg);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return getMessage();
    }
}
