/*
 * Lists goods for a split delivery, each row showing name, description, delivery count, picture
 * and a checkbox. The checked state lives on each DeliveryDetailGoodsVO, and the checked row
 * positions are also collected in selectedPositions, which getSelectedPositions hands out. A
 * checkbox click updates both through updateSelection and then redraws every row.
 */
package com.wellatra.businessdistribution.order.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.adapter.base.AbsAdapter;
import com.wellatra.businessdistribution.R;
import com.wellatra.multipleshop.ordermanager.vo.DeliveryDetailGoodsVO;
import com.wellatra.network.ImageLoaderProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单拆单发货的商品列表清单
 */
public class UnPackingDeliveryGoodsListAdapter extends AbsAdapter<DeliveryDetailGoodsVO> {
    private BaseActivity activity;
    /**
     * Holds row positions in the order they were checked, without duplicates. They point into the
     * current data list, so they only match the same rows while that list is unchanged.
     */
    private List<Integer> selectedPositions = new ArrayList<>();

    /**
     * Protected, so only code in this package or a subclass can create the adapter.
     */
    protected UnPackingDeliveryGoodsListAdapter(BaseActivity activity) {
        super(null);
        this.activity = activity;
    }

    /**
     * Returns the live list, not a copy, so a caller's changes affect the adapter's own selection.
     */
    public List<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    @Override
    public View getItemView(View convertView, final int position) {
        DeliveryDetailGoodsVO orderDeliveryGoods = (DeliveryDetailGoodsVO) getItem(position);
        GoodsViewHolder goodsViewHolder;
        if (convertView == null) {
            // A row is inflated only when there is none to recycle.
            convertView = activity.getLayoutInflater().inflate(R.layout.distribution_adapter_unpacking_delivery_goods_item, null);
            goodsViewHolder = new GoodsViewHolder(convertView);
            convertView.setTag(goodsViewHolder);
        } else {
            goodsViewHolder = (GoodsViewHolder) convertView.getTag();
        }
        goodsViewHolder.commodityNameTextView.setText(orderDeliveryGoods.getGoodsName());
        goodsViewHolder.commodityCountTasteTextView.setText(orderDeliveryGoods.getGoodsDescription());
        // For example, a delivery count of 2 shows as "×2".
        goodsViewHolder.commodityCountTextView.setText("×" + orderDeliveryGoods.getDeliveryCount());
        // The checked state comes from the item, so a recycled checkbox shows this item's state.
        goodsViewHolder.checkBox.setChecked(orderDeliveryGoods.isChecked());
        ImageLoaderProxy.withContext(activity).load(orderDeliveryGoods.getImageUrl()).into(goodsViewHolder.commodityLogoImageView);
        // The listener is replaced on every bind, so it carries the position the row shows now.
        bindCheckListener(goodsViewHolder, position);
        return convertView;
    }

    static class GoodsViewHolder {
        @BindView(R.id.hmimageview_commodity_logo)
        ImageView commodityLogoImageView;// 商品图片
        @BindView(R.id.textview_commodity_name)
        TextView commodityNameTextView;// 商品名称
        @BindView(R.id.textview_commodity_count_taste)
        TextView commodityCountTasteTextView;// 商品口味
        @BindView(R.id.textview_commodity_count)
        TextView commodityCountTextView;//商品个数
        @BindView(R.id.checkbox_commodity)
        CheckBox checkBox;

        public GoodsViewHolder(View contentView) {
            ButterKnife.bind(this, contentView);
        }
    }

    /**
     * 绑定改变已选择的位置事件
     */
    private void bindCheckListener(GoodsViewHolder commodityViewHolder, final int position) {
        // A click listener rather than a checked-change listener, so the setChecked call in
        // getItemView does not trigger a selection update.
        commodityViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                // CheckBox toggles itself before calling its click listener, so isChecked is
                // already the new state.
                updateSelection(position, cb.isChecked());
                // Redraws the rows so each checkbox reflects its item's flag.
                notifyDataSetChanged();
            }
        });
    }

    private void updateSelection(int position, boolean isChecked) {
        DeliveryDetailGoodsVO orderDeliveryGoods = (DeliveryDetailGoodsVO) getItem(position);
        // The item's flag is updated first, so the next bind shows the new state.
        orderDeliveryGoods.setIsChecked(isChecked);
        if (isChecked) {
            // The contains check keeps positions unique.
            if (!selectedPositions.contains(position)) {
                selectedPositions.add(position);
            }
        } else {
            if (selectedPositions.contains(position)) {
                // Removes by value, not by index. For example, with [4, 0] selected, unchecking
                // row 0 leaves [4]; remove(int 0) would have dropped 4 instead.
                selectedPositions.remove(Integer.valueOf("" + position));
            }
        }
    }
}
