/*
 * Connects the header of the driver's page to its holder. It sets the avatar, name, rating bar,
 * evaluation title, order count, company, car number and tag list. unbind clears all eight fields
 * and can run only once.
 */
package anda.travel.passenger.module.driverdetail;

import anda.travel.passenger.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the list header of DriverDetailFragment: the driver's card, tags and evaluation title.
 */
public class DriverDetailFragment$HeaderViewHolder_ViewBinding implements Unbinder {
    private DriverDetailFragment.HeaderViewHolder target;

    public DriverDetailFragment$HeaderViewHolder_ViewBinding(DriverDetailFragment.HeaderViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from the header layout or has a different view
        // type. A header without any one of these views cannot be bound.
        target.ivMenuHead = Utils.findRequiredViewAsType(source, R.id.iv_menu_head, "field 'ivMenuHead'", CircleImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.rbDriver = Utils.findRequiredViewAsType(source, R.id.rb_driver, "field 'rbDriver'", RatingBar.class);
        target.tvEvaTitle = Utils.findRequiredViewAsType(source, R.id.tv_eva_title, "field 'tvEvaTitle'", TextView.class);
        target.tvOrderNums = Utils.findRequiredViewAsType(source, R.id.tv_order_nums, "field 'tvOrderNums'", TextView.class);
        target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
        target.tvCarNo = Utils.findRequiredViewAsType(source, R.id.tv_car_no, "field 'tvCarNo'", TextView.class);
        target.rvTag = Utils.findRequiredViewAsType(source, R.id.rv_tag, "field 'rvTag'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DriverDetailFragment.HeaderViewHolder target = this.target;
        // target is null after the first unbind, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing each field stops the holder from keeping the header's views alive.
        target.ivMenuHead = null;
        target.tvName = null;
        target.rbDriver = null;
        target.tvEvaTitle = null;
        target.tvOrderNums = null;
        target.tvCompany = null;
        target.tvCarNo = null;
        target.rvTag = null;

        this.target = null;
    }
}
