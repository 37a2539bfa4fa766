/*
 * Binds the payment fragment's layout to its fields and handlers. The constructor finds each
 * required view in source, assigns it to the target's field, and wires clicks and text changes
 * back to the fragment. Every click listener forwards to the single target.onClick, so the
 * fragment must tell the views apart by id. The private View fields and the text watcher keep each
 * wired listener reachable so that unbind can detach it. unbind may run only once, and afterwards
 * the fragment's view fields are null.
 */
package anda.travel.passenger.module.intercitypay;

import anda.travel.passenger.R;

import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class IntercityPayFragment_ViewBinding<T extends IntercityPayFragment> implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks the bindings as already released.
   */
  protected T target;

  /**
   * Views that have a click handler but no target field are still held here, because unbind needs
   * them to remove the listener.
   */
  private View changeOrderTimeView;

  private View addressBooksView;

  private View cancelPopView;

  private View selectCouponView;

  private View checkDetailsView;

  private View seatHolderLeftView;

  private View seatHolderRightView;

  private View realNameView;

  private View editTextView;

  private View costDetailsView;

  private View submitBtnView;

  /**
   * Kept so that unbind can remove exactly this watcher from the edit text.
   */
  private TextWatcher editTextWatcher;

  public IntercityPayFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws IllegalStateException with the quoted description when the id
    // is absent from source. The typed variants also fail when the view is not of the given class,
    // so a layout change shows up here rather than as a null field later.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg_inter_city_radio, "field 'radioGroup'", RadioGroup.class);
    target.mAddressContent = Utils.findRequiredViewAsType(source, R.id.inter_city_address_books_content, "field 'mAddressContent'", LinearLayout.class);
    // The edit text is fetched as a plain View first, so the same object can be cast for the field
    // and also receive the watcher.
    view = Utils.findRequiredView(source, R.id.inter_city_edit_text, "field 'mEditText' and method 'onEditTextChanged'");
    target.mEditText = Utils.castView(view, R.id.inter_city_edit_text, "field 'mEditText'", EditText.class);
    editTextView = view;
    // Only onTextChanged forwards to the fragment, passing the full current text; the before and
    // after callbacks are left empty.
    editTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onEditTextChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(editTextWatcher);
    target.mBottomHandle = Utils.findRequiredViewAsType(source, R.id.ic_bottom_handle, "field 'mBottomHandle'", LinearLayout.class);
    target.mItemContent = Utils.findRequiredViewAsType(source, R.id.ic_seat_item_content, "field 'mItemContent'", LinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.ic_scrollview_content, "field 'mScrollView'", ScrollView.class);
    target.mInterOriginAddress = Utils.findRequiredViewAsType(source, R.id.inter_city_origin_address, "field 'mInterOriginAddress'", TextView.class);
    target.mInterDestAddress = Utils.findRequiredViewAsType(source, R.id.inter_city_dest_address, "field 'mInterDestAddress'", TextView.class);
    target.mTotal = Utils.findRequiredViewAsType(source, R.id.ic_total_money, "field 'mTotal'", TextView.class);
    target.remarkContent = Utils.findRequiredViewAsType(source, R.id.in_order_remark_content, "field 'remarkContent'", LinearLayout.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.lc_seat_empty, "field 'mEmpty'", LinearLayout.class);
    target.mSelectionList = Utils.findRequiredViewAsType(source, R.id.ic_seat_selection_list, "field 'mSelectionList'", LinearLayout.class);
    target.mHandler = Utils.findRequiredViewAsType(source, R.id.ic_seat_handler, "field 'mHandler'", LinearLayout.class);
    // The submit button gets its own listener object, like every clickable view below, but all of
    // them call the same fragment method.
    view = Utils.findRequiredView(source, R.id.ic_submit_btn, "field 'submitBtn' and method 'onClick'");
    target.submitBtn = Utils.castView(view, R.id.ic_submit_btn, "field 'submitBtn'", TextView.class);
    submitBtnView = view;
    // DebouncingOnClickListener ignores a click that arrives before the main thread has re-enabled
    // clicks after an earlier debounced click on any view. A fast double tap therefore does not
    // submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mStarTime = Utils.findRequiredViewAsType(source, R.id.ic_start_time, "field 'mStarTime'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.ic_start_time_date, "field 'mDate'", TextView.class);
    target.mSeatViewPage = Utils.findRequiredViewAsType(source, R.id.ic_seat_list_view_page, "field 'mSeatViewPage'", ViewPager.class);
    // Cost details and the coupon row are stored as RelativeLayout, so a layout that changes their
    // type fails in castView.
    view = Utils.findRequiredView(source, R.id.ic_cost_details, "field 'mCostDetails' and method 'onClick'");
    target.mCostDetails = Utils.castView(view, R.id.ic_cost_details, "field 'mCostDetails'", RelativeLayout.class);
    costDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mDetaildContent = Utils.findRequiredViewAsType(source, R.id.ic_cost_details_content, "field 'mDetaildContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ic_select_coupon, "field 'mSelectCoupon' and method 'onClick'");
    target.mSelectCoupon = Utils.castView(view, R.id.ic_select_coupon, "field 'mSelectCoupon'", RelativeLayout.class);
    selectCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIsHaveCoupon = Utils.findRequiredViewAsType(source, R.id.ic_is_have_coupon, "field 'mIsHaveCoupon'", TextView.class);
    target.mDetailsTotal = Utils.findRequiredViewAsType(source, R.id.ic_cost_details_total, "field 'mDetailsTotal'", TextView.class);
    target.mCostOrigin = Utils.findRequiredViewAsType(source, R.id.ic_cost_origin, "field 'mCostOrigin'", TextView.class);
    target.mCostDest = Utils.findRequiredViewAsType(source, R.id.ic_cost_dest, "field 'mCostDest'", TextView.class);
    target.mCostCoupon = Utils.findRequiredViewAsType(source, R.id.ic_cost_coupon, "field 'mCostCoupon'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ic_check_details, "field 'mCheckDetails' and method 'onClick'");
    target.mCheckDetails = Utils.castView(view, R.id.ic_check_details, "field 'mCheckDetails'", TextView.class);
    checkDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_real_name, "field 'mRealNameView' and method 'onClick'");
    target.mRealNameView = Utils.castView(view, R.id.ll_real_name, "field 'mRealNameView'", LinearLayout.class);
    realNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Address books, change time, both seat holders and cancel-popup are click-only bindings: the
    // fragment receives their events but holds no reference to them.
    view = Utils.findRequiredView(source, R.id.inter_city_address_books, "method 'onClick'");
    addressBooksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_order_time, "method 'onClick'");
    changeOrderTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The right and left seat holders are wired separately but reach the same handler, which has
    // to branch on the view id.
    view = Utils.findRequiredView(source, R.id.ic_seat_holder_right, "method 'onClick'");
    seatHolderRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_seat_holder_left, "method 'onClick'");
    seatHolderLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_cancel_pop, "method 'onClick'");
    cancelPopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads the target into a local first, so the null check and the clearing below work on one
    // reference.
    T target = this.target;
    // A second call fails here rather than reaching the nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fragment's fields lets the old view hierarchy be collected while the fragment
    // instance lives on. Any later use of these fields then fails fast.
    target.radioGroup = null;
    target.mAddressContent = null;
    target.mEditText = null;
    target.mBottomHandle = null;
    target.mItemContent = null;
    target.mScrollView = null;
    target.mInterOriginAddress = null;
    target.mInterDestAddress = null;
    target.mTotal = null;
    target.remarkContent = null;
    target.mEmpty = null;
    target.mSelectionList = null;
    target.mHandler = null;
    target.submitBtn = null;
    target.mStarTime = null;
    target.mDate = null;
    target.mSeatViewPage = null;
    target.mCostDetails = null;
    target.mDetaildContent = null;
    target.mSelectCoupon = null;
    target.mIsHaveCoupon = null;
    target.mDetailsTotal = null;
    target.mCostOrigin = null;
    target.mCostDest = null;
    target.mCostCoupon = null;
    target.mCheckDetails = null;
    target.mRealNameView = null;

    ((TextView) editTextView).removeTextChangedListener(editTextWatcher);
    // Removing the watcher before dropping the reference stops further text changes from calling
    // into the fragment.
    editTextWatcher = null;
    editTextView = null;
    // Each click listener is cleared before its view reference is dropped. The order does not
    // matter, only that every view wired in the constructor is released.
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
    costDetailsView.setOnClickListener(null);
    costDetailsView = null;
    selectCouponView.setOnClickListener(null);
    selectCouponView = null;
    checkDetailsView.setOnClickListener(null);
    checkDetailsView = null;
    realNameView.setOnClickListener(null);
    realNameView = null;
    addressBooksView.setOnClickListener(null);
    addressBooksView = null;
    changeOrderTimeView.setOnClickListener(null);
    changeOrderTimeView = null;
    seatHolderRightView.setOnClickListener(null);
    seatHolderRightView = null;
    seatHolderLeftView.setOnClickListener(null);
    seatHolderLeftView = null;
    cancelPopView.setOnClickListener(null);
    cancelPopView = null;

    // Clearing target last is what makes a repeated unbind hit the check at the top.
    this.target = null;
  }
}
