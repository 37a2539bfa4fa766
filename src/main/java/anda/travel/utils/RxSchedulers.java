/*
 * Provides one RxJava transformer under three names. It runs subscription work on the io scheduler
 * and delivers emissions on the Android main thread.
 */
package anda.travel.utils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxSchedulers {
    /**
     * Work on the io threads, results on the main thread.
     */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        // Used through compose, so it wraps the whole upstream chain.
        return observable -> observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> Observable.Transformer<T, T> ioToMain() {
        return applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> scheduleIoToMainSingle() {
        return applySchedulers();
    }
}
