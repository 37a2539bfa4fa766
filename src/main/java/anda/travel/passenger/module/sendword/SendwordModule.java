/*
 * Dagger module that provides the SendwordView passed at construction, which SendwordPresenter's
 * injected constructor requires.
 */
package anda.travel.passenger.module.sendword;

import anda.travel.passenger.module.sendword.contract.SendwordView;

import dagger.Module;
import dagger.Provides;

@Module
public class SendwordModule {
    private final SendwordView mView;

    public SendwordModule(SendwordView view) {
        mView = view;
    }

    @Provides
    SendwordView provideSendwordView() {
        return mView;
    }
}
