/*
 * Hands the driver page's view to Dagger so DriverDetailPresenter can be injected with it.
 */
package anda.travel.passenger.module.driverdetail;

import anda.travel.passenger.module.driverdetail.contract.DriverDetailView;

import dagger.Module;
import dagger.Provides;

@Module
public class DriverDetailModule {
    private final DriverDetailView mView;

    public DriverDetailModule(DriverDetailView view) {
        mView = view;
    }

    @Provides
    DriverDetailView provideDriverDetailView() {
        return mView;
    }
}
