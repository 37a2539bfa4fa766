/*
 * Fragment-scoped Dagger component that injects MapFragment from AppComponent's bindings and
 * MapModule; builder() forwards to the generated builder.
 */
package anda.travel.passenger.module.map;

import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = MapModule.class)
public interface MapComponent {
    static DaggerMapComponent.Builder builder() {
        return DaggerMapComponent.builder();
    }

    void inject(MapFragment fragment);
}
