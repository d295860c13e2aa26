/*
 * Connects each view field of OrderInfoFragment to its view in the inflated layout, and clears
 * those fields again. bind searches source through the Finder for each id, casts the view to the
 * field's declared type and stores it on the target. For six ids it also attaches a click listener
 * that forwards to orderDetailClick. unbind sets to null the same fields that bind assigned. The
 * fragment starts this through ButterKnife.bind(this, contentView) in onCreateView, so the fields
 * hold views only after that call has run.
 */
package com.wellatra.mcs.fragment.shop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellatra.mcs.R;

/**
 * The class is generic over T, so any subclass of OrderInfoFragment shares this binder. Fields are
 * assigned directly on target, so they must stay visible to this package and cannot be private in
 * the fragment.
 */
public class OrderInfoFragment$$ViewBinder<T extends OrderInfoFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the root view that the finder searches; the fragment passes its contentView. Every
     * lookup is required: if an id is absent, the call fails and its message quotes the
     * description string that names the field, instead of leaving the field null.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The id textview_order_date fills mOrderNoTextView, matching the @Bind pairing in the
        // fragment; onSuccess writes the order number into this view.
        view = finder.findRequiredView(source, R.id.textview_order_date, "field 'mOrderNoTextView'");
        // castView converts the found view to the field's type, for example TextView here. A view
        // of an incompatible class fails at this point with the field named in the message.
        target.mOrderNoTextView = finder.castView(view, R.id.textview_order_date, "field 'mOrderNoTextView'");
        view = finder.findRequiredView(source, R.id.textview_status, "field 'mOrderStatusTextView'");
        target.mOrderStatusTextView = finder.castView(view, R.id.textview_status, "field 'mOrderStatusTextView'");
        view = finder.findRequiredView(source, R.id.clistview_commodity, "field 'mCommodityListview'");
        target.mCommodityListview = finder.castView(view, R.id.clistview_commodity, "field 'mCommodityListview'");
        // The description names both the field and orderDetailClick, because this view is used for
        // both; a missing view reports both uses.
        view = finder.findRequiredView(source, R.id.celllayout_preferential_avoid_money, "field 'mPreAvoidMoney' and method 'orderDetailClick'");
        target.mPreAvoidMoney = finder.castView(view, R.id.celllayout_preferential_avoid_money, "field 'mPreAvoidMoney'");
        // A DebouncingOnClickListener ignores further clicks until the main thread has had another
        // pass. A quick double tap on this row therefore runs orderDetailClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0) {
                // p0 is the tapped view. orderDetailClick switches on its id, so the same
                // forwarding works for all six clickable views.
                target.orderDetailClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.textview_coupon_title, "field 'mCouponTitleTextView'");
        target.mCouponTitleTextView = finder.castView(view, R.id.textview_coupon_title, "field 'mCouponTitleTextView'");
        view = finder.findRequiredView(source, R.id.textview_title_couponsamount, "field 'mTitleCouponsAmountTextView'");
        target.mTitleCouponsAmountTextView = finder.castView(view, R.id.textview_title_couponsamount, "field 'mTitleCouponsAmountTextView'");
        view = finder.findRequiredView(source, R.id.textview_activity_title, "field 'mActivityTitleTextView'");
        target.mActivityTitleTextView = finder.castView(view, R.id.textview_activity_title, "field 'mActivityTitleTextView'");
        view = finder.findRequiredView(source, R.id.textview_title_activityamount, "field 'mTitleActivityAmountTextView'");
        target.mTitleActivityAmountTextView = finder.castView(view, R.id.textview_title_activityamount, "field 'mTitleActivityAmountTextView'");
        // The deduction summary row gets the same forwarding listener as the discount row above;
        // tapping it opens or closes its detail panel.
        view = finder.findRequiredView(source, R.id.celllayout_preferential_deduction_money, "field 'mPreDeductionMoney' and method 'orderDetailClick'");
        target.mPreDeductionMoney = finder.castView(view, R.id.celllayout_preferential_deduction_money, "field 'mPreDeductionMoney'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0) {
                target.orderDetailClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_member_card_balance, "field 'mMemberCardBalanceLl'");
        target.mMemberCardBalanceLl = finder.castView(view, R.id.ll_member_card_balance, "field 'mMemberCardBalanceLl'");
        view = finder.findRequiredView(source, R.id.textview_member_card_balance_value, "field 'mMemberCardBalanceValue'");
        target.mMemberCardBalanceValue = finder.castView(view, R.id.textview_member_card_balance_value, "field 'mMemberCardBalanceValue'");
        view = finder.findRequiredView(source, R.id.ll_point, "field 'mPointLl'");
        target.mPointLl = finder.castView(view, R.id.ll_point, "field 'mPointLl'");
        view = finder.findRequiredView(source, R.id.textview_point_value, "field 'mPointValue'");
        target.mPointValue = finder.castView(view, R.id.textview_point_value, "field 'mPointValue'");
        view = finder.findRequiredView(source, R.id.ll_red_package, "field 'mRedPackAgeLl'");
        target.mRedPackAgeLl = finder.castView(view, R.id.ll_red_package, "field 'mRedPackAgeLl'");
        view = finder.findRequiredView(source, R.id.textview_red_package_value, "field 'mRedPackageValue'");
        target.mRedPackageValue = finder.castView(view, R.id.textview_red_package_value, "field 'mRedPackageValue'");
        view = finder.findRequiredView(source, R.id.textview_delivery_fee, "field 'mDeliveryFeeTextView'");
        target.mDeliveryFeeTextView = finder.castView(view, R.id.textview_delivery_fee, "field 'mDeliveryFeeTextView'");
        view = finder.findRequiredView(source, R.id.textview_pay_money, "field 'mPayMoneyTextView'");
        target.mPayMoneyTextView = finder.castView(view, R.id.textview_pay_money, "field 'mPayMoneyTextView'");
        view = finder.findRequiredView(source, R.id.textview_commodity_update_price, "field 'mCommondityUpdatePrice'");
        target.mCommondityUpdatePrice = finder.castView(view, R.id.textview_commodity_update_price, "field 'mCommondityUpdatePrice'");
        // The remark text is clickable, and tapping it expands or collapses the remark. The
        // fragment allows this only when the arrow is not INVISIBLE.
        view = finder.findRequiredView(source, R.id.textview_mark_content, "field 'markContentTextView' and method 'orderDetailClick'");
        target.markContentTextView = finder.castView(view, R.id.textview_mark_content, "field 'markContentTextView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0) {
                target.orderDetailClick(p0);
            }
        });
        // The remark row container. The fragment hides it when the order has no remark.
        view = finder.findRequiredView(source, R.id.rl_mark, "field 'markRl'");
        target.markRl = finder.castView(view, R.id.rl_mark, "field 'markRl'");
        view = finder.findRequiredView(source, R.id.view_mark_line, "field 'markViewLine'");
        // The field is declared as a plain View, so the found view is stored without castView.
        target.markViewLine = (View) view;
        // The arrow's visibility is set by the fragment after the first layout, and the remark
        // toggle reads it.
        view = finder.findRequiredView(source, R.id.imageview_arrow, "field 'markArrowImageView'");
        target.markArrowImageView = finder.castView(view, R.id.imageview_arrow, "field 'markArrowImageView'");
        view = finder.findRequiredView(source, R.id.ll_avoid_money_detail, "field 'avoidMoneyDetailLl'");
        target.avoidMoneyDetailLl = finder.castView(view, R.id.ll_avoid_money_detail, "field 'avoidMoneyDetailLl'");
        view = finder.findRequiredView(source, R.id.ll_avoid_money_detail_one, "field 'avoidMoneyDetailLlOne'");
        target.avoidMoneyDetailLlOne = finder.castView(view, R.id.ll_avoid_money_detail_one, "field 'avoidMoneyDetailLlOne'");
        view = finder.findRequiredView(source, R.id.ll_avoid_money_detail_two, "field 'avoidMoneyDetailLlTwo'");
        target.avoidMoneyDetailLlTwo = finder.castView(view, R.id.ll_avoid_money_detail_two, "field 'avoidMoneyDetailLlTwo'");
        view = finder.findRequiredView(source, R.id.ll_deductible_money_detail, "field 'deductibleMoneyDetailLl'");
        target.deductibleMoneyDetailLl = finder.castView(view, R.id.ll_deductible_money_detail, "field 'deductibleMoneyDetailLl'");
        view = finder.findRequiredView(source, R.id.textview_order_create_from, "field 'orderResource'");
        target.orderResource = finder.castView(view, R.id.textview_order_create_from, "field 'orderResource'");
        view = finder.findRequiredView(source, R.id.textview_order_create_date, "field 'mOrderDate'");
        target.mOrderDate = finder.castView(view, R.id.textview_order_create_date, "field 'mOrderDate'");
        view = finder.findRequiredView(source, R.id.textview_pay_date, "field 'mPayDate'");
        target.mPayDate = finder.castView(view, R.id.textview_pay_date, "field 'mPayDate'");
        view = finder.findRequiredView(source, R.id.textview_delivery_date, "field 'mDeliveryDate'");
        target.mDeliveryDate = finder.castView(view, R.id.textview_delivery_date, "field 'mDeliveryDate'");
        view = finder.findRequiredView(source, R.id.textview_complete_date, "field 'mCompleteDate'");
        target.mCompleteDate = finder.castView(view, R.id.textview_complete_date, "field 'mCompleteDate'");
        // The label editor's text is sent both by saveOrderFlag and as the close reason when an
        // order is closed.
        view = finder.findRequiredView(source, R.id.edittext_label, "field 'orderLabelEditText'");
        target.orderLabelEditText = finder.castView(view, R.id.edittext_label, "field 'orderLabelEditText'");
        // The price-change action forwards to orderDetailClick, which opens the price-change
        // screen.
        view = finder.findRequiredView(source, R.id.textview_change_price, "field 'changePriceTextView' and method 'orderDetailClick'");
        target.changePriceTextView = finder.castView(view, R.id.textview_change_price, "field 'changePriceTextView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0) {
                target.orderDetailClick(p0);
            }
        });
        // The delivery action forwards to orderDetailClick, which may show a confirmation dialog
        // first.
        view = finder.findRequiredView(source, R.id.textview_delivery, "field 'deliveryTextView' and method 'orderDetailClick'");
        target.deliveryTextView = finder.castView(view, R.id.textview_delivery, "field 'deliveryTextView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0) {
                target.orderDetailClick(p0);
            }
        });
        // This view is bound as a field only. No listener is attached, which matches the
        // fragment's @OnClick id list, where this id does not appear.
        view = finder.findRequiredView(source, R.id.textview_unpacking_delivery, "field 'unPackingdeliveryTextView'");
        target.unPackingdeliveryTextView = finder.castView(view, R.id.textview_unpacking_delivery, "field 'unPackingdeliveryTextView'");
        // The close-order action forwards to orderDetailClick, which asks for confirmation before
        // sending the request.
        view = finder.findRequiredView(source, R.id.textview_close_order, "field 'closeOrderTextView' and method 'orderDetailClick'");
        target.closeOrderTextView = finder.castView(view, R.id.textview_close_order, "field 'closeOrderTextView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0) {
                target.orderDetailClick(p0);
            }
        });
    }

    /**
     * Sets to null every field that bind assigned, in the same order, so the fragment no longer
     * refers to the old view hierarchy. Listeners attached in bind stay on the views themselves
     * and go away with them.
     */
    @Override public void unbind(T target) {
        target.mOrderNoTextView = null;
        target.mOrderStatusTextView = null;
        target.mCommodityListview = null;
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
        target.orderResource = null;
        target.mOrderDate = null;
        target.mPayDate = null;
        target.mDeliveryDate = null;
        target.mCompleteDate = null;
        target.orderLabelEditText = null;
        target.changePriceTextView = null;
        target.deliveryTextView = null;
        target.unPackingdeliveryTextView = null;
        target.closeOrderTextView = null;
    }
}
