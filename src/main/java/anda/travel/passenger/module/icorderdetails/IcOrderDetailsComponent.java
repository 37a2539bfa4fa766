/*
 * Fragment-scoped Dagger component that injects IcOrderDetailsFragment from AppComponent's
 * bindings plus IcOrderDetailsModule's view; builder() forwards to the generated
 * DaggerIcOrderDetailsComponent builder.
 */
package anda.travel.passenger.module.icorderdetails;

import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = IcOrderDetailsModule.class)
public interface IcOrderDetailsComponent {
    static DaggerIcOrderDetailsComponent.Builder builder() {
        return DaggerIcOrderDetailsComponent.builder();
    }

    void inject(IcOrderDetailsFragment fragment);
}
