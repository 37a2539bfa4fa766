/*
 * Dagger component that injects the help-centre fragment, with the view from CustomModule and the
 * remaining dependencies from AppComponent.
 */
package anda.travel.passenger.module.custom;

import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = CustomModule.class)
public interface CustomComponent {
    void inject(CustomFragment fragment);

    static DaggerCustomComponent.Builder builder() {
        return DaggerCustomComponent.builder();
    }
}
