/*
 * Declares the Dagger component that injects ActCenterFragment, taking app-wide bindings from
 * AppComponent and the presenter binding from ActCenterPresenterBinder.
 */
package anda.travel.passenger.module.activitycenter;

import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = ActCenterPresenterBinder.class)
public interface ActCenterComponent {
    void inject(ActCenterFragment fragment);
}
