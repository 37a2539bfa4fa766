/*
 * Fragment-scoped Dagger component that injects RealNameFragment from AppComponent's bindings and
 * RealNameModule's view; builder() forwards to the generated builder.
 */
package anda.travel.passenger.module.intercitypay.realname;

import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = RealNameModule.class)
public interface RealNameComponent {
    static DaggerRealNameComponent.Builder builder() {
        return DaggerRealNameComponent.builder();
    }

    void inject(RealNameFragment fragment);
}
