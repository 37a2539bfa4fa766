package anda.travel.passenger.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

/**
 * Base of the old version's screens: most of them host one Fragment.
 */
public class BaseActivity extends FragmentActivity {
    private int mStatusBarColorRes;

    /**
     * Called before super.onCreate; the colour is applied there.
     */
    protected void setStatusBarColorRes(int colorRes) {
        mStatusBarColorRes = colorRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mStatusBarColorRes != 0) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, mStatusBarColorRes));
        }
    }

    protected void addFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commit();
    }
}
