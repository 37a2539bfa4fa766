/*
 * Hosts the invoice history list by adding one HistoryInvoiceFragment to the container of the
 * activity_route layout. The static start method launches it. onAttachFragment keeps the field
 * tied to the attached instance, so a fragment restored after recreation is reused and not
 * duplicated.
 */
package anda.travel.passenger.module.wallet.invoice.historyinvoice;

import anda.travel.passenger.R;
import anda.travel.passenger.common.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

/**
 * 发票历史
 */

public class HistoryInvoiceActivity extends BaseActivity {
	HistoryInvoiceFragment historyInvoiceFragment;

	public static void start(Context context) {
		Intent intent = new Intent(context, HistoryInvoiceActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route);
		// Restored fragments reach onAttachFragment during super.onCreate, so this check is
		// already false after recreation.
		if (historyInvoiceFragment == null) {
			historyInvoiceFragment = HistoryInvoiceFragment.newInstance();
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.fragment_container, historyInvoiceFragment);
			transaction.commit();
		}
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (fragment instanceof HistoryInvoiceFragment) {
			historyInvoiceFragment = (HistoryInvoiceFragment) fragment;
		}
	}

}
