/*
 * Dagger module that hands the wallet view given at construction to WalletPresenter's injected
 * constructor.
 */
package anda.travel.passenger.module.wallet;

import dagger.Module;
import dagger.Provides;

@Module
public class WalletModule {
    private final WalletContract.WalletView mView;

    public WalletModule(WalletContract.WalletView view) {
        mView = view;
    }

    @Provides
    WalletContract.WalletView provideView() {
        return mView;
    }
}
