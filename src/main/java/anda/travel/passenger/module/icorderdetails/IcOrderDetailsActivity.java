/*
 * Hosts the order details screen. `start` passes the order id as an intent extra, and `onCreate`
 * wraps that id into a new fragment in the container. `onAttachFragment` keeps the field pointing
 * at whichever details fragment attaches, including one restored by the system.
 */
package anda.travel.passenger.module.icorderdetails;

import anda.travel.passenger.R;
import anda.travel.passenger.common.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class IcOrderDetailsActivity extends BaseActivity {

    public static final String EXTRA_ORDER_ID = "ORDER_ID";

    private IcOrderDetailsFragment fragment;

    public static void start(Context context, String guid) {
        Intent intent = new Intent(context, IcOrderDetailsActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, guid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ic_order_details);

        // On recreation, the restored fragment attaches during `super.onCreate` and sets this
        // field through `onAttachFragment`, so this check stops a second copy from being added.
        if (fragment == null) {
            fragment = IcOrderDetailsFragment.newInstance(getIntent().getStringExtra(EXTRA_ORDER_ID));
            addFragment(R.id.fragment_container, fragment);
        }
    }


    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof IcOrderDetailsFragment) {
            this.fragment = (IcOrderDetailsFragment) fragment;
        }
    }

}
