/*
 * Fragment-scoped Dagger component that injects SpecialHomeFragment from AppComponent's bindings
 * and the MapPresenter module, which provides the HomeView. Both must be set on the builder before
 * build().
 */
package anda.travel.passenger.module.home.special;

import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = MapPresenter.class)
public interface SpecialHomeComponent {
    void inject(SpecialHomeFragment fragment);

    static Builder builder() {
        return DaggerSpecialHomeComponent.builder();
    }

    @Component.Builder
    interface Builder {
        Builder appComponent(AppComponent appComponent);

        Builder mapPresenter(MapPresenter module);

        SpecialHomeComponent build();
    }
}
