/*
 * Base screen that sets the status bar in onCreate, decides whether the back key leaves, adds or
 * replaces fragments, runs an action after a runtime-permission check, and owns one loading dialog
 * made on first use. The action and message of a permission request wait in fields from
 * requestPermissions until onRequestPermissionsResult. So only one request can be pending: a
 * second call replaces the first's action.
 */
package anda.travel.passenger.common;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the old version's screens: most of them host one Fragment.
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Results that come back with any other request code are passed to super and then ignored
     * here.
     */
    private static final int REQUEST_PERMISSIONS = 0x7e01;

    /**
     * 0 means no colour was set, and onCreate leaves the bar as it is.
     */
    private int mStatusBarColorRes;
    private Runnable mPermissionAction;
    private int mPermissionMsgRes;
    private ProgressDialog mLoadingDialog;

    /**
     * Called before super.onCreate; the colour is applied there.
     */
    protected void setStatusBarColorRes(int colorRes) {
        // Only onCreate reads this value, so a call made after onCreate has run has no effect.
        mStatusBarColorRes = colorRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is translucent by default; a subclass returns false from isTranslucent to
        // keep it opaque.
        if (isTranslucent()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (mStatusBarColorRes != 0) {
            // The colour resource is resolved to a colour value through ContextCompat.
            getWindow().setStatusBarColor(ContextCompat.getColor(this, mStatusBarColorRes));
        }
    }

    /**
     * Whether the status bar lies over the content.
     */
    protected boolean isTranslucent() {
        return true;
    }

    /**
     * Whether the back key leaves the screen.
     */
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // When isBackEnabled returns false, the key does nothing at all.
        if (isBackEnabled()) {
            super.onBackPressed();
        }
    }

    protected void addFragment(int containerId, Fragment fragment) {
        // A commit after the state has been saved throws IllegalStateException, so call this
        // before onSaveInstanceState.
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commit();
    }

    protected void replaceFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    /**
     * Runs action once all the permissions are granted, asking for those that are not; a refusal
     * shows msgRes and goes to onPermissionDenied.
     */
    protected void requestPermissions(String[] permissions, Runnable action, int msgRes) {
        // Both are stored before the check, so the immediate path and the later result path both
        // find them.
        mPermissionAction = action;
        mPermissionMsgRes = msgRes;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When everything is already granted, the action runs at once and no system dialog
        // appears.
        if (missing.isEmpty()) {
            handlePermissions(permissions);
        } else {
            // Only the permissions still missing are asked for.
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        List<String> denied = new ArrayList<>();
        // grantResults lines up with permissions index by index.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // An empty result, as when the request is interrupted, counts as a denial;
        // onPermissionDenied then gets an empty array.
        if (permissions.length > 0 && denied.isEmpty()) {
            handlePermissions(permissions);
        } else {
            onPermissionDenied(denied.toArray(new String[0]));
        }
    }

    /**
     * All the permissions asked for are granted: runs the pending action.
     */
    protected void handlePermissions(String[] permissions) {
        // The field is cleared before the action runs. An action that starts a new request
        // therefore keeps its new action, and no action runs twice.
        Runnable action = mPermissionAction;
        mPermissionAction = null;
        if (action != null) {
            action.run();
        }
    }

    protected void onPermissionDenied(String[] deniedPermissions) {
        // The message is kept, and a toast is shown only when it is not 0.
        mPermissionAction = null;
        if (mPermissionMsgRes != 0) {
            showToast(mPermissionMsgRes);
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int msgRes) {
        showToast(getString(msgRes));
    }

    /**
     * Shows or hides the loading dialog.
     */
    public void setLoading(boolean loading) {
        setLoading(loading, false);
    }

    /**
     * BaseFragment calls this overload to choose cancelable. The one dialog is reused, and its
     * cancelable flag is set again on every show.
     */
    void setLoading(boolean loading, boolean cancelable) {
        if (loading) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new ProgressDialog(this);
            }
            mLoadingDialog.setCancelable(cancelable);
            mLoadingDialog.show();
        } else if (mLoadingDialog != null) {
            // dismiss keeps the instance, so the next show reuses it.
            mLoadingDialog.dismiss();
        }
    }

    public boolean isLoading() {
        return mLoadingDialog != null && mLoadingDialog.isShowing();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is destroyed so its window is not leaked.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
