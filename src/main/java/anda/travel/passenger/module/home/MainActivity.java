/*
 * Home screen that hosts a drawer with menu, controls and map fragments, and swaps in a special
 * home fragment when a business is chosen. onCreate registers with EventBus, starts the socket
 * service, sets the push alias and may prompt for GPS. Each onResume asks for the current home
 * order and checks location state; the answer selects a dialog, and those dialogs lead to order
 * detail or resume the order. Both subscriptions are cancelled in onStop. The waiting, ongoing and
 * unpaid dialogs share the waitingOrderDialog field, so showing one dismisses the previous one.
 */
package anda.travel.passenger.module.home;

import anda.travel.network.RetrofitRequestTool;
import anda.travel.passenger.R;
import anda.travel.passenger.core.AddressRepository;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseActivity;
import anda.travel.passenger.data.entity.BusinessEntity;
import anda.travel.passenger.data.entity.HomeOrderEntity;
import anda.travel.passenger.data.home.LocationDataStore;
import anda.travel.passenger.data.location.LocationHelper;
import anda.travel.passenger.data.login.LoginRepository;
import anda.travel.passenger.data.order.OrderRepository;
import anda.travel.passenger.event.BusinessSelectEvent;
import anda.travel.passenger.event.MarkerClickEvent;
import anda.travel.passenger.event.SocketEvent;
import anda.travel.passenger.jpush.JPushHelper;
import anda.travel.passenger.module.detail.OrderDetailActivity;
import anda.travel.passenger.module.home.controls.HomeControlsFragment;
import anda.travel.passenger.module.home.menu.MenuFragment;
import anda.travel.passenger.module.home.special.SpecialHomeFragment;
import anda.travel.passenger.module.map.MapFragment;
import anda.travel.passenger.module.map.MapMode;
import anda.travel.passenger.module.vo.LocationVO;
import anda.travel.passenger.service.socket.SocketService;
import anda.travel.passenger.util.GpsUtil;
import anda.travel.passenger.view.dialog.ConfirmDialog;
import anda.travel.passenger.view.dialog.UpgradeDialog;
import anda.travel.utils.DateUtil;
import anda.travel.utils.LocationUtil;
import anda.travel.utils.Logger;
import anda.travel.utils.PreferenceHelper;
import anda.travel.utils.RxSchedulers;
import anda.travel.view.dialog.BaseDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.model.LatLng;

import java.util.Date;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.Observable;

public class MainActivity extends BaseActivity {

    @BindView(R.id.dl_main) DrawerLayout mDlMain;

    private MenuFragment menuFragment;
    private HomeControlsFragment homeControlsFragment;
    private SpecialHomeFragment specialHomeFragment;
    private MapFragment mapFragment;
    /**
     * Holds whichever of the waiting, ongoing or unpaid order dialogs was shown last.
     * onLocationStateChanged also reads it, so the location dialog does not cover a visible order
     * dialog.
     */
    private BaseDialog waitingOrderDialog;
    private BaseDialog commingOrderDialog;
    private BaseDialog locationCloseDialog;
    /**
     * Set on every resume and released in onStop, so no callback reaches the dialogs after the
     * activity stops.
     */
    private Subscription orderSubscription;
    private Subscription homeOrderSubscription;

    @Inject OrderRepository orderRepository;
    @Inject PreferenceHelper preferences;
    /**
     * getHomeOrder on this store supplies the order that checkOrderStatus reacts to.
     */
    @Inject LocationDataStore orderStatusRepository;
    @Inject LoginRepository tripRepository;
    @Inject LocationHelper locationHelper;
    @Inject AddressRepository sessionHelper;


    /**
     * The context is cast to Activity so the transition can be overridden, so callers must pass an
     * Activity or the cast throws ClassCastException.
     */
    public static void start(Context context) {
        final Intent starter = new Intent(context, MainActivity.class);
        context.startActivity(starter);
        ((Activity) context).overridePendingTransition(0, 0); // 去掉切换动画
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_main);
        ButterKnife.bind(this);
        AppComponent.getInstance().inject(this);
        EventBus.getDefault().register(this);

        // onAttachFragment can fill these fields when fragments are restored along with the
        // activity. In that case these checks skip adding a second copy.
        if (menuFragment == null) {
            menuFragment = MenuFragment.newInstance();
            addFragment(R.id.fl_menu_container, menuFragment);
        }
        if (homeControlsFragment == null) {
            homeControlsFragment = HomeControlsFragment.newInstance();
            addFragment(R.id.fl_controls_container, homeControlsFragment);
        }
        if (mapFragment == null) {
            mapFragment = MapFragment.newInstance(MapMode.HOME, 100);
            replaceFragment(R.id.fl_map_container, mapFragment);
        }

        SocketService.startService(this);

