/*
 * Lists delivery items with a checkbox each and tracks which positions are checked. getItemView
 * fills a new or recycled row and attaches a click listener to its checkbox. A click writes the
 * new state into the item through updateChecked, adds or removes the position in checkedPositions,
 * and then refreshes the list. Callers read the selection through getCheckedPositions.
 */
package com.wellatra.shopbusiness.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.adapter.base.AbsAdapter;
import com.wellatra.network.ImageLoaderProxy;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.vo.DeliveryDetailCommondityVO;

import java.util.ArrayList;
import java.util.List;

public class UnPackingDeliveryCommodityAdapter extends AbsAdapter<DeliveryDetailCommondityVO> {

    /**
     * 选中项
     */
    private List checkedPositions; // 必须不为null
    private BaseActivity baseActivity;

    public UnPackingDeliveryCommodityAdapter(List<DeliveryDetailCommondityVO> dataList, BaseActivity baseActivity) {
        super(dataList);
        this.baseActivity = baseActivity;

        // Created here and never reassigned, so getCheckedPositions never returns null.
        checkedPositions = new ArrayList();
    }

    /**
     * 获取选中项
     */
    public List getCheckedPositions() {
        // Returns the adapter's own list, so any change the caller makes alters the adapter's
        // selection.
        return checkedPositions;
    }

    @Override
    public View getItemView(View convertView, int position) {

        final DeliveryDetailCommondityVO deliveryCommondityVO = (DeliveryDetailCommondityVO) getItem(position);

        // 读取控件引用
        CommodityViewHolder commodityViewHolder;
        if (convertView == null) {
            convertView = baseActivity.getLayoutInflater().inflate(R.layout.activity_unpacking_delivery_commondity_item, null);
            commodityViewHolder = new CommodityViewHolder(convertView);
            convertView.setTag(commodityViewHolder);
        } else {
            commodityViewHolder = (CommodityViewHolder) convertView.getTag();
        }


        // 绑定数据
        commodityViewHolder.commodityCountTasteTextView.setText(deliveryCommondityVO.getGoodsDescription());
        commodityViewHolder.commodityCountTextView.setText("×" + deliveryCommondityVO.getDeliveryCount());
        commodityViewHolder.commodityNameTextView.setText(deliveryCommondityVO.getGoodsName());
        // The checkbox shows the item's own flag, not checkedPositions, so a recycled row shows
        // the state of its current item.
        commodityViewHolder.checkBox.setChecked(deliveryCommondityVO.isChecked());

        // 加载网络图片
        ImageLoaderProxy.withContext(baseActivity)
                .load(deliveryCommondityVO.getImageUrl())
                .placeholder(R.drawable.defualt_logo)
                .into(commodityViewHolder.commodityLogoImageView);

        // 选中/取消选中事件
        bindCheckBoxListener(commodityViewHolder, position);

        return convertView;
    }

    /**
     * 绑定选中/取消选中事件
     */
    private void bindCheckBoxListener(CommodityViewHolder commodityViewHolder, final int position) {
        commodityViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                // By the time onClick runs the CheckBox has already toggled, so isChecked is the
                // new state.
                updateChecked(position, cb.isChecked());
                // Redraws all rows after each change.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 更新选中项
     */
    private void updateChecked(int position, boolean isChecked){
        DeliveryDetailCommondityVO deliveryDetailCommondityVO = (DeliveryDetailCommondityVO) getItem(position);
        deliveryDetailCommondityVO.setIsChecked(isChecked);

        if(isChecked) { // 选中
            // 加入选中列表
            if(!checkedPositions.contains(position)){
                checkedPositions.add(position);
            }
        } else { // 取消选中
            // 移除选中列表
            if(checkedPositions.contains(position)){
                // Removes by value. An Integer argument selects remove(Object), whereas an int
                // here would remove by index.
                checkedPositions.remove(Integer.valueOf("" + position));
            }
        }
    }


    static class CommodityViewHolder {
        // 商品数量
        @BindView(R.id.textview_commodity_count)
        TextView commodityCountTextView;
        // 商品图片
        @BindView(R.id.hmimageview_commodity_logo)
        ImageView commodityLogoImageView;
        // 商品名称
        @BindView(R.id.textview_commodity_name)
        TextView commodityNameTextView;
        // 商品口味
        @BindView(R.id.textview_commodity_count_taste)
        TextView commodityCountTasteTextView;
        // 选择
        @BindView(R.id.checkbox_commodity)
        CheckBox checkBox;

        public CommodityViewHolder(View contentView){
            ButterKnife.bind(this, contentView);
        }
    }
}
