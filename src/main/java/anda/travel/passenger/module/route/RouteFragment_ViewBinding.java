/*
 * Binds RouteFragment's pager and tab layout by id, and clears them in unbind.
 */
package anda.travel.passenger.module.route;

import anda.travel.passenger.R;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RouteFragment_ViewBinding<T extends RouteFragment> implements Unbinder {
    protected T target;

    public RouteFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the view is missing or of another type, and the message names the
        // field.
        target.mInViewPager = Utils.findRequiredViewAsType(source, R.id.in_route_viewPager, "field 'mInViewPager'", ViewPager.class);
        target.mInTabLayout = Utils.findRequiredViewAsType(source, R.id.in_route_tabLayout, "field 'mInTabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, because the first call already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mInViewPager = null;
        target.mInTabLayout = null;

        this.target = null;
    }
}
