/*
 * Hosts the login screen: it sets a fixed status bar color and places a single LoginFragment in
 * the fragment container.
 */
package anda.travel.passenger.module.login;

import anda.travel.passenger.R;
import anda.travel.passenger.common.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 登录页面
 */

public class LoginActivity extends BaseActivity {
    /**
     * Set in onCreate when the fragment is first added, or by onAttachFragment when a saved
     * fragment is restored during super.onCreate.
     */
    private LoginFragment loginFragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * The mini program's phone login. This screen is the one way in (phone and SMS code), so the
     * type chooses nothing here.
     */
    public static void startIntent(Context context, int type) {
        start(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarColorRes(R.color.tools_bg_launch);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // After recreation, onAttachFragment has already captured the restored fragment. This
        // check then stops a second copy from being added on top of it.
        if (loginFragment == null) {
            loginFragment = LoginFragment.newInstance();
            addFragment(R.id.fragment_container, loginFragment);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof LoginFragment) {
            this.loginFragment = (LoginFragment) fragment;
        }
    }
}
