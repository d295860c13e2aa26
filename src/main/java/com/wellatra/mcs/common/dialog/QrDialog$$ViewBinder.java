/*
 * Connects the QR dialog's layout to its fields and share buttons. bind finds nine required views
 * and stores them in the target. It then attaches debouncing listeners to three LinearLayout
 * buttons that all call target.onItemClick, which tells them apart by ID. unbind sets the nine
 * fields back to null, and the buttons keep their listeners.
 */
package com.wellatra.mcs.common.dialog;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellatra.mcs.R;

public class QrDialog$$ViewBinder<T extends QrDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws, with the quoted description, when the ID is missing from the source, so
    // dialog_qr must define every ID used here.
    view = finder.findRequiredView(source, R.id.imageview_bg, "field 'qrBgImageView'");
    // castView checks that the found view matches the field's type, for example ImageView here and
    // LinearLayout for llBg two lookups below.
    target.qrBgImageView = finder.castView(view, R.id.imageview_bg, "field 'qrBgImageView'");
    view = finder.findRequiredView(source, R.id.imageview_qr, "field 'qrImageView'");
    target.qrImageView = finder.castView(view, R.id.imageview_qr, "field 'qrImageView'");
    view = finder.findRequiredView(source, R.id.ll_black_bg, "field 'llBg'");
    target.llBg = finder.castView(view, R.id.ll_black_bg, "field 'llBg'");
    view = finder.findRequiredView(source, R.id.rl_shop_and_commondity, "field 'rlShopAndCommondity'");
    target.rlShopAndCommondity = finder.castView(view, R.id.rl_shop_and_commondity, "field 'rlShopAndCommondity'");
    view = finder.findRequiredView(source, R.id.textview_shop_name, "field 'shopNameTextView'");
    target.shopNameTextView = finder.castView(view, R.id.textview_shop_name, "field 'shopNameTextView'");
    view = finder.findRequiredView(source, R.id.textview_commondity_name, "field 'commondityName'");
    target.commondityName = finder.castView(view, R.id.textview_commondity_name, "field 'commondityName'");
    view = finder.findRequiredView(source, R.id.imageview_shop_logo, "field 'shopLogoImageView'");
    target.shopLogoImageView = finder.castView(view, R.id.imageview_shop_logo, "field 'shopLogoImageView'");
    view = finder.findRequiredView(source, R.id.imageview_commondity, "field 'commondityLogo'");
    target.commondityLogo = finder.castView(view, R.id.imageview_commondity, "field 'commondityLogo'");
    view = finder.findRequiredView(source, R.id.tv_gzhName, "field 'tv_gzhName'");
    target.tv_gzhName = finder.castView(view, R.id.tv_gzhName, "field 'tv_gzhName'");
    // The three buttons get click listeners but no fields.
    view = finder.findRequiredView(source, R.id.ll_save_phone, "method 'onItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // castParam casts the clicked View to LinearLayout because onItemClick declares that
        // parameter type. The extra arguments only name the methods and positions for the error
        // message if the cast fails.
        target.onItemClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "onItemClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.ll_share_friends, "method 'onItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "onItemClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.ll_share_wechat, "method 'onItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "onItemClick", 0));
      }
    });
  }

  /**
   * Clears the nine bound fields in the same order bind set them.
   */
  @Override public void unbind(T target) {
    target.qrBgImageView = null;
    target.qrImageView = null;
    target.llBg = null;
    target.rlShopAndCommondity = null;
    target.shopNameTextView = null;
    target.commondityName = null;
    target.shopLogoImageView = null;
    target.commondityLogo = null;
    target.tv_gzhName = null;
  }
}
