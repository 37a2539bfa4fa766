/*
 * Fragment-scoped Dagger component that injects LoginFragment from AppComponent's bindings and
 * LoginModule's view.
 */
package anda.travel.passenger.module.login;

import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = LoginModule.class)
public interface LoginComponent {
    void inject(LoginFragment fragment);
}
