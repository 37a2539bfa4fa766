/*
 * Gives Dagger the recharge view passed to this module, so RechargePresenter receives that same
 * view.
 */
package anda.travel.passenger.module.wallet.recharge;

import dagger.Module;
import dagger.Provides;

@Module
public class RechargeModule {
    private final RechargeContract.RechargeView mView;

    public RechargeModule(RechargeContract.RechargeView view) {
        mView = view;
    }

    @Provides
    RechargeContract.RechargeView provideView() {
        return mView;
    }
}
