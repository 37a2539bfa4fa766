/*
 * Loads one intercity order for the detail page. The id is set first, then subscribe requests the
 * order. A success shows the order and then its ticket list; any failure toasts a message and
 * closes the page. Requests are held in one CompositeSubscription, which unsubscribe clears.
 */
package anda.travel.passenger.module.icorderdetails;

import anda.travel.network.RequestError;
import anda.travel.passenger.R;
import anda.travel.passenger.data.api.ApiService;
import anda.travel.passenger.data.intercityentity.IcOrderDetailsEntity;
import anda.travel.utils.RxSchedulers;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

/**
 * 城际订单详情: loads the order and its seat tickets; an order that can't be loaded closes the page.
 */
public class IcOrderDetailsPresenter {
    private final IcOrderDetailsContract.IcOrderDetailsView mView;
    private final ApiService mApi;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private String mOrderId;

    @Inject
    public IcOrderDetailsPresenter(IcOrderDetailsContract.IcOrderDetailsView view, ApiService api) {
        mView = view;
        mApi = api;
    }

    /**
     * Must be called before subscribe, because subscribe reads mOrderId when it builds the
     * request.
     */
    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public void subscribe() {
        mSubscriptions.add(mApi.getInterOrderDetail(mOrderId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::show, e -> {
                    // A RequestError shows the server's message, and any other error shows the
                    // network_error string; in both cases the page closes after the toast.
                    mView.toast(e instanceof RequestError ? ((RequestError) e).getMsg()
                            : mView.getViewContext().getString(R.string.network_error));
                    mView.finishView();
                }));
    }

    public void unsubscribe() {
        // clear() rather than unsubscribe(), so the composite stays usable and a later subscribe
        // can add a new request.
        mSubscriptions.clear();
    }

    private void show(IcOrderDetailsEntity entity) {
        mView.showOrderDetails(entity.getOrderDetail());
        mView.showSeatTickets(entity.getOrderDetail().getTicketCityList());
    }
}
