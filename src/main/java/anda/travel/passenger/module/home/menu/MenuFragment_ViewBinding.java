/*
 * Connects MenuFragment's fields to the views of its inflated layout by id, and wires seven
 * clickable views to MenuFragment.onClick. The constructor looks each view up in source and casts
 * it to the field type. For clickable views it also keeps the view in a private field and attaches
 * a debouncing listener. unbind reverses this: it nulls the fragment's view fields, detaches and
 * forgets each kept listener, then clears target, so a second unbind throws.
 */
package anda.travel.passenger.module.home.menu;

import anda.travel.passenger.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class MenuFragment_ViewBinding<T extends MenuFragment> implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener attached to it.
   */
  private View tripView;

  private View shareView;

  private View settingView;

  private View helpView;

  private View messageView;

  private View headView;

  private View walletView;

  public MenuFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mIvMenuHead = Utils.findRequiredViewAsType(source, R.id.iv_menu_head, "field 'mIvMenuHead'", CircleImageView.class);
    target.mTvMenuName = Utils.findRequiredViewAsType(source, R.id.tv_menu_name, "field 'mTvMenuName'", TextView.class);
    View view;
    // A view that is both a field and a click target is found once, then cast for the field and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.tv_menu_trip, "field 'mTvMenuTrip' and method 'onClick'");
    target.mTvMenuTrip = Utils.castView(view, R.id.tv_menu_trip, "field 'mTvMenuTrip'", TextView.class);
    tripView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick. doClick forwards
    // to the fragment's onClick, where the view id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_menu_share, "field 'mTvMenuShare' and method 'onClick'");
    target.mTvMenuShare = Utils.castView(view, R.id.tv_menu_share, "field 'mTvMenuShare'", TextView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_menu_setting, "field 'mTvMenuSetting' and method 'onClick'");
    target.mTvMenuSetting = Utils.castView(view, R.id.tv_menu_setting, "field 'mTvMenuSetting'", TextView.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_menu_help, "field 'mTvMenuHelp' and method 'onClick'");
    target.mTvMenuHelp = Utils.castView(view, R.id.tv_menu_help, "field 'mTvMenuHelp'", TextView.class);
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These four views get fields but no listener.
    target.mTvMenuLost = Utils.findRequiredViewAsType(source, R.id.tv_menu_lost, "field 'mTvMenuLost'", TextView.class);
    target.tvMenuWallet = Utils.findRequiredViewAsType(source, R.id.tv_menu_wallet, "field 'tvMenuWallet'", TextView.class);
    target.mTvMenuShop = Utils.findRequiredViewAsType(source, R.id.tv_menu_shop, "field 'mTvMenuShop'", TextView.class);
    target.mTvMenuFeedback = Utils.findRequiredViewAsType(source, R.id.tv_menu_feedback, "field 'mTvMenuFeedback'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_menu_message, "field 'tvMenuMmessage' and method 'onClick'");
    target.tvMenuMmessage = Utils.castView(view, R.id.tv_menu_message, "field 'tvMenuMmessage'", TextView.class);
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'mIvBanner'", ImageView.class);
    target.tvVerson = Utils.findRequiredViewAsType(source, R.id.tv_verson, "field 'tvVerson'", TextView.class);
    target.tvWalletContent = Utils.findRequiredViewAsType(source, R.id.tv_wallet_content, "field 'tvWalletContent'", TextView.class);
    // ll_menu_head and ll_menu_wallet have no fields; they are only click targets.
    view = Utils.findRequiredView(source, R.id.ll_menu_head, "method 'onClick'");
    headView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_menu_wallet, "method 'onClick'");
    walletView = view;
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
    // Guards against a second unbind, since target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvMenuHead = null;
    target.mTvMenuName = null;
    target.mTvMenuTrip = null;
    target.mTvMenuShare = null;
    target.mTvMenuSetting = null;
    target.mTvMenuHelp = null;
    target.mTvMenuLost = null;
    target.tvMenuWallet = null;
    target.mTvMenuShop = null;
    target.mTvMenuFeedback = null;
    target.tvMenuMmessage = null;
    target.mIvBanner = null;
    target.tvVerson = null;
    target.tvWalletContent = null;

    // Removing the listeners drops their captured references to target, so the views no longer
    // keep the fragment reachable.
    tripView.setOnClickListener(null);
    tripView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    headView.setOnClickListener(null);
    headView = null;
    walletView.setOnClickListener(null);
    walletView = null;
    // Cleared last, so a later unbind hits the guard above.
    this.target = null;
  }
}
