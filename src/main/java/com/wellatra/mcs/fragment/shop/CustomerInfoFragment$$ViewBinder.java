/*
 * Connects each widget in the customer-info layout to its field on CustomerInfoFragment and sends
 * clicks to the fragment's btnClick. bind runs every lookup against the given source view, and
 * unbind clears the same seventeen fields so the fragment no longer holds the views. Four
 * clickable views share the one btnClick handler: change price, delivery, close order and member
 * order. btnClick tells them apart by view id.
 */
package com.wellatra.mcs.fragment.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellatra.mcs.R;
import com.wellatra.mcs.widget.CellLayout;

/**
 * CustomerInfoFragment 视图Binder
 */
public class CustomerInfoFragment$$ViewBinder<T extends CustomerInfoFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * 将View与对象进行关联
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local variable is reused for every lookup. Each pair of calls first finds the view
        // by id and then casts it to the field's type. The quoted string only labels the field in
        // the error ButterKnife raises when the id is absent from source or the cast fails.
        View view;

        view = (View) finder.findRequiredView(source, R.id.imageview_head_portrait, "field 'mHeadPortraitImageView'");
        // findRequiredView never returns a missing view silently, so every id bound here must
        // exist in the inflated layout or bind fails at once.
        target.mHeadPortraitImageView = (ImageView) finder.castView(view, R.id.imageview_head_portrait, "field 'mHeadPortraitImageView'");// 头像

        view = (View) finder.findRequiredView(source, R.id.textview_nickname, "field 'mNickNameTextView'");
        target.mNickNameTextView = (TextView) finder.castView(view, R.id.textview_nickname, "field 'mNickNameTextView'");// 昵称

        view = (View) finder.findRequiredView(source, R.id.celllayout_member_nickname, "field 'mMemberNickNameCellLayout'");
        target.mMemberNickNameCellLayout = (CellLayout) finder.castView(view, R.id.celllayout_member_nickname, "field 'mMemberNickNameCellLayout'");// 会员昵称

        view = (View) finder.findRequiredView(source, R.id.celllayout_phone, "field 'mPhoneCellLayout'");
        target.mPhoneCellLayout = (CellLayout) finder.castView(view, R.id.celllayout_phone, "field 'mPhoneCellLayout'");

        view = (View) finder.findRequiredView(source, R.id.textview_fans_sex, "field 'mTextViewFansSex'");
        target.mTextViewFansSex = (TextView) finder.castView(view, R.id.textview_fans_sex, "field 'mTextViewFansSex'");// 粉丝性别▼

        view = (View) finder.findRequiredView(source, R.id.textview_fans_address, "field 'mFansAddressTextView'");
        target.mFansAddressTextView = (TextView) finder.castView(view, R.id.textview_fans_address, "field 'mFansAddressTextView'");// 所在城市

        view = (View) finder.findRequiredView(source, R.id.celllayout_fans_openid, "field 'mFansOpenIdCellLayout'");
        target.mFansOpenIdCellLayout = (CellLayout) finder.castView(view, R.id.celllayout_fans_openid, "field 'mFansOpenIdCellLayout'");// openId

        view = (View) finder.findRequiredView(source, R.id.celllayout_member_level, "field 'mMemberLevelCellLayout'");
        target.mMemberLevelCellLayout = (CellLayout) finder.castView(view, R.id.celllayout_member_level, "field 'mMemberLevelCellLayout'");// 会员级别

        view = (View) finder.findRequiredView(source, R.id.celllayout_member_balance, "field 'mMemberBalanceCellLayout'");
        target.mMemberBalanceCellLayout = (CellLayout) finder.castView(view, R.id.celllayout_member_balance, "field 'mMemberBalanceCellLayout'");// 余额

        view = (View) finder.findRequiredView(source, R.id.celllayout_member_point, "field 'mMemberPointCellLayout'");
        target.mMemberPointCellLayout = (CellLayout) finder.castView(view, R.id.celllayout_member_point, "field 'mMemberPointCellLayout'");// 积分

        // The description names both the field and btnClick because this view backs a field and a
        // click handler. The listener goes on the same found view that was cast into the field.
        view = (View) finder.findRequiredView(source, R.id.textview_change_price, "field 'changePriceTextView' and method 'btnClick'");
        target.changePriceTextView = (TextView) finder.castView(view, R.id.textview_change_price, "field 'changePriceTextView'");// 改价
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables it
        // after the first, so a fast double tap reaches btnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // target is final so the anonymous listener can capture it. btnClick then switches
                // on view.getId() to pick the action.
                target.btnClick(view);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.textview_delivery, "field 'deliveryTextView' and method 'btnClick'");
        target.deliveryTextView = (TextView) finder.castView(view, R.id.textview_delivery, "field 'deliveryTextView'");// 发货
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.btnClick(view);
            }
        });

        // This view gets a field but no listener here. That matches its absence from the
        // fragment's @OnClick id list.
        view = (View) finder.findRequiredView(source, R.id.textview_unpacking_delivery, "field 'unPackingdeliveryTextView'");
        target.unPackingdeliveryTextView = (TextView) finder.castView(view, R.id.textview_unpacking_delivery, "field 'unPackingdeliveryTextView'");// 拆单发货

        view = (View) finder.findRequiredView(source, R.id.textview_close_order, "field 'closeOrderTextView' and method 'btnClick'");
        target.closeOrderTextView = (TextView) finder.castView(view, R.id.textview_close_order, "field 'closeOrderTextView'");// 关闭订单
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.btnClick(view);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.celllayout_member_order, "field 'memberOrderCellLayout' and method 'btnClick'");
        target.memberOrderCellLayout = (CellLayout) finder.castView(view, R.id.celllayout_member_order, "field 'memberOrderCellLayout'");// 会员订单
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.btnClick(view);
            }
        });

        // The divider and the member-info block are declared as plain View, so the found view is
        // assigned directly without a cast.
        view = (View) finder.findRequiredView(source, R.id.view_member_order_line, "field 'lineView'");
        target.lineView = view;//分割线
        view = (View) finder.findRequiredView(source, R.id.view_member_info, "field 'memberInfoView'");
        target.memberInfoView = view;//会员信息
    }

    /**
     * 解绑 view
     *
     * @param target fragment
     */
    @Override
    public void unbind(T target) {
        // Only the field references are cleared. The click listeners attached in bind stay on the
        // views themselves.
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
        target.closeOrderTextView = null;
        target.memberOrderCellLayout = null;
        target.lineView = null;
        target.memberInfoView = null;
    }
}
