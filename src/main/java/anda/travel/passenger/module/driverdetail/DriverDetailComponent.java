/*
 * Dagger component scoped to a driver's page. It takes the app component's bindings and the view
 * from DriverDetailModule, and injects them into DriverDetailFragment.
 */
package anda.travel.passenger.module.driverdetail;

import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = DriverDetailModule.class)
public interface DriverDetailComponent {
    /**
     * The fragment builds its component under this name.
     */
    static DaggerDriverDetailComponent.Builder builder() {
        return DaggerDriverDetailComponent.builder();
    }

    void inject(DriverDetailFragment fragment);
}
