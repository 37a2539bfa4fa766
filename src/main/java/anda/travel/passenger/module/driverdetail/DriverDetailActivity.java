/*
 * Opens a driver detail screen for one driver uuid. start() puts the uuid into the intent extras,
 * and onCreate reads it back, builds the fragment with newInstance and adds it to
 * fragment_container. onAttachFragment records any DriverDetailFragment the manager attaches,
 * including one restored after recreation.
 */
package anda.travel.passenger.module.driverdetail;

import anda.travel.passenger.R;
import anda.travel.passenger.common.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

public class DriverDetailActivity extends BaseActivity {

    private static final String driverUuidKey = "DRIVER_UUID";

    DriverDetailFragment detailFragment;

    /**
     * The caller's context starts the activity directly, so a context that is not an activity may
     * need a new-task flag from the platform.
     */
    public static void start(Context context, String driverUuid) {
        Intent intent = new Intent(context, DriverDetailActivity.class);
        intent.putExtra(driverUuidKey, driverUuid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_detail);
        // When the activity is recreated, super.onCreate reattaches the saved fragment and
        // onAttachFragment fills detailFragment, so this check skips adding a second copy.
        if (detailFragment == null) {
            String driverUuid = getIntent().getStringExtra(driverUuidKey);
            detailFragment = DriverDetailFragment.newInstance(driverUuid);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, detailFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof DriverDetailFragment) {
            detailFragment = (DriverDetailFragment) fragment;
        }
    }
}
