/*
 * Fragment-scoped Dagger component that combines AppComponent's bindings with the view from
 * ChangeAddressModule to inject a ChangeaddressFragment.
 */
package anda.travel.passenger.module.setting.changeaddress;

import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = ChangeAddressModule.class)
public interface ChangeAddressComponent {
    /**
     * Returns the Dagger-made builder; because ChangeAddressModule needs a view, the caller must
     * set the module and the AppComponent before build.
     */
    static DaggerChangeAddressComponent.Builder builder() {
        return DaggerChangeAddressComponent.builder();
    }

    void inject(ChangeaddressFragment fragment);
}
