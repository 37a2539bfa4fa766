/*
 * Dagger component for the invoice form. It joins AppComponent with InvoiceInfoModule's view and
 * injects InvoiceInfoFragment.
 */
package anda.travel.passenger.module.wallet.invoice.invoiceinfo;

import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = InvoiceInfoModule.class)
public interface InvoiceInfoComponent {
    void inject(InvoiceInfoFragment fragment);

    static Builder builder() {
        return DaggerInvoiceInfoComponent.builder();
    }

    /**
     * Both appComponent and invoiceInfoModule must be set before build(), since Dagger cannot
     * create the module without its view.
     */
    @Component.Builder
    interface Builder {
        Builder appComponent(AppComponent appComponent);

        Builder invoiceInfoModule(InvoiceInfoModule module);

        InvoiceInfoComponent build();
    }
}
