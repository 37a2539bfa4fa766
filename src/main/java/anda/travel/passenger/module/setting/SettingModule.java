/*
 * Dagger module that supplies the settings view given at construction to anything that asks for
 * SettingContract.SettingView, such as the presenter's injected constructor.
 */
package anda.travel.passenger.module.setting;

import dagger.Module;
import dagger.Provides;

@Module
public class SettingModule {
    private final SettingContract.SettingView mView;

    public SettingModule(SettingContract.SettingView view) {
        mView = view;
    }

    @Provides
    SettingContract.SettingView provideView() {
        return mView;
    }
}
