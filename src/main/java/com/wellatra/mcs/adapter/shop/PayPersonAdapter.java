/*
 * Lists the payers of a crowdfunding order, one row per CrowdfundingItemVO, showing amount,
 * payment method, pay time, trade number and transaction id. getItemView reuses rows through a
 * PayPersonViewHolder stored in the view's tag. ButterKnife fills that holder's fields when the
 * holder is created. Each text is built from a string resource template with the item's value.
 */
package com.wellatra.mcs.adapter.shop;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.adapter.base.AbsAdapter;
import com.wellatra.mcs.utils.DateUtils;
import com.wellatra.mcs.utils.SpannableStringBuilderUtils;
import com.wellatra.mcs.vo.shop.CrowdfundingItemVO;

import java.util.List;

/**
 * Description：众筹模式下的支付人列表适配器
 */

public class PayPersonAdapter extends AbsAdapter<CrowdfundingItemVO> {
    private BaseActivity activity;
    public PayPersonAdapter(List<CrowdfundingItemVO> dataList, BaseActivity activity) {
        super(dataList);
        this.activity = activity;
    }

    @Override
    public View getItemView(View view, int position) {
        CrowdfundingItemVO crowdfundingItemVO = (CrowdfundingItemVO) getItem(position);
        PayPersonViewHolder viewHolder;
        // A new row is inflated and gets its holder only when no recycled view is passed in.
        // Otherwise the holder is read back from the tag, so every row this adapter returns
        // carries one.
        if (view==null){
            view = LayoutInflater.from(activity).inflate(R.layout.activity_pay_person_item,null);
            viewHolder = new PayPersonViewHolder(view);
            view.setTag(viewHolder);
        }else {
            viewHolder = (PayPersonViewHolder) view.getTag();
        }

        String payMoneyStr = activity.getResources().getString(R.string.text_pay_person_money,crowdfundingItemVO.getAmount());
        // The part of the amount text equal to "¥" plus the amount, for example "¥100" for an
        // amount of 100, is passed to be colored with color_border_red. A null result from the
        // builder is shown as empty text.
        CharSequence str = SpannableStringBuilderUtils.buildSpannableText(payMoneyStr,"¥"+crowdfundingItemVO.getAmount().toString(),activity.getResources().getColor(R.color.color_border_red));
        viewHolder.payMoneyTextView.setText(str==null?"":str);
        viewHolder.payTypeTextView.setText(activity.getResources().getString(R.string.text_pay_person_mode,crowdfundingItemVO.getPaymentName()));
        viewHolder.payDateTextView.setText(activity.getResources().getString(R.string.text_pay_order_date, DateUtils.formatDate(crowdfundingItemVO.getPayTime())));
        viewHolder.payOrderNumberTextView.setText(activity.getResources().getString(R.string.text_pay_person_order_number,crowdfundingItemVO.getTradeNo()));
        viewHolder.merchantOrderNumberTextView.setText(activity.getResources().getString(R.string.text_person_shop_order_number,crowdfundingItemVO.getTransactionId()));
        return view;
    }

    static class PayPersonViewHolder {
        @Bind(R.id.textview_pay_money)
        TextView payMoneyTextView;
        @Bind(R.id.textview_pay_type)
        TextView payTypeTextView;
        @Bind(R.id.textview_pay_date)
        TextView payDateTextView;
        @Bind(R.id.textview_pay_order_number)
        TextView payOrderNumberTextView;
        @Bind(R.id.textview_merchant_order_number)
        TextView merchantOrderNumberTextView;

        public PayPersonViewHolder(View view){
            // Binding fills the five @Bind fields from the given row view.
            ButterKnife.bind(this,view);
        }
    }
}
