/*
 * Sets up a ConfirmDialog with the intercity notice texts and the continue_know label. Cancel only
 * closes it, while confirm also writes false through the PreferenceHelper passed in.
 */
package anda.travel.passenger.view.dialog;

import anda.travel.passenger.R;
import anda.travel.utils.PreferenceHelper;

import android.content.Context;

/**
 * 城际出行须知: shown while the preference "isNotice" is true; "我知道了" turns it off.
 */
public class NoticeDialog extends ConfirmDialog {

    public NoticeDialog(Context context, PreferenceHelper sp) {
        super(context, context.getString(R.string.intercity_notice_title), context.getString(R.string.intercity_notice));
        setConfirmText(context.getString(R.string.continue_know));
        setCancelListener(dialog -> dialog.dismiss());
        setConfirmListener(dialog -> {
            sp.put("isNotice", false);
            dialog.dismiss();
        });
    }

    /**
     * Returns this unchanged; everything is set up in the constructor.
     */
    public NoticeDialog build() {
        return this;
    }

    public void display() {
        show();
    }
}
