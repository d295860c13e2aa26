/*
 * Binds the views of a customer-info layout onto the fields of a CustomerInfoFragment and sends
 * clicks on six of them to the fragment's btnClick; unbind later clears those fields and detaches
 * the listeners. The constructor must run first, with the inflated layout as source, and unbind
 * may run only once after it, because a second call throws. The six private View fields keep the
 * clickable views so unbind can still reach them after the fragment's own fields have been set to
 * null.
 */
package com.wellatra.multipleshop.ordermanager.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellatra.base.widget.CellLayout;
import com.wellatra.multipleshop.R;

public class CustomerInfoFragment_ViewBinding<T extends CustomerInfoFragment> implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards marks the bindings as already cleared.
   */
  protected T target;

  /**
   * This field and the five below keep the clickable views only so unbind can remove their
   * listeners.
   */
  private View changePriceView;

  private View deliveryView;

  private View refuseLogisticsView;

  private View agreeLogisticsView;

  private View closeOrderView;

  private View memberOrderView;

  @UiThread
  public CustomerInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mHeadPortraitImageView = Utils.findRequiredViewAsType(source, R.id.imageview_head_portrait, "field 'mHeadPortraitImageView'", ImageView.class);
    target.mNickNameTextView = Utils.findRequiredViewAsType(source, R.id.textview_nickname, "field 'mNickNameTextView'", TextView.class);
    target.mMemberNickNameCellLayout = Utils.findRequiredViewAsType(source, R.id.celllayout_member_nickname, "field 'mMemberNickNameCellLayout'", CellLayout.class);
    target.mPhoneCellLayout = Utils.findRequiredViewAsType(source, R.id.celllayout_phone, "field 'mPhoneCellLayout'", CellLayout.class);
    target.mTextViewFansSex = Utils.findRequiredViewAsType(source, R.id.textview_fans_sex, "field 'mTextViewFansSex'", TextView.class);
    target.mFansAddressTextView = Utils.findRequiredViewAsType(source, R.id.textview_fans_address, "field 'mFansAddressTextView'", TextView.class);
    target.mFansOpenIdCellLayout = Utils.findRequiredViewAsType(source, R.id.celllayout_fans_openid, "field 'mFansOpenIdCellLayout'", CellLayout.class);
    target.mMemberLevelCellLayout = Utils.findRequiredViewAsType(source, R.id.celllayout_member_level, "field 'mMemberLevelCellLayout'", CellLayout.class);
    target.mMemberBalanceCellLayout = Utils.findRequiredViewAsType(source, R.id.celllayout_member_balance, "field 'mMemberBalanceCellLayout'", CellLayout.class);
    target.mMemberPointCellLayout = Utils.findRequiredViewAsType(source, R.id.celllayout_member_point, "field 'mMemberPointCellLayout'", CellLayout.class);
    // The lookup and the type check are split so the same untyped view can be cast into the
    // fragment's field and also kept here to receive a listener. The description string names both
    // the field and the method for the error message.
    View view = Utils.findRequiredView(source, R.id.textview_change_price, "field 'changePriceTextView' and method 'btnClick'");
    target.changePriceTextView = Utils.castView(view, R.id.textview_change_price, "field 'changePriceTextView'", TextView.class);
    changePriceView = view;
    // The debouncing listener drops a repeat click that arrives before the previous click has been
    // handled, then passes the clicked view on. All six listeners call the same btnClick, so the
    // fragment must tell the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_delivery, "field 'deliveryTextView' and method 'btnClick'");
    target.deliveryTextView = Utils.castView(view, R.id.textview_delivery, "field 'deliveryTextView'", TextView.class);
    deliveryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_refuse_logistics, "field 'refuseLogisticsTextView' and method 'btnClick'");
    target.refuseLogisticsTextView = Utils.castView(view, R.id.textview_refuse_logistics, "field 'refuseLogisticsTextView'", TextView.class);
    refuseLogisticsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_agree_logistics, "field 'agreeLogisticsTextView' and method 'btnClick'");
    target.agreeLogisticsTextView = Utils.castView(view, R.id.textview_agree_logistics, "field 'agreeLogisticsTextView'", TextView.class);
    agreeLogisticsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    // Bound as a field only; no click listener is attached to it here.
    target.unPackingdeliveryTextView = Utils.findRequiredViewAsType(source, R.id.textview_unpacking_delivery, "field 'unPackingdeliveryTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.textview_close_order, "field 'closeOrderTextView' and method 'btnClick'");
    target.closeOrderTextView = Utils.castView(view, R.id.textview_close_order, "field 'closeOrderTextView'", TextView.class);
    closeOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    // A CellLayout rather than a TextView, but it is wired to the same btnClick as the buttons.
    view = Utils.findRequiredView(source, R.id.celllayout_member_order, "field 'memberOrderCellLayout' and method 'btnClick'");
    target.memberOrderCellLayout = Utils.castView(view, R.id.celllayout_member_order, "field 'memberOrderCellLayout'", CellLayout.class);
    memberOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    // These two are stored as plain View, with no type check or listener.
    target.lineView = Utils.findRequiredView(source, R.id.view_member_order_line, "field 'lineView'");
    target.memberInfoView = Utils.findRequiredView(source, R.id.view_member_info, "field 'memberInfoView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise fail on the already-nulled listener
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeadPortraitImageView = null;
    target.mNickNameTextView = null;
    target.mMemberNickNameCellLayout = null;
    target.mPhoneCellLayout = null;
    target.mTextViewFansSex = null;
    target.mFansAddressTextView = null;
    target.mFansOpenIdCellLayout = null;
    target.mMemberLevelCellLayout = null;
    target.mMemberBalanceCellLayout = null;
    target.mMemberPointCellLayout = null;
    target.changePriceTextView = null;
    target.deliveryTextView = null;
    target.refuseLogisticsTextView = null;
    target.agreeLogisticsTextView = null;
    target.unPackingdeliveryTextView = null;
    target.closeOrderTextView = null;
    target.memberOrderCellLayout = null;
    target.lineView = null;
    target.memberInfoView = null;

    // Runs after the fragment fields are cleared, which works because the private copies still
    // hold the views.
    changePriceView.setOnClickListener(null);
    changePriceView = null;
    deliveryView.setOnClickListener(null);
    deliveryView = null;
    refuseLogisticsView.setOnClickListener(null);
    refuseLogisticsView = null;
    agreeLogisticsView.setOnClickListener(null);
    agreeLogisticsView = null;
    closeOrderView.setOnClickListener(null);
    closeOrderView = null;
    memberOrderView.setOnClickListener(null);
    memberOrderView = null;

    // Cleared last, so any later unbind call hits the guard above.
    this.target = null;
  }
}
