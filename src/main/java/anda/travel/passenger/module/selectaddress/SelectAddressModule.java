/*
 * Dagger module that hands the view given at construction to anything in the graph needing
 * SelectAddressView, such as the presenter's constructor.
 */
package anda.travel.passenger.module.selectaddress;

import dagger.Module;
import dagger.Provides;

@Module
public class SelectAddressModule {
    private final SelectAddressContract.SelectAddressView mView;

    public SelectAddressModule(SelectAddressContract.SelectAddressView view) {
        mView = view;
    }

    @Provides
    SelectAddressContract.SelectAddressView provideSelectAddressView() {
        return mView;
    }
}
