/*
 * Supplies the trip invoice list view given to its constructor to Dagger, so RouteInvoicePresenter
 * is built with that view.
 */
package anda.travel.passenger.module.wallet.invoice.routeinvoice;

import anda.travel.passenger.module.wallet.invoice.routeinvoice.contract.RouteInvoiceView;

import dagger.Module;
import dagger.Provides;

@Module
public class RouteInvoiceModule {
    private final RouteInvoiceView mView;

    public RouteInvoiceModule(RouteInvoiceView view) {
        mView = view;
    }

    @Provides
    RouteInvoiceView provideView() {
        return mView;
    }
}
