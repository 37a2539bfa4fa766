/*
 * Dagger component scoped to the order detail's fragment. It takes the app component's bindings
 * and the view from SpecialDetailModule, and injects them into SpecialDetailFragment.
 */
package anda.travel.passenger.module.detail.special;

import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = SpecialDetailModule.class)
public interface SpecialDetailComponent {
    /**
     * The fragment builds its component under this name.
     */
    static DaggerSpecialDetailComponent.Builder builder() {
        return DaggerSpecialDetailComponent.builder();
    }

    void inject(SpecialDetailFragment fragment);
}
