/*
 * Provides the help-centre fragment, as CustomContract.View, to the Dagger graph for
 * CustomPresenter.
 */
package anda.travel.passenger.module.custom;

import dagger.Module;
import dagger.Provides;

@Module
public class CustomModule {
    private final CustomContract.View mView;

    public CustomModule(CustomContract.View view) {
        mView = view;
    }

    @Provides
    CustomContract.View provideView() {
        return mView;
    }
}
