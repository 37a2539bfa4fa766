/*
 * Hosts the intercity coupon picker. start puts the order id and totalFree into the intent and
 * launches this activity for a result from the given IntercityPayFragment. onCreate hands both
 * strings to SelectInterCouponFragment.newInstance. It reuses the activity_select_coupon layout
 * and keeps the same onAttachFragment bookkeeping as SelectCouponActivity.
 */
package anda.travel.passenger.module.selectintercoupon;

import anda.travel.passenger.R;
import anda.travel.passenger.common.BaseActivity;
import anda.travel.passenger.module.intercitypay.IntercityPayFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

public class SelectInterCouponActivity extends BaseActivity {
    private static final int REQUEST_CODE = 10001;
    /**
     * These are public because SelectInterCouponFragment uses the same keys for its arguments
     * bundle.
     */
    public static final String EXTRA_ORDER_ID = "ORDER_ID";
    public static final String EXTRA_TOTAL_FREE = "TOTAL_FREE";

    SelectInterCouponFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_coupon);

        // A fragment restored during super.onCreate is captured by onAttachFragment first, so a
        // recreated activity does not add a second one.
        if (fragment == null) {
            fragment = SelectInterCouponFragment.newInstance(getIntent().getStringExtra(EXTRA_ORDER_ID), getIntent().getStringExtra(EXTRA_TOTAL_FREE));
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.add(R.id.fragment_container, fragment);
            trans.commit();
        }
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        if (childFragment instanceof SelectInterCouponFragment) {
            fragment = (SelectInterCouponFragment) childFragment;
        }
    }


    /**
     * Launching through the fragment with request code 10001 sends the result to that fragment's
     * onActivityResult. context is only used to build the intent.
     */
    public static void start(Context context, IntercityPayFragment fragment, String orderId, String totalFree) {
        Intent intent = new Intent(context, SelectInterCouponActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_TOTAL_FREE, totalFree);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }
}
