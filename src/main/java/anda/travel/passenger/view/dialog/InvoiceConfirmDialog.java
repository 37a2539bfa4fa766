package anda.travel.passenger.view.dialog;

import anda.travel.passenger.R;
import anda.travel.view.dialog.BaseDialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the invoice form's title, tax id (company titles only), phone and e-mail once more before
 * it is sent; confirming calls the listener, the other button goes back to the form.
 */
public class InvoiceConfirmDialog extends BaseDialog {

    public InvoiceConfirmDialog(Context context, boolean isCompany, String title, String taxId, String phone,
                                String email, Runnable confirmListener) {
        super(context, R.layout.dialog_invoice_confirm);
        ((TextView) rootView.findViewById(R.id.tv_confirm_title_type))
                .setText(isCompany ? R.string.invoice_title_company : R.string.invoice_title_personal);
        ((TextView) rootView.findViewById(R.id.tv_confirm_title)).setText(title);
        ((TextView) rootView.findViewById(R.id.tv_confirm_tax_id)).setText(taxId);
        rootView.findViewById(R.id.ll_confirm_tax_id).setVisibility(TextUtils.isEmpty(taxId) ? View.GONE : View.VISIBLE);
        ((TextView) rootView.findViewById(R.id.tv_confirm_phone)).setText(phone);
        ((TextView) rootView.findViewById(R.id.tv_confirm_email)).setText(email);
        rootView.findViewById(R.id.tv_confirm_cancel).setOnClickListener(v -> dismiss());
        rootView.findViewById(R.id.tv_confirm_submit).setOnClickListener(v -> confirmListener.run());
    }

    public void setCanceledOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    public void close() {
        dismiss();
    }
}
