/*
 * Drives the special home through the three HomeState values held in OrderRepository. Each state
 * change, whether from the repository's stream or from the initial read in subscribe, switches the
 * view, tells the map the matching MapMode, and then starts the waiting counter, draws the route
 * and loads the confirm panel, or clears it. Screens and the map reach this class through
 * EventBus, and it answers through the HomeView. In CONFIRM, car types load, a chosen car type
 * triggers a valuation whose uuid callTaxi requires, and a created order's uuid goes to the
 * repository. recall cancels the order and then orders the same trip again with the options held
 * in the fields.
 */
package anda.travel.passenger.module.home.special;

import anda.travel.network.RequestError;
import anda.travel.passenger.R;
import anda.travel.passenger.data.api.ApiService;
import anda.travel.passenger.data.entity.AddressEntity;
import anda.travel.passenger.data.entity.BusinessEntity;
import anda.travel.passenger.data.entity.CarTypeEntity;
import anda.travel.passenger.data.entity.FareEntity;
import anda.travel.passenger.data.login.LoginRepository;
import anda.travel.passenger.data.order.OrderRepository;
import anda.travel.passenger.data.params.UserLocationParams;
import anda.travel.passenger.event.BusinessSelectEvent;
import anda.travel.passenger.event.MarkerClickEvent;
import anda.travel.passenger.event.MessageEvent;
import anda.travel.passenger.module.home.HomeState;
import anda.travel.passenger.module.login.LoginActivity;
import anda.travel.passenger.module.map.MapMode;
import anda.travel.passenger.module.vo.AddressVO;
import anda.travel.passenger.module.vo.LocationVO;
import anda.travel.passenger.module.vo.PassengerVO;
import anda.travel.utils.RxSchedulers;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
 * The special home's presenter, shared by its three holders: the business and origin of home,
 * the car type, fare and options of the confirm panel, and the order waiting for a driver.
 * Events: MessageEvent 201/202 an origin/destination picked, 203 another passenger, 20100 the
 * order accepted (socket); BusinessSelectEvent 10011 the map moves, 10012 its centre resolved.
 * To the map: BusinessSelectEvent 10020 the state as MapMode, 10021 origin and destination.
 */
public class WaitingActions {
    static final int EVENT_ORIGIN = 201;
    static final int EVENT_DEST = 202;
    static final int EVENT_PASSENGER = 203;
    /**
     * Compared with the order uuid carried in the event's data, so only the order home waits on
     * counts.
     */
    static final int EVENT_ACCEPTED = 20100;
    static final int EVENT_MAP_MOVING = 10011;
    static final int EVENT_MAP_ADDRESS = 10012;
    static final int EVENT_MAP_MODE = 10020;
    static final int EVENT_MAP_ROUTE = 10021;
    /** Seconds without a driver after which the recall countdown shows. */
    static final int WAITING_LIMIT = 180;

    private final SpecialHomeContract.HomeView mView;
    private final ApiService mApi;
    private final UserLocationParams mLocationParams;
    /**
     * Holds the repository's state stream and every request; unsubscribe clears them all together.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * The waiting counter is kept apart from mSubscriptions, so a state change can stop it without
     * cancelling requests.
     */
    private Subscription mTimer;

    public final OrderRepository homeRepository;
    public final OrderRepository dataSource;
    public final LoginRepository userRepository;
    /**
     * Type of the current business, or 0 while none is known; showBusiness keeps it up to date.
     */
    public int businessType;
    /**
     * Uuid of the latest valuation. It is nulled when a new valuation starts, so callTaxi refuses
     * to order on a pending or failed fare.
     */
    public String valuation;

    /**
     * Confirm-panel options collected from the view; orderParams reads them for both the valuation
     * and the order.
     */
    private boolean mBooking;
    private long mBookTime;
    private int mScheduleFare;
    private String mRemark;
    /**
     * Starts empty rather than null, so openRemark can pass it to the view before any remark is
     * set.
     */
    private ArrayList<String> mRemarkTags = new ArrayList<>();
    private PassengerVO mPassenger;
    /**
     * Adcode of the last origin seen. It is null until onOriginChanged finds one, and from then on
     * updateBusinessState prefers it over the device location's adcode.
     */
    private String mAdcode;

