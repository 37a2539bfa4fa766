/*
 * Hosts InvoiceDetailFragment for one past invoice, passing the entity from the launch intent into
 * the fragment's arguments.
 */
package anda.travel.passenger.module.wallet.invoice.historyinvoice.detail;

import anda.travel.passenger.R;
import anda.travel.passenger.common.BaseActivity;
import anda.travel.passenger.data.entity.HistoryInvoiceEntity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

public class InvoiceDetailActivity extends BaseActivity {

    InvoiceDetailFragment detailFragment;

    /**
     * The entity travels as a Serializable extra under the same key that onCreate reads back.
     */
    public static void start(Context context, HistoryInvoiceEntity entity) {
        Intent intent=new Intent(context,InvoiceDetailActivity.class);
        intent.putExtra("key_invoice_detail_entity",entity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_detail);

        // When the activity is recreated, the fragment manager already holds the restored fragment
        // in the container. Looking it up first means a second copy is added only when none
        // exists.
        detailFragment = (InvoiceDetailFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if(detailFragment==null){
            detailFragment = InvoiceDetailFragment.newInstance((HistoryInvoiceEntity)getIntent().getSerializableExtra("key_invoice_detail_entity"));
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, detailFragment);
            transaction.commit();
        }

    }
}
