/*
 * Stand-in for mPaaS antui's AUNoticeDialog: a notice with a title, a message, a positive button and,
 * when its text is not empty, a negative one.
 */
package com.alipay.mobile.antui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

public class AUNoticeDialog extends AlertDialog {
    private OnClickPositiveListener mPositiveListener;
    private OnClickNegativeListener mNegativeListener;

    public AUNoticeDialog(Context context, CharSequence title, CharSequence msg, String positiveString,
                          String negativeString, boolean isNativeStyle) {
        super(context);
        setTitle(title);
        setMessage(msg);
        setButton(BUTTON_POSITIVE, positiveString, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mPositiveListener != null) {
                    mPositiveListener.onClick();
                }
            }
        });
        if (!TextUtils.isEmpty(negativeString)) {
            setButton(BUTTON_NEGATIVE, negativeString, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mNegativeListener != null) {
                        mNegativeListener.onClick();
                    }
                }
            });
        }
    }

    public void setPositiveListener(OnClickPositiveListener listener) {
        mPositiveListener = listener;
    }

    public void setNegativeListener(OnClickNegativeListener listener) {
        mNegativeListener = listener;
    }

    public interface OnClickPositiveListener {
        void onClick();
    }

    public interface OnClickNegativeListener {
        void onClick();
    }
}
