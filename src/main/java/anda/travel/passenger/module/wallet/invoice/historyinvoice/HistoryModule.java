/*
 * Hands Dagger the history view it was built with, so HistoryInvoicePresenter receives that view.
 */
package anda.travel.passenger.module.wallet.invoice.historyinvoice;

import dagger.Module;
import dagger.Provides;

@Module
public class HistoryModule {
    private final HistoryInvoiceContract.HistoryInvoiceView mView;

    public HistoryModule(HistoryInvoiceContract.HistoryInvoiceView view) {
        mView = view;
    }

    @Provides
    HistoryInvoiceContract.HistoryInvoiceView provideView() {
        return mView;
    }
}
