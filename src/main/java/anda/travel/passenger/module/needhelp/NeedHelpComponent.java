/*
 * Dagger component for the help page. It is fragment-scoped, built on AppComponent and
 * NeedHelpModule, and injects NeedHelpFragment through the builder returned by its static
 * builder() method.
 */
package anda.travel.passenger.module.needhelp;

import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = NeedHelpModule.class)
public interface NeedHelpComponent {
    /**
     * The fragment builds its component under this name.
     */
    static DaggerNeedHelpComponent.Builder builder() {
        return DaggerNeedHelpComponent.builder();
    }

    void inject(NeedHelpFragment fragment);
}
