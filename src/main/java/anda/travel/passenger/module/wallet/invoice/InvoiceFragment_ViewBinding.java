/*
 * Binds InvoiceFragment's views to its fields and its entry rows to its click handler. It is
 * created by ButterKnife.bind during onCreateView, and unbind reverses every step. Each of the
 * three rows forwards its clicks to onViewClicked, which tells them apart by view id.
 */
package anda.travel.passenger.module.wallet.invoice;

import anda.travel.passenger.R;
import anda.travel.passenger.widget.HeadView;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InvoiceFragment_ViewBinding<T extends InvoiceFragment> implements Unbinder {
	/**
	 * Set to null by unbind, which also marks the bindings as cleared.
	 */
	protected T target;
	private View viewInvoiceByTrip;
	private View viewInvoiceHistory;
	/**
	 * This row has no field in the fragment, so this reference is kept only to remove its listener
	 * in unbind.
	 */
	private View viewInvoiceByCityTrip;

	public InvoiceFragment_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// The lookup fails with an error that names the field and method when the layout lacks
		// this id, so layout and fragment must stay in step.
		view = Utils.findRequiredView(source, R.id.ll_invoice_by_trip, "field 'llInvoiceByTrip' and method 'onViewClicked'");
		target.llInvoiceByTrip = Utils.castView(view, R.id.ll_invoice_by_trip, "field 'llInvoiceByTrip'", LinearLayout.class);
		viewInvoiceByTrip = view;
		// The debouncing listener drops a click that follows another too quickly, which keeps a
		// double tap from opening the same screen twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_invoice_history, "field 'llInvoiceHistory' and method 'onViewClicked'");
		target.llInvoiceHistory = Utils.castView(view, R.id.ll_invoice_history, "field 'llInvoiceHistory'", LinearLayout.class);
		viewInvoiceHistory = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});
		target.headView = Utils.findRequiredViewAsType(source, R.id.head_view, "field 'headView'", HeadView.class);
		view = Utils.findRequiredView(source, R.id.ll_invoice_by_city_trip, "method 'onViewClicked'");
		viewInvoiceByCityTrip = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind call throws instead of silently running again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.llInvoiceByTrip = null;
		target.llInvoiceHistory = null;
		target.headView = null;

		// Removing the listeners stops the views from holding a reference back to the fragment
		// after its view is destroyed.
		viewInvoiceByTrip.setOnClickListener(null);
		viewInvoiceByTrip = null;
		viewInvoiceHistory.setOnClickListener(null);
		viewInvoiceHistory = null;
		viewInvoiceByCityTrip.setOnClickListener(null);
		viewInvoiceByCityTrip = null;

		this.target = null;
	}
}
