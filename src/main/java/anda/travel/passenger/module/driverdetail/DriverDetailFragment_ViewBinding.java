/*
 * Connects the driver page's refresh list to DriverDetailFragment, and clears it again on unbind.
 */
package anda.travel.passenger.module.driverdetail;

import anda.travel.passenger.R;
import anda.travel.view.refreshview.ExRefreshView;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the evaluation list of DriverDetailFragment.
 */
public class DriverDetailFragment_ViewBinding<T extends DriverDetailFragment> implements Unbinder {
    protected T target;

    public DriverDetailFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'mRefreshView'", ExRefreshView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is cleared below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRefreshView = null;

        this.target = null;
    }
}
