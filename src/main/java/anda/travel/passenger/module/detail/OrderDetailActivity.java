package anda.travel.passenger.module.detail;

import anda.travel.passenger.R;
import anda.travel.passenger.common.BaseActivity;
import anda.travel.passenger.module.detail.special.SpecialDetailFragment;
import anda.travel.passenger.module.map.MapFragment;
import anda.travel.passenger.module.map.MapMode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 订单详情: hosts the order detail of one order of one business.
 */
public class OrderDetailActivity extends BaseActivity {
    private SpecialDetailFragment detailFragment;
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
        // A fragment the system restored reaches onAttachFragment first, so none is added twice.
        if (detailFragment == null) {
            // the map under the detail: the trip, the driver's car and the route
            addFragment(R.id.fl_order_map, MapFragment.newInstance(MapMode.ONGOING, MapFragment.VIEW_TYPE_TRACK));
            detailFragment = SpecialDetailFragment.newInstance(getIntent().getStringExtra(KEY_BUSINESS_UUID),
                    getIntent().getStringExtra(KEY_ORDER_UUID));
            addFragment(R.id.fragment_container, detailFragment);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof SpecialDetailFragment) {
            detailFragment = (SpecialDetailFragment) fragment;
        }
    }

    /**
     * The back key does what the header's back icon does, which the trip's states hide.
     */
    @Override
    public void onBackPressed() {
        detailFragment.onBackPressed();
    }
}
