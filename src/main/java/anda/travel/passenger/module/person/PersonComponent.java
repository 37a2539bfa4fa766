/*
 * Dagger component that injects PersonFragment; its builder needs the app-wide AppComponent and a
 * PersonModule carrying the view before build.
 */
package anda.travel.passenger.module.person;

import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = PersonModule.class)
public interface PersonComponent {
    static DaggerPersonComponent.Builder builder() {
        return DaggerPersonComponent.builder();
    }

    void inject(PersonFragment fragment);
}
