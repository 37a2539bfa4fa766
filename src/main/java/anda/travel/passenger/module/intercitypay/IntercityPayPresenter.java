/*
 * Drives the intercity booking page from route to payment. init stores the repository's route id
 * in orderInfo, which loadPlans sends, so init must run before any plans are loaded; subscribe
 * checks whether a real name is still needed. Plans load per date into planMap. A chosen plan
 * loads its seats, and pickup and drop-off costs and coupons are fetched on request. saveOrder
 * sends the form, keeps the returned order id in orderInfo and offers pay types; pay then pays by
 * balance, Alipay or WeChat. Every request joins one CompositeSubscription, and most failures end
 * in showError.
 */
package anda.travel.passenger.module.intercitypay;

import anda.travel.network.RequestError;
import anda.travel.passenger.R;
import anda.travel.passenger.data.api.ApiService;
import anda.travel.passenger.data.entity.PayTypeEntity;
import anda.travel.passenger.data.entity.PlanListEntity;
import anda.travel.passenger.data.intercity.IntercityRepository;
import anda.travel.passenger.data.params.SaveInterOrderPayParams;
import anda.travel.passenger.event.PayEvent;
import anda.travel.passenger.module.vo.OrderPlaceVO;
import anda.travel.passenger.pay.PayType;
import anda.travel.passenger.util.TimeUtil;
import anda.travel.utils.PreferenceHelper;
import anda.travel.utils.RxSchedulers;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import rx.subscriptions.CompositeSubscription;

/**
 * 城际支付: plans of the next three days, the seats of a plan, the pick-up and drop-off costs,
 * saving the order and paying it. The seat holders and the time dialog know it as
 * IntercityPayCallback.
 */
public class IntercityPayPresenter implements IntercityPayCallback {
    /** The server's codes that the page answers itself (IntercityPayFragment.showOrderError). */
    static final int CODE_SEAT_REPEAT = 10;
    static final int CODE_UNPAID_ORDER = 52;

    public final PreferenceHelper sp;
    public final IntercityRepository addressRepository;
    /**
     * Order state shared with the page: routeId is set in init, and orderId is set after a
     * successful saveOrder.
     */
    public final OrderPlaceVO orderInfo = new OrderPlaceVO();
    /**
     * Plans keyed by their yyyy-MM-dd date string. Each load replaces only that date's entry, and
     * the view always receives the whole map, so dates loaded earlier stay available.
     */
    public final HashMap<String, ArrayList<PlanListEntity>> planMap = new HashMap<>();

    private final IntercityPayContract.View mView;
    private final ApiService mApi;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Inject
    public IntercityPayPresenter(IntercityPayContract.View view, ApiService api, PreferenceHelper sp,
                                 IntercityRepository addressRepository) {
        mView = view;
        mApi = api;
        this.sp = sp;
        this.addressRepository = addressRepository;
    }

    /**
     * Sets routeId first, because loadPlans sends orderInfo.getRouteId(). It then shows the notice
     * dialog and fetches the remarks list for the view.
     */
    public void init() {
        orderInfo.setRouteId(addressRepository.getRouteId());
        mView.showNoticeDialog();
        mSubscriptions.add(mApi.getInterRemarks()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(mView::showRemarks, this::showError));
    }

    public void subscribe() {
        refreshOrder();
    }

    public void unsubscribe() {
        mSubscriptions.clear();
    }

    /**
     * Whether the passenger still has to give a real name; asked again after RealNameActivity.
     */
    public void refreshOrder() {
        mSubscriptions.add(mApi.isJoinRealName()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(mView::showRealName, this::showError));
    }

    public void loadTimeSlotPlans(int day) {
        // loadTimeSlotPlans sends type 1 and loadTimePointPlans sends type 2; apart from that the
        // two requests are the same.
        loadPlans(day, 1);
    }

    public void loadTimePointPlans(int day) {
        loadPlans(day, 2);
    }

    /**
     * The plans of the day this many days from today, kept in planMap under its date.
     */
    private void loadPlans(int day, int type) {
        // The lambda captures this date, so each response is stored under the date it was
        // requested for, even if answers arrive out of order.
        String date = TimeUtil.getDate(day, "yyyy-MM-dd");
        mSubscriptions.add(mApi.getInterPlans(orderInfo.getRouteId(), date, type)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(plans -> {
                    planMap.put(date, plans);
                    mView.showPlans(planMap);
                }, this::showError));
    }

