package anda.travel.passenger.module.wallet.invoice.historyinvoice.detail.contract;

/**
 * The invoice detail page shows the invoice it is opened with and asks for nothing.
 */
public interface InvoiceDetailView {
}
