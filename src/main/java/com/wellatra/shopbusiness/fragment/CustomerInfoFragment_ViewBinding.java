/*
 * Binds the views of a customer-info layout to fields of a CustomerInfoFragment and routes clicks
 * on six of them to the fragment's single btnClick method. The constructor resolves every id under
 * the given root view and fails right away if a required view is missing or has the wrong type,
 * naming the field in the error. Each clickable view is also kept in a private field, because
 * unbind nulls the fragment's fields before it detaches the listeners. The constructor and unbind
 * form a pair: one binding can be unbound exactly once, and a second unbind throws.
 */
package com.wellatra.shopbusiness.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellatra.base.widget.CellLayout;
import com.wellatra.shopbusiness.R;

/**
 * The type parameter lets one binding serve CustomerInfoFragment or any subclass, with every field
 * assignment checked against T.
 */
public class CustomerInfoFragment_ViewBinding<T extends CustomerInfoFragment> implements Unbinder {
    /**
     * Holds the bound fragment until unbind runs; unbind sets it to null and treats null as
     * "already cleared".
     */
    protected T target;

    /**
     * These six keep their own references to the views that got listeners, because the fragment's
     * matching fields are already null by the time unbind removes those listeners.
     */
    private View changePriceView;
    private View agreeLogisticsView;
    private View refuseLogisticsView;
    private View closeOrderView;
    private View deliveryView;
    private View memberOrderView;

    /**
     * Must run on the main thread. source is the root of the inflated layout, and every id below
     * must be found beneath it.
     */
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
        // Each clickable view follows one pattern: find it untyped, cast it to the field's type,
        // remember it privately, then attach a listener.
        View view;
        view = Utils.findRequiredView(source, R.id.textview_change_price, "field 'changePriceTextView' and method 'btnClick'");
        target.changePriceTextView = Utils.castView(view, R.id.textview_change_price, "field 'changePriceTextView'", TextView.class);
        changePriceView = view;
        // The debouncing listener drops a click that arrives right after one it already handled,
        // so a fast double tap triggers btnClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All six listeners call the same btnClick, so that method must tell the views
                // apart by the id of p0.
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
        // This view is bound but gets no listener, so it needs no private reference for unbind.
        target.unPackingdeliveryTextView = Utils.findRequiredViewAsType(source, R.id.textview_unpacking_delivery, "field 'unPackingdeliveryTextView'", TextView.class);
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
        view = Utils.findRequiredView(source, R.id.textview_close_order, "field 'closeOrderTextView' and method 'btnClick'");
        target.closeOrderTextView = Utils.castView(view, R.id.textview_close_order, "field 'closeOrderTextView'", TextView.class);
        closeOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.celllayout_member_order, "field 'memberOrderCellLayout' and method 'btnClick'");
        target.memberOrderCellLayout = Utils.castView(view, R.id.celllayout_member_order, "field 'memberOrderCellLayout'", CellLayout.class);
        memberOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClick(p0);
            }
        });
        // These two are bound as plain View with no cast, and neither gets a listener.
        target.lineView = Utils.findRequiredView(source, R.id.view_member_order_line, "field 'lineView'");
        target.memberInfoView = Utils.findRequiredView(source, R.id.view_member_info, "field 'memberInfoView'");
    }

    /**
     * Subclasses that override this must call super so the fields and listeners above are still
     * released.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target null and throws, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the fragment's fields drops its references to the view tree, so the views can
        // be collected after the layout is gone.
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
        target.unPackingdeliveryTextView = null;
        target.refuseLogisticsTextView = null;
        target.agreeLogisticsTextView = null;
        target.closeOrderTextView = null;
        target.memberOrderCellLayout = null;
        target.lineView = null;
        target.memberInfoView = null;

        // Removing each listener also drops the anonymous listener's hold on target. The private
        // copies are used here because the fragment's fields were nulled above.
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

        // Cleared last. It marks the binding as spent, and any later unbind throws.
        this.target = null;
    }
}
