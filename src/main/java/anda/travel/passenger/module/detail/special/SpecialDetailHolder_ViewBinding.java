/*
 * Connects SpecialDetailHolder's annotated fields and click handler to views found inside the
 * panel root, following ButterKnife's naming convention so ButterKnife.bind can locate it. The
 * constructor looks up each required view by id, assigns it to the holder field, and attaches a
 * debouncing listener that forwards every click to the holder's onEvent. unbind then clears the
 * fields and listeners, and a second unbind throws.
 */
package anda.travel.passenger.module.detail.special;

import anda.travel.passenger.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * class: SpecialDetailHolder 的 ViewBinder.
 *
 */

public class SpecialDetailHolder_ViewBinding<T extends SpecialDetailHolder> implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * Views with listeners are kept here so unbind can detach them.
     */
    private View messagesButton;
    private View callButton;
    private View locateButton;
    private View ongoingButton0, ongoingButton1, ongoingButton2, ongoingButton3;

    public SpecialDetailHolder_ViewBinding(final T target, View source) {
        this.target = target;

        // The tip text only needs a field, so it gets no click listener.
        target.mTvDetailTip = Utils.findRequiredViewAsType(source, R.id.tv_detail_tip, "field 'mTvDetailTip'", TextView.class);

        View view;
        // The description string names the field and method, so a missing view produces a readable
        // error.
        view = Utils.findRequiredView(source, R.id.iv_detail_locate, "field 'mIvDetailLocate' and method 'onEvent'");
        target.mIvDetailLocate = Utils.castView(view, R.id.iv_detail_locate, "field 'mIvDetailLocate'", ImageView.class);
        this.locateButton = view;
        // ButterKnife's debouncing listener drops a click that arrives while an earlier click is
        // still being handled, so one tap causes at most one onEvent.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEvent(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_driver_info_call, "field 'mIvDriverInfoCall' and method 'onEvent'");
        target.mIvDriverInfoCall = Utils.castView(view, R.id.iv_driver_info_call, "field 'mIvDriverInfoCall'", ImageView.class);
        this.callButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEvent(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_driver_messages, "field 'mIvChatMessage' and method 'onEvent'");
        target.mIvChatMessage = Utils.castView(view, R.id.iv_driver_messages, "field 'mIvChatMessage'", ImageView.class);
        this.messagesButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEvent(v);
            }
        });

        // The four action buttons only need a click listener here; their TextView references are
        // collected into the list at the end.
        view = Utils.findRequiredView(source, R.id.tv_detail_btn0, "method 'onEvent'");
        this.ongoingButton0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEvent(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_detail_btn1, "method 'onEvent'");
        this.ongoingButton1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEvent(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_detail_btn2, "method 'onEvent'");
        this.ongoingButton2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEvent(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_detail_btn3, "method 'onEvent'");
        this.ongoingButton3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEvent(v);
            }
        });
        // The four buttons are looked up again as TextViews to fill mOnGoingBtns in slot order 0
        // to 3, which setButtons relies on.
        target.mOnGoingBtns = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.tv_detail_btn0, "field 'mOnGoingBtns'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_detail_btn1, "field 'mOnGoingBtns'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_detail_btn2, "field 'mOnGoingBtns'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_detail_btn3, "field 'mOnGoingBtns'", TextView.class));
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice fails here instead of dereferencing the listener views that were
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvDetailTip = null;
        target.mIvDetailLocate = null;
        target.mIvDriverInfoCall = null;
        target.mIvChatMessage = null;
        target.mOnGoingBtns = null;

        // Each listener is removed before the reference is dropped, so the views stop calling back
        // into the holder.
        locateButton.setOnClickListener(null);
        locateButton = null;
        callButton.setOnClickListener(null);
        callButton = null;
        messagesButton.setOnClickListener(null);
        messagesButton = null;
        ongoingButton0.setOnClickListener(null);
        ongoingButton0 = null;
        ongoingButton1.setOnClickListener(null);
        ongoingButton1 = null;
        ongoingButton2.setOnClickListener(null);
        ongoingButton2 = null;
        ongoingButton3.setOnClickListener(null);
        ongoingButton3 = null;

        this.target = null;
    }
}
