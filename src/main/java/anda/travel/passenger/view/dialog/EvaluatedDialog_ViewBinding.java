/*
 * Looks up each view the dialog needs in source and stores it in the target's fields, failing at
 * once with an error that names the field when an id is missing from the layout. unbind later
 * clears those fields and the close button's listener, and may run only once.
 */
package anda.travel.passenger.view.dialog;

import anda.travel.passenger.R;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds EvaluatedDialog's stars, text, four tag slots and its close click.
 */
public class EvaluatedDialog_ViewBinding<T extends EvaluatedDialog> implements Unbinder {
    protected T target;

    /**
     * Held so that unbind can detach the click listener set on it.
     */
    private View cancelView;

    public EvaluatedDialog_ViewBinding(final T target, View source) {
        this.target = target;

        target.mRbEvaluatedStars = Utils.findRequiredViewAsType(source, R.id.rb_evaluated_stars, "field 'mRbEvaluatedStars'", RatingBar.class);
        target.mTvEvaluatedContent = Utils.findRequiredViewAsType(source, R.id.tv_evaluated_content, "field 'mTvEvaluatedContent'", TextView.class);
        // The four tag slots, in layout order with item1 first.
        target.mTvEvaluatedItems = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.tv_evaluated_item1, "field 'mTvEvaluatedItems'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_evaluated_item2, "field 'mTvEvaluatedItems'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_evaluated_item3, "field 'mTvEvaluatedItems'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_evaluated_item4, "field 'mTvEvaluatedItems'", TextView.class));
        cancelView = Utils.findRequiredView(source, R.id.tv_evaluated_cancel, "method 'onClick'");
        // ButterKnife's debouncing listener ignores repeat clicks that arrive in the same frame as
        // the first.
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target doubles as the bound flag, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRbEvaluatedStars = null;
        target.mTvEvaluatedContent = null;
        target.mTvEvaluatedItems = null;
        // Detaching the listener stops the view from keeping the target reachable through the
        // anonymous listener.
        cancelView.setOnClickListener(null);
        cancelView = null;

        this.target = null;
    }
}
