/*
 * Base for the app's dialogs: a title-less window that holds one inflated view, with size and
 * enter/exit animations kept in fields. Subclasses find their own views through rootView. The size
 * and animation setters must be called before show, because show reads them only once the window
 * appears. close plays the exit animation and dismisses when it ends, while dismiss and
 * dismissDialog skip the animation.
 */
package anda.travel.view.dialog;

import anda.travel.passenger.R;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

/**
 * A dialog showing the layout given, inflated into rootView. With a DialogType it shows a
 * message (setContent) and one button (setConfirmText) that closes it.
 */
public class BaseDialog extends Dialog implements View.OnClickListener {
    /**
     * Set once by the constructor; subclasses look up their views in it.
     */
    protected View rootView;
    /**
     * Both sizes default to wrap content and accept any window layout value, such as MATCH_PARENT
     * or a pixel size.
     */
    private int mWidth = WindowManager.LayoutParams.WRAP_CONTENT;
    private int mHeight = WindowManager.LayoutParams.WRAP_CONTENT;
    /**
     * 0 means no animation, for both the enter and the exit fields.
     */
    private int mEnterAnimation;
    private int mExitAnimation;

    public enum DialogType {
        ERROR_TYPE
    }

    public BaseDialog(Context context, int layoutRes) {
        super(context);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent, so layout params on the layout's root element are not applied.
        rootView = LayoutInflater.from(context).inflate(layoutRes, null);
        setContentView(rootView);
    }

    /**
     * Reuses the confirm layout as a message box with the title and cancel views hidden. Confirm
     * goes through close, so any exit animation still plays.
     */
    public BaseDialog(Context context, DialogType type) {
        this(context, R.layout.dialog_confirm);
        rootView.findViewById(R.id.tx_dialog_title).setVisibility(View.GONE);
        rootView.findViewById(R.id.tx_dialog_cancel).setVisibility(View.GONE);
        rootView.findViewById(R.id.tx_dialog_confirm).setOnClickListener(v -> close());
    }

    public BaseDialog setContent(String content) {
        ((TextView) rootView.findViewById(R.id.tx_dialog_content)).setText(content);
        return this;
    }

    public BaseDialog setConfirmText(String text) {
        ((TextView) rootView.findViewById(R.id.tx_dialog_confirm)).setText(text);
        return this;
    }

    /**
     * Takes effect only on the next show.
     */
    public void setWidth(int width) {
        mWidth = width;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public void setEnterAnimation(int animRes) {
        mEnterAnimation = animRes;
    }

    public void setExitAnimation(int animRes) {
        mExitAnimation = animRes;
    }

    /**
     * Whether a touch outside closes the dialog.
     */
    public BaseDialog setOutsideDismiss(boolean dismiss) {
        setCanceledOnTouchOutside(dismiss);
        return this;
    }

    /**
     * Whether back closes the dialog.
     */
    public BaseDialog setBackCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    /**
     * Whether back or a touch outside closes the dialog.
     */
    public BaseDialog setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        // Applied right after super.show, so the stored size is the last layout set on the window
        // for this showing.
        window.setLayout(mWidth, mHeight);
        // A transparent background lets the layout draw its own shape instead of the default
        // dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(0));
        if (mEnterAnimation != 0) {
            // The animation runs on the content view, not on the window.
            rootView.startAnimation(AnimationUtils.loadAnimation(getContext(), mEnterAnimation));
        }
    }

    /**
     * Dismisses the dialog after its exit animation, if it has one.
     */
    public void close() {
        // A dialog that is not showing has nothing to animate, so it is dismissed at once.
        if (mExitAnimation == 0 || !isShowing()) {
            dismiss();
            return;
        }
        Animation exit = AnimationUtils.loadAnimation(getContext(), mExitAnimation);
        exit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissal happens only here, so the view stays on screen until the animation
                // ends; calling close again meanwhile restarts the animation.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        rootView.startAnimation(exit);
    }

    /**
     * Clicks on the views a dialog passes this to; none by default.
     */
    @Override
    public void onClick(View view) {
    }

    /**
     * Skips any exit animation, unlike close.
     */
    public void dismissDialog() {
        dismiss();
    }

    public interface DialogListener {
        void onClick(BaseDialog dialog);
    }
}
