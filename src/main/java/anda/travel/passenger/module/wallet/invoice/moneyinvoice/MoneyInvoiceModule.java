/*
 * Hands the amount page view it was built with to Dagger, so MoneyInvoicePresenter is constructed
 * with exactly that view.
 */
package anda.travel.passenger.module.wallet.invoice.moneyinvoice;

import anda.travel.passenger.module.wallet.invoice.moneyinvoice.contract.MoneyInvoiceView;

import dagger.Module;
import dagger.Provides;

@Module
public class MoneyInvoiceModule {
    private final MoneyInvoiceView mView;

    public MoneyInvoiceModule(MoneyInvoiceView view) {
        mView = view;
    }

    @Provides
    MoneyInvoiceView provideView() {
        return mView;
    }
}
