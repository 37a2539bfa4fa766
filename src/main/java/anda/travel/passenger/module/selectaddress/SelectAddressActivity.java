/*
 * Hosts the address-picking fragment and passes its launch parameters on to it. Callers start it
 * through one of four start overloads. Each overload puts the address type into the intent, plus
 * an optional default city, area code, originating type and parent city. onCreate copies these
 * into the fragment's arguments. The originating type is also kept on the activity, where both the
 * back button and the fragment's cancel action read it to choose between returning to an origin or
 * destination picker and simply finishing.
 */
package anda.travel.passenger.module.selectaddress;

import anda.travel.passenger.R;
import anda.travel.passenger.constant.AddressType;
import anda.travel.passenger.common.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class SelectAddressActivity extends BaseActivity {
    /**
     * Intent extra keys, reused by the fragment as its argument keys so both sides read the same
     * names.
     */
    public final static String ADDRESS_TYPE_KEY = "ADDRESS_TYPE";
    public final static String DEFAULT_CITY_KEY = "DEFAULT_CITY";
    public final static String FROM_TYPE_KEY = "FROM_TYPE";
    public final static String ADCODE_KEY = "ADCODE";
    public final static String PARENT_CITY_KEY = "PARENT_CITY";

    SelectAddressFragment fragment;

    /**
     * Read from the intent in onCreate; null when the caller used an overload without a from type.
     */
    public AddressType fromType;

    /**
     * Each overload sets FLAG_ACTIVITY_CLEAR_TOP, so if this activity already sits in the task,
     * the activities above it are closed instead of another copy being stacked. Extras an overload
     * leaves out read back as null.
     */
    public static void start(Context context, AddressType addressType) {
        Intent intent = new Intent(context, SelectAddressActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(ADDRESS_TYPE_KEY, addressType);
        context.startActivity(intent);
    }

    public static void start(Context context, AddressType addressType, AddressType fromType) {
        Intent intent = new Intent(context, SelectAddressActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(ADDRESS_TYPE_KEY, addressType);
        intent.putExtra(FROM_TYPE_KEY, fromType);
        context.startActivity(intent);
    }

    public static void start(Context context, AddressType addressType, String defaultCity, String adcode) {
        Intent intent = new Intent(context, SelectAddressActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(ADDRESS_TYPE_KEY, addressType);
        intent.putExtra(DEFAULT_CITY_KEY, defaultCity);
        intent.putExtra(ADCODE_KEY, adcode);
        context.startActivity(intent);
    }

    public static void start(Context context, AddressType addressType, String defaultCity, String adcode, AddressType fromType, String parentCity) {
        Intent intent = new Intent(context, SelectAddressActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(ADDRESS_TYPE_KEY, addressType);
        intent.putExtra(DEFAULT_CITY_KEY, defaultCity);
        intent.putExtra(ADCODE_KEY, adcode);
        intent.putExtra(FROM_TYPE_KEY, fromType);
        intent.putExtra(PARENT_CITY_KEY, parentCity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        fromType = (AddressType) getIntent().getSerializableExtra(FROM_TYPE_KEY);
        // On recreation, super.onCreate restores the fragment and onAttachFragment stores it in
        // the field, so this check keeps a second copy from being added.
        if (null == fragment) {
            // String extras are read through getSerializableExtra, which works because String is
            // Serializable. A missing extra gives null.
            fragment = SelectAddressFragment.newInstance((AddressType) getIntent().getSerializableExtra(ADDRESS_TYPE_KEY)
                    , (AddressType) getIntent().getSerializableExtra(FROM_TYPE_KEY)
                    , (String) getIntent().getSerializableExtra(DEFAULT_CITY_KEY), (String) getIntent().getSerializableExtra(ADCODE_KEY)
                    , (String) getIntent().getSerializableExtra(PARENT_CITY_KEY));
            addFragment(R.id.fragment_container, fragment);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof SelectAddressFragment) {
            this.fragment = (SelectAddressFragment) fragment;
        }
    }

    @Override
    public void onBackPressed() {
        // A picker opened from ORIGIN or DESTINATION, e.g. a home picker launched from the origin
        // screen, relaunches that picker instead of just popping. INTER_CITY_CAR or a null from
        // type takes the normal back path. Any other from type matches no case, so the back press
        // does nothing.
        if (fromType != null) {
            switch (fromType) {
                case ORIGIN:
                    SelectAddressActivity.start(this, AddressType.ORIGIN);
                    break;
                case DESTINATION:
                    SelectAddressActivity.start(this, AddressType.DESTINATION);
                    break;
                case INTER_CITY_CAR:
                    super.onBackPressed();
                    break;
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
