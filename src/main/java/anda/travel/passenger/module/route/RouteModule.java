/*
 * Dagger module that provides the view given at construction, so RoutePresenter receives it
 * through its injected constructor.
 */
package anda.travel.passenger.module.route;

import dagger.Module;
import dagger.Provides;

@Module
public class RouteModule {
    private final RouteContract.RouteView mView;

    public RouteModule(RouteContract.RouteView view) {
        mView = view;
    }

    @Provides
    RouteContract.RouteView provideRouteView() {
        return mView;
    }
}
