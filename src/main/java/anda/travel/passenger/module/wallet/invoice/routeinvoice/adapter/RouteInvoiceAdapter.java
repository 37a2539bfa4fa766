/*
 * Extends the invoice order rows with a visible check box per trip and keeps the check states in a
 * SparseBooleanArray. The selection helpers all walk positions 0 to getAll().size()-1 and read
 * those states. getSelectedItems is the base for the count, the money total and the uuid string.
 * The list starts empty and is filled through the parent's list methods.
 */
package anda.travel.passenger.module.wallet.invoice.routeinvoice.adapter;

import anda.travel.passenger.R;
import anda.travel.passenger.data.entity.OrderInvoiceEntity;
import anda.travel.passenger.module.wallet.invoice.historyinvoice.detail.adapter.InvoiceOrderAdapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;

/**
 * The trips that can be invoiced, each with a check box; the check states are kept by position.
 */
public class RouteInvoiceAdapter extends InvoiceOrderAdapter {
    /**
     * Keyed by position, not by trip, so a check stays with its position when the list changes.
     */
    private final SparseBooleanArray mCheckStates = new SparseBooleanArray();

    public RouteInvoiceAdapter(Context context) {
        super(context, new ArrayList<>(), R.layout.item_invoice_detail_order);
    }

    @Override
    protected void onBind(ViewHolder holder, int position, OrderInvoiceEntity item) {
        super.onBind(holder, position, item);
        // The box is made visible here because the shared row layout is also used without it.
        CheckBox checkBox = holder.getView(R.id.cb_order);
        checkBox.setVisibility(View.VISIBLE);
        // Unset positions read as false, so new rows start unchecked.
        checkBox.setChecked(mCheckStates.get(position));
    }

    /**
     * Returns the live map, so changes the caller makes affect every selection helper.
     */
    public SparseBooleanArray getCheckStates() {
        return mCheckStates;
    }

    public int getSelectedCount() {
        return getSelectedItems().size();
    }

    public boolean isAllSelected() {
        // An empty list never counts as all selected. Otherwise every listed position must be
        // checked, for example 3 selected of 3.
        return getItemCount() > 0 && getSelectedCount() == getAll().size();
    }

    public void selectAll() {
        for (int i = 0; i < getAll().size(); i++) {
            // Only positions of listed trips are checked. The rows show the new state only once
            // they are bound again.
            mCheckStates.put(i, true);
        }
    }

    public void clearSelection() {
        mCheckStates.clear();
    }

    /**
     * Checked positions beyond the current list are ignored, so the result never holds more items
     * than getAll().
     */
    public ArrayList<OrderInvoiceEntity> getSelectedItems() {
        ArrayList<OrderInvoiceEntity> selected = new ArrayList<>();
        for (int i = 0; i < getAll().size(); i++) {
            if (mCheckStates.get(i)) {
                selected.add(getAll().get(i));
            }
        }
        return selected;
    }

    public double getSelectedMoney() {
        // Sums the fares of the checked trips; for example, fares of 12.5 and 30 give 42.5, and no
        // selection gives 0.
        double money = 0;
        for (OrderInvoiceEntity item : getSelectedItems()) {
            money += item.getInvoiceFare();
        }
        return money;
    }

    /**
     * The selected trips' uuids, comma separated.
     */
    public String getSelectedIds() {
        StringBuilder ids = new StringBuilder();
        for (OrderInvoiceEntity item : getSelectedItems()) {
            // A comma goes only before the second and later uuids, giving a,b,c; no selection
            // gives an empty string.
            ids.append(ids.length() > 0 ? "," : "").append(item.getUuid());
        }
        return ids.toString();
    }
}
