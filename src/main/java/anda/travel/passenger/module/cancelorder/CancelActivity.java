/*
 * Shows the cancel notice for an order and offers to keep or cancel it. Confirming opens the
 * reason screen with the same order uuid and sub-status, then closes this screen, so going back
 * from the reason screen skips it.
 */
package anda.travel.passenger.module.cancelorder;

import anda.travel.passenger.R;
import anda.travel.passenger.common.BaseActivity;
import anda.travel.passenger.config.CarType;
import anda.travel.passenger.module.cancelorderreason.CancelOrderReasonActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 取消行程: what cancelling means in the order's state; confirming goes on to the reasons.
 */
public class CancelActivity extends BaseActivity {
    private static final String KEY_ORDER_UUID = "KEY_ORDER_UUID";
    private static final String KEY_SUB_STATUS = "KEY_SUB_STATUS";

    /**
     * Only the order uuid and the sub-status travel in the intent; onCreate reads them back under
     * the same keys.
     */
    public static void start(Context context, CarType carType, String orderUuid, int subStatus) {
        Intent intent = new Intent(context, CancelActivity.class);
        intent.putExtra(KEY_ORDER_UUID, orderUuid);
        intent.putExtra(KEY_SUB_STATUS, subStatus);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel);
        String orderUuid = getIntent().getStringExtra(KEY_ORDER_UUID);
        // A missing sub-status reads as 0, which is below 20200 and so gets the replied text.
        int subStatus = getIntent().getIntExtra(KEY_SUB_STATUS, 0);
        // 司机已接单后取消: the driver is on the way (or waiting) for the passenger.
        ((TextView) findViewById(R.id.tv_cancel_notice)).setText(subStatus >= 20200
                ? R.string.dialog_cancel_order_content_come_over : R.string.dialog_cancel_order_content_replied);
        // Keeping the order only closes the screen and sends no request.
        findViewById(R.id.tv_cancel_keep).setOnClickListener(v -> finish());
        findViewById(R.id.tv_cancel_confirm).setOnClickListener(v -> {
            // The cancellation itself happens on the reason screen; this screen only passes the
            // order on.
            CancelOrderReasonActivity.start(this, orderUuid, subStatus);
            finish();
        });
    }
}
