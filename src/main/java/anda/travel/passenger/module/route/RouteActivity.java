/*
 * Hosts the trip-records screen. start() stores a target string in the intent, and onCreate passes
 * it to a single RouteFragment, which parses it as the index of the tab to open; for example, "1"
 * selects the second tab. onAttachFragment keeps the field set to the attached fragment.
 */
package anda.travel.passenger.module.route;

import anda.travel.passenger.R;
import anda.travel.passenger.common.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

public class RouteActivity extends BaseActivity {
    RouteFragment routeFragment;

    private static final String EXTRA_CURRENT_ITEM = "CURRENT_ITEM";

    public static void start(Context context, String target) {
        Intent intent = new Intent(context, RouteActivity.class);
        intent.putExtra(EXTRA_CURRENT_ITEM, target);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route);

        // After recreation, super.onCreate has already reattached the saved fragment through
        // onAttachFragment, so no duplicate is added.
        if (routeFragment == null) {
            String target = getIntent().getStringExtra(EXTRA_CURRENT_ITEM);
            routeFragment = RouteFragment.newInstance(target);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, routeFragment);
            transaction.commit();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        if (fragment instanceof RouteFragment) {
            routeFragment = (RouteFragment) fragment;
        }
    }
}
