/*
 * Supplies UserLocationParams instances by taking a PreferenceHelper from the given provider and
 * calling the injected constructor. Each get() builds a new instance; this factory itself does no
 * caching.
 */
package anda.travel.passenger.data.params;

import dagger.internal.Factory;

import anda.travel.utils.PreferenceHelper;

import javax.inject.Provider;

public final class UserLocationParams_Factory implements Factory<UserLocationParams> {
    private final Provider<PreferenceHelper> mSPProvider;

    public UserLocationParams_Factory(Provider<PreferenceHelper> mSPProvider) {
        // The assert runs only when Java assertions are enabled; otherwise a null provider is
        // accepted here and fails later at get().
        assert mSPProvider != null;
        this.mSPProvider = mSPProvider;
    }

    @Override
    public UserLocationParams get() {
        return new UserLocationParams(
                this.mSPProvider.get());
    }

    public static Factory<UserLocationParams> create(Provider<PreferenceHelper> mSPProvider) {
        return new UserLocationParams_Factory(mSPProvider);
    }
}
