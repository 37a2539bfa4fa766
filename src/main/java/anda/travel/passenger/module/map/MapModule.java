/*
 * Dagger module that gives anything in its component needing a MapViewContract the view passed to
 * its constructor, for example MapPresenter.
 */
package anda.travel.passenger.module.map;

import dagger.Module;
import dagger.Provides;

@Module
public class MapModule {
    private final MapContract.MapViewContract mView;

    public MapModule(MapContract.MapViewContract view) {
        mView = view;
    }

    @Provides
    MapContract.MapViewContract provideMapView() {
        return mView;
    }
}
