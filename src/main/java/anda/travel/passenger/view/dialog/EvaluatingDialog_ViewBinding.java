/*
 * Fills six EvaluatingDialog fields from source, failing with an error that names the field when
 * an id is missing, and routes the cancel and confirm clicks to the target's onClick. unbind
 * undoes this once and throws if called again.
 */
package anda.travel.passenger.view.dialog;

import anda.travel.passenger.R;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhy.view.flowlayout.FlowLayout;

/**
 * Binds EvaluatingDialog's two rating panels, text, tag layout and its cancel and confirm clicks.
 */
public class EvaluatingDialog_ViewBinding<T extends EvaluatingDialog> implements Unbinder {
    protected T target;

    /**
     * Both button views are kept only so unbind can detach their listeners.
     */
    private View cancelView;
    private View confirmView;

    public EvaluatingDialog_ViewBinding(final T target, View source) {
        this.target = target;

        // Every view here is required. An id absent from the inflated layout stops the binding at
        // that point, before the click listeners below are attached.
        target.mFlEvaluatingPre = Utils.findRequiredViewAsType(source, R.id.fl_evaluating_pre, "field 'mFlEvaluatingPre'", FrameLayout.class);
        target.mRvEvaluating = Utils.findRequiredViewAsType(source, R.id.rv_evaluating, "field 'mRvEvaluating'", RelativeLayout.class);
        target.mRbEvaluatingStars = Utils.findRequiredViewAsType(source, R.id.rb_evaluating_stars, "field 'mRbEvaluatingStars'", RatingBar.class);
        target.mRbEvaluatingPreStars = Utils.findRequiredViewAsType(source, R.id.rb_evaluating_pre_stars, "field 'mRbEvaluatingPreStars'", RatingBar.class);
        target.mEtEvaluating = Utils.findRequiredViewAsType(source, R.id.et_evaluating, "field 'mEtEvaluating'", EditText.class);
        target.tagFlowLayout = Utils.findRequiredViewAsType(source, R.id.tagFlowLayout, "field 'tagFlowLayout'", FlowLayout.class);
        // One shared debounced listener serves both buttons, so onClick must tell them apart by
        // the view it receives.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        };
        cancelView = Utils.findRequiredView(source, R.id.tv_evaluating_cancel, "method 'onClick'");
        cancelView.setOnClickListener(click);
        confirmView = Utils.findRequiredView(source, R.id.tv_evaluating_confirm, "method 'onClick'");
        confirmView.setOnClickListener(click);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mFlEvaluatingPre = null;
        target.mRvEvaluating = null;
        target.mRbEvaluatingStars = null;
        target.mRbEvaluatingPreStars = null;
        target.mEtEvaluating = null;
        target.tagFlowLayout = null;
        // Listeners are detached before the references are dropped, so the buttons no longer call
        // into the target.
        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;

        this.target = null;
    }
}
