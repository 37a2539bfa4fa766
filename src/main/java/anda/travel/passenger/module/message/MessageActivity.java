/*
 * Hosts a single MessageFragment in the fragment container, and start launches the screen without
 * extras. The fragment reference is set by creating it in onCreate, or by onAttachFragment when
 * the system restores an earlier fragment during super.onCreate.
 */
package anda.travel.passenger.module.message;

import anda.travel.passenger.R;
import anda.travel.passenger.common.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

public class MessageActivity extends BaseActivity {

    MessageFragment fragment;

    public static void start(Context context) {
        Intent starter = new Intent(context, MessageActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message);

        // Null only on a fresh start, so a restored fragment is not added a second time.
        if (fragment == null) {
            fragment = MessageFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        if (fragment instanceof MessageFragment) {
            this.fragment = (MessageFragment) fragment;
        }
    }
}
