/*
 * Hosts the balance detail list by adding one BalanceDetailFragment into fragment_container. start
 * opens it from any Context, and onAttachFragment keeps the field pointing at whichever
 * BalanceDetailFragment is attached.
 */
package anda.travel.passenger.module.wallet.balance;

import anda.travel.passenger.R;
import anda.travel.passenger.common.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

public class BalanceDetailActivity extends BaseActivity{

    BalanceDetailFragment balanceDetailFragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, BalanceDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the route screen layout, which must provide the fragment_container used by the
        // transaction below.
        setContentView(R.layout.activity_route);

        // When the fragment manager restores a fragment during super.onCreate, onAttachFragment
        // has already set the field, so no second copy is added.
        if (balanceDetailFragment == null) {
            balanceDetailFragment = BalanceDetailFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, balanceDetailFragment);
            transaction.commit();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof BalanceDetailFragment) {
            balanceDetailFragment = (BalanceDetailFragment) fragment;
        }
    }
}
