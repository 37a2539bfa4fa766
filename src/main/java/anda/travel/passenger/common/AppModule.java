/*
 * Supplies the application Context, plus one PreferenceHelper and one ApiService for each
 * singleton component. The ApiService comes from the Retrofit client that RetrofitRequestTool
 * builds with the same context. The constructor keeps only the application context, so a passed
 * Activity is not held.
 */
package anda.travel.passenger.common;

import anda.travel.network.RetrofitRequestTool;
import anda.travel.passenger.data.api.ApiService;
import anda.travel.utils.PreferenceHelper;

import android.content.Context;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class AppModule {
    private final Context mContext;

    public AppModule(Context context) {
        mContext = context.getApplicationContext();
    }

    @Provides
    Context provideContext() {
        return mContext;
    }

    @Provides
    @Singleton
    PreferenceHelper providePreferenceHelper() {
        return new PreferenceHelper(mContext);
    }

    @Provides
    @Singleton
    ApiService provideApiService() {
        return RetrofitRequestTool.create(mContext).create(ApiService.class);
    }
}
