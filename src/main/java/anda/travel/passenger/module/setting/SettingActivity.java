/*
 * Hosts the settings screen as a single SettingFragment in fragment_container, added once on a
 * fresh start. onAttachFragment records the attached fragment, so when the system recreates the
 * activity and restores the fragment during super.onCreate, the null check skips adding a second
 * copy.
 */
package anda.travel.passenger.module.setting;

import anda.travel.passenger.R;
import anda.travel.passenger.common.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

public class SettingActivity extends BaseActivity {

    /**
     * Holds the hosted fragment; null until created in onCreate or recorded by onAttachFragment.
     */
    SettingFragment settingFragment;

    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, SettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        if (settingFragment == null) {
            settingFragment = SettingFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, settingFragment);
            transaction.commit();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof SettingFragment) {
            this.settingFragment = (SettingFragment) fragment;
        }
    }
}