    @Override
    public void selectDate(String date) {
        mView.refreshPlanDialog();
    }

    @Override
    public void selectPlan(PlanListEntity plan) {
        // The seats request is keyed by the plan id, and every view update waits for its answer,
        // so a failed request leaves the start time, seats and route unchanged.
        mSubscriptions.add(mApi.getInterSeats(plan.getId())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(seats -> {
                    mView.showStartTime(plan.getGoDate());
                    // An empty seat list shows the empty state instead of seats; the route is
                    // shown in both cases.
                    if (seats.isEmpty()) {
                        mView.showEmpty(true);
                    } else {
                        mView.showSeats(seats);
                    }
                    mView.showRoute(plan.getId());
                }, this::showError));
    }

    public void loadCost(double lat, double lng, String type, String planId) {
        mSubscriptions.add(mApi.getInterCost(lat, lng, type, planId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(cost -> {
                    // Type "1" sends the answer to the origin cost; any other value, null
                    // included, sends it to the destination cost.
                    if ("1".equals(type)) {
                        mView.showOriginCost(cost);
                    } else {
                        mView.showDestCost(cost);
                    }
                }, this::showError));
    }

    public void checkCoupon(String routeId, String money) {
        // showCoupon gets true when the server returns at least one coupon for this route and
        // amount, and false for an empty list.
        mSubscriptions.add(mApi.getInterCoupons(routeId, money)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(coupons -> mView.showCoupon(!coupons.isEmpty()), this::showError));
    }

    public void saveOrder(SaveInterOrderPayParams params) {
        // The form carries each set value; the ticket list goes as JSON.
        Map<String, String> form = new HashMap<>();
        // fastjson turns the params bean into a JSONObject, so each property becomes one form
        // field; null properties are left out rather than sent.
        for (Map.Entry<String, Object> entry : ((JSONObject) JSON.toJSON(params)).entrySet()) {
            Object value = entry.getValue();
            if (value == null) {
                continue;
            }
            // Strings go unchanged and any other value is serialised, e.g. an Integer 2 becomes
            // "2" and a list becomes its JSON array text.
            form.put(entry.getKey(), value instanceof String ? (String) value : JSON.toJSONString(value));
        }
        mSubscriptions.add(mApi.saveInterOrder(form)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(orderId -> {
                    // The loading view is hidden on both outcomes before anything else is shown.
                    mView.hideLoadingView();
                    orderInfo.setOrderId(orderId);
                    // The order id is stored before the pay types appear, so the chosen type can
                    // be paid against it.
                    mView.showPayTypes(PayTypeEntity.getDefaultList(), false);
                }, e -> {
                    mView.hideLoadingView();
                    if (e instanceof RequestError) {
                        int code = ((RequestError) e).getCode();
                        // Codes 10 and 52 get no toast here, yet every RequestError code still
                        // reaches showOrderError, so the page handles those two itself.
                        if (code != CODE_SEAT_REPEAT && code != CODE_UNPAID_ORDER) {
                            mView.toast(((RequestError) e).getMsg());
                        }
                        mView.showOrderError(code);
                    } else {
                        // Errors that are not a RequestError fall back to the generic
                        // network_error toast.
                        showError(e);
                    }
                }));
    }

    /**
     * Balance pays at once; Alipay and WeChat hand the server's order to their SDKs.
     */
    public void pay(PayType payType, String orderId) {
        // Any other PayType starts no request. A balance success closes the pay-type dialog and
        // posts PayEvent.SUCCESS on the default EventBus, so subscribers elsewhere learn of the
        // payment.
        if (payType == PayType.BALANCE_PAY) {
            mSubscriptions.add(mApi.payInterByBalance(orderId)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(o -> {
                        mView.dismissPayTypeDialog();
                        EventBus.getDefault().post(new PayEvent(PayEvent.SUCCESS));
                    }, this::showError));
        } else if (payType == PayType.ALI_PAY) {
            mSubscriptions.add(mApi.payInterByAli(orderId)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(mView::aliPay, this::showError));
        } else if (payType == PayType.WECHAT_PAY) {
            mSubscriptions.add(mApi.payInterByWechat(orderId)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(mView::wechatPay, this::showError));
        }
    }

    /**
     * A RequestError shows the server's own message; any other error shows the network_error
     * string resource.
     */
    private void showError(Throwable e) {
        mView.toast(e instanceof RequestError ? ((RequestError) e).getMsg()
                : mView.getViewContext().getString(R.string.network_error));
    }
}
