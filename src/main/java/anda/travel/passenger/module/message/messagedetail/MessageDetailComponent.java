/*
 * Dagger component for the message detail page. It is fragment-scoped, depends on AppComponent and
 * injects MessageDetailFragment using MessageDetailModule's view. builder() returns the
 * DaggerMessageDetailComponent builder.
 */
package anda.travel.passenger.module.message.messagedetail;

import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = MessageDetailModule.class)
public interface MessageDetailComponent {
    void inject(MessageDetailFragment fragment);

    static DaggerMessageDetailComponent.Builder builder() {
        return DaggerMessageDetailComponent.builder();
    }
}
