/*
 * Callbacks for the invoice history list. showInvoices replaces the list with page 1, and
 * appendInvoices adds a later page, which may be empty.
 */
package anda.travel.passenger.module.wallet.invoice.historyinvoice;

import anda.travel.passenger.data.entity.HistoryInvoiceEntity;

import java.util.ArrayList;

public interface HistoryInvoiceContract {
    interface HistoryInvoiceView {
        void showInvoices(ArrayList<HistoryInvoiceEntity> historyInvoices);

        void appendInvoices(ArrayList<HistoryInvoiceEntity> historyInvoices);
    }
}
