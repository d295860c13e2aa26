/*
 * Turns a list of crowdfunding payment records into list rows. Each row shows the amount, payment
 * type, pay time and two order numbers, each formatted through a string resource. A row view is
 * inflated once and then reused: its view holder is stored as the view's tag and read back when
 * the view is recycled. Each call rewrites every text view from the item at the given position, so
 * no text from a previous item survives.
 */
package com.wellatra.shopbusiness.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.adapter.base.AbsAdapter;
import com.wellatra.base.utils.DateUtils;
import com.wellatra.base.utils.SpannableStringBuilderUtils;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.vo.CrowdfundingItemVO;

import java.util.List;

public class PayPersonAdapter extends AbsAdapter<CrowdfundingItemVO> {

    /**
     * Supplies the layout inflater and every string and color resource the rows use.
     */
    private BaseActivity activity;

    public PayPersonAdapter(List<CrowdfundingItemVO> list, BaseActivity activity) {
        super(list);
        this.activity = activity;
    }

    /**
     * Builds the row view for the payment record at the given position.
     */
    @Override
    public View getItemView(View convertView, int position) {

        CrowdfundingItemVO crowdfundingItemVO = (CrowdfundingItemVO) getItem(position);

        PayPersonViewHolder holder;

        if (convertView == null) {

            convertView = LayoutInflater.from(activity).inflate(R.layout.activity_pay_person_item, null);
            holder = new PayPersonViewHolder(convertView);

            convertView.setTag(holder);
        } else {

            holder = (PayPersonViewHolder) convertView.getTag();
        }

        // The amount is first formatted into the resource string. The span helper is then asked to
        // color, in red, the part equal to "¥" plus the amount's text; for an amount whose text is
        // 12.50, the part to color is "¥12.50". getAmount() must not be null, because toString is
        // called on it.
        String payMoneyValue = activity.getResources()
                .getString(R.string.text_pay_person_money, crowdfundingItemVO.getAmount());

        CharSequence chartSequence = SpannableStringBuilderUtils.createColorSpannable(payMoneyValue,
                "¥" + crowdfundingItemVO.getAmount().toString(),
                activity.getResources().getColor(R.color.color_border_red));

        holder.payMoneyTextView.setText(chartSequence == null ? "" : chartSequence);

        holder.payTypeTextView.setText(activity.getResources()
                .getString(R.string.text_pay_person_mode, crowdfundingItemVO.getPaymentName()));

        holder.payDateTextView.setText(activity.getResources()
                .getString(R.string.text_pay_order_date, DateUtils.normalizeDateTime(crowdfundingItemVO.getPayTime())));

        holder.payOrderNumberTextView.setText(activity.getResources()
                .getString(R.string.text_pay_person_order_number, crowdfundingItemVO.getTradeNo()));

        holder.merchantOrderNumberTextView.setText(activity.getResources().getString(R.string.text_person_shop_order_number,
                crowdfundingItemVO.getTransactionId()));

        return convertView;
    }

    /**
     * Holds the five text views of one row. ButterKnife fills these fields in the constructor
     * through the matching binding class, which assigns the same field names.
     */
    static class PayPersonViewHolder {

        @BindView(com.hs.wellatra.R.id.tv_dateTime)
        TextView payMoneyTextView;// 支付金额
        @BindView(com.hs.wellatra.R.id.tv_insideUV)
        TextView payTypeTextView;// 支付方式
        @BindView(com.hs.wellatra.R.id.tv_insidePV)
        TextView payDateTextView;// 支付日期
        @BindView(com.hs.wellatra.R.id.tv_outsideUV)
        TextView payOrderNumberTextView;// 支付订单号
        @BindView(com.hs.wellatra.R.id.tv_outsidePV)
        TextView merchantOrderNumberTextView;// 商家订单号

        public PayPersonViewHolder(View view) {

            ButterKnife.bind(PayPersonViewHolder.this, view);
        }

    }

}
