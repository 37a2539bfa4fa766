package anda.travel.passenger.view.dialog;

import anda.travel.passenger.R;
import anda.travel.passenger.data.intercityentity.RefundEntity;
import anda.travel.passenger.module.route.RoutePresenter;

import android.content.Context;

/**
 * 退款说明: what refunding an intercity order costs under its refund rule.
 */
public class RefundDialog {
    private final Context mContext;
    private final ConfirmDialog mDialog;
    private final String mMsg;

    public RefundDialog(Context context, RoutePresenter presenter, String msg) {
        mContext = context;
        mMsg = msg;
        mDialog = new ConfirmDialog(context, context.getString(R.string.refund_title), msg,
                context.getString(R.string.continue_know));
        mDialog.setListener(dialog -> dialog.dismiss());
    }

    public RefundDialog show() {
        mDialog.show();
        return this;
    }

    /**
     * Free (type 0), a fixed fee (type 1) or a share of the fare within some hours of departure
     * (type 2).
     */
    public void setRefund(RefundEntity refund) {
        String rule = refund.getRefundType() == 0 ? mContext.getString(R.string.refund_free)
                : refund.getRefundType() == 1 ? mContext.getString(R.string.refund_fixed, refund.getFixedAmount())
                : mContext.getString(R.string.refund_rate, refund.getBetween(), refund.getLoseRate());
        mDialog.setContent(mMsg + "\n" + rule);
    }
}
