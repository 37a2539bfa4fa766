/*
 * Gives Dagger the invoice form view passed to this module, so InvoiceInfoPresenter's constructor
 * receives that same view.
 */
package anda.travel.passenger.module.wallet.invoice.invoiceinfo;

import anda.travel.passenger.module.wallet.invoice.invoiceinfo.contract.InvoiceInfoView;

import dagger.Module;
import dagger.Provides;

@Module
public class InvoiceInfoModule {
    private final InvoiceInfoView mView;

    public InvoiceInfoModule(InvoiceInfoView view) {
        mView = view;
    }

    @Provides
    InvoiceInfoView provideView() {
        return mView;
    }
}
