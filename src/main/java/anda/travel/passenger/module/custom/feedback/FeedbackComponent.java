/*
 * Dagger component that injects the feedback fragment, taking its view from FeedbackModule and
 * shared dependencies from AppComponent.
 */
package anda.travel.passenger.module.custom.feedback;

import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = FeedbackModule.class)
public interface FeedbackComponent {
    void inject(FeedbackFragment fragment);

    /**
     * Shortcut to DaggerFeedbackComponent's builder, so callers only need to name this interface.
     */
    static DaggerFeedbackComponent.Builder builder() {
        return DaggerFeedbackComponent.builder();
    }
}
