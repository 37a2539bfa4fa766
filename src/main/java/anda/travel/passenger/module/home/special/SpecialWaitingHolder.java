/*
 * Drives the panel shown while an order waits for a driver to answer. The constructor binds the
 * timer text into the given view. Button clicks go to the `WaitingActions` callbacks unless the
 * fragment reports its click lock. Several confirm dialogs let the user stop waiting, recall or
 * cancel. The recall countdown shares the `dialog`, `subscription` and `countdown` fields:
 * `showRecallCountdown` sets them, and the tick handler and both button handlers end the countdown
 * by clearing `dialog` and stopping the interval.
 */
package anda.travel.passenger.module.home.special;

import anda.travel.passenger.R;
import anda.travel.passenger.view.dialog.ConfirmDialog;
import anda.travel.utils.RxSchedulers;
import anda.travel.view.dialog.BaseDialog;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

/**
 * 等待应答视图
 */
public class SpecialWaitingHolder {

    private final View view;
    private final WaitingActions actions;
    private final SpecialHomeFragment fragment;
    @BindView(R.id.tv_waiting_time)
    TextView mTvWaitingTime;
    /**
     * Holds only the recall-countdown dialog. The tick and button handlers treat null as "no
     * countdown running", and every path that ends the countdown sets it back to null.
     */
    private BaseDialog dialog;
    /**
     * This is the interval of the current countdown. `cancelCountdown` unsubscribes it but keeps
     * the reference, and unsubscribing again is a no-op in RxJava.
     */
    private Subscription subscription;
    private int countdown;

    public SpecialWaitingHolder(View view, WaitingActions actions, SpecialHomeFragment fragment) {
        this.view = view;
        this.actions = actions;
        this.fragment = fragment;
        ButterKnife.bind(this, this.view);
    }

    /**
     * Splits seconds into zero-padded minutes and seconds, so 125 shows as 02:05 and 0 shows as
     * 00:00.
     */
    public void setWaitingTime(int time) {
        mTvWaitingTime.setText(String.format(Locale.CHINA, "%02d:%02d", time / 60, time % 60));
    }

    public void cancelCountdown() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @OnClick({R.id.iv_confirm_locate, R.id.tv_cancel_order})
    public void onClick(View view) {
        // While the fragment's click lock is on, both buttons are ignored.
        if (!fragment.isClickLocked()) {
            switch (view.getId()) {
                case R.id.iv_confirm_locate:
                    actions.confirmLocate();
                    break;

                case R.id.tv_cancel_order:
                    // The cancel-order button does not cancel by itself; it first opens the
                    // confirm dialog.
                    showNoResponseDialog();
                    break;
            }
        }
    }

    public void setVisible(boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showNoResponseDialog() {
        // The cancel button stops waiting through the actions and closes the dialog. The confirm
        // button only closes it, so waiting goes on.
        new ConfirmDialog(fragment.getContext(),
                getString(R.string.no_response_title),
                getString(R.string.no_response_content),
                "不等了", "再等一会儿")
                .setCancelListener(v -> {
                    actions.stopWaiting();
                    v.close();
                })
                .setConfirmListener(v -> v.close())
                .show();
    }

    public void showNoDriverDialog() {
        // This dialog has no countdown: confirm recalls, and cancel cancels the order.
        new ConfirmDialog(fragment.getContext(),
                getString(R.string.no_response_title),
                getString(R.string.no_driver_response_content),
                "取消", "重新叫车")
                .setConfirmListener(v -> {
                    actions.recall();
                    v.close();
                })
                .setCancelListener(v -> {
                    actions.cancelOrder();
                    v.close();
                })
                .show();
    }

    // 重新叫车倒计时
    public void showRecallCountdown() {
        // Dismisses any earlier countdown dialog so the field tracks just one.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new ConfirmDialog(fragment.getContext(),
                getString(R.string.no_response_title),
                getString(R.string.no_driver_response_content),
                "取消", "重新叫车（5）")
                .setConfirmListener(v -> onRecallTimeout(v))
                .setCancelListener(v -> onCancelTimeout(v));
        dialog.show();
        // Stops a previous interval first; otherwise two tickers would both decrement `countdown`.
        cancelCountdown();
        countdown = 5;
        // The first tick comes after one second. Ticks then show 4, 3, 2, 1 and 0, and the sixth
        // tick takes `countdown` to -1 and recalls automatically, about six seconds after the
        // dialog opens.
        subscription = Observable.interval(1, 1, TimeUnit.SECONDS)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::onCountdownTick);
    }

    /**
     * The user pressed confirm before the timeout. The handler recalls now and clears `dialog`, so
     * later ticks do nothing. It then resets the timer text and stops the interval.
     */
    private void onRecallTimeout(BaseDialog dialog) {
        actions.recall();
        dialog.close();
        this.dialog = null;
        setWaitingTime(0);
        cancelCountdown();
    }

    /**
     * Same cleanup as `onRecallTimeout`, but it cancels the order instead of recalling.
     */
    private void onCancelTimeout(BaseDialog dialog) {
        actions.cancelOrder();
        dialog.close();
        this.dialog = null;
        setWaitingTime(0);
        cancelCountdown();
    }

    private void onCountdownTick(Long aLong) {
        // Ticks that arrive after the dialog was cleared are ignored.
        if (dialog != null) {
            countdown--;
            if (countdown < 0) {
                // The timeout recalls like the confirm button, but it leaves the timer text
                // unchanged.
                actions.recall();
                dialog.close();
                dialog = null;
                cancelCountdown();
            } else {
                dialog.setConfirmText(String.format(Locale.CHINA, "重新叫车(%d)", countdown));
            }
        }
    }

    /**
     * Resolves through the fragment's context, so this works only while the fragment is attached.
     */
    private String getString(int id) {
        return fragment.getContext().getString(id);
    }

}
