/*
 * Keeps the view given at construction and provides it to Dagger for LoginPresenter's constructor.
 */
package anda.travel.passenger.module.login;

import dagger.Module;
import dagger.Provides;

@Module
public class LoginModule {
    private final LoginContract.LoginView mView;

    public LoginModule(LoginContract.LoginView view) {
        mView = view;
    }

    @Provides
    LoginContract.LoginView provideLoginView() {
        return mView;
    }
}
