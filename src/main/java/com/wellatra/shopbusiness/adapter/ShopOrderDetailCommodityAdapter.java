/*
 * Fills one list row per CommodityVO of an order with its name, description, quantity, formatted
 * amount and image. A return entry appears only when the item has a rights status, and clicking it
 * opens the rights detail screen through ShopIntentUtils with the item's id. getItemView takes the
 * holder from a recycled view's tag instead of looking views up again. The BaseActivity given to
 * the constructor serves as the inflater, the resource source and the context for navigation and
 * image loading.
 */
package com.wellatra.shopbusiness.adapter;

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
import com.wellatra.base.vo.shop.CommodityVO;
import com.wellatra.network.ImageLoaderProxy;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.util.ShopIntentUtils;

import java.util.List;

public class ShopOrderDetailCommodityAdapter extends AbsAdapter {

    private BaseActivity baseActivity;

    public ShopOrderDetailCommodityAdapter(List<CommodityVO> dataList, BaseActivity baseActivity) {
        super(dataList);
        this.baseActivity = baseActivity;
    }

    @Override
    public View getItemView(View convertView, int position) {

        final CommodityVO  orderInfoCommondityVO = (CommodityVO) getItem(position);

        // 读取控件引用
        CommodityViewHolder commodityViewHolder;
        // A row is inflated only when nothing is recycled. The holder is kept in the view's tag so
        // later reuse skips the view lookups.
        if (convertView == null) {
            convertView = baseActivity.getLayoutInflater().inflate(R.layout.fragment_shoporder_center_item, null);
            commodityViewHolder = new CommodityViewHolder(convertView);
            convertView.setTag(commodityViewHolder);
        } else {
            commodityViewHolder = (CommodityViewHolder) convertView.getTag();
        }

        // 绑定数据
        commodityViewHolder.commodityCountTasteTextView.setText(orderInfoCommondityVO.getItemDescription());
        // Quantity is prefixed with a multiplication sign, so a qty of 3 shows ×3.
        commodityViewHolder.commodityCountTextView.setText("×" + orderInfoCommondityVO.getQty().toString());
        commodityViewHolder.commodityNameTextView.setText(orderInfoCommondityVO.getItemName());
        // Only the last row hides its spacer. With 4 items, position 3 hides it and positions 0 to
        // 2 show it.
        commodityViewHolder.viewSpacing.setVisibility(getCount() - 1 == position ? View.GONE : View.VISIBLE);


        //退货
        commodityViewHolder.rlReturnOperation.setVisibility(!StringUtils.isEmpty(orderInfoCommondityVO.getRightsStatus()) ? View.VISIBLE : View.GONE);
        // The listener is set only when the entry is visible. A recycled row that now has no
        // rights status may keep an earlier listener, but its entry is GONE and cannot be clicked.
        if(commodityViewHolder.rlReturnOperation.getVisibility() == View.VISIBLE){
            commodityViewHolder.commondityReturnNameTextView.setText(orderInfoCommondityVO.getRightsStatus());
            bindReturnOperationClick(commodityViewHolder.rlReturnOperation, orderInfoCommondityVO);
        }

        /**金额格式化*/
        String commondityPrice = baseActivity.getResources().getString(R.string.text_money, BigDecimalUtils.normalizeMoney(orderInfoCommondityVO.getAmount()));
        // This view shows the item amount in money format. Its visibility, background and text
        // colour are set on every bind, so a recycled row shows the same styling.
        commodityViewHolder.commondityActivityTypeTextView.setText(commondityPrice);
        commodityViewHolder.commondityActivityTypeTextView.setVisibility(View.VISIBLE);
        commodityViewHolder.commondityActivityTypeTextView.setBackgroundResource(R.drawable.bg_amount_style);
        commodityViewHolder.commondityActivityTypeTextView.setTextColor(baseActivity.getResources().getColor(R.color.font_666666));

        // 加载网络图片
        ImageLoaderProxy.withContext(baseActivity)
                .load(orderInfoCommondityVO.getImageUrl())
                .placeholder(R.drawable.defualt_logo)
                .into(commodityViewHolder.commodityLogoImageView);

        return convertView;
    }

    private void bindReturnOperationClick(RelativeLayout rlReturn, final CommodityVO commodityVO) {
        rlReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first argument is always -1. The second is the item's id, or -1 when the
                // captured item is null.
                ShopIntentUtils.openMaintainRightsDetail(baseActivity, -1L, commodityVO != null ? commodityVO.getId().longValue() : -1L);
            }
        });
    }

    static class CommodityViewHolder {
        // 商品数量
        @BindView(com.hs.wellatra.R.id.mark)
        TextView commodityCountTextView;
        // 商品图片
        @BindView(com.hs.wellatra.R.id.tv_charge_store)
        ImageView commodityLogoImageView;
        // 商品名称
        @BindView(com.hs.wellatra.R.id.tv_remarks)
        TextView commodityNameTextView;
        // 商品口味
        @BindView(com.hs.wellatra.R.id.tv_kld_mt_statu)
        TextView commodityCountTasteTextView;
        @BindView(com.hs.wellatra.R.id.ivScanDestroySet)
        TextView commondityActivityTypeTextView;

        @BindView(com.hs.wellatra.R.id.celllayout_rebate_status)
        View viewSpacing;

        @BindView(com.hs.wellatra.R.id.celllayout_rebate_date)
        RelativeLayout rlReturnOperation;
        @BindView(com.hs.wellatra.R.id.celllayout_rebate_money)
        TextView commondityReturnNameTextView;

        /**
         * Binding goes through the matching _ViewBinding class, which fills these fields.
         */
        public CommodityViewHolder(View contentView){
            ButterKnife.bind(this, contentView);
        }
    }
}
