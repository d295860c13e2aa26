/*
 * Lists the people who paid toward a crowdfunded order, one row per payment item. Each row shows
 * the amount, payment method, payment time, trade number and transaction number. A row view is
 * inflated once and keeps its holder in the view tag, and recycled rows reuse it. Every text field
 * is rewritten on each bind, so a recycled row never shows the previous item's values. The
 * activity supplies both the inflater and the string and color resources.
 */
package com.wellatra.multipleshop.ordermanager.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.adapter.base.AbsAdapter;
import com.wellatra.base.utils.DateUtils;
import com.wellatra.base.utils.SpannableStringBuilderUtils;
import com.wellatra.multipleshop.R;
import com.wellatra.shopbusiness.vo.CrowdfundingItemVO;

import java.util.List;

public class PayPersonAdapter extends AbsAdapter<CrowdfundingItemVO> {

    /**
     * Used as the inflater context and as the source of all formatted strings and colors.
     */
    private BaseActivity activity;


    public PayPersonAdapter(List<CrowdfundingItemVO> list, BaseActivity activity) {
        super(list);
        this.activity = activity;
    }

    @Override
    public View getItemView(View convertView, int i) {

        CrowdfundingItemVO crowdfundingItemVO = (CrowdfundingItemVO) getItem(i);
        PayPersonViewHolder payPersonViewHolder = null;
        // Only a fresh row is inflated and given a holder. A recycled convertView already carries
        // its holder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.ms_activity_pay_person_item, null);
            payPersonViewHolder = new PayPersonViewHolder(convertView);
            convertView.setTag(payPersonViewHolder);
        } else {
            payPersonViewHolder = (PayPersonViewHolder) convertView.getTag();
        }
        // The amount is formatted into the row's money string and is also dereferenced below, so
        // each item needs a non-null amount.
        String payMoneyText = activity.getResources().getString(R.string.text_pay_person_money, crowdfundingItemVO.getAmount());
        // Passes the full line, the "¥"-prefixed amount and the red border color. This lets the
        // span helper color the amount inside the line.
        CharSequence payMoneyTextSpan = SpannableStringBuilderUtils.createColorSpannable(payMoneyText
                , "¥" + crowdfundingItemVO.getAmount().toString()
                , activity.getResources().getColor(R.color.color_border_red));
        // The helper may return null. In that case the field is cleared rather than left showing
        // an older row's money.
        payPersonViewHolder.payMoneyTextView.setText(payMoneyTextSpan == null ? "" : payMoneyTextSpan);
        payPersonViewHolder.payTypeTextView.setText(
                activity.getResources().getString(R.string.text_pay_person_mode, crowdfundingItemVO.getPaymentName()));
        // The raw pay time is normalized before it is placed into the date string.
        payPersonViewHolder.payDateTextView.setText(
                activity.getResources().getString(R.string.text_pay_order_date, DateUtils.normalizeDateTime(crowdfundingItemVO.getPayTime())));
        payPersonViewHolder.payOrderNumberTextView.setText(
                activity.getResources().getString(R.string.text_pay_person_order_number, crowdfundingItemVO.getTradeNo()));
        payPersonViewHolder.merchantOrderNumberTextView.setText(
                activity.getResources().getString(R.string.text_person_shop_order_number, crowdfundingItemVO.getTransactionId()));
        return convertView;
    }

    /**
     * Holds the row's text views, filled by ButterKnife.bind from the inflated row.
     */
    static class PayPersonViewHolder {

        @BindView(R.id.llDetail)
        TextView payMoneyTextView;

        @BindView(R.id.tvUrl)
        TextView payTypeTextView;

        @BindView(R.id.tvParams)
        TextView payDateTextView;

        @BindView(R.id.tvReturn)
        TextView payOrderNumberTextView;

        @BindView(com.hs.wellatra.R.id.tvAccountTypeDes)
        TextView merchantOrderNumberTextView;

        public PayPersonViewHolder(View view) {

            ButterKnife.bind(this, view);
        }

    }
}
