/*
 * Dagger module that hands the view given at construction to anything needing
 * ChangeAddressContract.ChangeAddressView, such as ChangeAddressPresenter's injected constructor.
 */
package anda.travel.passenger.module.setting.changeaddress;

import dagger.Module;
import dagger.Provides;

@Module
public class ChangeAddressModule {
    private final ChangeAddressContract.ChangeAddressView mView;

    public ChangeAddressModule(ChangeAddressContract.ChangeAddressView view) {
        mView = view;
    }

    @Provides
    ChangeAddressContract.ChangeAddressView provideView() {
        return mView;
    }
}
