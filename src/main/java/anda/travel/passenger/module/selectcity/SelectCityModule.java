/*
 * Dagger module that provides the CityListView passed to its constructor, which
 * SelectCityPresenter receives through its injected constructor.
 */
package anda.travel.passenger.module.selectcity;

import dagger.Module;
import dagger.Provides;

@Module
public class SelectCityModule {
    private final SelectCityContract.CityListView mView;

    public SelectCityModule(SelectCityContract.CityListView view) {
        mView = view;
    }

    @Provides
    SelectCityContract.CityListView provideView() {
        return mView;
    }
}
