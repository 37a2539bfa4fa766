/*
 * Dagger component for the send-a-word screen; it injects SendwordFragment from AppComponent and
 * SendwordModule under FragmentScope.
 */
package anda.travel.passenger.module.sendword;

import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = SendwordModule.class)
public interface SendwordComponent {
    /**
     * The fragment builds its component under this name.
     */
    static DaggerSendwordComponent.Builder builder() {
        return DaggerSendwordComponent.builder();
    }

    void inject(SendwordFragment fragment);
}