    @Inject
    public WaitingActions(SpecialHomeContract.HomeView view, ApiService api, OrderRepository homeRepository,
                          LoginRepository userRepository, UserLocationParams locationParams) {
        mView = view;
        mApi = api;
        this.homeRepository = homeRepository;
        // Both fields hold the same OrderRepository instance.
        this.dataSource = homeRepository;
        this.userRepository = userRepository;
        mLocationParams = locationParams;
        // Read once here; a business chosen later reaches businessType only through showBusiness.
        BusinessEntity business = homeRepository.getCurrentBusiness();
        businessType = business == null ? 0 : business.getType();
    }

    public void subscribe() {
        // Guarded because unsubscribe may leave this registered while home is covered, and
        // EventBus throws when the same subscriber registers twice. BusinessSelectEvent is sticky,
        // so the last one posted arrives during register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // After subscribing to the stream, the current state is also applied directly, so the view
        // matches the repository even if the stream does not replay it.
        mSubscriptions.add(homeRepository.homeStates().subscribe(this::onStateChanged));
        onStateChanged(homeRepository.getHomeState());
        if (homeRepository.getHomeState() == HomeState.HOME && homeRepository.getOrigin() == null) {
            // no pickup yet (it may have been resolved while home was covered): the map finds it again
            locate();
        }
    }

