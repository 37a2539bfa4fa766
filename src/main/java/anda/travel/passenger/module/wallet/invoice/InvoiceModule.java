/*
 * Supplies the view it was built with to Dagger, so InvoicePresenter receives that same view.
 */
package anda.travel.passenger.module.wallet.invoice;

import dagger.Module;
import dagger.Provides;

@Module
public class InvoiceModule {
    private final InvoiceContract.InvoiceView mView;

    public InvoiceModule(InvoiceContract.InvoiceView view) {
        mView = view;
    }

    @Provides
    InvoiceContract.InvoiceView provideView() {
        return mView;
    }
}
