package anda.travel.passenger.util;

import anda.travel.network.RequestError;
import anda.travel.passenger.R;
import anda.travel.utils.RxSchedulers;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads a list from the backend page by page (from 1) for a presenter: refresh asks for the first
 * page, loadMore for the one after the last page that had items. The page reaches the screen on the
 * main thread; a refusal shows the server's message, any other failure the network error.
 */
public class PagedLoader<T> {
    private final Toaster mView;
    private final CompositeSubscription mSubscriptions;
    private final Func1<Integer, Observable<List<T>>> mPages;
    private int mPage = 1;

    public PagedLoader(Toaster view, CompositeSubscription subscriptions, Func1<Integer, Observable<List<T>>> pages) {
        mView = view;
        mSubscriptions = subscriptions;
        mPages = pages;
    }

    public void refresh(Action1<List<T>> show) {
        load(1, show);
    }

    public void loadMore(Action1<List<T>> show) {
        load(mPage + 1, show);
    }

    private void load(int page, Action1<List<T>> show) {
        mSubscriptions.add(mPages.call(page)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(list -> {
                    mPage = list.isEmpty() ? page - 1 : page;
                    show.call(list);
                }, e -> showError(mView, e)));
    }

    /**
     * Why a request failed: the server's message, else the network error.
     */
    public static void showError(Toaster view, Throwable e) {
        if (e instanceof RequestError) {
            view.toast(((RequestError) e).getMsg());
        } else {
            view.toast(R.string.network_error);
        }
    }

    /**
     * The screen's toasts.
     */
    public interface Toaster {
        void toast(String msg);

        void toast(int msgRes);
    }
}
