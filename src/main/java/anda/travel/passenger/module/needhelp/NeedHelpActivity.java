/*
 * Opens the help screen for one order by carrying the order id as an intent extra and handing it
 * to the hosted NeedHelpFragment. The fragment uses that id when it resumes to load the complaint
 * status.
 */
package anda.travel.passenger.module.needhelp;

import anda.travel.passenger.R;
import anda.travel.passenger.common.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

public class NeedHelpActivity extends BaseActivity {
    NeedHelpFragment fragment;

    public static void start(Context context,String orderUuid) {
        Intent starter = new Intent(context, NeedHelpActivity.class);
        starter.putExtra("KEY_ORDER_UUID",orderUuid);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needhelp);

        if (fragment == null) {
            fragment = NeedHelpFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }


        // This is assigned outside the null check so that a fragment the system restored, captured
        // by onAttachFragment, also gets the id. The commit is asynchronous, so this assignment
        // still comes before the fragment's onResume.
        fragment.orderUuid = getIntent().getStringExtra("KEY_ORDER_UUID");
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        if (fragment instanceof NeedHelpFragment) {
            this.fragment = (NeedHelpFragment) fragment;
        }
    }
}
