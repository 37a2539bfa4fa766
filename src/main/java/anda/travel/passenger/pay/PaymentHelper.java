package anda.travel.passenger.pay;

import anda.travel.passenger.event.PayEvent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * Pays through Alipay: the order string the server signed goes to Alipay's PayTask, and the result
 * is posted as a PayEvent on the main thread (resultStatus 9000: SUCCESS, else FAILED).
 */
public class PaymentHelper {
    private static final PaymentHelper INSTANCE = new PaymentHelper();

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static PaymentHelper getInstance() {
        return INSTANCE;
    }

    /**
     * from: what is paid (1 an order); the result event is the same for all.
     */
    public void pay(Activity activity, String orderInfo, int from) {
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            boolean paid = TextUtils.equals(result.get("resultStatus"), "9000");
            mHandler.post(() -> EventBus.getDefault().post(new PayEvent(paid ? PayEvent.SUCCESS : PayEvent.FAILED)));
        }).start();
    }
}
