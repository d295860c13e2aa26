/*
 * Builds the ticket card shown for a verified or unverified product, covering use-count and cash
 * products. createView inflates the layout, finds its views and sets a bundled font on the count
 * field; bindData then fills name, password, validity and price, and writes a remaining-count or
 * an amount line with its number highlighted through buildHighlightText. createView must run
 * before bindData, which uses the views it finds.
 */
package com.wellatra.customertoshop.widget.custoshop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.base.utils.SpannableStringBuilderUtils;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.vo.custoshop.GoodsDetailVO;
import com.wellatra.customertoshop.vo.custoshop.VerificationProductVO;
import com.wellatra.customertoshop.widget.RoundRectTextView;
import com.wellatra.customertoshop.widget.TextAutoWrapView;

public class VerificationCashRememberCountViewManager extends VerificationViewManager<VerificationProductVO> {
    private Context context;
    private TextView groupNameView, rememberCountView,titleView;
    private TextAutoWrapView passwordView, validityView;
    private RoundRectTextView buyPriceView;
    private View rootView;
    private RelativeLayout rootLayout;
    public VerificationCashRememberCountViewManager(Context context) {
        this.context = context;

    }

    @Override
    public View createView(){
        rootView= LayoutInflater.from(context).inflate(R.layout.view_remember_cash_ticket, null);
        rootLayout= (RelativeLayout) rootView.findViewById(R.id.rl_root);
        groupNameView = (TextView) rootView.findViewById(R.id.textview_group_name);
        passwordView = (TextAutoWrapView) rootView.findViewById(R.id.twtextview_password);
        validityView = (TextAutoWrapView) rootView.findViewById(R.id.twtextview_validity);
        buyPriceView = (RoundRectTextView) rootView.findViewById(R.id.rrtextview_buyprice);
        rememberCountView = (TextView) rootView.findViewById(R.id.textview_money_remember_count);
//        设置typeFace
        rememberCountView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DINEngschrift-Alternate-num.ttf"));
        titleView = (TextView) rootView.findViewById(R.id.textview_remember_cash_title);
        return rootView;
    }

    @Override
    public void bindData(VerificationProductVO productVO) {
        GoodsDetailVO goodsDetailVO = productVO.getGoodsDetailVO();
        // Unverified products get white backgrounds on the three boxed fields and a different root
        // background; verified ones keep the layout's defaults.
        if(!productVO.isVerification()){
            passwordView.setRrectColor(Color.WHITE);
            validityView.setRrectColor(Color.WHITE);
            buyPriceView.setRrectColor(Color.WHITE);
            rootLayout.setBackgroundResource(R.drawable.bg_product_info_un_fl_style);
        }
        groupNameView.setText(goodsDetailVO.getGoodsName());
        passwordView.setText(context.getResources().getString(R.string.text_verification_product_password, goodsDetailVO.getSnNo()));
        validityView.setText(context.getResources().getString(R.string.text_verification_product_validity, goodsDetailVO.getValidityPeriod()));
        // The price sits on a second line below its label.
        buyPriceView.setText("购买价: \n¥" + goodsDetailVO.getSellPrice());
        if (goodsDetailVO.isUseCountProduct()) {
            titleView.setText(context.getResources().getString(R.string.text_verification_product_use_count));
//            次卡或次票
            String rememberCountUseStr= goodsDetailVO.getCanUseCount()+" 次";
            // For a count of 3 the text is "3 次" with "3" passed as the highlighted part.
            CharSequence rememberCountSpannableBuilder = buildHighlightText(rememberCountUseStr, String.valueOf(goodsDetailVO.getCanUseCount()),productVO.isVerification());
            // A null builder clears the view rather than keeping earlier text.
            if (rememberCountSpannableBuilder != null) {
                rememberCountView.setText(rememberCountSpannableBuilder);
            } else {
                rememberCountView.setText("");
            }
        }
        // Not an else branch: a product flagged as both kinds ends with the cash text, and one
        // flagged as neither keeps the count view's layout text.
        if (goodsDetailVO.isCashProduct()) {
            //            现金票 或现金卡

            rememberCountView.setTextColor(context.getResources().getColor(productVO.isVerification()?R.color.font_blue:R.color.color_8b90a4));
            // The amount string is highlighted inside the formatted money text, using the same
            // verified or unverified color choice as the base text color.
            CharSequence rememberCountSpannableBuilder = buildHighlightText(context.getResources().getString(R.string.text_money, " " + goodsDetailVO.getAmount()), goodsDetailVO.getAmount().toString(), productVO.isVerification());
            if (rememberCountSpannableBuilder != null) {
                rememberCountView.setText(rememberCountSpannableBuilder);
            } else {
                rememberCountView.setText("");

            }
        }
    }
    private SpannableStringBuilder buildHighlightText(String text, String highLightText, boolean isNormal) {
        // isNormal picks font_blue for verified products and color_8b90a4 otherwise; the
        // highlighted part also gets the font_size_level_twelve_one size in pixels.
        return SpannableStringBuilderUtils.createSpannable(text, highLightText, context.getResources().getColor(isNormal?R.color.font_blue:R.color.color_8b90a4), context.getResources().getDimensionPixelSize(R.dimen.font_size_level_twelve_one), false);
    }
}
