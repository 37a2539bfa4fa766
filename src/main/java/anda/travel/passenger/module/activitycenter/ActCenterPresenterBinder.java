/*
 * Dagger module that hands the fragment's view to the graph, so ActCenterPresenter's injected
 * constructor can receive it.
 */
package anda.travel.passenger.module.activitycenter;

import dagger.Module;
import dagger.Provides;

@Module
public class ActCenterPresenterBinder {
    private final ActCenterContract.ActCenterView mView;

    public ActCenterPresenterBinder(ActCenterContract.ActCenterView view) {
        mView = view;
    }

    @Provides
    ActCenterContract.ActCenterView provideView() {
        return mView;
    }
}
