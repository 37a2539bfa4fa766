package anda.travel.passenger.common;

import anda.travel.passenger.module.login.LoginActivity;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

/**
 * Base of the old version's fragments. The fragments keep their root view under one of the
 * three names rootView, mView and view.
 */
public class BaseFragment extends Fragment {
    private static final long FAST_CLICK_MS = 500;

    protected View rootView;
    protected View mView;
    protected View view;
    private long mLastClickTime = -FAST_CLICK_MS;

    public void toast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void toast(int msgRes) {
        toast(getString(msgRes));
    }

    public void toastRes(int msgRes) {
        toast(msgRes);
    }

    public void showToast(String msg) {
        toast(msg);
    }

    public void showToast(int msgRes) {
        toast(msgRes);
    }

    public void showToastRes(int msgRes) {
        toast(msgRes);
    }

    /**
     * True for a click within FAST_CLICK_MS of the last accepted one.
     */
    public boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - mLastClickTime < FAST_CLICK_MS) {
            return true;
        }
        mLastClickTime = now;
        return false;
    }

    /**
     * Clicks are locked while the loading dialog shows.
     */
    public boolean isClickLocked() {
        return getActivity() instanceof BaseActivity && ((BaseActivity) getActivity()).isLoading();
    }

    /**
     * Shows the host's loading dialog; a cancelable one closes on back.
     */
    public void showLoadingView(boolean cancelable) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setLoading(true, cancelable);
        }
    }

    public void hideLoadingView() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setLoading(false);
        }
    }

    protected void toLogin() {
        LoginActivity.start(getContext());
    }
}
