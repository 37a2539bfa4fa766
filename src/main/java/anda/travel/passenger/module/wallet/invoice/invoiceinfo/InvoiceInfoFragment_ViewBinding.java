/*
 * Binds the invoice-info fragment's views from an inflated layout into the fragment's fields and
 * sends taps on the submit button to the fragment's onViewClicked. The constructor looks up each
 * view by id and keeps the submit view so that its listener can be removed later. unbind reverses
 * all of this by nulling the fields, detaching the listener and dropping the target. It can run
 * only once per binding, because a second call throws.
 */
package anda.travel.passenger.module.wallet.invoice.invoiceinfo;

import anda.travel.passenger.R;
import anda.travel.passenger.widget.HeadView;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InvoiceInfoFragment_ViewBinding<T extends InvoiceInfoFragment> implements Unbinder {
  /**
   * Fragment that receives the views. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * The submit view is held here so that unbind can clear its click listener after the target's
   * fields have been nulled.
   */
  private View submitView;

  public InvoiceInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // text names the field in that error message.
    target.headView = Utils.findRequiredViewAsType(source, R.id.head_view, "field 'headView'", HeadView.class);
    target.rgTitleType = Utils.findRequiredViewAsType(source, R.id.rg_invoice_title_type, "field 'rgTitleType'", RadioGroup.class);
    target.rbTypeCompany = Utils.findRequiredViewAsType(source, R.id.rb_invoice_type_company, "field 'rbTypeCompany'", RadioButton.class);
    target.tvAutoInvoiceTitle = Utils.findRequiredViewAsType(source, R.id.tv_auto_invoice_title, "field 'tvAutoInvoiceTitle'", AutoCompleteTextView.class);
    target.lineView = Utils.findRequiredView(source, R.id.line_tax_id_top, "field 'lineView'");
    target.llTaxId = Utils.findRequiredViewAsType(source, R.id.ll_tax_id, "field 'llTaxId'", LinearLayout.class);
    target.tvTaxId = Utils.findRequiredViewAsType(source, R.id.tv_tax_id, "field 'tvTaxId'", EditText.class);
    target.tvInvoiceMoney = Utils.findRequiredViewAsType(source, R.id.tv_invoice_money, "field 'tvInvoiceMoney'", TextView.class);
    target.tvInvoiceContent = Utils.findRequiredViewAsType(source, R.id.tv_invoice_content, "field 'tvInvoiceContent'", TextView.class);
    target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tv_invoice_remarks, "field 'tvRemarks'", EditText.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", EditText.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", EditText.class);
    // The submit view is fetched once as a plain View and then cast, so the field and the listener
    // refer to the same instance.
    view = Utils.findRequiredView(source, R.id.tv_btn_submit, "field 'tvBtnSubmit' and method 'onViewClicked'");
    target.tvBtnSubmit = Utils.castView(view, R.id.tv_btn_submit, "field 'tvBtnSubmit'", TextView.class);
    submitView = view;
    // DebouncingOnClickListener ignores taps that arrive in quick succession, so a fast double tap
    // does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so the call fails instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headView = null;
    target.rgTitleType = null;
    target.rbTypeCompany = null;
    target.tvAutoInvoiceTitle = null;
    target.lineView = null;
    target.llTaxId = null;
    target.tvTaxId = null;
    target.tvInvoiceMoney = null;
    target.tvInvoiceContent = null;
    target.tvRemarks = null;
    target.tvPhone = null;
    target.tvEmail = null;
    target.tvBtnSubmit = null;

    // The listener is removed before the reference is dropped, so the view no longer holds the
    // listener that refers to the target.
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
