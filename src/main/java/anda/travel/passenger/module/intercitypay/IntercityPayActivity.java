/*
 * Hosts the intercity payment screen: start and startWithTimeSlot launch it, and onCreate places
 * an IntercityPayFragment built from the time-slot extra into the fragment container.
 * onAttachFragment records any attached payment fragment in the shared field. When the system
 * restores a fragment, that fragment is therefore picked up before the null check, so it is not
 * added a second time.
 */
package anda.travel.passenger.module.intercitypay;

import anda.travel.passenger.R;
import anda.travel.passenger.common.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 城际支付界面
 */

public class IntercityPayActivity extends BaseActivity {

    private IntercityPayFragment fragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, IntercityPayActivity.class);
        context.startActivity(intent);
    }

    public static void startWithTimeSlot(Context context, boolean timeSlot) {
        Intent intent = new Intent(context, IntercityPayActivity.class);
        intent.putExtra("inter_city_time_slot", timeSlot);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intercity_pay);

        if (fragment == null) {
            // A launch through start carries no extra, so the fragment gets true by default.
            fragment = IntercityPayFragment.newInstance(getIntent().getBooleanExtra("inter_city_time_slot", true));
            addFragment(R.id.fragment_container, fragment);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof IntercityPayFragment) {
            this.fragment = (IntercityPayFragment) fragment;
        }
    }
}
