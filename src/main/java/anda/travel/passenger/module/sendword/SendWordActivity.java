/*
 * Hosts the note-to-driver screen. start launches it with no extras, and onCreate adds a
 * SendwordFragment to fragment_container, which handles tag picking and submission.
 * onAttachFragment keeps the field pointing at the attached fragment.
 */
package anda.travel.passenger.module.sendword;

import anda.travel.passenger.R;
import anda.travel.passenger.common.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

public class SendWordActivity extends BaseActivity {
    SendwordFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendword);

        // A fragment restored during super.onCreate is captured by onAttachFragment first, so this
        // check prevents a duplicate on recreation.
        if (fragment == null) {
            fragment = SendwordFragment.newInstance();
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.add(R.id.fragment_container, fragment);
            trans.commit();
        }
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        if (childFragment instanceof SendwordFragment) {
            fragment = (SendwordFragment) childFragment;
        }
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, SendWordActivity.class);
        context.startActivity(intent);
    }
}
