/*
 * Hosts the city-picker screen. The static openers put the address type, and optionally the flow
 * type, into the Intent. onCreate reads them back and adds a SelectCityFragment built from them to
 * the fragment container. The fragment field is set either there or in onAttachFragment, so a
 * fragment restored by the framework during super.onCreate is reused and no second one is added.
 */
package anda.travel.passenger.module.selectcity;

import anda.travel.passenger.R;
import anda.travel.passenger.common.BaseActivity;
import anda.travel.passenger.constant.AddressType;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 选择城市
 */
public class SelectCityActivity extends BaseActivity {

    SelectCityFragment fragment;

    public static void open(Context context, AddressType addressType) {
        Intent intent = new Intent(context, SelectCityActivity.class);
        intent.putExtra("ADDRESS_TYPE", addressType);
        context.startActivity(intent);
    }
    public static void openWithFromType(Context context, AddressType addressType, AddressType fromType) {
        Intent intent = new Intent(context, SelectCityActivity.class);
        intent.putExtra("ADDRESS_TYPE", addressType);
        intent.putExtra("FROM_TYPE", fromType);
        context.startActivity(intent);
    }

    /**
     * Starts the screen with no extras, so both types read back as null in onCreate.
     */
    public static void openSimple(Context context) {
        Intent intent = new Intent(context,SelectCityActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        // On recreation the restored fragment has already passed through onAttachFragment inside
        // super.onCreate, so this null check skips adding a duplicate.
        if (fragment == null) {
            AddressType addressType = (AddressType) getIntent().getSerializableExtra("ADDRESS_TYPE");
            AddressType fromType = (AddressType) getIntent().getSerializableExtra("FROM_TYPE");
            String defaultCity = (String) getIntent().getSerializableExtra("DEFAULT_CITY");
            fragment =  SelectCityFragment.newInstance(addressType, fromType);
            addFragment(R.id.fragment_container, fragment);
        }

    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof SelectCityFragment) {
            this.fragment = (SelectCityFragment) fragment;
        }
    }

}
