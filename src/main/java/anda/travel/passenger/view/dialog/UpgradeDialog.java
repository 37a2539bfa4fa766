package anda.travel.passenger.view.dialog;

import android.content.Context;

/**
 * A title, a message and one button, as for a new version.
 */
public class UpgradeDialog extends ConfirmDialog {
    public UpgradeDialog(Context context, String title, String content, String confirmText) {
        super(context, title, content, confirmText);
    }
}
