/*
 * Hosts the redeem-code input screen: start() launches it, and onCreate inflates a container
 * layout and adds one RedeemCouponFragment to it. onAttachFragment keeps the field pointing at
 * whichever instance is attached.
 */
package anda.travel.passenger.module.redeemcoupon;

import anda.travel.passenger.R;
import anda.travel.passenger.common.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

/**
 * 兑换码页
 */

public class RedeemCouponActivity extends BaseActivity {
    RedeemCouponFragment couponFragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, RedeemCouponActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);

        // When the activity is recreated, super.onCreate reattaches the saved fragment and
        // onAttachFragment sets this field first, so the check stops a second copy from being
        // added on top.
        if (couponFragment == null) {
            couponFragment = RedeemCouponFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, couponFragment);
            transaction.commit();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        if (fragment instanceof RedeemCouponFragment) {
            couponFragment = (RedeemCouponFragment) fragment;
        }
    }
}
