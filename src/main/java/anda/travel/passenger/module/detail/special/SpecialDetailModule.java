/*
 * Hands the order detail's view to Dagger so PayActionListener can be injected with it.
 */
package anda.travel.passenger.module.detail.special;

import dagger.Module;
import dagger.Provides;

@Module
public class SpecialDetailModule {
    private final SpecialDetailContract.DetailView mView;

    public SpecialDetailModule(SpecialDetailContract.DetailView view) {
        mView = view;
    }

    @Provides
    SpecialDetailContract.DetailView provideDetailView() {
        return mView;
    }
}
