/*
 * Dagger module that supplies NeedHelpPresenter's NeedHelpView from the instance passed to its
 * constructor.
 */
package anda.travel.passenger.module.needhelp;

import anda.travel.passenger.module.needhelp.contract.NeedHelpView;

import dagger.Module;
import dagger.Provides;

@Module
public class NeedHelpModule {
    private final NeedHelpView mView;

    public NeedHelpModule(NeedHelpView view) {
        mView = view;
    }

    @Provides
    NeedHelpView provideNeedHelpView() {
        return mView;
    }
}
