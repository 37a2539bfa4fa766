/*
 * Connects NeedHelpFragment's tag list, complaint panels and texts to the inflated layout, and
 * sends clicks on the commit button and the contact row to the fragment's onClick. The two
 * clickable views are also kept in fields here, so unbind can remove their listeners after the
 * fragment's fields are nulled. Clicks pass through ButterKnife's debouncing listener, so a quick
 * double tap reaches onClick only once.
 */
package anda.travel.passenger.module.needhelp;

import anda.travel.passenger.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds NeedHelpFragment's tag list, complaint panels and the contact and commit clicks.
 */
public class NeedHelpFragment_ViewBinding<T extends NeedHelpFragment> implements Unbinder {
    protected T target;

    /**
     * Kept here as well as in the fragment, so unbind can still reach these views to remove their
     * listeners after the fragment's fields are cleared.
     */
    private View contractView;
    private View commitView;

    public NeedHelpFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.tvComplaint = Utils.findRequiredViewAsType(source, R.id.tv_complaint, "field 'tvComplaint'", TextView.class);
        target.llProcessing = Utils.findRequiredViewAsType(source, R.id.ll_processing, "field 'llProcessing'", LinearLayout.class);
        target.tvProcessing = Utils.findRequiredViewAsType(source, R.id.tv_processing, "field 'tvProcessing'", TextView.class);
        target.imgProcessing = Utils.findRequiredViewAsType(source, R.id.img_processing, "field 'imgProcessing'", ImageView.class);
        target.llCompainHasBeenProcessed = Utils.findRequiredViewAsType(source, R.id.ll_compain_has_been_processed,
                "field 'llCompainHasBeenProcessed'", LinearLayout.class);
        target.tvCompanyResult = Utils.findRequiredViewAsType(source, R.id.tv_company_result, "field 'tvCompanyResult'", TextView.class);
        target.tvCompanyTitle = Utils.findRequiredViewAsType(source, R.id.tv_company_title, "field 'tvCompanyTitle'", TextView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        // Uses findRequiredView followed by castView instead of one typed lookup, so the same View
        // can be stored both as the fragment's TextView and as commitView.
        View view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
        target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", TextView.class);
        commitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both listeners call the same onClick, which has to tell the views apart by their
                // ids.
                target.onClick(v);
            }
        });
        // view is reused for the contact row, since commitView already holds the commit button.
        view = Utils.findRequiredView(source, R.id.ll_contract, "field 'llContract' and method 'onClick'");
        target.llContract = Utils.castView(view, R.id.ll_contract, "field 'llContract'", LinearLayout.class);
        contractView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is set to null at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.btnCommit = null;
        target.tvComplaint = null;
        target.llProcessing = null;
        target.tvProcessing = null;
        target.imgProcessing = null;
        target.llCompainHasBeenProcessed = null;
        target.tvCompanyResult = null;
        target.tvCompanyTitle = null;
        target.llContract = null;
        target.tvNumber = null;
        // Removing the listeners stops these views from reaching the fragment through the
        // anonymous listeners that captured target.
        commitView.setOnClickListener(null);
        commitView = null;
        contractView.setOnClickListener(null);
        contractView = null;

        this.target = null;
    }
}
