package anda.travel.utils;

import anda.travel.passenger.common.AppComponent;

import android.widget.Toast;

/**
 * Shows a short toast from places that hold no screen.
 */
public final class ToastUtils {
    private static final ToastUtils INSTANCE = new ToastUtils();

    public static ToastUtils getInstance() {
        return INSTANCE;
    }

    public void show(String msg) {
        Toast.makeText(AppComponent.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