    /**
     * While home is only covered (an address or login screen on top) the presenter keeps listening,
     * so what those screens report reaches it; it stops once home is finishing.
     */
    public void unsubscribe() {
        Context context = mView.getViewContext();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            EventBus.getDefault().unregister(this);
        }
        // No state change or request result reaches the view until subscribe runs again, though
        // EventBus events still arrive while home is only covered.
        mSubscriptions.clear();
        // The timer is not in mSubscriptions, so it is stopped separately.
        stopTimer();
    }

    private void onStateChanged(HomeState state) {
        mView.switchState(state);
        // The map mode is looked up by the state's name, so MapMode needs constants named HOME,
        // CONFIRM and WAITING, or valueOf throws.
        EventBus.getDefault().post(new BusinessSelectEvent(EVENT_MAP_MODE, MapMode.valueOf(state.name())));
        // The old counter stops first, so at most one runs, and leaving WAITING always ends it.
        stopTimer();
        if (state == HomeState.WAITING) {
            Long since = homeRepository.getLastActiveTime();
            // Whole seconds since the last active time; for example, 200 500 ms ago gives 200.
            // With no active time, the count starts at 0.
            int waited = since == null ? 0 : (int) ((System.currentTimeMillis() - since) / 1000);
            // Ticks 0, 1, 2, … on the main thread, each added to waited. With waited at 100, the
            // limit is met at tick 80. With waited at 200, the first tick is already past 180, so
            // onWaitingTick never sees the limit and the tick 0 check calls onOrderFinish instead.
            mTimer = Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe(tick -> {
                        onWaitingTick(waited + tick.intValue());
                        if (tick == 0 && waited > WAITING_LIMIT) {
                            mView.onOrderFinish();
                        }
                    });
        } else if (state == HomeState.CONFIRM) {
            // CONFIRM requires an origin and a destination in the repository; a null one throws
            // here.
            AddressEntity origin = homeRepository.getOrigin();
            AddressEntity dest = homeRepository.getDest();
            EventBus.getDefault().post(new BusinessSelectEvent(EVENT_MAP_ROUTE,
                    new LocationVO(LocationVO.LocationVOType.ORIGIN, origin.getLatlng(), origin.getAddressTitle()),
                    new LocationVO(LocationVO.LocationVOType.DEST, dest.getLatlng(), dest.getAddressTitle())));
            showConfirm();
        } else {
            // HOME empties the confirm panel and the destination field.
            mView.clearConfirm();
            mView.updateDestAddress(null);
        }
    }

    private void onWaitingTick(int seconds) {
        mView.showWaiting(seconds);
        // Uses equality rather than >=, so onOrderFinish fires once as the count passes the limit;
        // a count that starts above the limit is handled in onStateChanged.
        if (seconds == WAITING_LIMIT) {
            mView.onOrderFinish();
        }
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.unsubscribe();
            mTimer = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (isGone()) {
            return;
        }
        switch (event.getType()) {
            case EVENT_ORIGIN:
                mView.showOriginAddress((AddressVO) event.getData());
                break;
            case EVENT_DEST:
                AddressVO dest = (AddressVO) event.getData();
                // The destination is stored before the state becomes CONFIRM, because
                // onStateChanged reads it to post the route.
                homeRepository.setDest(dest.toEntity());
                mView.showDestAddress(dest);
                homeRepository.setHomeState(HomeState.CONFIRM);
                break;
            case EVENT_PASSENGER:
                mView.setPassenger((PassengerVO) event.getData());
                break;
            case EVENT_ACCEPTED:
                // The order home waits on was accepted: its detail takes over, home starts again.
                if (homeRepository.getHomeState() == HomeState.WAITING
                        && event.getData() != null && event.getData().equals(homeRepository.getOrderUuid())) {
                    // Read before resetState, so the detail screen gets the uuid whatever the
                    // reset does.
                    String orderUuid = homeRepository.getOrderUuid();
                    homeRepository.resetState();
                    mView.openOrderDetail(orderUuid);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onBusinessSelectEvent(BusinessSelectEvent event) {
        // Everything is ignored outside HOME, so an old sticky event replayed during CONFIRM or
        // WAITING changes nothing.
        if (isGone() || homeRepository.getHomeState() != HomeState.HOME) {
            return;
        }
        if (event.type == EVENT_MAP_MOVING) {
            // The map must post data as a Boolean and data1 as an Integer resource id, or these
            // casts throw.
            mView.setDestAddressState((Boolean) event.data, (Integer) event.data1);
        } else if (event.type == EVENT_MAP_ADDRESS) {
            mView.showOriginAddress((AddressVO) event.data);
            // Once the centre resolves, the destination field is enabled again with its hint.
            mView.setDestAddressState(true, R.string.hint_dest_address);
        }
    }

    /**
     * Home's screen is gone without finishing (destroyed by the system): stops listening.
     */
    private boolean isGone() {
        // Only a live Activity counts as present. Any other context unregisters this presenter, so
        // the caller drops the event and no later event arrives.
        Context context = mView.getViewContext();
        if (context instanceof Activity && !((Activity) context).isDestroyed()) {
            return false;
        }
        EventBus.getDefault().unregister(this);
        return true;
    }

    /**
     * Asks the map to centre on the passenger's location again.
     */
    public void locate() {
        EventBus.getDefault().post(new MarkerClickEvent(104, LocationVO.LocationVOType.MY_LOCATION));
    }

    public void confirmLocate() {
        locate();
    }

    public void onOriginChanged(double lng, double lat) {
        String adcode = homeRepository.getOrigin() == null ? null : homeRepository.getOrigin().getAdCode();
        // Reloads the businesses when the origin has no adcode, its adcode differs from the last
        // one, or no business is chosen yet. For example, moving the pin within the same adcode
        // with a business already set does nothing.
        if (adcode == null || !adcode.equals(mAdcode) || homeRepository.getCurrentBusiness() == null) {
            mAdcode = adcode;
            updateBusinessState(true);
        }
    }

    /**
     * Loads the business open where the passenger is (the origin's city, else the location's);
     * a default business means none is open there.
     */
    public void updateBusinessState(boolean refresh) {
        // String.valueOf yields "null" when the location has no adcode.
        String adcode = mAdcode != null ? mAdcode : String.valueOf(mLocationParams.getLocParamsBuilder().get("adcode"));
        mSubscriptions.add(mApi.getBusinesses(adcode)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(list -> {
                    // An empty list or a failed request leaves the current business unchanged.
                    if (!list.isEmpty()) {
                        showBusiness(chosen(list));
                    }
                }, e -> { }));
    }

    /**
     * The business chosen on home's tabs while the city offers it, else the city's first.
     */
    private BusinessEntity chosen(List<BusinessEntity> list) {
        BusinessEntity current = homeRepository.getCurrentBusiness();
        for (BusinessEntity business : list) {
            // Matched by entBusiUuid. For a current uuid B in the list [A, B], B is returned; with
            // no current business, or one not in the list, A is returned. The caller guarantees a
            // non-empty list, so get(0) cannot fail.
            if (current != null && business.getEntBusiUuid().equals(current.getEntBusiUuid())) {
                return business;
            }
        }
        return list.get(0);
    }

    private void showBusiness(BusinessEntity business) {
        homeRepository.setCurrentBusiness(business);
        businessType = business.getType();
        mView.setSubscribeEnabled(business.getTypeTime() != 2);
        // The business and its type are stored before the view refreshes, so the refresh reads the
        // new business.
        mView.refreshHome();
    }

    private void showConfirm() {
        // Requires a current business; with none, getLabel throws.
        BusinessEntity business = homeRepository.getCurrentBusiness();
        mView.setConfirmType(SpecialConfirmHolder.ONLINE_TYPE);
        mView.showBusiness(business, mBooking);
        mView.setCallButton(mBooking, business.getLabel());
        mView.setBooking(mBooking);
        // The previous fare is cleared before car types reload, so the panel never shows a price
        // from the earlier choice.
        mView.updateFare(null);
        updateCarTypes(true);
    }

    public void updateCarTypes(boolean refresh) {
        BusinessEntity business = homeRepository.getCurrentBusiness();
        // Does nothing outside CONFIRM or without a business.
        if (business == null || homeRepository.getHomeState() != HomeState.CONFIRM) {
            return;
        }
        mSubscriptions.add(mApi.getCarTypes(business.getEntBusiUuid())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(mView::showCarTypes, e -> mView.showValuationError()));
    }

    public void loadCarType(Context context, String carTypeUuid) {
        CarTypeEntity carType = new CarTypeEntity();
        carType.setUuid(carTypeUuid);
        // Only the uuid is known at this point; setCarType adds the name later. The car type must
        // be in the repository before refreshFare, which returns early without one.
        homeRepository.setCurrent(carType);
        refreshFare();
    }

    public void setCarType(String name, int icon) {
        if (homeRepository.getCurrent() != null) {
            homeRepository.getCurrent().setName(name);
        }
    }

    public void selectRealTime() {
        mBooking = false;
        mView.setBooking(false);
    }

    public void selectNow() {
        selectRealTime();
    }

    /**
     * A booking time already in the future is kept; the initial 0 counts as past and is replaced.
     */
    public void selectBooking() {
        mBooking = true;
        if (mBookTime < System.currentTimeMillis()) {
            // The earliest booking: half an hour from now.
            mBookTime = System.currentTimeMillis() + 30 * 60 * 1000L;
        }
        mView.setBooking(true);
        mView.showBookTime(mBookTime);
    }

    public void setBookTime(long time) {
        mBookTime = time;
        mView.showBookTime(time);
    }

    public void setScheduleFare(int fare) {
        mScheduleFare = fare;
    }

    public void setPassenger(PassengerVO passenger) {
        mPassenger = passenger;
    }

    public boolean isLogin() {
        return userRepository.isLogin();
    }

    public void openRemark() {
        mSubscriptions.add(mApi.getRemarkTags()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(tags -> mView.showRemarkTags(tags, mRemarkTags), this::showError));
    }

    public void setRemark(String remark, ArrayList tags) {
        mRemark = remark;
        // Copied into a new list, so later changes to the caller's list do not reach mRemarkTags;
        // a null list throws.
        mRemarkTags = new ArrayList<>(tags);
    }

    public void retryValuation() {
        refreshFare();
    }

    /**
     * Values the trip from origin to destination with the chosen car type and time.
     */
    public void refreshFare() {
        // The business, origin and destination are then read by orderParams without null checks.
        if (homeRepository.getHomeState() != HomeState.CONFIRM || homeRepository.getCurrent() == null) {
            return;
        }
        // Cleared before the request, so while it runs or after it fails, callTaxi reports a
        // valuation error instead of ordering with an old fare.
        valuation = null;
        mSubscriptions.add(mApi.valuation(orderParams())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::showFare, e -> mView.showValuationError()));
    }

    private void showFare(FareEntity fare) {
        valuation = fare.getUuid();
        mView.showCostInfo(fare.getTotalFare(), fare.getCouponAmount(), isLogin(), null, fare);
    }

    /**
     * Builds the form shared by valuation and order creation. typeTime is "2" when booking and "1"
     * otherwise. departTime is the booking time or the current time in ms, and tip is
     * mScheduleFare. String.valueOf writes "null" for a missing title, name or mobile.
     */
    private Map<String, String> orderParams() {
        AddressEntity origin = homeRepository.getOrigin();
        AddressEntity dest = homeRepository.getDest();
        Map<String, String> params = new HashMap<>();
        params.put("entBusiUuid", homeRepository.getCurrentBusiness().getEntBusiUuid());
        params.put("carTypeUuid", homeRepository.getCurrent().getUuid());
        params.put("originLat", String.valueOf(origin.getLat()));
        params.put("originLng", String.valueOf(origin.getLng()));
        params.put("originAddress", String.valueOf(origin.getAddressTitle()));
        params.put("destLat", String.valueOf(dest.getLat()));
        params.put("destLng", String.valueOf(dest.getLng()));
        params.put("destAddress", String.valueOf(dest.getAddressTitle()));
        params.put("typeTime", mBooking ? "2" : "1");
        params.put("departTime", String.valueOf(mBooking ? mBookTime : System.currentTimeMillis()));
        params.put("tip", String.valueOf(mScheduleFare));
        if (mRemark != null) {
            params.put("remark", mRemark);
        }
        if (mPassenger != null) {
            params.put("passengerName", String.valueOf(mPassenger.getName()));
            params.put("passengerMobile", String.valueOf(mPassenger.getMobile()));
        }
        return params;
    }

    public void callTaxi() {
        if (!isLogin()) {
            // Without a login, the login screen opens and nothing is ordered; home keeps listening
            // while that screen covers it.
            LoginActivity.start(mView.getViewContext());
            return;
        }
        if (valuation == null) {
            mView.showValuationError();
            return;
        }
        mView.showLoading(false);
        Map<String, String> params = orderParams();
        params.put("valuationUuid", valuation);
        mSubscriptions.add(mApi.createOrder(params)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(orderUuid -> {
                    mView.hideLoading();
                    // hideLoading runs on both paths, so the loading view never stays up; on
                    // success the new uuid goes to resumeOrder.
                    homeRepository.resumeOrder(orderUuid);
                }, e -> {
                    mView.hideLoading();
                    showError(e);
                }));
    }

    /**
     * "Don't wait": the order is cancelled.
     */
    public void stopWaiting() {
        cancelOrder();
    }

    public void cancelOrder() {
        String orderUuid = homeRepository.getOrderUuid();
        mSubscriptions.add(mApi.cancelOrder(orderUuid)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(o -> {
                    // Runs only on success; a failed cancel leaves the order and state unchanged
                    // and shows the error.
                    mView.onOrderCancel();
                    homeRepository.resetState();
                }, this::showError));
    }

    /**
     * Calls again: the order that found no driver is cancelled and the same trip ordered anew.
     */
    public void recall() {
        // callTaxi runs only after the cancel succeeds, reusing the stored valuation and options;
        // if the cancel fails, nothing is reordered.
        mSubscriptions.add(mApi.cancelOrder(homeRepository.getOrderUuid())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(o -> callTaxi(), this::showError));
    }

    private void showError(Throwable e) {
        // A RequestError shows its own message; any other failure shows the generic network_error
        // text.
        mView.toast(e instanceof RequestError ? ((RequestError) e).getMsg()
                : mView.getViewContext().getString(R.string.network_error));
    }
}
