/*
 * Dagger component for the amount invoice page. It combines AppComponent with MoneyInvoiceModule's
 * view and injects MoneyInvoiceFragment.
 */
package anda.travel.passenger.module.wallet.invoice.moneyinvoice;

import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = MoneyInvoiceModule.class)
public interface MoneyInvoiceComponent {
    void inject(MoneyInvoiceFragment fragment);

    static Builder builder() {
        return DaggerMoneyInvoiceComponent.builder();
    }

    /**
     * appComponent and moneyInvoiceModule must both be set before build(), because the module can
     * only be made with its view.
     */
    @Component.Builder
    interface Builder {
        Builder appComponent(AppComponent appComponent);

        Builder moneyInvoiceModule(MoneyInvoiceModule module);

        MoneyInvoiceComponent build();
    }
}
