/*
 * Dagger component for the trip invoice list. It merges AppComponent's bindings with
 * RouteInvoiceModule's view and injects RouteInvoiceFragment.
 */
package anda.travel.passenger.module.wallet.invoice.routeinvoice;

import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = RouteInvoiceModule.class)
public interface RouteInvoiceComponent {
    void inject(RouteInvoiceFragment fragment);

    static Builder builder() {
        return DaggerRouteInvoiceComponent.builder();
    }

    /**
     * appComponent and routeInvoiceModule must both be set before build(), as the module needs its
     * view passed in.
     */
    @Component.Builder
    interface Builder {
        Builder appComponent(AppComponent appComponent);

        Builder routeInvoiceModule(RouteInvoiceModule module);

        RouteInvoiceComponent build();
    }
}
