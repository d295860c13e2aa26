/*
 * Binds the order-detail fragment's views from an inflated layout into the target's fields, and
 * sends taps on eight of them to the target's orderDetailClick method. The constructor looks up
 * every view by resource id and checks its type. It also keeps the eight clickable views in its
 * own fields. unbind later clears the target's fields, removes those listeners and releases the
 * target. The constructor runs once with the inflated root, and unbind may run at most once after
 * it, because a second call throws.
 */
package com.wellatra.multipleshop.ordermanager.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellatra.base.widget.CellLayout;
import com.wellatra.base.widget.CustomListView;
import com.wellatra.multipleshop.R;

public class OrderInfoFragment_ViewBinding<T extends OrderInfoFragment> implements Unbinder {
  /**
   * Holds the bound fragment until unbind. unbind sets it back to null, and that null is how a
   * repeated unbind is detected.
   */
  protected T target;

  /**
   * Each of the eight view fields below keeps a clickable view only so that unbind can remove its
   * listener. The target's own fields for these views are cleared separately.
   */
  private View preAvoidMoneyView;

  private View preDeductionMoneyView;

  private View markContentView;

  private View changePriceView;

  private View deliveryView;

  private View closeOrderView;

  private View refuseLogisticsView;

  private View agreeLogisticsView;

