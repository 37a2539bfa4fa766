/*
 * Loads the order detail from the server and turns it into the view's state. It picks a
 * DetailState panel, shows or hides the chat, and updates the order and driver. It also posts the
 * map's mode and route on the EventBus. Calling start registers it for order pushes, and each
 * matching push triggers a reload. While the trip is under way it asks the socket for the driver's
 * location every few seconds. Payment, evaluation and cancellation requests share one
 * CompositeSubscription, and errors become toasts. setOrderUuid has to be called before start,
 * because every request uses that uuid.
 */
package anda.travel.passenger.module.detail.special;

import anda.travel.network.RequestError;
import anda.travel.passenger.R;
import anda.travel.passenger.data.api.ApiService;
import anda.travel.passenger.data.entity.PayTypeEntity;
import anda.travel.passenger.event.BusinessSelectEvent;
import anda.travel.passenger.event.MessageEvent;
import anda.travel.passenger.event.SocketEvent;
import anda.travel.passenger.module.detail.DetailState;
import anda.travel.passenger.module.map.MapMode;
import anda.travel.passenger.module.vo.DriverVO;
import anda.travel.passenger.module.vo.LocationVO;
import anda.travel.passenger.module.vo.OrderVO;
import anda.travel.utils.RxSchedulers;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The order detail's presenter: follows the order on the server (on each start and on each push
 * the socket brings for it) and pays, evaluates and cancels it.
 */
public class PayActionListener {
    /** The map's events: its mode, and the order's origin and destination. */
    static final int MAP_MODE = 10020;
    static final int MAP_ROUTE = 10021;
    /** The socket's request for a driver's location. */
    static final int DRIVER_LOCATION = 301;
    /**
     * Seconds between two driver-location requests. The first request goes out at once, when
     * polling starts.
     */
    static final long DRIVER_LOCATION_SECONDS = 5;

    private final SpecialDetailContract.DetailView mView;
    private final ApiService mApi;
    /**
     * Holds every server request, so destroy can drop them all together. The driver polling is
     * kept apart, in mDriverLocation.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    /** Asks the socket for the driver's location while the trip is under way. */
    private Subscription mDriverLocation;

    private String mOrderUuid;
    private String mCarType;
    /**
     * Stays null until the first detail arrives. pay and updateCoupon read its total fare, so they
     * need a refresh to have finished first.
     */
    private OrderVO mOrder;
    /** The coupon chosen for the payment; null for the order's own. */
    private String mCouponUuid;

    @Inject
    public PayActionListener(SpecialDetailContract.DetailView view, ApiService api) {
        mView = view;
        mApi = api;
    }

    public void setOrderUuid(String orderUuid) {
        mOrderUuid = orderUuid;
    }

    public void setCarType(String carType) {
        mCarType = carType;
    }

    public void init() {
        mView.setChatVisibility(View.GONE);
    }

    public void start() {
        // EventBus throws when an object registers twice. The check lets start run again after
        // stop, or twice in a row.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refresh();
    }

    public void stop() {
        // Stopping the driver polling here keeps the socket quiet while the screen is not started.
        EventBus.getDefault().unregister(this);
        followDriver(null);
    }

    public void destroy() {
        mSubscriptions.clear();
    }

    /**
     * A push about this order (its new sub status as the type, the order uuid as the data).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderPush(MessageEvent event) {
        // Pushes for other orders are ignored. With no order uuid set, every push is ignored.
        if (mOrderUuid != null && mOrderUuid.equals(event.getData())) {
            refresh();
        }
    }

    public void refresh() {
        // Each call adds a new request and does not cancel the earlier ones. If two responses
        // arrive, the later one decides what the view shows.
        mSubscriptions.add(mApi.getOrderDetail(mOrderUuid)
                .map(OrderVO::createFrom)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::showOrder, this::showError));
    }

    private void showOrder(OrderVO order) {
        mOrder = order;
        // Main status 1 or 2 gives ON_GOING, 3 PAYING, 4 COMPLETED, and anything else CANCELED.
        // Chat is shown only for ON_GOING.
        DetailState state = DetailState.of(order.getMainStatus());
        mView.setDetailState(state);
        mView.setChatVisibility(state == DetailState.ON_GOING ? View.VISIBLE : View.GONE);
        mView.updateOrder(order);
        if (order.getDriver() != null) {
            mView.updateDriver(order.getDriver());
        }
        // The map's mode is posted before relocate, so the map switches mode before it receives
        // the origin and destination.
        EventBus.getDefault().post(new BusinessSelectEvent(MAP_MODE, mapMode(order)));
        relocate();
        // The isRegistered check stops a response that arrives after stop from restarting the
        // driver polling. A null driver only cancels the polling.
        followDriver(state == DetailState.ON_GOING && EventBus.getDefault().isRegistered(this) ? order.getDriver() : null);
    }

    /**
     * The map's mode for the order: to the passenger until the trip starts, then to the
     * destination, then paying, completed or cancelled.
     */
    static MapMode mapMode(OrderVO order) {
        switch (DetailState.of(order.getMainStatus())) {
            case ON_GOING:
                // A null sub status counts as below the threshold. Main 2 with sub 20400 gives
                // ARRIVED_DEST, while main 1 with sub 20100 or null gives ONGOING.
                return order.getSubStatus() != null && order.getSubStatus() >= 20400 ? MapMode.ARRIVED_DEST : MapMode.ONGOING;
            case PAYING:
                return MapMode.PAYING;
            case COMPLETED:
                return MapMode.COMPLETED;
            default:
                return MapMode.CANCELED;
        }
    }

