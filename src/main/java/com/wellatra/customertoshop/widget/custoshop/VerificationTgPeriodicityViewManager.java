/*
 * Shows a group-buy ticket card: createView inflates the ticket layout and finds the name view and
 * three rounded fields, and bindData fills them with the product's goods name, verification code,
 * validity period and sell price. createView must run before bindData, which writes to those
 * views.
 */
package com.wellatra.customertoshop.widget.custoshop;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.vo.custoshop.GoodsDetailVO;
import com.wellatra.customertoshop.vo.custoshop.VerificationProductVO;
import com.wellatra.customertoshop.widget.RoundRectTextView;

public class VerificationTgPeriodicityViewManager extends VerificationViewManager<VerificationProductVO> {

    private Context context;
    private View rootView;
    private LinearLayout rootLayout;
    private TextView groupNameView;
    private RoundRectTextView passwordView;
    private RoundRectTextView buyPriceView;
    private RoundRectTextView validityView;

    public VerificationTgPeriodicityViewManager(Context mContext) {
        this.context = mContext;
    }

    @Override
    public View createView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_group_ticket, null);
        rootLayout = (LinearLayout) rootView.findViewById(R.id.ll_root);
        groupNameView = (TextView) rootView.findViewById(R.id.textview_group_name);
        passwordView = (RoundRectTextView) rootView.findViewById(R.id.rrtextview_password);
        buyPriceView = (RoundRectTextView) rootView.findViewById(R.id.rrtextview_buyprice);
        validityView = (RoundRectTextView) rootView.findViewById(R.id.rrtextview_validity);
        return rootView;
    }


    @Override
    public void bindData(VerificationProductVO verificationProductVO) {
        // Every displayed value comes from this nested goods detail, not from the product itself.
        GoodsDetailVO goodsDetailVO = verificationProductVO.getGoodsDetailVO();

        // When the product is not marked for verification, the rounded fields turn white and the
        // card gets another background; otherwise the layout's default look stays.
        if (!verificationProductVO.isVerification()) {
            passwordView.setRrectColor(Color.WHITE);
            buyPriceView.setRrectColor(Color.WHITE);
            validityView.setRrectColor(Color.WHITE);
            rootLayout.setBackgroundResource(R.drawable.bg_product_info_un_fl_style);
        }
        groupNameView.setText(goodsDetailVO.getGoodsName());
        // Each field is a format string resource filled with one goods value.
        passwordView.setText(context.getResources().getString(R.string.text_verification_product_password, goodsDetailVO.getSnNo()));
        validityView.setText(context.getResources().getString(R.string.text_verification_product_validity, goodsDetailVO.getValidityPeriod()));
        buyPriceView.setText(context.getResources().getString(R.string.text_verification_product_purchase_price, goodsDetailVO.getSellPrice()));
    }
}
