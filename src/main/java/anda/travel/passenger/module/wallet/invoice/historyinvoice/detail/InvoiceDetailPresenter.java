package anda.travel.passenger.module.wallet.invoice.historyinvoice.detail;

import anda.travel.passenger.module.wallet.invoice.historyinvoice.detail.contract.InvoiceDetailView;

import javax.inject.Inject;

/**
 * The detail page's presenter: the page shows what it is opened with, so there is nothing to load.
 */
public class InvoiceDetailPresenter {
    @Inject
    public InvoiceDetailPresenter(InvoiceDetailView view) {
    }
}
