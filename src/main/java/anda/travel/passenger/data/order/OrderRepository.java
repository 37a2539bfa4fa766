package anda.travel.passenger.data.order;

import anda.travel.passenger.data.entity.AddressEntity;
import anda.travel.passenger.data.entity.BusinessEntity;
import anda.travel.passenger.data.entity.CarTypeEntity;
import anda.travel.passenger.event.BusinessSelectEvent;
import anda.travel.passenger.module.home.HomeState;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * The ride being called from home: its state (HOME, CONFIRM, WAITING), business, car type,
 * origin, destination and the order waiting for a driver. State changes are published to the
 * home presenter.
 */
@Singleton
public class OrderRepository {
    public HomeState homeState = HomeState.HOME;
    private final PublishSubject<HomeState> mStates = PublishSubject.create();
    private BusinessEntity mCurrentBusiness = new BusinessEntity();
    private CarTypeEntity mCurrent;
    private AddressEntity mOrigin;
    private AddressEntity mDest;
    private String mOrderUuid;
    private Long mLastActiveTime;

    @Inject
    public OrderRepository() {
    }

    public HomeState getHomeState() {
        return homeState;
    }

    public Observable<HomeState> homeStates() {
        return mStates;
    }

    public void setHomeState(HomeState state) {
        homeState = state;
        mLastActiveTime = System.currentTimeMillis();
        mStates.onNext(state);
    }

    public Long getLastActiveTime() {
        return mLastActiveTime;
    }

    public BusinessEntity getCurrentBusiness() {
        return mCurrentBusiness;
    }

    public void setCurrentBusiness(BusinessEntity business) {
        mCurrentBusiness = business;
    }

    /**
     * The car type chosen on the confirm panel.
     */
    public CarTypeEntity getCurrent() {
        return mCurrent;
    }

    public void setCurrent(CarTypeEntity carType) {
        mCurrent = carType;
    }

    public AddressEntity getOrigin() {
        return mOrigin;
    }

    public void setOrigin(AddressEntity origin) {
        mOrigin = origin;
    }

    public AddressEntity getDest() {
        return mDest;
    }

    public void setDest(AddressEntity dest) {
        mDest = dest;
    }

    public String getOrderUuid() {
        return mOrderUuid;
    }

    /**
     * Waits for a driver on an order placed earlier.
     */
    public void resumeOrder(String orderUuid) {
        mOrderUuid = orderUuid;
        setHomeState(HomeState.WAITING);
    }

    public void exitConfirmState() {
        mDest = null;
        setHomeState(HomeState.HOME);
    }

    public void resetState() {
        mOrderUuid = null;
        mDest = null;
        setHomeState(HomeState.HOME);
    }

    /**
     * Back on the confirm panel returns home; back at home leaves the app (event 7); back while
     * waiting does nothing, the order has to be cancelled.
     */
    public void onBackPressed() {
        if (homeState == HomeState.CONFIRM) {
            exitConfirmState();
        } else if (homeState == HomeState.HOME) {
            EventBus.getDefault().post(new BusinessSelectEvent(7, null));
        }
    }
}
