/*
 * Hosts the coupon screen as a single CouponFragment placed in the fragment_container of
 * activity_coupon, and start launches it from any Context.
 */
package anda.travel.passenger.module.coupon;

import anda.travel.passenger.R;
import anda.travel.passenger.common.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class CouponActivity extends BaseActivity {

    CouponFragment couponFragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, CouponActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        // When the activity is recreated, the restored fragment reaches onAttachFragment during
        // super.onCreate and fills this field, so the check skips adding a second copy on top of
        // it.
        if (couponFragment == null) {
            couponFragment = CouponFragment.newInstance();
            android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fragment_container, couponFragment);
            ft.commit();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof CouponFragment) {
            couponFragment = (CouponFragment) fragment;
        }
    }
}
