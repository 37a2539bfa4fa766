/*
 * Gives Dagger the balance detail view passed to this module, so BalanceDetailPresenter's injected
 * constructor receives that same view.
 */
package anda.travel.passenger.module.wallet.balance;

import dagger.Module;
import dagger.Provides;

@Module
public class BalanceDetailModule {
    private final BalanceDetailContract.BalanceDetailView mView;

    public BalanceDetailModule(BalanceDetailContract.BalanceDetailView view) {
        mView = view;
    }

    @Provides
    BalanceDetailContract.BalanceDetailView provideView() {
        return mView;
    }
}
