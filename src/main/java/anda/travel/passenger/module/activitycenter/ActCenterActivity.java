/*
 * Hosts the activity-center list: start launches the screen, and onCreate places a single
 * ActCenterFragment into the container of the shared message layout.
 */
package anda.travel.passenger.module.activitycenter;

import anda.travel.passenger.R;
import anda.travel.passenger.common.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

public class ActCenterActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, ActCenterActivity.class);
        context.startActivity(intent);
    }

    ActCenterFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        // On recreation the framework restores the old fragment and onAttachFragment stores it
        // first, so this check stops a duplicate from being added on top of it.
        if (fragment == null) {
            fragment = ActCenterFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Only ActCenterFragment instances are kept, and other attached fragments are ignored.
        if (fragment instanceof ActCenterFragment) {
            this.fragment = (ActCenterFragment) fragment;
        }
    }
}
