package anda.travel.passenger.view.dialog;

import anda.travel.passenger.R;
import anda.travel.view.dialog.BaseDialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * A title, a message and two buttons; each button calls its listener, which closes the dialog
 * where it should close.
 */
public class ConfirmDialog extends BaseDialog {
    private final TextView mCancel;
    private final TextView mConfirm;

    public ConfirmDialog(Context context, String title, String content) {
        super(context, R.layout.dialog_confirm);
        TextView titleView = rootView.findViewById(R.id.tx_dialog_title);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) rootView.findViewById(R.id.tx_dialog_content)).setText(content);
        mCancel = rootView.findViewById(R.id.tx_dialog_cancel);
        mConfirm = rootView.findViewById(R.id.tx_dialog_confirm);
    }

    public ConfirmDialog setCancelText(String text) {
        mCancel.setText(text);
        return this;
    }

    public ConfirmDialog setConfirmText(String text) {
        mConfirm.setText(text);
        return this;
    }

    public ConfirmDialog setCancelListener(DialogListener listener) {
        mCancel.setOnClickListener(v -> listener.onClick(this));
        return this;
    }

    public ConfirmDialog setConfirmListener(DialogListener listener) {
        mConfirm.setOnClickListener(v -> listener.onClick(this));
        return this;
    }
}
