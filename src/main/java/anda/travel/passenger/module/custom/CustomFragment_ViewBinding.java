/*
 * Binds the help-centre fragment's question list. Taps on the call and feedback rows go to its
 * single onClick handler, which receives the tapped view. Unbind removes both listeners and nulls
 * every reference.
 */
package anda.travel.passenger.module.custom;

import anda.travel.passenger.R;

import android.view.View;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the fragment's view fields and clicks to views under source, as ButterKnife's generated bindings do.
 */
public class CustomFragment_ViewBinding<T extends CustomFragment> implements Unbinder {
  protected T target;

  private View viewLlCall;

  private View viewLlFeedback;

  public CustomFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // view is reused for each clickable lookup; the fields below keep each row so that unbind can
    // detach its listener.
    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_call, "method 'onClick'");
    viewLlCall = view;
    // Debouncing drops taps that follow one another too closely, so a quick double tap calls
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_feedback, "method 'onClick'");
    viewLlFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    // Listeners are removed before the references are dropped, so the rows no longer call into the
    // fragment.
    viewLlCall.setOnClickListener(null);
    viewLlCall = null;

    viewLlFeedback.setOnClickListener(null);
    viewLlFeedback = null;

    this.target = null;
  }
}