  @UiThread
  public OrderInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view. After each block its value has already been copied into the
    // matching field, so overwriting it for the next view loses nothing.
    View view;
    target.mOrderNoTextView = Utils.findRequiredViewAsType(source, R.id.textview_order_date, "field 'mOrderNoTextView'", TextView.class);
    target.mOrderStatusTextView = Utils.findRequiredViewAsType(source, R.id.textview_status, "field 'mOrderStatusTextView'", TextView.class);
    target.mGoodsListview = Utils.findRequiredViewAsType(source, R.id.clistview_commodity, "field 'mGoodsListview'", CustomListView.class);
    // A clickable view is fetched once as a plain View and then cast for the typed target field.
    // The same instance serves both as the field and as the holder of the listener.
    view = Utils.findRequiredView(source, R.id.celllayout_preferential_avoid_money, "field 'mPreAvoidMoney' and method 'orderDetailClick'");
    target.mPreAvoidMoney = Utils.castView(view, R.id.celllayout_preferential_avoid_money, "field 'mPreAvoidMoney'", CellLayout.class);
    preAvoidMoneyView = view;
    // The debouncing listener drops repeated taps that arrive before the previous one has been
    // handled. All eight listeners forward the tapped view to the same target method, which must
    // tell the actions apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderDetailClick(p0);
      }
    });
    target.mCouponTitleTextView = Utils.findRequiredViewAsType(source, R.id.textview_coupon_title, "field 'mCouponTitleTextView'", TextView.class);
    target.mTitleCouponsAmountTextView = Utils.findRequiredViewAsType(source, R.id.textview_title_couponsamount, "field 'mTitleCouponsAmountTextView'", TextView.class);
    target.mActivityTitleTextView = Utils.findRequiredViewAsType(source, R.id.textview_activity_title, "field 'mActivityTitleTextView'", TextView.class);
    target.mTitleActivityAmountTextView = Utils.findRequiredViewAsType(source, R.id.textview_title_activityamount, "field 'mTitleActivityAmountTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.celllayout_preferential_deduction_money, "field 'mPreDeductionMoney' and method 'orderDetailClick'");
    target.mPreDeductionMoney = Utils.castView(view, R.id.celllayout_preferential_deduction_money, "field 'mPreDeductionMoney'", CellLayout.class);
    preDeductionMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderDetailClick(p0);
      }
    });
    target.mMemberCardBalanceLl = Utils.findRequiredViewAsType(source, R.id.ll_member_card_balance, "field 'mMemberCardBalanceLl'", LinearLayout.class);
    target.mMemberCardBalanceValue = Utils.findRequiredViewAsType(source, R.id.textview_member_card_balance_value, "field 'mMemberCardBalanceValue'", TextView.class);
    target.mPointLl = Utils.findRequiredViewAsType(source, R.id.ll_point, "field 'mPointLl'", LinearLayout.class);
    target.mPointValue = Utils.findRequiredViewAsType(source, R.id.textview_point_value, "field 'mPointValue'", TextView.class);
    target.mRedPackAgeLl = Utils.findRequiredViewAsType(source, R.id.ll_red_package, "field 'mRedPackAgeLl'", LinearLayout.class);
    target.mRedPackageValue = Utils.findRequiredViewAsType(source, R.id.textview_red_package_value, "field 'mRedPackageValue'", TextView.class);
    target.mDeliveryFeeTextView = Utils.findRequiredViewAsType(source, R.id.textview_delivery_fee, "field 'mDeliveryFeeTextView'", TextView.class);
    target.mPayMoneyTextView = Utils.findRequiredViewAsType(source, R.id.textview_pay_money, "field 'mPayMoneyTextView'", TextView.class);
    target.mCommondityUpdatePrice = Utils.findRequiredViewAsType(source, R.id.textview_commodity_update_price, "field 'mCommondityUpdatePrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.textview_mark_content, "field 'markContentTextView' and method 'orderDetailClick'");
    target.markContentTextView = Utils.castView(view, R.id.textview_mark_content, "field 'markContentTextView'", TextView.class);
    markContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderDetailClick(p0);
      }
    });
    target.markRl = Utils.findRequiredViewAsType(source, R.id.rl_mark, "field 'markRl'", RelativeLayout.class);
    // Bound as a plain View with no cast, so a view of any class at this id is accepted.
    target.markViewLine = Utils.findRequiredView(source, R.id.view_mark_line, "field 'markViewLine'");
    target.markArrowImageView = Utils.findRequiredViewAsType(source, R.id.imageview_arrow, "field 'markArrowImageView'", ImageView.class);
    target.avoidMoneyDetailLl = Utils.findRequiredViewAsType(source, R.id.ll_avoid_money_detail, "field 'avoidMoneyDetailLl'", LinearLayout.class);
    target.avoidMoneyDetailLlOne = Utils.findRequiredViewAsType(source, R.id.ll_avoid_money_detail_one, "field 'avoidMoneyDetailLlOne'", LinearLayout.class);
    target.avoidMoneyDetailLlTwo = Utils.findRequiredViewAsType(source, R.id.ll_avoid_money_detail_two, "field 'avoidMoneyDetailLlTwo'", LinearLayout.class);
    target.deductibleMoneyDetailLl = Utils.findRequiredViewAsType(source, R.id.ll_deductible_money_detail, "field 'deductibleMoneyDetailLl'", LinearLayout.class);
    target.orderShop = Utils.findRequiredViewAsType(source, R.id.textview_order_create_from, "field 'orderShop'", TextView.class);
    target.mOrderDate = Utils.findRequiredViewAsType(source, R.id.textview_order_create_date, "field 'mOrderDate'", TextView.class);
    target.mPayDate = Utils.findRequiredViewAsType(source, R.id.textview_pay_date, "field 'mPayDate'", TextView.class);
    target.mDeliveryDate = Utils.findRequiredViewAsType(source, R.id.textview_delivery_date, "field 'mDeliveryDate'", TextView.class);
    target.mCompleteDate = Utils.findRequiredViewAsType(source, R.id.textview_complete_date, "field 'mCompleteDate'", TextView.class);
    target.orderLabelEditText = Utils.findRequiredViewAsType(source, R.id.edittext_label, "field 'orderLabelEditText'", EditText.class);
    // The action views from here on (change price, delivery, close order, refuse and agree
    // logistics) are wired the same way as the three clickable views above.
    view = Utils.findRequiredView(source, R.id.textview_change_price, "field 'changePriceTextView' and method 'orderDetailClick'");
    target.changePriceTextView = Utils.castView(view, R.id.textview_change_price, "field 'changePriceTextView'", TextView.class);
    changePriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderDetailClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_delivery, "field 'deliveryTextView' and method 'orderDetailClick'");
    target.deliveryTextView = Utils.castView(view, R.id.textview_delivery, "field 'deliveryTextView'", TextView.class);
    deliveryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderDetailClick(p0);
      }
    });
    // Bound without a listener, so taps on this view never reach orderDetailClick through this
    // class.
    target.unPackingdeliveryTextView = Utils.findRequiredViewAsType(source, R.id.textview_unpacking_delivery, "field 'unPackingdeliveryTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.textview_close_order, "field 'closeOrderTextView' and method 'orderDetailClick'");
    target.closeOrderTextView = Utils.castView(view, R.id.textview_close_order, "field 'closeOrderTextView'", TextView.class);
    closeOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderDetailClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_refuse_logistics, "field 'refuseLogisticsTextView' and method 'orderDetailClick'");
    target.refuseLogisticsTextView = Utils.castView(view, R.id.textview_refuse_logistics, "field 'refuseLogisticsTextView'", TextView.class);
    refuseLogisticsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderDetailClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_agree_logistics, "field 'agreeLogisticsTextView' and method 'orderDetailClick'");
    target.agreeLogisticsTextView = Utils.castView(view, R.id.textview_agree_logistics, "field 'agreeLogisticsTextView'", TextView.class);
    agreeLogisticsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderDetailClick(p0);
      }
    });
  }

  /**
   * Clears the bindings in three steps: the target's fields, then the click listeners together
   * with the held views, then the target reference. this.target is nulled last, so a second call
   * fails the check at the start instead of touching views that are already null. Subclasses that
   * override this must call it, as the CallSuper annotation requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these fields lets the fragment's views be collected once its view is gone, even
    // while the fragment object itself stays alive.
    target.mOrderNoTextView = null;
    target.mOrderStatusTextView = null;
    target.mGoodsListview = null;
    target.mPreAvoidMoney = null;
    target.mCouponTitleTextView = null;
    target.mTitleCouponsAmountTextView = null;
    target.mActivityTitleTextView = null;
    target.mTitleActivityAmountTextView = null;
    target.mPreDeductionMoney = null;
    target.mMemberCardBalanceLl = null;
    target.mMemberCardBalanceValue = null;
    target.mPointLl = null;
    target.mPointValue = null;
    target.mRedPackAgeLl = null;
    target.mRedPackageValue = null;
    target.mDeliveryFeeTextView = null;
    target.mPayMoneyTextView = null;
    target.mCommondityUpdatePrice = null;
    target.markContentTextView = null;
    target.markRl = null;
    target.markViewLine = null;
    target.markArrowImageView = null;
    target.avoidMoneyDetailLl = null;
    target.avoidMoneyDetailLlOne = null;
    target.avoidMoneyDetailLlTwo = null;
    target.deductibleMoneyDetailLl = null;
    target.orderShop = null;
    target.mOrderDate = null;
    target.mPayDate = null;
    target.mDeliveryDate = null;
    target.mCompleteDate = null;
    target.orderLabelEditText = null;
    target.changePriceTextView = null;
    target.deliveryTextView = null;
    target.unPackingdeliveryTextView = null;
    target.closeOrderTextView = null;
    target.refuseLogisticsTextView = null;
    target.agreeLogisticsTextView = null;

    // Listeners are removed before the views are dropped. Each anonymous listener holds the
    // target, so leaving them on the views would keep the fragment reachable through them.
    preAvoidMoneyView.setOnClickListener(null);
    preAvoidMoneyView = null;
    preDeductionMoneyView.setOnClickListener(null);
    preDeductionMoneyView = null;
    markContentView.setOnClickListener(null);
    markContentView = null;
    changePriceView.setOnClickListener(null);
    changePriceView = null;
    deliveryView.setOnClickListener(null);
    deliveryView = null;
    closeOrderView.setOnClickListener(null);
    closeOrderView = null;
    refuseLogisticsView.setOnClickListener(null);
    refuseLogisticsView = null;
    agreeLogisticsView.setOnClickListener(null);
    agreeLogisticsView = null;

    this.target = null;
  }
}
