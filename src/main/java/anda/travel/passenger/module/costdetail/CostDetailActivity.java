package anda.travel.passenger.module.costdetail;

import anda.travel.passenger.R;
import anda.travel.passenger.common.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 费用明细: the cost items of an order (business uuid, order uuid), or of a valuation before the
 * order is placed (valuation, car type uuid, schedule fare).
 */
public class CostDetailActivity extends BaseActivity {
    static final String KEY_SOURCE = "KEY_SOURCE";
    static final String KEY_UUID = "KEY_UUID";
    static final String KEY_SCHEDULE_FARE = "KEY_SCHEDULE_FARE";

    public static void start(Context context, String source, String uuid, Integer scheduleFare) {
        Intent intent = new Intent(context, CostDetailActivity.class);
        intent.putExtra(KEY_SOURCE, source);
        intent.putExtra(KEY_UUID, uuid);
        intent.putExtra(KEY_SCHEDULE_FARE, scheduleFare);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_detail);
    }
}
