/*
 * Keeps the view given at construction and provides it to Dagger for RealNamePresenter's
 * constructor.
 */
package anda.travel.passenger.module.intercitypay.realname;

import dagger.Module;
import dagger.Provides;

@Module
public class RealNameModule {
    private final RealNameContract.RealNameView mView;

    public RealNameModule(RealNameContract.RealNameView view) {
        mView = view;
    }

    @Provides
    RealNameContract.RealNameView provideRealNameView() {
        return mView;
    }
}
