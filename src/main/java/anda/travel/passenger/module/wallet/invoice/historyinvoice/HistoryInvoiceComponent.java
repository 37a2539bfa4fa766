/*
 * Dagger component for the invoice history list. It joins AppComponent's bindings with the view
 * from HistoryModule and injects HistoryInvoiceFragment.
 */
package anda.travel.passenger.module.wallet.invoice.historyinvoice;

import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = HistoryModule.class)
public interface HistoryInvoiceComponent {
    void inject(HistoryInvoiceFragment fragment);

    static Builder builder() {
        return DaggerHistoryInvoiceComponent.builder();
    }

    /**
     * appComponent and historyModule must both be set before build(), since HistoryModule has no
     * constructor that Dagger could call.
     */
    @Component.Builder
    interface Builder {
        Builder appComponent(AppComponent appComponent);

        Builder historyModule(HistoryModule module);

        HistoryInvoiceComponent build();
    }
}
