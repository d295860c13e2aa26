/*
 * Lists delivery goods with a checkbox each, so items can be selected for unpacking. Selection is
 * kept in two places. The item's own checked flag drives the checkbox on every bind. A list of
 * positions, kept in click order, can be read through getSelectedPositions. A click updates both
 * and then redraws the list. Rows reuse their holder through the view tag. The click listener is
 * replaced on every bind, so a recycled checkbox always reports the position it currently shows.
 */
package com.wellatra.multipleshop.ordermanager.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.adapter.base.AbsAdapter;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.ordermanager.vo.DeliveryDetailGoodsVO;
import com.wellatra.network.ImageLoaderProxy;

import java.util.ArrayList;
import java.util.List;

public class UnPackingDeliveryGoodsAdapter extends AbsAdapter<DeliveryDetailGoodsVO> {

    private BaseActivity activity;

    /**
     * Holds Integer positions, each at most once. Values are added when checked and removed when
     * unchecked.
     */
    private List selectedPositions; // 选中的 位置索引

    public UnPackingDeliveryGoodsAdapter(List<DeliveryDetailGoodsVO> datas, BaseActivity activity) {
        super(datas);
        this.activity = activity;
        this.selectedPositions = new ArrayList();
    }

    /**
     * Returns the live list, not a copy, so callers see later clicks and changes they make affect
     * the adapter.
     */
    public List getSelectedPositions() {
        return selectedPositions;
    }

    @Override
    public View getItemView(View convertView, final int i) {

        DeliveryDetailGoodsVO detailGoodsVO = (DeliveryDetailGoodsVO) getItem(i);
        GoodsViewHolder goodsViewHolder = null;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.ms_adapter_unpacking_delivery_goods_item, null);
            goodsViewHolder = new GoodsViewHolder(convertView);
            convertView.setTag(goodsViewHolder);
        } else {
            goodsViewHolder = (GoodsViewHolder) convertView.getTag();
        }
        goodsViewHolder.goodsCountTasteTextView.setText(detailGoodsVO.getGoodsDescription());
        goodsViewHolder.goodsCountTextView.setText("×" + detailGoodsVO.getDeliveryCount());
        goodsViewHolder.goodsNameTextView.setText(detailGoodsVO.getGoodsName());
        goodsViewHolder.checkBox.setChecked(detailGoodsVO.isChecked());
        ImageLoaderProxy.withContext(activity)
                .load(detailGoodsVO.getImageUrl())
                .placeholder(R.drawable.defualt_logo)
                .into(goodsViewHolder.goodsLogoImageView);
        // Called on every bind so the listener captures the current position rather than the one
        // the row was first built for.
        bindCheckBox(goodsViewHolder, i);
        return convertView;
    }

    private void bindCheckBox(GoodsViewHolder goodsViewHolder, final int pos) {

        // The checkbox has already toggled itself when onClick runs, so isChecked gives the new
        // state.
        goodsViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox cb = (CheckBox) view;
                setItemChecked(pos, cb.isChecked());
                // Redraws every row so each checkbox again reflects its item's checked flag.
                notifyDataSetChanged();
            }
        });
    }

    private void setItemChecked(int pos, boolean itemValue) {
        //选择状态
        DeliveryDetailGoodsVO detailGoodsVO = (DeliveryDetailGoodsVO) getItem(pos);
        detailGoodsVO.setIsChecked(itemValue);
        if (itemValue) {
            // The contains check prevents duplicates when the same position is checked twice.
            if (!selectedPositions.contains(pos)) {
                selectedPositions.add(pos);
            }
        } else {
            if (selectedPositions.contains(pos)) {
                // Passing an Integer object makes List.remove drop the matching value, not the
                // element at that index. For [3, 0], unchecking 0 leaves [3], where remove(0) by
                // index would drop 3.
                selectedPositions.remove(Integer.valueOf(pos + ""));
            }
        }
    }


    /**
     * Holds the row's views, filled by ButterKnife.bind from the inflated row.
     */
    static class GoodsViewHolder {

        @BindView(R.id.textview_commodity_name)
        TextView goodsNameTextView;

        @BindView(R.id.textview_commodity_count_taste)
        TextView goodsCountTasteTextView;


        @BindView(R.id.textview_commodity_count)
        TextView goodsCountTextView;

        @BindView(R.id.hmimageview_commodity_logo)
        ImageView goodsLogoImageView;

        @BindView(R.id.checkbox_commodity)
        CheckBox checkBox;

        public GoodsViewHolder(View contentView) {
            ButterKnife.bind(this, contentView);
        }
    }
}
