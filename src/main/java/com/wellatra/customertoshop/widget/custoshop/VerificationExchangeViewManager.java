/*
 * Builds the card for an exchange-coupon verification item. createView inflates
 * view_exchange_ticket and caches its name, condition, password and validity views, and bindData
 * later fills them from the product's CardCouponDetailVO. createView must run before bindData,
 * because the cached views are only assigned there. When the product is not marked as verified,
 * bindData also changes the condition label colour, the rounded-rect colour of the two wrapped
 * fields and the root background, and then sets the texts.
 */
package com.wellatra.customertoshop.widget.custoshop;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.vo.custoshop.CardCouponDetailVO;
import com.wellatra.customertoshop.vo.custoshop.VerificationProductVO;
import com.wellatra.customertoshop.widget.TextAutoWrapView;

public class VerificationExchangeViewManager extends VerificationViewManager<VerificationProductVO> {
    private Context context;
    private View rootView;
    private LinearLayout rootLayout;
    private TextView exchangeNameView;
    private TextView useConditionKeyView;
    private TextView useConditionView;//使用条件
    private TextAutoWrapView passwordView;//密码
    private TextAutoWrapView validityView;//有效期

    public VerificationExchangeViewManager(Context context) {
        this.context = context;
    }

    @Override
    public View createView() {
        // Inflated with a null parent, so the caller decides where the returned root is attached
        // and which layout params it gets.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_exchange_ticket, null);
        rootLayout = ((LinearLayout) rootView.findViewById(R.id.ll_root));
        exchangeNameView = (TextView) rootView.findViewById(R.id.textview_exchange_name);
        useConditionView = (TextView) rootView.findViewById(R.id.textview_use_condition);
        useConditionKeyView = (TextView) rootView.findViewById(R.id.textview_use_condition_key);
        passwordView = (TextAutoWrapView) rootView.findViewById(R.id.textaw_password);
        validityView = (TextAutoWrapView) rootView.findViewById(R.id.textaw_validity);
        return rootView;
    }

    @Override
    public void bindData(VerificationProductVO verificationProductVO) {
        // Every text below reads from this detail, so a null detail makes the setText calls throw.
        CardCouponDetailVO cardCouponDetailVO = verificationProductVO.getCouponDetailVO();

        // Unverified products get the lighter styling. Nothing here sets the verified styling
        // back, so that styling stays if the same views are bound again.
        if (!verificationProductVO.isVerification()) {
            useConditionKeyView.setTextColor(context.getResources().getColor(R.color.color_b6bac8));
            passwordView.setRrectColor(Color.WHITE);
            validityView.setRrectColor(Color.WHITE);
            rootLayout.setBackgroundResource(R.drawable.bg_product_info_un_fl_style);
        }

        exchangeNameView.setText(cardCouponDetailVO.getCouponName());
        // Password and validity are not set directly: each value is inserted into its own string
        // resource, so the label text comes from the resource.
        passwordView.setText(context.getResources().getString(R.string.text_verification_product_password, cardCouponDetailVO.getSnNo()));
        validityView.setText(context.getResources().getString(R.string.text_verification_product_validity, cardCouponDetailVO.getValidityPeriod()));
        useConditionView.setText(cardCouponDetailVO.getDescription());
    }
}
