/*
 * Dagger component for the trips fragment, scoped to it and depending on AppComponent. RouteModule
 * supplies the view, and inject fills the fragment's injected fields.
 */
package anda.travel.passenger.module.route;

import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = RouteModule.class)
public interface RouteComponent {
    /**
     * The fragment builds its component under this name.
     */
    static DaggerRouteComponent.Builder builder() {
        return DaggerRouteComponent.builder();
    }

    void inject(RouteFragment fragment);
}