    private void followDriver(DriverVO driver) {
        // Any earlier polling is cancelled first, so at most one poller runs and a new driver
        // replaces the old one.
        if (mDriverLocation != null) {
            mDriverLocation.unsubscribe();
            mDriverLocation = null;
        }
        if (driver != null) {
            // With an initial delay of 0, the first SocketEvent is posted right away and then
            // every DRIVER_LOCATION_SECONDS on the main thread.
            mDriverLocation = Observable.interval(0, DRIVER_LOCATION_SECONDS, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe(tick -> EventBus.getDefault().post(new SocketEvent(DRIVER_LOCATION, driver.getUuid())));
        }
    }

    /**
     * The cost to pay with the chosen coupon, and the ways to pay it.
     */
    public void pay() {
        mSubscriptions.add(mApi.getOrderCost(mOrderUuid, couponUuid())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(cost -> {
                    // The list is copied so the cash entry is added to the copy and not to the
                    // default list itself.
                    List<PayTypeEntity> payTypes = new ArrayList<>(PayTypeEntity.getDefaultList());
                    payTypes.add(new PayTypeEntity("现金支付"));
                    mView.showPayTypes(payTypes, true);
                    mView.showCost(cost, mOrder.getTotalFareStr());
                }, this::showError));
    }

    public void updateCoupon(String businessUuid, String orderUuid, String couponUuid) {
        // Stored so that later payment requests use this coupon too, through couponUuid().
        mCouponUuid = couponUuid;
        mSubscriptions.add(mApi.getOrderCost(orderUuid, couponUuid)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(cost -> mView.showCost(cost, mOrder.getTotalFareStr()), this::showError));
    }

    private String couponUuid() {
        // The chosen coupon wins, and otherwise the order's own coupon is used. If neither the
        // chosen coupon nor the order is present, the result is null. Example: chosen "c2" with
        // order coupon "c1" gives "c2".
        return mCouponUuid != null ? mCouponUuid : mOrder == null ? null : mOrder.getCouponUuid();
    }

    public void payByBalance(String orderUuid) {
        mSubscriptions.add(mApi.payByBalance(orderUuid, couponUuid())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(o -> mView.onPaySuccess(), this::showError));
    }

    public void payByAli(String orderUuid) {
        mSubscriptions.add(mApi.payByAli(orderUuid, couponUuid())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(mView::startAppPay, this::showError));
    }

    public void payByWechat(String orderUuid) {
        mSubscriptions.add(mApi.payByWechat(orderUuid, couponUuid())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(mView::startWechatPay, this::showError));
    }

    public void payByCash() {
        // Unlike the other payment calls, cash sends no coupon.
        mSubscriptions.add(mApi.payByCash(mOrderUuid)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(mView::showCashPayDialog, this::showError));
    }

    /**
     * The tags to evaluate with; the view opens the evaluation with them.
     */
    public void loadTags() {
        mSubscriptions.add(mApi.getEvaluateTags()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(mView::updateTags, this::showError));
    }

    public void evaluate(int stars, List<String> tags, String content) {
        // Tags ["a", "b"] become "a,b", and an empty list becomes "".
        String tagNames = TextUtils.join(",", tags);
        mSubscriptions.add(mApi.evaluate(mOrderUuid, stars, tagNames, content)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(o -> {
                    mView.onEvaluated(stars, tagNames, content);
                    // The detail is reloaded after the evaluation so the completed panel shows the
                    // order's stored comment.
                    refresh();
                }, this::showError));
    }

    public void cancelOrder() {
        // The two nulls send the cancellation with no reason fields. Reloading afterwards moves
        // the view to the cancelled panel.
        mSubscriptions.add(mApi.cancelOrder(mOrderUuid, null, null)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(o -> refresh(), this::showError));
    }

    public void openHelp() {
        mView.openNeedHelp(mOrderUuid);
    }

    public void needHelp() {
        openHelp();
    }

    /**
     * Shows the order's origin and destination on the detail's map again.
     */
    public void relocate() {
        // Nothing is posted before the first detail has loaded.
        if (mOrder != null) {
            EventBus.getDefault().post(new BusinessSelectEvent(MAP_ROUTE,
                    new LocationVO(LocationVO.LocationVOType.ORIGIN, mOrder.getOrigin(), mOrder.getOriginTitle()),
                    new LocationVO(LocationVO.LocationVOType.DEST, mOrder.getDest(), mOrder.getDestTitle())));
        }
    }

    private void showError(Throwable e) {
        // A RequestError carries the server's own message. Any other failure shows the generic
        // network-error text.
        if (e instanceof RequestError) {
            mView.toast(((RequestError) e).getMsg());
        } else {
            mView.toast(R.string.network_error);
        }
    }
}
