/*
 * Fragment-scoped Dagger component that injects IntercityPayFragment from AppComponent's bindings
 * and the view held by IntercityPayModule.
 */
package anda.travel.passenger.module.intercitypay;

import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = IntercityPayModule.class)
public interface IntercityPayComponent {
    void inject(IntercityPayFragment fragment);
}
