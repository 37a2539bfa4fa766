/*
 * Keeps the view given at construction and provides it to Dagger for the booking presenter's
 * constructor.
 */
package anda.travel.passenger.module.intercitypay;

import dagger.Module;
import dagger.Provides;

@Module
public class IntercityPayModule {
    private final IntercityPayContract.View mView;

    public IntercityPayModule(IntercityPayContract.View view) {
        mView = view;
    }

    @Provides
    IntercityPayContract.View provideIntercityPayView() {
        return mView;
    }
}
