/*
 * The amount page's only callback, signalling that an invoice request finished.
 */
package anda.travel.passenger.module.wallet.invoice.moneyinvoice.contract;

public interface MoneyInvoiceView {
    void onInvoiceSuccess();
}
