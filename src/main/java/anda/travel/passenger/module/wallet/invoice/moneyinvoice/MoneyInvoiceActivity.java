/*
 * Hosts MoneyInvoiceFragment in fragment_container. start() launches this activity for a result
 * with request code 100 and passes the passenger entity as an extra. onCreate builds the fragment
 * from that extra. The activity closes itself when a child it started with request code 100
 * returns result code 100.
 */
package anda.travel.passenger.module.wallet.invoice.moneyinvoice;

import anda.travel.passenger.R;
import anda.travel.passenger.common.BaseActivity;
import anda.travel.passenger.data.entity.PassengerEntity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class MoneyInvoiceActivity extends BaseActivity {
    /**
     * Set by initFragment, or by onAttachFragment when the FragmentManager reattaches a saved
     * fragment.
     */
    MoneyInvoiceFragment fragment;


    public static void start(Activity activity, PassengerEntity passengerEntity) {
        Intent intent = new Intent(activity, MoneyInvoiceActivity.class);
        intent.putExtra(MoneyInvoiceFragment.KEY_PASSENGER_ENTITY, passengerEntity);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        initFragment();
    }

    private void initFragment() {
        // On re-creation, super.onCreate reattaches the saved fragment and onAttachFragment stores
        // it. This check then skips adding a second copy.
        if (fragment == null) {
            fragment = MoneyInvoiceFragment.newInstance((PassengerEntity) getIntent().getSerializableExtra(MoneyInvoiceFragment.KEY_PASSENGER_ENTITY));
            FragmentManager fragManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragManager.beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof MoneyInvoiceFragment) {
            this.fragment = (MoneyInvoiceFragment) fragment;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both values must be 100. Any other request or result is ignored and the activity stays
        // open.
        if (requestCode == 100 && resultCode == 100) {
            finish();
        }
    }
}
