/*
 * Hosts the help page by putting one CustomFragment into the layout's fragment container; the
 * fragment does all the work. onAttachFragment keeps the field pointing at whichever
 * CustomFragment the fragment manager attaches.
 */
package anda.travel.passenger.module.custom;

import anda.travel.passenger.R;
import anda.travel.passenger.common.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

/**
 * <p>
 * 自定义第一级页面
 */
public class CustomActivity extends BaseActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, CustomActivity.class);
        context.startActivity(intent);
    }

    CustomFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom);
        // A fragment restored during super.onCreate has already set the field through
        // onAttachFragment, so the check stops a second copy from being added.
        if (fragment == null) {
            fragment = CustomFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction
                    .add(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof anda.travel.passenger.module.custom.CustomFragment) {
            this.fragment = (anda.travel.passenger.module.custom.CustomFragment) fragment;
        }
    }
}
