/*
 * Connects the real-name fragment to its layout. The constructor finds the name and ID fields, the
 * scan button and the submit button, and sends both buttons' clicks to onClick. unbind reverses
 * this once, detaching the listeners and nulling the fragment's fields.
 */
package anda.travel.passenger.module.intercitypay.realname;

import anda.travel.passenger.R;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RealNameFragment_ViewBinding<T extends RealNameFragment> implements Unbinder {
  protected T target;

  private View scanBtnView;

  private View submitBtnView;

  public RealNameFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mEditTextName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEditTextName'", EditText.class);
    target.mEditTextIdNum = Utils.findRequiredViewAsType(source, R.id.et_id_number, "field 'mEditTextIdNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_scan_btn, "field 'mScanBtn' and method 'onClick'");
    target.mScanBtn = Utils.castView(view, R.id.ll_scan_btn, "field 'mScanBtn'", LinearLayout.class);
    scanBtnView = view;
    // Both buttons route to the same method, which branches on the view id. The debouncing
    // listener ignores a click that arrives before the previous one has been released on the main
    // thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mButtonSubmit' and method 'onClick'");
    target.mButtonSubmit = Utils.castView(view, R.id.btn_submit, "field 'mButtonSubmit'", Button.class);
    submitBtnView = view;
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
    // Unbind throws on a second call, because target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEditTextName = null;
    target.mEditTextIdNum = null;
    target.mScanBtn = null;
    target.mButtonSubmit = null;

    // Listeners are removed so the detached buttons no longer reach the fragment.
    scanBtnView.setOnClickListener(null);
    scanBtnView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;

    this.target = null;
  }
}
