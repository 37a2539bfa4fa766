/*
 * Binds the refresh_view widget into a SelectInterCouponFragment's mRefreshView field and clears
 * it again on unbind.
 */
package anda.travel.passenger.module.selectintercoupon;

import anda.travel.passenger.R;
import anda.travel.view.refreshview.ExRefreshView;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SelectInterCouponFragment_ViewBinding<T extends SelectInterCouponFragment> implements Unbinder {
    protected T target;

    public SelectInterCouponFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when source has no refresh_view of type ExRefreshView.
        target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'mRefreshView'", ExRefreshView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled after the first unbind, so a second unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRefreshView = null;

        this.target = null;
    }
}
