/*
 * Dagger component for the invoice screen. It takes shared bindings from AppComponent and the view
 * from InvoiceModule, then injects InvoiceFragment.
 */
package anda.travel.passenger.module.wallet.invoice;

import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = InvoiceModule.class)
public interface InvoiceComponent {
    void inject(InvoiceFragment fragment);

    static Builder builder() {
        return DaggerInvoiceComponent.builder();
    }

    /**
     * Both appComponent and invoiceModule must be set before build(). Dagger cannot create
     * InvoiceModule itself, because its only constructor needs the view.
     */
    @Component.Builder
    interface Builder {
        Builder appComponent(AppComponent appComponent);

        Builder invoiceModule(InvoiceModule module);

        InvoiceComponent build();
    }
}
