/*
 * Dagger component for the message list. It is fragment-scoped, takes AppComponent's bindings plus
 * MessageModule's view, and injects MessageFragment. builder() forwards to DaggerMessageComponent.
 */
package anda.travel.passenger.module.message;

import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = MessageModule.class)
public interface MessageComponent {
    void inject(MessageFragment fragment);

    static DaggerMessageComponent.Builder builder() {
        return DaggerMessageComponent.builder();
    }
}
