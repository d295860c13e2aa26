/*
 * Binds QrDialog's nine view fields to its inflated layout and routes its three action rows to
 * onItemClick. Field lookups use findRequiredViewAsType, which throws if an id is missing or the
 * view has another type. Each action row gets a debounced listener that casts the clicked view to
 * LinearLayout to fit onItemClick's parameter. unbind clears the fields, detaches the three
 * listeners and then target, so it can run only once.
 */
package com.wellatra.shopbusiness.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellatra.shopbusiness.R;

public class QrDialog_ViewBinding<T extends QrDialog> implements Unbinder {
  /**
   * Non-null from construction until unbind; null means already cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the row listeners.
   */
  private View savePhoneView;

  private View shareFriendsView;

  private View shareWechatView;

  @UiThread
  public QrDialog_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup combines find and cast; a failure throws before the remaining fields are set,
    // leaving the dialog partly bound.
    target.qrBgImageView = Utils.findRequiredViewAsType(source, R.id.imageview_bg, "field 'qrBgImageView'", ImageView.class);
    target.qrImageView = Utils.findRequiredViewAsType(source, R.id.imageview_qr, "field 'qrImageView'", ImageView.class);
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_black_bg, "field 'llBg'", LinearLayout.class);
    target.rlShopAndCommondity = Utils.findRequiredViewAsType(source, R.id.rl_shop_and_commondity, "field 'rlShopAndCommondity'", RelativeLayout.class);
    target.shopNameTextView = Utils.findRequiredViewAsType(source, R.id.textview_shop_name, "field 'shopNameTextView'", TextView.class);
    target.commondityName = Utils.findRequiredViewAsType(source, R.id.textview_commondity_name, "field 'commondityName'", TextView.class);
    target.shopLogoImageView = Utils.findRequiredViewAsType(source, R.id.imageview_shop_logo, "field 'shopLogoImageView'", ImageView.class);
    target.commondityLogo = Utils.findRequiredViewAsType(source, R.id.imageview_commondity, "field 'commondityLogo'", ImageView.class);
    target.tv_gzhName = Utils.findRequiredViewAsType(source, R.id.tv_gzhName, "field 'tv_gzhName'", TextView.class);

    View view;
    // The save, friends and wechat rows have no fields, only listeners.
    view = Utils.findRequiredView(source, R.id.ll_save_phone, "method 'onItemClick'");
    savePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam throws, naming doClick and onItemClick, if the clicked row is not a
        // LinearLayout.
        target.onItemClick(Utils.<LinearLayout>castParam(p0, "doClick", 0, "onItemClick", 0, LinearLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_friends, "method 'onItemClick'");
    shareFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(Utils.<LinearLayout>castParam(p0, "doClick", 0, "onItemClick", 0, LinearLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_wechat, "method 'onItemClick'");
    shareWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(Utils.<LinearLayout>castParam(p0, "doClick", 0, "onItemClick", 0, LinearLayout.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of hitting the already-null listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.qrBgImageView = null;
    target.qrImageView = null;
    target.llBg = null;
    target.rlShopAndCommondity = null;
    target.shopNameTextView = null;
    target.commondityName = null;
    target.shopLogoImageView = null;
    target.commondityLogo = null;
    target.tv_gzhName = null;

    // Listeners are removed before the references are dropped, so the rows stop calling into the
    // dialog.
    savePhoneView.setOnClickListener(null);
    savePhoneView = null;
    shareFriendsView.setOnClickListener(null);
    shareFriendsView = null;
    shareWechatView.setOnClickListener(null);
    shareWechatView = null;

    // Cleared last so the guard above catches any later call.
    this.target = null;
  }
}
