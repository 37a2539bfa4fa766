/*
 * Hosts InvoiceInfoFragment and forwards the extras put by start into its arguments. start
 * launches with request code 100, so the caller can receive the result that the fragment sets on
 * success. onAttachFragment keeps infoFragment in step, so a restored fragment is not added again.
 */
package anda.travel.passenger.module.wallet.invoice.invoiceinfo;

import anda.travel.passenger.R;
import anda.travel.passenger.common.BaseActivity;
import anda.travel.passenger.data.entity.PassengerEntity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

public class InvoiceInfoActivity extends BaseActivity {

    InvoiceInfoFragment infoFragment;

    /**
     * This method needs an Activity rather than any Context because it calls
     * startActivityForResult.
     */
    public static void start(Activity context, String orderNums, int type, double invoiceMoney, PassengerEntity entity, String tripType, ArrayList orderInvoiceList) {
        Intent intent = new Intent(context,InvoiceInfoActivity.class);
        intent.putExtra("KEY_INVOICE_UUIDS",orderNums);
        intent.putExtra("KEY_INVOICE_TYPE",type);
        intent.putExtra("KEY_INVOICE_MONEY",invoiceMoney);
        intent.putExtra("KEY_PASSENGER_ENTITY", entity);
        intent.putExtra("key_trip_type", tripType);
        intent.putExtra("key_order_invoice_list", orderInvoiceList);
        context.startActivityForResult(intent, 100);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);

        // When the activity is restored, super.onCreate re-attaches the saved fragment and
        // onAttachFragment sets infoFragment. This branch is then skipped, so no second copy is
        // added.
        if(infoFragment==null){
            // Missing int and double extras default to 0.
            infoFragment = InvoiceInfoFragment.newInstance(getIntent().getStringExtra("KEY_INVOICE_UUIDS"),getIntent().getIntExtra("KEY_INVOICE_TYPE",0),getIntent().getDoubleExtra("KEY_INVOICE_MONEY",0),(PassengerEntity)getIntent().getSerializableExtra("KEY_PASSENGER_ENTITY"), getIntent().getStringExtra("key_trip_type"), getIntent().getParcelableArrayListExtra("key_order_invoice_list"));

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, infoFragment);
            transaction.commit();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // This runs for each attached fragment, including ones restored during super.onCreate,
        // which is before the null check in onCreate.
        super.onAttachFragment(fragment);
        if(fragment instanceof InvoiceInfoFragment){
            infoFragment = (InvoiceInfoFragment) fragment;
        }
    }
}
