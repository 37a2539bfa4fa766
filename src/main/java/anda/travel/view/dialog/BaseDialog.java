package anda.travel.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * A dialog showing the layout given, inflated into rootView.
 */
public class BaseDialog extends Dialog {
    protected View rootView;

    public BaseDialog(Context context, int layoutRes) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = LayoutInflater.from(context).inflate(layoutRes, null);
        setContentView(rootView);
    }

    public void dismissDialog() {
        dismiss();
    }

    public interface DialogListener {
        void onClick(BaseDialog dialog);
    }
}
