/*
 * Lists commodities for the split-delivery screen, with a checkbox on each row that selects it.
 * setItemChecked keeps the selection in two places at once. One is the isChecked flag on each
 * DeliveryDetailCommondityVO, which getItemView uses to restore the checkbox when a row is drawn
 * or recycled. The other is the checkedPositions list, which callers read through
 * getCheckedPositions. A checkbox click writes both and then redraws the list.
 */
package com.wellatra.mcs.adapter.shop;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.adapter.base.AbsAdapter;
import com.wellatra.mcs.vo.shop.DeliveryDetailCommondityVO;
import com.wellatra.network.ImageLoaderProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 拆单发货界面adapter
 */
public class UnPackingDeliveryCommodityAdapter extends AbsAdapter<DeliveryDetailCommondityVO> {

    //联动UI调用者
    private BaseActivity activity;
    //保存多选的位置
    private List checkedPositions;

    public UnPackingDeliveryCommodityAdapter(List<DeliveryDetailCommondityVO> dataList, BaseActivity activity) {
        super(dataList);
        this.activity = activity;
        // The list holds boxed Integer positions in the order they were checked, with no
        // duplicates.
        this.checkedPositions = new ArrayList();
    }

    /**
     * Returns the adapter's own list, so callers see later selection changes, and any change they
     * make affects the adapter too.
     */
    public  List getCheckedPositions() {
        return checkedPositions;
    }

    @Override
    public View getItemView(View convertView, int position) {
        CommodityViewHolder commodityViewHolder;
        final DeliveryDetailCommondityVO deliveryCommondityVO = (DeliveryDetailCommondityVO) this.getItem(position);
        //调用adapter的返回或Null,然后内部实例化
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.activity_unpacking_delivery_commondity_item, null);
            commodityViewHolder = new CommodityViewHolder(convertView);
            convertView.setTag(commodityViewHolder);
        } else {
            commodityViewHolder = (CommodityViewHolder) convertView.getTag();
        }
        commodityViewHolder.commodityCountTasteTextView.setText(deliveryCommondityVO.getGoodsDescription());
        commodityViewHolder.commodityCountTextView.setText("×" + deliveryCommondityVO.getDeliveryCount());
        commodityViewHolder.commodityNameTextView.setText(deliveryCommondityVO.getGoodsName());
        // setChecked does not fire the OnClickListener, so restoring the saved state here never
        // changes the selection.
        commodityViewHolder.checkBox.setChecked(deliveryCommondityVO.isChecked());

        //商品主图
        ImageLoaderProxy.with(activity).load(deliveryCommondityVO.getImageUrl()).error(R.drawable.defualt_logo).into(commodityViewHolder.commodityLogoImageView);

        // The listener is replaced on every bind, so a recycled checkbox reports the position it
        // now shows.
        bindCheckBox(commodityViewHolder, position);
        return convertView;
    }

    private void bindCheckBox(CommodityViewHolder commodityViewHolder,final int position) {
        commodityViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                // By the time onClick runs the checkbox has already toggled, so isChecked returns
                // the new state.
                setItemChecked(position,cb.isChecked());
                notifyDataSetChanged();
            }
        });

    }

    private void setItemChecked(int position, boolean isChecked) {
        DeliveryDetailCommondityVO deliveryDetailCommondityVO = (DeliveryDetailCommondityVO) this.getItem(position);
        deliveryDetailCommondityVO.setIsChecked(isChecked);
        if (isChecked) {
            if (!checkedPositions.contains(position)) {
                checkedPositions.add(position);
            }
        } else {
            if (checkedPositions.contains(position)) {
                // Integer.valueOf gives an Integer, so remove(Object) drops the matching value
                // rather than an index. With [1, 4], unchecking position 1 leaves [4], while
                // remove(int 1) would have removed the 4.
                checkedPositions.remove(Integer.valueOf(position+""));
            }
        }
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

        @Bind(R.id.checkbox_commodity)
        CheckBox checkBox;

        public CommodityViewHolder(View contentView) {
            ButterKnife.bind(this, contentView);
        }
    }
}
