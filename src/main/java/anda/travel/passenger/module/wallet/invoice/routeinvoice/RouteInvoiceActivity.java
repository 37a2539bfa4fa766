/*
 * Hosts RouteInvoiceFragment, passing the passenger entity and the trip-type string from the
 * launching intent into the fragment's arguments. start() uses plain startActivity, so no result
 * is returned to the caller. The activity closes when a child it started with request code 100
 * returns result code 100.
 */
package anda.travel.passenger.module.wallet.invoice.routeinvoice;

import anda.travel.passenger.R;
import anda.travel.passenger.common.BaseActivity;
import anda.travel.passenger.data.entity.PassengerEntity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class RouteInvoiceActivity extends BaseActivity {
  /**
   * Set by initFragment, or by onAttachFragment when a saved fragment is reattached.
   */
  RouteInvoiceFragment fragment;


  public static void start(Context context, PassengerEntity passengerEntity, String tripType) {
    Intent intent = new Intent(context, RouteInvoiceActivity.class);
    intent.putExtra(RouteInvoiceFragment.KEY_PASSENGER_ENTITY, passengerEntity);
    intent.putExtra(RouteInvoiceFragment.KEY_TRIP_TYPE, tripType);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_route);
    initFragment();
  }

  private void initFragment() {
    // On re-creation, onAttachFragment has already stored the restored fragment during
    // super.onCreate, so no duplicate is added.
    if (fragment == null) {
      // Both extras are read from the intent. If the trip type is missing it is passed on as null.
      fragment = RouteInvoiceFragment.newInstance((PassengerEntity) getIntent().getSerializableExtra(RouteInvoiceFragment.KEY_PASSENGER_ENTITY), getIntent().getStringExtra(RouteInvoiceFragment.KEY_TRIP_TYPE));
      FragmentManager fragManager = getSupportFragmentManager();
      FragmentTransaction transaction = fragManager.beginTransaction();
      transaction.add(R.id.fragment_container, fragment);
      transaction.commit();
    }
  }

  @Override
  public void onAttachFragment(Fragment fragment) {
    super.onAttachFragment(fragment);
    if (fragment instanceof RouteInvoiceFragment) {
      this.fragment = (RouteInvoiceFragment) fragment;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Both codes must be 100. Any other combination leaves this activity open.
    if (requestCode == 100 && resultCode == 100) {
      finish();
    }
  }
}
