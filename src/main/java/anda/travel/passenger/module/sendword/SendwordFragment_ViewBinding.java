/*
 * Assigns the fragment's four view fields from the inflated layout when constructed and clears
 * them in unbind, which may run only once for each binding.
 */
package anda.travel.passenger.module.sendword;

import anda.travel.passenger.R;
import anda.travel.passenger.widget.HeadView;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds SendwordFragment's header, tag grid, preview and remaining count.
 */
public class SendwordFragment_ViewBinding<T extends SendwordFragment> implements Unbinder {
    protected T target;

    public SendwordFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from source or the view has another type, so a
        // layout change shows up at bind time.
        target.headView = Utils.findRequiredViewAsType(source, R.id.head_view, "field 'headView'", HeadView.class);
        target.rvMoney = Utils.findRequiredViewAsType(source, R.id.rv_money, "field 'rvMoney'", RecyclerView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvNums = Utils.findRequiredViewAsType(source, R.id.tv_nums, "field 'tvNums'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so a second call lands here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.headView = null;
        target.rvMoney = null;
        target.tvContent = null;
        target.tvNums = null;

        this.target = null;
    }
}
