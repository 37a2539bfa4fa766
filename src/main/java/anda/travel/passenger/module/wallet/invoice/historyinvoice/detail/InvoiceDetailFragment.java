/*
 * Shows one past invoice read-only. The entity given to newInstance is read back in onCreateView,
 * and its fields are copied into views bound by ButterKnife. Its orders are listed in a
 * RecyclerView through InvoiceOrderAdapter. The header's right button opens the invoice rule page.
 * Dagger injects the presenter in onAttach, which runs before the view is created.
 */
package anda.travel.passenger.module.wallet.invoice.historyinvoice.detail;

import anda.travel.passenger.R;
import anda.travel.passenger.common.BaseFragment;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.H5Activity;
import anda.travel.passenger.config.H5PageType;
import anda.travel.passenger.data.entity.HistoryInvoiceEntity;
import anda.travel.passenger.module.wallet.invoice.historyinvoice.detail.adapter.InvoiceOrderAdapter;
import anda.travel.passenger.module.wallet.invoice.historyinvoice.detail.contract.InvoiceDetailView;
import anda.travel.passenger.config.AppConfigManager;
import anda.travel.passenger.widget.HeadView;
import anda.travel.utils.MoneyUtils;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import javax.inject.Inject;

public class InvoiceDetailFragment extends BaseFragment implements InvoiceDetailView{

    @BindView(R.id.head_view)
    HeadView headView;
    @BindView(R.id.tv_invoice_title)
    TextView mTextViewInvoiceTitle;
    @BindView(R.id.tv_invoice_tax_id)
    TextView mTextViewInvoiceTaxId;
    @BindView(R.id.tv_invoice_mobile)
    TextView  mTextViewInvoiceMobile;
    @BindView(R.id.tv_invoice_email)
    TextView mTextViewInvoiceEmail;
    @BindView(R.id.tv_invoice_total_money)
    TextView mTextViewInvoiceTotalMoney;
    @BindView(R.id.tv_invoice_remarks)
    TextView mTextViewInvoiceRemarks;
    @BindView(R.id.rv_invoice_order)
    RecyclerView mRecyclerView;
    @BindView(R.id.line_tax_id_top)
    View mLineView;
    @BindView(R.id.ll_tax_id)
    LinearLayout mLinearLayoutTaxId;

    private InvoiceOrderAdapter orderAdapter;
    private HistoryInvoiceEntity entity;

    @Inject
    InvoiceDetailPresenter presenter;

    /**
     * The argument key must match the one read in onCreateView.
     */
    public static InvoiceDetailFragment newInstance(HistoryInvoiceEntity entity) {
        Bundle args = new Bundle();
        args.putSerializable("key_invoice_detail_entity",entity);
        InvoiceDetailFragment fragment = new InvoiceDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_invoice_detail,container,false);
        // The entity is present only when the fragment was built by newInstance. A null entity
        // would fail at its first use in bindData.
        entity=(HistoryInvoiceEntity)getArguments().getSerializable("key_invoice_detail_entity");

        ButterKnife.bind(this, rootView);
        // bindData runs after ButterKnife.bind because it writes into the bound views.
        bindData();
        initHeadView();
        return rootView;
    }

    private void bindData(){
        mTextViewInvoiceTitle.setText(entity.getInvoiceTitle());
        // The tax id row is optional. A null or empty tax id hides both the row and the divider
        // line above it instead of showing a blank value.
        if(entity.getTaxId()!=null&&!entity.getTaxId().isEmpty()){
            mTextViewInvoiceTaxId.setText(entity.getTaxId());
        }else{
            mLineView.setVisibility(View.GONE);
            mLinearLayoutTaxId.setVisibility(View.GONE);
        }
        mTextViewInvoiceMobile.setText(entity.getMobile());
        mTextViewInvoiceEmail.setText(entity.getMailbox());
        // The amount is shown as a ￥ prefix followed by the text from MoneyUtils.format.
        mTextViewInvoiceTotalMoney.setText("￥"+ MoneyUtils.format(entity.getInvoiceTotalPriceTax()));
        mTextViewInvoiceRemarks.setText(entity.getRemarks());
        orderAdapter=new InvoiceOrderAdapter(getContext(),entity.getOrderVoList(),R.layout.item_invoice_detail_order);
        // Nested scrolling is off, so the order list does not scroll separately from a scrolling
        // parent.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(orderAdapter);
    }

    private void initHeadView(){
        headView.setOnRightClickListener(this::openInvoiceRule);
    }

    void openInvoiceRule() {
        // Passes the invoice rule page type together with the H5 base URL from the app config.
        H5Activity.start(getContext(), H5PageType.INVOICE_RULE, AppConfigManager.getInstance().getConfig().getH5Url());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection happens in onAttach, before onCreateView, so the presenter is set by the time
        // the view exists. The module is handed this fragment as its view.
        InvoiceDetailComponent.builder()
                .appComponent(AppComponent.getInstance())
                .invoiceDetailModule(new InvoiceDetailModule(this))
                .build()
                .inject(this);
    }
}