        // Android 5.0 以下版本不使用 fitsSystemWindows
        if (Build.VERSION.SDK_INT < 21) {
            mDlMain.setFitsSystemWindows(false);
            mDlMain.setClipToPadding(false);
        }

        // The alias is set only when a user uuid is stored in preferences.
        if (!TextUtils.isEmpty(RetrofitRequestTool.getUuid(this.preferences))) {
            JPushHelper.setAlias(this, RetrofitRequestTool.getUuid(this.preferences));
        }

        showGpsDialog();

        // Posts SocketEvent(3) only when the stored login date is 15 or more days old and a token
        // is present.
        if (isLoginStale()&&RetrofitRequestTool.getToken(this.preferences)!=null) {
            EventBus.getDefault().post(new SocketEvent(3));
        }
        HomeStartup.run();

    }

    /**
     * The prompt appears only when GpsUtil reports GPS off. The negative button just dismisses,
     * and the positive one opens the system location settings.
     */
    private void showGpsDialog() {
        if (!GpsUtil.isOpen(this)) {
            new ConfirmDialog(this, null, "打开GPS、WLAN和移动网络提升定位精准度，现在开启？",
                    "暂不开启", "去设置").setOutsideCancelable(true).setNegativeListener(MainActivity::dismissDialog)
                    .setPositiveListener(this::openLocationSettings).show();
        }
    }


    /**
     * Static, so it can serve as a method reference for any listener that receives the dialog.
     */
    static void dismissDialog(BaseDialog dialog) {
        dialog.dismiss();
    }

    private void openLocationSettings(BaseDialog dialog) {
        dialog.dismiss();
        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
    }

    /**
     * Cancels both subscriptions so results that arrive late do not open dialogs on a stopped
     * screen. onResume creates them again.
     */
    @Override protected void onStop() {
        super.onStop();
        if (orderSubscription != null) {
            orderSubscription.unsubscribe();
        }
        if (homeOrderSubscription != null) {
            homeOrderSubscription.unsubscribe();
        }
    }

    /**
     * The home order is requested only once the location helper is ready. The location check and
     * the socket restart run on every resume, and SocketEvent(1) is posted only when a token is
     * stored.
     */
    @Override protected void onResume() {
        super.onResume();

        if (locationHelper.isReady()) {
            checkOrderStatus();
        }
        startOrderPolling();
        SocketService.startIfNotRunning(this);

        if (!TextUtils.isEmpty(RetrofitRequestTool.getToken(preferences))) {
            EventBus.getDefault().post(new SocketEvent(1));
        }
    }

    /**
     * While the home state is CONFIRM or WAITING, no request is made and any waiting dialog is
     * closed. Otherwise any earlier request is cancelled first, so two responses cannot both open
     * dialogs.
     */
    private void checkOrderStatus() {
        if (orderRepository.getHomeState() != HomeState.CONFIRM
                && orderRepository.getHomeState() != HomeState.WAITING) {
            if (homeOrderSubscription != null) {
                homeOrderSubscription.unsubscribe();
            }
            homeOrderSubscription = orderStatusRepository.getHomeOrder().compose(RxSchedulers.applySchedulers())
                    .subscribe(this::handleOrderStatus, MainActivity::logOrderStatusError);
        } else {
            if (waitingOrderDialog != null) {
                waitingOrderDialog.dismiss();
            }
        }
    }

    /**
     * A null order or status 9 closes the waiting dialog. Statuses 1 to 4 each open their own
     * dialog, and any other status leaves the screen unchanged. Every dialog receives the order
     * uuid and the entBusiUuid as its business id.
     */
    private void handleOrderStatus(HomeOrderEntity order) {
        if (order == null || order.getStatus() == 9) {
            if (waitingOrderDialog != null) {
                waitingOrderDialog.dismiss();
            }
        } else {
            switch (order.getStatus()) {
                case 1:
                    showWaitingOrderDialog(order.getOrderUuid(), order.getEntBusiUuid());
                    break;
                case 2:
                    showOngoingOrderDialog(order.getOrderUuid(), order.getEntBusiUuid());
                    break;
                case 3:
                    showUnpaidOrderDialog(order.getOrderUuid(), order.getEntBusiUuid());
                    break;
                case 4:
                    showComingOrderDialog(order.getOrderUuid(), order.getEntBusiUuid());
                    break;
            }
        }
    }

    private static void logOrderStatusError(Throwable throwable) {
        Logger.e("bin-->", "MainActivity#requestOrderStatus(): " + throwable);
    }

    /**
     * The dialog cannot be closed with Back. Its positive button runs goToOrderDetail, with uuid
     * as the business id.
     */
    private void showComingOrderDialog(final String orderUuid, final String uuid) {
        if (commingOrderDialog != null) {
            commingOrderDialog.dismiss();
        }
        commingOrderDialog = new ConfirmDialog(this, getString(R.string.dialog_content_comming_order),
                getString(R.string.dialog_title_comming_order), "我知道了",
                getString(R.string.enter_trip)).setNegativeListener(MainActivity::dismissDialog)
                .setPositiveListener(dialog -> goToOrderDetail(uuid, orderUuid, dialog));
        commingOrderDialog.setBackCancelable(false);
        commingOrderDialog.show();
    }

    /**
     * Swaps in the special home fragment, opens order detail and then closes the dialog.
     */
    final void goToOrderDetail(String businessUuid, String orderUuid, BaseDialog dialog) {
        showSpecialHome("ENTBUSINESS100000000000000000002");
        OrderDetailActivity.start(MainActivity.this, businessUuid, orderUuid);
        dialog.close();
    }

    /**
     * The single confirm button resumes the order through handleBusinessSelection, and Back cannot
     * close the dialog.
     */
    public void showWaitingOrderDialog(final String orderUuid, final String businessUuid) {
        if (waitingOrderDialog != null) {
            waitingOrderDialog.dismiss();
        }
        waitingOrderDialog = new UpgradeDialog(this, null,
                getString(R.string.dialog_title_has_waiting_order),
                getString(R.string.enter_trip)).setConfirmListener(dialog -> handleBusinessSelection(businessUuid, orderUuid, dialog));
        waitingOrderDialog.setBackCancelable(false);
        waitingOrderDialog.show();
    }


    /**
     * Every branch, including the default one for unknown ids, shows the special home fragment and
     * resumes the order. Because showSpecialHome has only a default branch, the id passed makes no
     * difference to the result. businessUuid must not be null, since a switch on a null String
     * throws NullPointerException.
     */
    final void handleBusinessSelection(String businessUuid, String orderUuid, BaseDialog dialog) {
        switch (businessUuid) {
            case "ENTBUSINESS100000000000000000001":
                showSpecialHome("ENTBUSINESS100000000000000000001");
                orderRepository.resumeOrder(orderUuid);
                break;
            case "ENTBUSINESS100000000000000000002":
                showSpecialHome("ENTBUSINESS100000000000000000002");
                orderRepository.resumeOrder(orderUuid);
                break;
            default:
                showSpecialHome("ENTBUSINESS100000000000000000002");
                orderRepository.resumeOrder(orderUuid);
                break;
        }
        dialog.close();
    }

    private void showOngoingOrderDialog(final String orderUuid, final String businessUuid) {
        if (waitingOrderDialog != null) {
            waitingOrderDialog.dismiss();
        }
        waitingOrderDialog = new UpgradeDialog(this, null,
                getString(R.string.dialog_title_has_ongoing_order),
                getString(R.string.continue_trip))
                        .setConfirmListener(dialog -> continueToOrderDetail(businessUuid, orderUuid, dialog));
        waitingOrderDialog.setBackCancelable(false);
        waitingOrderDialog.show();
    }

    /**
     * Closes the dialog before starting order detail for the ongoing order.
     */
    final void continueToOrderDetail(String businessUuid, String orderUuid, BaseDialog dialog) {
        dialog.close();
        OrderDetailActivity.start(MainActivity.this, businessUuid, orderUuid);
    }

    /**
     * The positive button opens order detail through confirmOrderDetail, and the negative button
     * only dismisses.
     */
    public void showUnpaidOrderDialog(final String orderUuid, final String businessUuid) {
        if (waitingOrderDialog != null) {
            waitingOrderDialog.dismiss();
        }
        waitingOrderDialog = new ConfirmDialog(this, "订单未支付",
                getString(R.string.dialog_title_has_paying_order),
                getString(R.string.continue_know), getString(R.string.continue_pay))
                        .setPositiveListener(dialog -> confirmOrderDetail(businessUuid, orderUuid, dialog))
                        .setNegativeListener(MainActivity::dismissDialog);
        waitingOrderDialog.show();
    }

    /**
     * 回到订单详情界面
     *
     * @param businessUuid 业务id
     * @param orderUuid 订单id
     */
    private void confirmOrderDetail(String businessUuid, String orderUuid, BaseDialog dialog) {
        OrderDetailActivity.start(MainActivity.this, businessUuid, orderUuid);
        // Leaves the CONFIRM home state once order detail has been opened.
        if (orderRepository.homeState == HomeState.CONFIRM) {
            orderRepository.exitConfirmState();
        }
        dialog.close();
    }



    /**
     * The app name fills both placeholders of the message. Ignore resets the location and
     * recentres, and enable opens this app's settings page.
     */
    private void showLocationCloseDialog() {
        if (locationCloseDialog != null) {
            locationCloseDialog.dismiss();
        }
        String appName = getString(R.string.app_name);
        String str = getString(R.string.location_close_content, appName, appName);
        locationCloseDialog = new ConfirmDialog(this, getString(R.string.location_close), str,
                getString(R.string.location_close_ignore), getString(R.string.location_close_enable))
                        .setNegativeListener(this::resetToMyLocation)
                        .setPositiveListener(this::openAppSettings);
        locationCloseDialog.setBackCancelable(true);
        locationCloseDialog.show();
    }

    private void resetToMyLocation(BaseDialog dialog) {
        dialog.close();
        // Stores LatLng(0, 0) in the location helper, then posts a MY_LOCATION marker event.
        locationHelper.setLatLng(new LatLng(0, 0));
        EventBus.getDefault().post(new MarkerClickEvent(104, LocationVO.LocationVOType.MY_LOCATION));
    }

    private void openAppSettings(BaseDialog dialog) {
        dialog.close();
        // A "package:" URI with this app's package name selects this app's details screen.
        // NEW_TASK is set on the intent.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    //是否超过15天
    public boolean isLoginStale() {
        // day stays 0 when no login date is stored, so the result is false. If daysBetween returns
        // 20 the result is true, 15 gives true because the test is >=, and 14 gives false.
        long day = 0;
        if (this.preferences.getString("logindate") != null) {
            String logindate = this.preferences.getString("logindate");
            day = DateUtil.daysBetween(logindate, new Date().getTime());
        }
        return day>=15?true:false;
    }

    /**
     * Each call emits one value and so runs the location check once, not repeatedly. A new
     * subscription is made on every resume.
     */
    private void startOrderPolling() {
        orderSubscription = Observable.just("").compose(RxSchedulers.applySchedulers())
                .map(this::checkLocationEnabled)
                .subscribe(this::onLocationStateChanged, MainActivity::ignoreError);
    }

    private Boolean checkLocationEnabled(String value) {
        return LocationUtil.isLocationClosed(this);
    }

    /**
     * The parameter is the result of isLocationClosed, so true means location is off. In that case
     * the location dialog opens unless an order dialog is showing; when location is on, any open
     * location dialog is closed.
     */
    private void onLocationStateChanged(Boolean locationEnabled) {
        if (locationEnabled) {
            if (waitingOrderDialog == null || !waitingOrderDialog.isShowing()) {
                showLocationCloseDialog();
            }
        } else {
            if (locationCloseDialog != null) {
                locationCloseDialog.dismiss();
            }
        }
    }

    /**
     * Errors from the location check are dropped, so the dialogs stay as they are.
     */
    private static void ignoreError(Throwable throwable) {
        // ignore
    }

    /**
     * Delivered on the main thread. Type 1 opens the drawer. Type 2 resets the order state and
     * shows the special home when data holds a BusinessEntity, and data of any other type would
     * fail the cast. Type 7 finishes the activity and stops the foreground notification, and all
     * other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUIEvent(BusinessSelectEvent uiEvent) {
        switch (uiEvent.type) {
            case 1:
                mDlMain.openDrawer(Gravity.START);
                break;
            case 2:
                orderRepository.resetState();
                BusinessEntity type = (BusinessEntity) uiEvent.data;
                if (type != null) {
                    showSpecialHome(type.getEntBusiUuid());
                }
                break;
            case 7:
                finish();
                SocketService.stopForegroundNotification();
                break;
        }
    }

    /**
     * Every value of type reaches the default branch, so one SpecialHomeFragment is created once
     * and reused. The posted BusinessSelectEvent(12, true) also reaches onUIEvent here, but type
     * 12 has no case there and changes nothing.
     */
    public void showSpecialHome(String type) {
        switch (type) {
            default:
                if (specialHomeFragment == null) {
                    specialHomeFragment = SpecialHomeFragment.newInstance();
                }
                EventBus.getDefault().post(new BusinessSelectEvent(12, true));
                replaceFragment(R.id.fl_home_car_container, specialHomeFragment);
                break;
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the finished activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override public void onBackPressed() {
        // Back is handled entirely by the order repository. super is not called, so Back never
        // finishes the activity by default.
        orderRepository.onBackPressed();
    }

    /**
     * Keeps the fragment fields pointing at the instances that are actually attached, including
     * ones restored by the system, which the null checks in onCreate depend on.
     */
    @Override public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        if (fragment instanceof MenuFragment) {
            menuFragment = (MenuFragment) fragment;
        }
        if (fragment instanceof MapFragment) {
            mapFragment = (MapFragment) fragment;
        }
        if (fragment instanceof HomeControlsFragment) {
            homeControlsFragment = (HomeControlsFragment) fragment;
        }
        if (fragment instanceof SpecialHomeFragment) {
            specialHomeFragment = (SpecialHomeFragment) fragment;
        }
    }

    @Override protected boolean isTranslucent() {
        return false;
    }
}
