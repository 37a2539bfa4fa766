package anda.travel.passenger.module.detail;

import anda.travel.passenger.R;
import anda.travel.passenger.common.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 订单详情: hosts the order detail of one order of one business.
 */
public class OrderDetailActivity extends BaseActivity {
    private static final String KEY_BUSINESS_UUID = "KEY_BUSINESS_UUID";
    private static final String KEY_ORDER_UUID = "KEY_ORDER_UUID";

    public static void start(Context context, String businessUuid, String orderUuid) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra(KEY_BUSINESS_UUID, businessUuid);
        intent.putExtra(KEY_ORDER_UUID, orderUuid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
    }
}
