/*
 * Opens the invoice home screen by hosting one InvoiceFragment inside the container of the
 * activity_coupon layout. The static start method launches it, and onAttachFragment keeps the
 * field pointing at whichever fragment instance is actually attached.
 */
package anda.travel.passenger.module.wallet.invoice;

import anda.travel.passenger.R;
import anda.travel.passenger.common.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

/**
 * 发票首页
 */

public class InvoiceActivity extends BaseActivity {

    /**
     * Holds the hosted fragment; it is set either in onCreate or by onAttachFragment.
     */
    InvoiceFragment invoiceFragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, InvoiceActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        // Fragments restored by super.onCreate are reported through onAttachFragment, which fills
        // this field first, so the check keeps a second copy from being added after recreation.
        if (invoiceFragment == null) {
            invoiceFragment = InvoiceFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, invoiceFragment);
            transaction.commit();
        }
    }

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// Other fragment types are ignored, so only the invoice fragment is captured.
		if (fragment instanceof InvoiceFragment) {
			invoiceFragment = (InvoiceFragment) fragment;
		}
	}
}
