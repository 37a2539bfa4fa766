package anda.travel.passenger.common;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

/**
 * Base of the old version's fragments.
 */
public class BaseFragment extends Fragment {
    private static final long FAST_CLICK_MS = 500;

    protected View rootView;
    private long mLastClickTime = -FAST_CLICK_MS;

    public void toast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void toast(int msgRes) {
        toast(getString(msgRes));
    }

    /**
     * True for a click within FAST_CLICK_MS of the last accepted one.
     */
    protected boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - mLastClickTime < FAST_CLICK_MS) {
            return true;
        }
        mLastClickTime = now;
        return false;
    }
}
