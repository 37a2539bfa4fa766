package anda.travel.passenger.common;

import anda.travel.passenger.data.api.ApiService;
import anda.travel.passenger.data.order.OrderRepository;
import anda.travel.passenger.data.params.UserLocationParams;
import anda.travel.passenger.module.guide.GuideActivity;
import anda.travel.passenger.module.home.MainActivity;
import anda.travel.passenger.module.home.controls.HomeControlsFragment;
import anda.travel.passenger.module.launch.LaunchActivity;
import anda.travel.utils.PreferenceHelper;

import android.app.Application;
import android.content.Context;

import com.belbevo.dinggong.member.MainApplication;

import javax.inject.Singleton;

import dagger.Component;

/**
 * The old version's application-wide objects. It is built on first use from the app's
 * Application, MainApplication; getInstance, get and getAppComponent all return that one component.
 */
@Singleton
@Component(modules = AppModule.class)
public abstract class AppComponent {
    private static AppComponent sInstance;
    private static Application sApplication;

    public static synchronized AppComponent getInstance() {
        Application application = (Application) MainApplication.getContext();
        if (sInstance == null || sApplication != application) {
            sApplication = application;
            sInstance = DaggerAppComponent.builder().appModule(new AppModule(application)).build();
        }
        return sInstance;
    }

    public static AppComponent get() {
        return getInstance();
    }

    public static AppComponent getAppComponent() {
        return getInstance();
    }

    /**
     * The application. Screen components that depend on this one get their Context from here.
     */
    public static Context getContext() {
        getInstance();
        return sApplication;
    }

    public abstract PreferenceHelper preferenceHelper();

    public abstract ApiService apiService();

    // shared repositories and helpers
    public abstract anda.travel.passenger.data.login.LoginRepository loginRepository();

    public abstract anda.travel.passenger.data.car.CarRepository carRepository();

    public abstract anda.travel.passenger.core.AddressRepository addressRepository();

    public abstract anda.travel.passenger.data.intercity.IntercityRepository intercityRepository();

    // launch, home, map, socket
    public abstract void inject(LaunchActivity activity);

    public abstract void inject(MainActivity activity);

    public abstract void inject(GuideActivity activity);

    public abstract void inject(HomeControlsFragment fragment);

    public abstract OrderRepository orderRepository();

    public abstract UserLocationParams userLocationParams();

    // home map and socket
    public abstract void inject(anda.travel.passenger.service.socket.SocketService service);

    // addresses, cities, profile, passengers, settings
    public abstract void inject(anda.travel.passenger.module.passenger.PassActivity activity);

    public abstract void inject(anda.travel.passenger.module.person.UserInfoActivity activity);
}
