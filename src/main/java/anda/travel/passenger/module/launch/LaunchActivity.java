/*
 * Runs the splash screen: it plays a bundled start video, and when the video ends it asks for
 * location, phone-state and storage permissions and starts the socket service. After the service
 * reports back, it waits one second, opens MainActivity and finishes. While the video plays,
 * initData fetches the open-city list into preferences and refreshes the address repository. On
 * leaving, a location fix is turned into a city-list fetch that is saved through the address
 * repository.
 */
package anda.travel.passenger.module.launch;

import anda.travel.passenger.R;
import anda.travel.passenger.service.CityService;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseActivity;
import anda.travel.passenger.core.AddressRepository;
import anda.travel.passenger.data.car.CarRepository;
import anda.travel.passenger.data.city.OpenListRepository;
import anda.travel.passenger.data.entity.OpenListEntity;
import anda.travel.passenger.data.entity.UserLocationEntity;
import anda.travel.passenger.module.home.MainActivity;
import anda.travel.passenger.service.socket.SocketService;
import anda.travel.passenger.util.city.CityUpdater;
import anda.travel.passenger.widget.CustomerVideoView;
import anda.travel.utils.PreferenceHelper;
import anda.travel.utils.RxSchedulers;
import anda.travel.view.dialog.BaseDialog;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/**
 * APP 闪屏
 */
public class LaunchActivity extends BaseActivity implements Runnable {

    public static final String FIRST_OPEN_APP_KEY = "LaunchActivity#FIRST_OPEN_APP";
    // 背景
    @BindView(R.id.launch_bg)
    ImageView mLaunchBg;
    @BindView(R.id.videoView)
    CustomerVideoView videoView;
    @Inject
    OpenListRepository repository;
    @Inject
    AddressRepository locationService;
    @Inject
    CarRepository dataManager;
    @Inject
    PreferenceHelper cache;

    /**
     * Holds the Rx subscriptions tied to this screen, including the jump timer. The location and
     * city lookup started when leaving is kept out so it outlives the screen.
     */
    protected CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Set only by the completion listener and read by onRestart: a screen left mid-video resumes
     * playback, but one whose video has finished does not replay it and trigger run again.
     */
    private boolean videoCompleted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarColorRes(R.color.tools_launch_bar);
        super.onCreate(savedInstanceState);

        // When the launcher icon is tapped while the app already has a task, this activity opens
        // on top of that task instead of at its root. Finishing at once shows the existing task
        // instead of replaying the splash, and the return skips layout, injection and playback for
        // this instance.
        Intent rIntent = getIntent();
        if (!isTaskRoot() && rIntent != null && rIntent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && rIntent.getAction() != null && rIntent.getAction().equals(Intent.ACTION_MAIN)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_launch);
        ButterKnife.bind(this);
        AppComponent.getInstance().inject(this);
        CityUpdater.getInstance().update(CityService.getCurrentCity());

        initData();

        videoView.setVideoPath("android.resource://" + getPackageName() + "/" + R.raw.animation_start);
        videoView.setZOrderOnTop(true);
        videoView.start();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoCompleted = true;
                // Video completion is the only trigger in this class for the permission request
                // and the steps after it.
                run();
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener(){
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // The view keeps its background color until the first frame is drawn, so
                        // the blank surface stays hidden. Once rendering starts the background is
                        // cleared and the video shows through; returning true marks the event as
                        // handled.
                        if(what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START){
                            videoView.setBackgroundColor(Color.TRANSPARENT);
                            return true;
                        }
                        return false;
                    }
                });
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (!videoCompleted){
            videoView.start();
        }
    }

    @Override
    public void run() {
        // All five permissions are requested together through BaseActivity. startSocketService is
        // passed as the next step, and a refusal is handled in onPermissionDenied.
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                this::startSocketService, R.string.base_permission_needed);
    }

    private void initData() {
        // Errors are swallowed, so a failed fetch leaves the stored open list unchanged and does
        // not hold up the launch.
        subscriptions.add(repository.getOpenList()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::saveOpenList, error -> { }));

        locationService.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the jump timer if the screen dies during the one-second wait, so navigateToMain
        // does not run on a destroyed activity. The socket call pairs with the callback handed
        // over in startSocketService.
        subscriptions.clear();
        SocketService.clearConnectCallback();
    }

    /**
     * 保存开通城市列表
     */
    private void saveOpenList(ArrayList<OpenListEntity> openLists) {
        // Only the first non-null entry with isDefault 1 is considered, and the loop stops there
        // whether or not its coordinates are usable. Example: for [A isDefault 0, B isDefault 1
        // with lat 0], nothing is written under LAST_LOCTION_INFO and the search ends at B.
        if (openLists != null && openLists.size() > 0) {
            for (OpenListEntity openList : openLists) {
                if (openList != null && openList.getIsDefault() == 1) {
                    if (openList.getLat() != 0
                            && openList.getLng() != 0
                            && openList.getAdcode() != null) {
                        UserLocationEntity userLocationEntity = new UserLocationEntity();
                        userLocationEntity.setAdCode(openList.getAdcode());
                        userLocationEntity.setLat(openList.getLat());
                        userLocationEntity.setLng(openList.getLng());
                        cache.putString("LAST_LOCTION_INFO", JSON.toJSONString(openList));
                    }
                    break;
                }
            }
        }
        // The whole list is written on every call, even when no default entry qualified.
        cache.putString("openList", JSON.toJSONString(openLists));
    }

    final void startSocketService(){
        // scheduleJump has no other caller, so the jump timer starts only when SocketService
        // invokes this callback.
        SocketService.start(getApplicationContext(), this::scheduleJump);
    }

    /**
     * 延迟跳转
     */
    final void scheduleJump() {
        // The timer's subscription goes into subscriptions so onDestroy can cancel it. A timer
        // error still opens MainActivity through onNavigationError, so the user is not left on the
        // splash.
        subscriptions.add(Observable.timer(1000L, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::navigateToMain, error -> onNavigationError(error)));
    }

    /**
     * 跳转到主页面
     */
    private void navigateToMain(Long rAlong) {
        // rAlong is the timer's tick and is unused. Each step of this location chain ignores
        // errors, so a failed fix or city fetch leaves the saved cities unchanged.
        dataManager.getLocation()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::fetchLocation, error -> { });
        MainActivity.start(this);
        finish();
    }

    /**
     * 定位当前城市
     */
    private void fetchLocation(AMapLocation loc) {
        // The adcode of the fix selects which cities are fetched.
        locationService.fetchCities(loc.getAdCode())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::saveLocationList, error -> { });
    }

    /**
     * 保存城市列表
     */
    private void saveLocationList(List cities) {
        locationService.saveCities(cities);
    }

    /**
     * 跳转中出现异常时进入主页
     */
    private void onNavigationError(Throwable throwable) {
        // Same exit as navigateToMain, but without the location lookup.
        MainActivity.start(this);
        finish();
    }

    @Override
    protected void onPermissionDenied(String[] deniedPermissions) {
        super.onPermissionDenied(deniedPermissions);
        BaseDialog dialog = new BaseDialog(this, BaseDialog.DialogType.ERROR_TYPE)
                .setContent("获取权限失败，退出应用？")
                .setConfirmText("确定");
        // Because finishing is tied to dismissal, any way the dialog closes ends the splash, not
        // only the confirm button.
        dialog.setOnDismissListener(d -> finish());
        dialog.show();
    }

    @Override
    protected boolean isBackEnabled() {
        return false;
    }
}
