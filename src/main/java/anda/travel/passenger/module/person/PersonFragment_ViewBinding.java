/*
 * Wires PersonFragment to its layout: five views are looked up under source and stored in the
 * fragment's fields. The avatar image and the head, sex and phone rows all send clicks to the one
 * onClick, which must tell them apart by the view it is given. unbind clears the fields and
 * detaches every listener, and may be called once.
 */
package anda.travel.passenger.module.person;

import anda.travel.passenger.R;
import anda.travel.passenger.widget.HeadView;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonFragment_ViewBinding<T extends PersonFragment> implements Unbinder {
  protected T target;

  /**
   * The clicked views are kept in these fields only so unbind can detach their listeners.
   */
  private View viewImgAvatar;

  private View viewLlHead;

  private View viewLlSex;

  private View viewLlPhone;

  public PersonFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", CircleImageView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.head_view, "field 'headView'", HeadView.class);
    // img_avatar is looked up a second time here: once for the imgAvatar field and once as a click
    // source. Both refer to the same view.
    view = Utils.findRequiredView(source, R.id.img_avatar, "method 'onClick'");
    viewImgAvatar = view;
    // The debouncing listener drops a click that follows too soon after the last one, so a double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_head, "method 'onClick'");
    viewLlHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sex, "method 'onClick'");
    viewLlSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_phone, "method 'onClick'");
    viewLlPhone = view;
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
    // Calling unbind again throws, since target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgAvatar = null;
    target.etName = null;
    target.tvSex = null;
    target.tvPhone = null;
    target.headView = null;

    // Detaching each listener stops the views from holding the fragment through their anonymous
    // listeners after unbinding.
    viewImgAvatar.setOnClickListener(null);
    viewImgAvatar = null;
    viewLlHead.setOnClickListener(null);
    viewLlHead = null;
    viewLlSex.setOnClickListener(null);
    viewLlSex = null;
    viewLlPhone.setOnClickListener(null);
    viewLlPhone = null;

    this.target = null;
  }
}
