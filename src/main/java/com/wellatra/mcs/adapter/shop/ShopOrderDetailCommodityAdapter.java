/*
 * Fills order-detail commodity rows for a list view. Each CommodityVO supplies the name,
 * description, quantity, rounded amount and image, and rows with a rights status also show a
 * tappable return section. getItemView reuses a recycled row when one is passed in, keeping the
 * ButterKnife-bound CommodityViewHolder in the row's tag, and rebinds all text on each call. The
 * BaseActivity given to the constructor supplies the inflater and resources, and is the context
 * for image loading and for opening the rights detail screen.
 */
package com.wellatra.mcs.adapter.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.adapter.base.AbsAdapter;
import com.wellatra.mcs.utils.BigDecimalUtils;
import com.wellatra.mcs.utils.IntentUtils;
import com.wellatra.mcs.utils.StringUtils;
import com.wellatra.mcs.vo.shop.CommodityVO;
import com.wellatra.network.ImageLoaderProxy;

import java.util.List;

public class ShopOrderDetailCommodityAdapter extends AbsAdapter {
    //联动UI调用者
    private BaseActivity activity;

    public ShopOrderDetailCommodityAdapter(List<CommodityVO> dataList, BaseActivity activity) {
        super(dataList);
        this.activity = activity;
    }

    @Override
    public View getItemView(View convertView, int position) {
        CommodityViewHolder commodityViewHolder;
        // The base class is used untyped, so the list handed to the constructor must hold only
        // CommodityVO objects or this cast fails.
        final CommodityVO orderInfoCommondityVO = (CommodityVO) this.getItem(position);
        //调用adapter的返回或Null,然后内部实例化
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.fragment_shoporder_center_item, null);
            commodityViewHolder = new CommodityViewHolder(convertView);
            // Storing the holder in the tag is what lets the reuse branch skip the id lookups.
            convertView.setTag(commodityViewHolder);
        } else {
            commodityViewHolder = (CommodityViewHolder) convertView.getTag();
        }
        commodityViewHolder.commodityCountTasteTextView.setText(orderInfoCommondityVO.getItemDescription());
        commodityViewHolder.commodityCountTextView.setText("×" + orderInfoCommondityVO.getQty().toString());

        commodityViewHolder.commodityNameTextView.setText(orderInfoCommondityVO.getItemName());
        // The spacer is hidden only under the last row: with three items, position 2 hides it and
        // positions 0 and 1 show it.
        commodityViewHolder.viewSpacing.setVisibility(getCount() - 1 == position ? View.GONE : View.VISIBLE);
        commodityViewHolder.rlReturnOperation.setVisibility(StringUtils.isEmptyText((CharSequence) orderInfoCommondityVO.getRightsStatus()) ? View.GONE : View.VISIBLE);
        // The click listener is attached only when the return section is visible. A recycled row
        // may keep an older listener, but its section is then hidden.
        if (commodityViewHolder.rlReturnOperation.getVisibility() == View.VISIBLE) {
            commodityViewHolder.commondityReturnNameTextView.setText(orderInfoCommondityVO.getRightsStatus());
            bindReturnClick(commodityViewHolder.rlReturnOperation, orderInfoCommondityVO);
        }

        // The amount is rounded to cents before it is put into the text_money format string.
        final String commondityPrice = activity.getResources().getString(R.string.text_money, (BigDecimalUtils.roundToCents(orderInfoCommondityVO.getAmount())));
        commodityViewHolder.commondityActivityTypeTextView.setText(commondityPrice);
        // This view is reused to show the price, so its visibility, background and colour are
        // reset on every bind to keep recycled rows looking alike.
        commodityViewHolder.commondityActivityTypeTextView.setVisibility(View.VISIBLE);
        commodityViewHolder.commondityActivityTypeTextView.setBackgroundResource(R.drawable.bg_amount_style);
        commodityViewHolder.commondityActivityTypeTextView.setTextColor(activity.getResources().getColor(R.color.font_666666));

        //商品主图
        ImageLoaderProxy.with(activity).load(orderInfoCommondityVO.getImageUrl()).error(R.drawable.defualt_logo).into(commodityViewHolder.commodityLogoImageView);
        return convertView;
    }

    /**
     * Tapping opens the rights detail screen with -1 as the first id and the commodity's id as the
     * second id, or -1 for both if no commodity is given.
     */
    private void bindReturnClick(RelativeLayout rlReturn,final CommodityVO commodityVO) {
        rlReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startRightsDetail(activity,-1L,commodityVO != null ? commodityVO.getId().longValue() : -1L);
            }
        });
    }

    static class CommodityViewHolder {

        @Bind(R.id.textview_commodity_count_taste)
        TextView commodityCountTasteTextView;

        @Bind(R.id.textview_commodity_count)
        TextView commodityCountTextView;

        @Bind(R.id.hmimageview_commodity_logo)
        ImageView commodityLogoImageView;

        @Bind(R.id.textview_commodity_name)
        TextView commodityNameTextView;

        @Bind(R.id.textview_commondity_return_name)
        TextView commondityReturnNameTextView;

        @Bind(R.id.textview_commodity_activity_type)
        TextView commondityActivityTypeTextView;

        @Bind(R.id.rl_return_operation)
        RelativeLayout rlReturnOperation;

        @Bind(R.id.view_spacing)
        View viewSpacing;
        
        public CommodityViewHolder(View contentView) {
            ButterKnife.bind(this, contentView);
        }
    }
}
