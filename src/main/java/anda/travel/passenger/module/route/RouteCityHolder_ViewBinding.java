/*
 * Binds RouteCityHolder's refresh list and empty-state layout by id, and clears them again in
 * unbind.
 */
package anda.travel.passenger.module.route;

import anda.travel.passenger.R;
import anda.travel.view.refreshview.ExRefreshView;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RouteCityHolder_ViewBinding<T extends RouteCityHolder> implements Unbinder {
    protected T target;

    public RouteCityHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup requires a view with this id and type to exist; if it does not, the error
        // names the quoted field.
        target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", ExRefreshView.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws here, because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.refreshView = null;
        target.llEmpty = null;

        this.target = null;
    }
}
