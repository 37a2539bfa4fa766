/*
 * Fragment-scoped Dagger component that takes shared dependencies from AppComponent and the view
 * from SettingModule, and injects them into a SettingFragment.
 */
package anda.travel.passenger.module.setting;

import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = SettingModule.class)
public interface SettingComponent {
    /**
     * Returns the Dagger-made builder; SettingModule has no no-argument constructor, so the caller
     * must pass one, along with the AppComponent, before build.
     */
    static DaggerSettingComponent.Builder builder() {
        return DaggerSettingComponent.builder();
    }

    void inject(SettingFragment fragment);
}
