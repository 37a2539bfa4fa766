/*
 * Shows the invoice home page with three entries: invoice by trip, invoice by intercity trip, and
 * invoice history. The presenter is injected in onAttach and works only between onResume and
 * onPause. While subscribed it delivers the passenger through setPassenger. Taps are routed
 * through onViewClicked, which opens the route-invoice screen (with or without a fixed identifier)
 * or the history screen. The header's right button opens the invoice rules web page.
 */
package anda.travel.passenger.module.wallet.invoice;

import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseFragment;
import anda.travel.passenger.common.H5Activity;
import anda.travel.passenger.config.H5PageType;
import anda.travel.passenger.data.entity.PassengerEntity;
import anda.travel.passenger.module.wallet.invoice.historyinvoice.HistoryInvoiceActivity;
import anda.travel.passenger.module.wallet.invoice.routeinvoice.RouteInvoiceActivity;
import anda.travel.passenger.config.AppConfigManager;
import anda.travel.passenger.widget.HeadView;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import javax.inject.Inject;

/**
 * 发票主页
 */
public class InvoiceFragment extends BaseFragment implements InvoiceContract.InvoiceView {

	/**
	 * Returned by ButterKnife.bind and released in onDestroyView, which clears the view fields and
	 * click listeners.
	 */
	Unbinder unbinder;
	@BindView(R.id.ll_invoice_by_trip)
	LinearLayout llInvoiceByTrip;
	@BindView(R.id.ll_invoice_history)
	LinearLayout llInvoiceHistory;
	@BindView(R.id.head_view)
	HeadView headView;

	@Inject
	InvoicePresenter presenter;
	/**
	 * Stays null until the presenter calls setPassenger, and every entry tap is ignored until
	 * then.
	 */
	private PassengerEntity passenger;

	/**
	 * The bundle is empty and is attached only so the fragment has an arguments object.
	 */
	public static InvoiceFragment newInstance() {
		Bundle args = new Bundle();
		InvoiceFragment fragment = new InvoiceFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_invoice, container, false);
		unbinder = ButterKnife.bind(this, rootView);
		initView();
		return rootView;
	}

	private void initView() {
		headView.setOnRightClickListener(() -> openInvoiceRule());
	}


	final void openInvoiceRule() {
		// Passes the configured H5 base URL with the INVOICE_RULE page type, so H5Activity decides
		// which page to show.
		H5Activity.start(getContext(), H5PageType.INVOICE_RULE, AppConfigManager.getInstance().getConfig().getH5Url());
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Injection runs in onAttach, which comes before onCreateView and onResume, so the
		// presenter exists by the time subscribe is called.
		InvoiceComponent.builder()
				.appComponent(AppComponent.get())
				.invoiceModule(new InvoiceModule(this))
				.build()
				.inject(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with unsubscribe in onPause, so the presenter is active only while the page is in
		// the foreground.
		presenter.subscribe();
	}

	@Override
	public void onPause() {
		super.onPause();
		presenter.unsubscribe();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	@Override
	public void setPassenger(PassengerEntity passenger) {
		this.passenger = passenger;
	}

	@OnClick({R.id.ll_invoice_by_trip, R.id.ll_invoice_by_city_trip, R.id.ll_invoice_history})
	public void onViewClicked(View view) {
		// A tap that arrives before the passenger is loaded does nothing, and this also applies to
		// the history entry, even though that entry does not use the passenger.
		if (passenger != null) {
			switch (view.getId()) {
				case R.id.ll_invoice_by_trip:
					// The empty string and the fixed identifier in the next case are the only
					// difference between the two route-invoice entries.
					RouteInvoiceActivity.start(getContext(), passenger, "");
					break;
				case R.id.ll_invoice_by_city_trip:
					RouteInvoiceActivity.start(getContext(), passenger, "ENTBUSINESS100000000000000000006");
					break;
				case R.id.ll_invoice_history:
					HistoryInvoiceActivity.start(getActivity());
					break;
				default:
					break;
			}
		}
	}
}
