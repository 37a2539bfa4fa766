/*
 * Keeps the view given at construction and provides it to Dagger, so the presenter's @Inject
 * constructor receives the fragment as its view.
 */
package anda.travel.passenger.module.icorderdetails;

import dagger.Module;
import dagger.Provides;

@Module
public class IcOrderDetailsModule {
    private final IcOrderDetailsContract.IcOrderDetailsView mView;

    public IcOrderDetailsModule(IcOrderDetailsContract.IcOrderDetailsView view) {
        mView = view;
    }

    @Provides
    IcOrderDetailsContract.IcOrderDetailsView provideIcOrderDetailsView() {
        return mView;
    }
}
