/*
 * Dagger module that supplies the feedback view given to its constructor wherever that view is
 * injected.
 */
package anda.travel.passenger.module.custom.feedback;

import dagger.Module;
import dagger.Provides;

@Module
public class FeedbackModule {
    private final FeedbackContract.View mView;

    public FeedbackModule(FeedbackContract.View view) {
        mView = view;
    }

    /**
     * Every request gets the one view instance held since construction.
     */
    @Provides
    FeedbackContract.View provideView() {
        return mView;
    }
}
