/*
 * Dagger component for the invoice detail page. It combines AppComponent with
 * InvoiceDetailModule's view and injects InvoiceDetailFragment.
 */
package anda.travel.passenger.module.wallet.invoice.historyinvoice.detail;

import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = InvoiceDetailModule.class)
public interface InvoiceDetailComponent {
    void inject(InvoiceDetailFragment fragment);

    static Builder builder() {
        return DaggerInvoiceDetailComponent.builder();
    }

    /**
     * appComponent and invoiceDetailModule are both required before build(), because the module
     * needs its view passed in.
     */
    @Component.Builder
    interface Builder {
        Builder appComponent(AppComponent appComponent);

        Builder invoiceDetailModule(InvoiceDetailModule module);

        InvoiceDetailComponent build();
    }
}
