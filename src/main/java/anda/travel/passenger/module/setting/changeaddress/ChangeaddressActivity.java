/*
 * Activity that shows the address fragment in its container and offers a static start method.
 */
package anda.travel.passenger.module.setting.changeaddress;

import anda.travel.passenger.R;
import anda.travel.passenger.common.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 常用地址: hosts ChangeaddressFragment.
 */
public class ChangeaddressActivity extends BaseActivity {
    /**
     * The plain Intent carries no extras, so the screen always opens in the same state.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ChangeaddressActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changeaddress);
        // After recreation the fragment manager restores the fragment itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            addFragment(R.id.fragment_container, ChangeaddressFragment.newInstance());
        }
    }
}
