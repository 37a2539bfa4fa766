/*
 * Inflates dialog_confirm through BaseDialog and keeps the two button views, so later calls can
 * change their text, visibility and click handling; each setter returns the dialog for chaining.
 * The longer constructors only run the basic one and then call setters, so a setter called
 * afterwards overrides what they set.
 */
package anda.travel.passenger.view.dialog;

import anda.travel.passenger.R;
import anda.travel.view.dialog.BaseDialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * A title, a message and two buttons, or one (the confirm button) when no cancel text is given.
 * A button with no listener closes the dialog; a listener closes it where it should close.
 */
public class ConfirmDialog extends BaseDialog {
    private final TextView mCancel;
    private final TextView mConfirm;

    public ConfirmDialog(Context context, String title, String content) {
        super(context, R.layout.dialog_confirm);
        TextView titleView = rootView.findViewById(R.id.tx_dialog_title);
        titleView.setText(title);
        // A null or empty title hides the title view instead of leaving a blank row.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) rootView.findViewById(R.id.tx_dialog_content)).setText(content);
        mCancel = rootView.findViewById(R.id.tx_dialog_cancel);
        mConfirm = rootView.findViewById(R.id.tx_dialog_confirm);
        // These default handlers only dismiss; setCancelListener and setConfirmListener replace
        // them.
        mCancel.setOnClickListener(v -> dismiss());
        mConfirm.setOnClickListener(v -> dismiss());
    }

    public ConfirmDialog(Context context, String title, String content, String confirmText) {
        this(context, title, content);
        setConfirmText(confirmText);
        // The four-argument form is the single-button variant, with cancel hidden.
        setCancelVisible(false);
    }

    public ConfirmDialog(Context context, String title, String content, String cancelText, String confirmText) {
        this(context, title, content);
        setCancelText(cancelText);
        setConfirmText(confirmText);
    }

    public ConfirmDialog setCancelText(String text) {
        mCancel.setText(text);
        return this;
    }

    /**
     * Overrides BaseDialog's setConfirmText, so a call through a BaseDialog reference also reaches
     * this button.
     */
    @Override
    public ConfirmDialog setConfirmText(String text) {
        mConfirm.setText(text);
        return this;
    }

    public ConfirmDialog setCancelVisible(boolean visible) {
        mCancel.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ConfirmDialog setConfirmVisible(boolean visible) {
        mConfirm.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ConfirmDialog setCancelListener(DialogListener listener) {
        // The listener receives this dialog and must dismiss it itself, because the default
        // dismiss handler is replaced. It is invoked at click time, so it must not be null.
        mCancel.setOnClickListener(v -> listener.onClick(this));
        return this;
    }

    public ConfirmDialog setConfirmListener(DialogListener listener) {
        mConfirm.setOnClickListener(v -> listener.onClick(this));
        return this;
    }

    /**
     * Alias of setCancelListener; setPositiveListener and setListener below both set the confirm
     * button.
     */
    public ConfirmDialog setNegativeListener(DialogListener listener) {
        return setCancelListener(listener);
    }

    public ConfirmDialog setPositiveListener(DialogListener listener) {
        return setConfirmListener(listener);
    }

    public ConfirmDialog setListener(DialogListener listener) {
        return setConfirmListener(listener);
    }

    public ConfirmDialog setOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }
}
