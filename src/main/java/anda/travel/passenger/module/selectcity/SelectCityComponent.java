/*
 * Dagger component for the city picker, taking app-wide objects from AppComponent and the view
 * from SelectCityModule; builder() returns the generated DaggerSelectCityComponent builder.
 */
package anda.travel.passenger.module.selectcity;

import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = SelectCityModule.class)
public interface SelectCityComponent {
    static DaggerSelectCityComponent.Builder builder() {
        return DaggerSelectCityComponent.builder();
    }

    void inject(SelectCityFragment fragment);
}
