/*
 * Binds and releases the views of an InvoiceDetailFragment. The constructor looks up each
 * annotated view id in the inflated source view and assigns it to the matching field, and unbind
 * clears those fields. ButterKnife.bind in the fragment creates an instance of this class, so the
 * fields are set before bindData runs.
 */
package anda.travel.passenger.module.wallet.invoice.historyinvoice.detail;

import anda.travel.passenger.R;
import anda.travel.passenger.widget.HeadView;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InvoiceDetailFragment_ViewBinding<T extends InvoiceDetailFragment> implements Unbinder {
    protected T target;

    public InvoiceDetailFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // quoted field name appears in that error.
        target.headView = Utils.findRequiredViewAsType(source, R.id.head_view, "field 'headView'", HeadView.class);
        target.mTextViewInvoiceTitle = Utils.findRequiredViewAsType(source, R.id.tv_invoice_title, "field 'mTextViewInvoiceTitle'", TextView.class);
        target.mTextViewInvoiceTaxId = Utils.findRequiredViewAsType(source, R.id.tv_invoice_tax_id, "field 'mTextViewInvoiceTaxId'", TextView.class);
        target.mTextViewInvoiceMobile = Utils.findRequiredViewAsType(source, R.id.tv_invoice_mobile, "field 'mTextViewInvoiceMobile'", TextView.class);
        target.mTextViewInvoiceEmail = Utils.findRequiredViewAsType(source, R.id.tv_invoice_email, "field 'mTextViewInvoiceEmail'", TextView.class);
        target.mTextViewInvoiceTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_invoice_total_money, "field 'mTextViewInvoiceTotalMoney'", TextView.class);
        target.mTextViewInvoiceRemarks = Utils.findRequiredViewAsType(source, R.id.tv_invoice_remarks, "field 'mTextViewInvoiceRemarks'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_invoice_order, "field 'mRecyclerView'", RecyclerView.class);
        // mLineView is declared as a plain View, so findRequiredView is used without a type cast.
        target.mLineView = Utils.findRequiredView(source, R.id.line_tax_id_top, "field 'mLineView'");
        target.mLinearLayoutTaxId = Utils.findRequiredViewAsType(source, R.id.ll_tax_id, "field 'mLinearLayoutTaxId'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind a second time throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.headView = null;
        target.mTextViewInvoiceTitle = null;
        target.mTextViewInvoiceTaxId = null;
        target.mTextViewInvoiceMobile = null;
        target.mTextViewInvoiceEmail = null;
        target.mTextViewInvoiceTotalMoney = null;
        target.mTextViewInvoiceRemarks = null;
        target.mRecyclerView = null;
        target.mLineView = null;
        target.mLinearLayoutTaxId = null;

        // Setting target to null is what lets a second unbind be detected by the check above.
        this.target = null;
    }
}
