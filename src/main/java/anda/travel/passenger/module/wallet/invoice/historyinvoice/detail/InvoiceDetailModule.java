/*
 * Supplies the invoice detail view given to its constructor to Dagger, so InvoiceDetailPresenter
 * is built with that view.
 */
package anda.travel.passenger.module.wallet.invoice.historyinvoice.detail;

import anda.travel.passenger.module.wallet.invoice.historyinvoice.detail.contract.InvoiceDetailView;

import dagger.Module;
import dagger.Provides;

@Module
public class InvoiceDetailModule {
    private final InvoiceDetailView mView;

    public InvoiceDetailModule(InvoiceDetailView view) {
        mView = view;
    }

    @Provides
    InvoiceDetailView provideView() {
        return mView;
    }
}
