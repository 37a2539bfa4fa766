/*
 * Fills the cancelled-order panel. The text tells whether the passenger or the platform cancelled,
 * followed by the reason.
 */
package anda.travel.passenger.module.detail.special;

import anda.travel.passenger.R;
import anda.travel.passenger.module.vo.OrderVO;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * 行程取消视图: who cancelled the order, and why.
 */
public class SpecialDetailCancelHolder {
    private final View rootView;
    private final TextView mTvReason;

    public SpecialDetailCancelHolder(View rootView, PayActionListener presenter, SpecialDetailFragment fragment) {
        this.rootView = rootView;
        mTvReason = rootView.findViewById(R.id.tv_cancel_reason);
    }

    public void setVisible(boolean visible) {
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void bind(OrderVO order) {
        // An empty cancel reason falls back to the close reason.
        String reason = !TextUtils.isEmpty(order.getCancelReason()) ? order.getCancelReason() : order.getCloseReason();
        // Cancel object 1 means the passenger cancelled, and any other value means the platform. A
        // null reason is shown as "".
        mTvReason.setText(rootView.getContext().getString(order.getCancelObject() == 1
                ? R.string.cancel_by_passenger : R.string.cancel_by_platform, reason == null ? "" : reason));
    }
}
