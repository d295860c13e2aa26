/*
 * Shows an order's goods as list rows inflated from ms_adapter_order_center_item. Each row has an
 * image, name, description, quantity and amount, plus a rights-status line when the item has one.
 * Row views are found once through GoodsViewHolder, which ButterKnife binds to the inflated
 * layout. The holder is stored as the view's tag so recycled rows skip the lookups.
 */
package com.wellatra.multipleshop.ordermanager.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.adapter.base.AbsAdapter;
import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.ordermanager.vo.GoodsVO;
import com.wellatra.network.ImageLoaderProxy;

import java.util.List;

/**
 * 订单详情查货品
 */
public class OrderDetailGoodsAdapter extends AbsAdapter {

    private BaseActivity activity;

    public OrderDetailGoodsAdapter(List<GoodsVO> data, BaseActivity activity) {
        super(data);
        this.activity = activity;
    }

    @Override
    public View getItemView(View convertView, int position) {
        GoodsViewHolder holder;

        GoodsVO goodsVO = (GoodsVO) getItem(position);
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.ms_adapter_order_center_item, null);

            // Only new views create and tag a holder; a recycled convertView carries the holder
            // that was tagged when it was inflated.
            holder = new GoodsViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }

        holder.commodityCountTasteTextView.setText(goodsVO.getItemDescription());
        // The quantity is prefixed with a multiplication sign, so a quantity of 2 shows as ×2.
        holder.commodityCountTextView.setText("×" + goodsVO.getQty().toString());
        holder.commodityNameTextView.setText(goodsVO.getItemName());
        holder.viewSpacing.setVisibility(getCount() - 1 == position ? View.GONE : View.VISIBLE);
        // The status row shows only for a non-empty rights status, and its text is set only then.
        // Resetting visibility on every bind stops a recycled row from showing another item's
        // status.
        holder.rlReturnOperation.setVisibility(!StringUtils.isEmpty(goodsVO.getRightsStatus())
                ? View.VISIBLE : View.GONE);
        if (holder.rlReturnOperation.getVisibility() == View.VISIBLE) {
            holder.commondityReturnNameTextView.setText(goodsVO.getRightsStatus());
        }
        // The amount is normalized by BigDecimalUtils and placed into the text_money string
        // resource. Visibility, background and colour are set on every bind as well, so recycled
        // rows always look the same.
        String money = activity.getResources().getString(R.string.text_money, BigDecimalUtils.normalizeMoney(goodsVO.getAmount()));
        holder.commondityActivityTypeTextView.setText(money);
        holder.commondityActivityTypeTextView.setVisibility(View.VISIBLE);
        holder.commondityActivityTypeTextView.setBackgroundResource(R.drawable.bg_amount_style);
        holder.commondityActivityTypeTextView.setTextColor(activity.getResources().getColor(R.color.font_666666));

        //图片
        ImageLoaderProxy.withContext(activity)
                .load(goodsVO.getImageUrl()).defaultImage(R.drawable.defualt_logo)
                .into(holder.commodityLogoImageView);

        return convertView;
    }

    static
    class GoodsViewHolder {
        @BindView(R.id.textview_commodity_count)
        TextView commodityCountTextView;
        @BindView(R.id.hmimageview_commodity_logo)
        ImageView commodityLogoImageView;
        @BindView(R.id.textview_commodity_name)
        TextView commodityNameTextView;
        @BindView(R.id.textview_commodity_count_taste)
        TextView commodityCountTasteTextView;
        @BindView(R.id.textview_commodity_activity_type)
        TextView commondityActivityTypeTextView;
        @BindView(R.id.rl_return_operation)
        RelativeLayout rlReturnOperation;
        @BindView(R.id.textview_commondity_return_name)
        TextView commondityReturnNameTextView;
        @BindView(R.id.view_spacing)
        View viewSpacing;

        public GoodsViewHolder(View contentView) {
            // ButterKnife.bind fills the annotated fields through the matching ViewBinding class
            // and fails if a required id is missing from contentView.
            ButterKnife.bind(this, contentView);
        }
    }
}
