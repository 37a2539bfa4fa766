/*
 * Wires LoginFragment to its layout. It finds each view by id and stores it in the fragment's
 * fields, and adds text watchers to the two inputs that call onEditTextChanged. The verify button,
 * login button, back icon and agreement text get click listeners that call onClick. View and
 * watcher references are kept so unbind can remove exactly the listeners it added and null the
 * fragment's fields; calling unbind twice throws.
 */
package anda.travel.passenger.module.login;

import anda.travel.passenger.R;
import anda.travel.utils.MyEditText;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginFragment_ViewBinding<T extends LoginFragment> implements Unbinder {
  protected T target;

  /**
   * Each view is kept next to its listener so unbind can detach it; agreementView has no fragment
   * field and exists only for this.
   */
  private View phoneView;
  private TextWatcher phoneWatcher;
  private View verifyView;
  private TextWatcher verifyWatcher;
  private View verifyButtonView;
  private View loginButtonView;
  private View topLeftView;
  private View agreementView;

  public LoginFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.et_login_phone, "field 'mEtLoginPhone' and method 'onEditTextChanged'");
    target.mEtLoginPhone = Utils.castView(view, R.id.et_login_phone, "field 'mEtLoginPhone'", MyEditText.class);
    phoneView = view;
    // Only onTextChanged forwards, so the login button is rechecked as each character changes; the
    // other two callbacks do nothing.
    phoneWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEditTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(phoneWatcher);
    view = Utils.findRequiredView(source, R.id.et_login_verify, "field 'mEtLoginVerify' and method 'onEditTextChanged'");
    target.mEtLoginVerify = Utils.castView(view, R.id.et_login_verify, "field 'mEtLoginVerify'", MyEditText.class);
    verifyView = view;
    // Same pattern as the phone field, but with its own instance, so each watcher can be removed
    // from the right view.
    verifyWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEditTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(verifyWatcher);
    view = Utils.findRequiredView(source, R.id.tx_login_verify_btn, "field 'mTxLoginVerifyBtn' and method 'onClick'");
    target.mTxLoginVerifyBtn = Utils.castView(view, R.id.tx_login_verify_btn, "field 'mTxLoginVerifyBtn'", TextView.class);
    verifyButtonView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // debounced, before the fragment's own isFastClick check runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onClick'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", TextView.class);
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_top_left, "field 'mIvTopLeft' and method 'onClick'");
    target.mIvTopLeft = Utils.castView(view, R.id.iv_top_left, "field 'mIvTopLeft'", ImageView.class);
    topLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The agreement text is bound for clicks only, so the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.tvAgreement, "method 'onClick'");
    agreementView = view;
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

    target.mEtLoginPhone = null;
    target.mEtLoginVerify = null;
    target.mTxLoginVerifyBtn = null;
    target.mBtnLogin = null;
    target.mIvTopLeft = null;

    ((TextView) phoneView).removeTextChangedListener(phoneWatcher);
    // Removal uses the same watcher instances that were added. Removing any other instance would
    // leave the old watcher still calling into the fragment.
    phoneWatcher = null;
    phoneView = null;
    ((TextView) verifyView).removeTextChangedListener(verifyWatcher);
    verifyWatcher = null;
    verifyView = null;
    verifyButtonView.setOnClickListener(null);
    verifyButtonView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    topLeftView.setOnClickListener(null);
    topLeftView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;

    this.target = null;
  }
}
