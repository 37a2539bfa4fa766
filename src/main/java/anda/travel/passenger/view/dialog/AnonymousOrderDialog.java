package anda.travel.passenger.view.dialog;

import anda.travel.passenger.R;

import android.content.Context;

/**
 * Tells once per order that the driver is called through an anonymous number, then calls.
 */
public class AnonymousOrderDialog extends ConfirmDialog {
    public AnonymousOrderDialog(Context context, Runnable call) {
        super(context, context.getString(R.string.anonymous_order_title), context.getString(R.string.anonymous_order_content));
        setCancelListener(dialog -> dialog.dismiss());
        setConfirmText(context.getString(R.string.call_driver));
        setConfirmListener(dialog -> {
            dialog.dismiss();
            call.run();
        });
    }
}
