/*
 * Hosts the coupon picker screen. start puts the car type, order uuid and current coupon uuid into
 * the intent, and onCreate passes them to SelectCouponFragment.newInstance, which does the listing
 * and the selection. onAttachFragment keeps the fragment field pointing at whichever
 * SelectCouponFragment is attached.
 */
package anda.travel.passenger.module.selectcoupon;

import anda.travel.passenger.R;
import anda.travel.passenger.common.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

public class SelectCouponActivity extends BaseActivity {
    private static final String EXTRA_ORDER_UUID = "ORDER_UUID";
    private static final String EXTRA_CAR_TYPE = "CAR_TYPE";
    private static final String EXTRA_COUPON_UUID = "COUPON_UUID";

    SelectCouponFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_coupon);

        // When the activity is recreated, the restored fragment is attached during super.onCreate
        // and stored by onAttachFragment, so this check keeps a second copy out of
        // fragment_container.
        if (fragment == null) {
            fragment = SelectCouponFragment.newInstance(getIntent().getStringExtra(EXTRA_CAR_TYPE),
                    getIntent().getStringExtra(EXTRA_ORDER_UUID),
                    getIntent().getStringExtra(EXTRA_COUPON_UUID));
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.add(R.id.fragment_container, fragment);
            trans.commit();
        }
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        if (childFragment instanceof SelectCouponFragment) {
            fragment = (SelectCouponFragment) childFragment;
        }
    }


    /**
     * The values go into the intent unchanged, nulls included, and onCreate reads them back under
     * the same keys with getStringExtra.
     */
    public static void start(Context context, String carType, String orderUuid, String couponUuid) {
        Intent intent = new Intent(context, SelectCouponActivity.class);
        intent.putExtra(EXTRA_CAR_TYPE, carType);
        intent.putExtra(EXTRA_ORDER_UUID, orderUuid);
        intent.putExtra(EXTRA_COUPON_UUID, couponUuid);
        context.startActivity(intent);
    }
}
