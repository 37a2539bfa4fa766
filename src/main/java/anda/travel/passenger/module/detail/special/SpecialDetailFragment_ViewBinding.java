/*
 * Connects the header of SpecialDetailFragment. It sets the title and back-icon fields on the
 * fragment and sends back-icon taps to the fragment's onClick. unbind clears those fields and the
 * listener, and can run only once.
 */
package anda.travel.passenger.module.detail.special;

import anda.travel.passenger.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the header of SpecialDetailFragment: its title and the back icon.
 */
public class SpecialDetailFragment_ViewBinding<T extends SpecialDetailFragment> implements Unbinder {
    protected T target;

    private View backButton;

    public SpecialDetailFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tx_head_title, "field 'mTvHeadTitle'", TextView.class);
        // findRequiredView throws if the layout lacks this id, so the header layout must contain
        // it.
        View view = Utils.findRequiredView(source, R.id.img_head_left, "field 'mImgHeadLeft' and method 'onClick'");
        target.mImgHeadLeft = Utils.castView(view, R.id.img_head_left, "field 'mImgHeadLeft'", ImageView.class);
        // Kept so unbind can remove the listener after the target's field has been cleared.
        backButton = view;
        // The debouncing listener drops taps that come too close together, so a double tap acts
        // once.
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
        // A second unbind throws, because target is null after the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvHeadTitle = null;
        target.mImgHeadLeft = null;
        backButton.setOnClickListener(null);
        backButton = null;

        this.target = null;
    }
}
