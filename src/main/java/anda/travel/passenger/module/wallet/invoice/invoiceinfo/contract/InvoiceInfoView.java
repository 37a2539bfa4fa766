/*
 * Callbacks InvoiceInfoPresenter uses: a submitted invoice succeeded, earlier titles matching what
 * was typed, and a message to show on failure.
 */
package anda.travel.passenger.module.wallet.invoice.invoiceinfo.contract;

import anda.travel.passenger.data.entity.InvoiceTitleEntity;

import java.util.ArrayList;

public interface InvoiceInfoView {
    void onInvoiceSuccess();

    void showTitleSuggestions(ArrayList<InvoiceTitleEntity> data);

    void toast(String msg);
}
