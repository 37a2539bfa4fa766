/*
 * Dagger component for the address picker fragment. It is built from AppComponent and
 * SelectAddressModule, then inject fills the fragment's injected fields.
 */
package anda.travel.passenger.module.selectaddress;

import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = SelectAddressModule.class)
public interface SelectAddressComponent {
    static DaggerSelectAddressComponent.Builder builder() {
        return DaggerSelectAddressComponent.builder();
    }

    void inject(SelectAddressFragment fragment);
}
