/*
 * Shows the wallet screen by hosting one WalletFragment. start launches the activity. onCreate
 * sets a layout that holds fragment_container and adds a new fragment there only while the field
 * is still null. onAttachFragment stores any WalletFragment that gets attached, so the field
 * points at the live instance.
 */
package anda.travel.passenger.module.wallet;

import anda.travel.passenger.R;
import anda.travel.passenger.common.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

public class WalletActivity extends BaseActivity{

    WalletFragment walletFragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, WalletActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);

        // A fragment restored by the fragment manager attaches during super.onCreate, which fills
        // the field through onAttachFragment, so this check skips adding a duplicate.
        if (walletFragment == null) {
            walletFragment = WalletFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, walletFragment);
            transaction.commit();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof WalletFragment) {
            walletFragment = (WalletFragment) fragment;
        }
    }
}
