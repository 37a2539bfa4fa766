/*
 * Hosts the recharge screen. start launches it, and onCreate places a single RechargeFragment into
 * the fragment_container of the activity_coupon layout.
 */
package anda.travel.passenger.module.wallet.recharge;

import anda.travel.passenger.R;
import anda.travel.passenger.common.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class RechargeActivity extends BaseActivity {

    RechargeFragment fragment;

    public static void start(Context context) {
        Intent starter = new Intent(context, RechargeActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);

        // Skipped when onAttachFragment has already recorded an attached RechargeFragment, which
        // keeps the container from receiving a second copy.
        if (fragment == null) {
            fragment = RechargeFragment.newInstance();
            android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof RechargeFragment) {
            this.fragment = (RechargeFragment) fragment;
        }
    }
}
