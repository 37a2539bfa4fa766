/*
 * Fragment-scoped Dagger component that injects MenuFragment from AppComponent's bindings and
 * MenuModule's MenuView. builder() returns the Dagger builder, and both parts must be set before
 * build().
 */
package anda.travel.passenger.module.home.menu;

import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = MenuModule.class)
public interface HomeMenuComponent {
    void inject(MenuFragment fragment);

    static Builder builder() {
        return DaggerHomeMenuComponent.builder();
    }

    @Component.Builder
    interface Builder {
        Builder appComponent(AppComponent appComponent);

        Builder menuModule(MenuModule module);

        HomeMenuComponent build();
    }
}
