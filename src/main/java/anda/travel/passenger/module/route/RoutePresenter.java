/*
 * Keeps one page counter for city orders and one for intercity orders. refresh resets a counter to
 * 1 and replaces that list; loadMore asks for the page after it and appends. subscribe refreshes
 * both lists, and every request joins one composite that unSubscribe clears. Every failure,
 * including a refund-rule failure, goes through showError.
 */
package anda.travel.passenger.module.route;

import anda.travel.network.RequestError;
import anda.travel.passenger.R;
import anda.travel.passenger.data.api.ApiService;
import anda.travel.passenger.module.vo.OrderInVO;
import anda.travel.passenger.module.vo.RouteInVO;
import anda.travel.passenger.module.vo.RouteVO;
import anda.travel.utils.RxSchedulers;


import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

/**
 * 出行记录: the passenger's city and intercity orders, a page at a time.
 */
public class RoutePresenter {
    private final RouteContract.RouteView mView;
    private final ApiService mApi;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * Each counter holds the last page shown. It moves only after a further page that is not empty
     * arrives.
     */
    private int mCityPage = 1;
    private int mIntercityPage = 1;

    @Inject
    public RoutePresenter(RouteContract.RouteView view, ApiService api) {
        mView = view;
        mApi = api;
    }

    public void subscribe() {
        refreshCityOrders();
        refreshIntercityOrders();
    }

    public void unSubscribe() {
        mSubscriptions.clear();
    }

    public void refreshCityOrders() {
        mCityPage = 1;
        mSubscriptions.add(mApi.getCityOrders(mCityPage).map(RouteVO::createFrom)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(mView::showCityOrders, this::showError));
    }

    public void loadMoreCityOrders() {
        // The counter waits for the response. With mCityPage at 2, this asks for page 3. If page 3
        // holds no orders, the counter stays at 2 and the next load asks for page 3 again. The
        // view still gets the empty page to append.
        mSubscriptions.add(mApi.getCityOrders(mCityPage + 1).map(RouteVO::createFrom)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(route -> {
                    if (route.getOrderDoing().size() + route.getOrderDone().size() > 0) {
                        mCityPage++;
                    }
                    mView.appendCityOrders(route);
                }, this::showError));
    }

    public void refreshIntercityOrders() {
        mIntercityPage = 1;
        mSubscriptions.add(mApi.getIntercityOrders(mIntercityPage).map(RouteInVO::createFrom)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(mView::showIntercityOrders, this::showError));
    }

    public void loadMoreIntercityOrders() {
        mSubscriptions.add(mApi.getIntercityOrders(mIntercityPage + 1).map(RouteInVO::createFrom)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(route -> {
                    // Same rule as for city orders: an empty page leaves mIntercityPage where it
                    // was.
                    if (route.getOrderDoing().size() + route.getOrderDone().size() > 0) {
                        mIntercityPage++;
                    }
                    mView.appendIntercityOrders(route);
                }, this::showError));
    }

    /**
     * What refunding the paid intercity order would cost under its route's refund rule.
     */
    public void loadRefund(OrderInVO order) {
        // The refund rule is fetched by order id. The view gets a heading built from origin, " -
        // ", destination, a space, then the departure time.
        mSubscriptions.add(mApi.getRefundRule(order.getId()).compose(RxSchedulers.applySchedulers())
                .subscribe(refund -> mView.showRefund(order.getOrigin() + " - " + order.getDestination() + " "
                        + order.getGoTime(), refund), this::showError));
    }

    private void showError(Throwable e) {
        // A RequestError shows its own message; anything else shows network_error.
        if (e instanceof RequestError) {
            mView.toast(((RequestError) e).getMsg());
        } else {
            mView.toast(R.string.network_error);
        }
    }
}
