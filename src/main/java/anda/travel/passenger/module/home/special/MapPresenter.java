package anda.travel.passenger.module.home.special;

import dagger.Module;
import dagger.Provides;

/**
 * The special home's Dagger module: hands the fragment to its presenter, WaitingActions.
 */
@Module
public class MapPresenter {
    private final SpecialHomeContract.HomeView mView;

    public MapPresenter(SpecialHomeContract.HomeView view) {
        mView = view;
    }

    @Provides
    SpecialHomeContract.HomeView provideHomeView() {
        return mView;
    }
}
