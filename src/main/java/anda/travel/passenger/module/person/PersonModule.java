/*
 * Dagger module that hands the view given at construction to whatever is injected through
 * PersonComponent, such as the presenter.
 */
package anda.travel.passenger.module.person;

import dagger.Module;
import dagger.Provides;

@Module
public class PersonModule {
    private final PersonContract.PersonView mView;

    public PersonModule(PersonContract.PersonView view) {
        mView = view;
    }

    @Provides
    PersonContract.PersonView provideView() {
        return mView;
    }
}
