/*
 * Dagger module that carries the result screen's view from the fragment into the graph, where the
 * presenter's injected constructor takes it.
 */
package anda.travel.passenger.module.redeemcoupon.redeemresult;

import dagger.Module;
import dagger.Provides;

@Module
public class RedeemResultModule {
    private final RedeemResultContract.RedeemResultView mView;

    public RedeemResultModule(RedeemResultContract.RedeemResultView view) {
        mView = view;
    }

    @Provides
    RedeemResultContract.RedeemResultView provideView() {
        return mView;
    }
}
