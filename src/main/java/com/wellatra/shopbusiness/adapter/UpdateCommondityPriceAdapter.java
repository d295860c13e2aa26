package com.wellatra.shopbusiness.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.adapter.base.AbsAdapter;
import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.base.vo.shop.CommodityVO;
import com.wellatra.network.ImageLoaderProxy;
import com.wellatra.shopbusiness.R;

import java.math.BigDecimal;
import java.util.List;

/**
 * List of order commodities whose prices can be edited one row at a time. disableChangePrice turns
 * the editing binding off.
 */
public class UpdateCommondityPriceAdapter extends AbsAdapter<CommodityVO> {
    private BaseActivity activity;
    private boolean showChangePrice = true;
    private OnDealChangePriceListener priceListener;

    public UpdateCommondityPriceAdapter(List<CommodityVO> list, BaseActivity activity, OnDealChangePriceListener changePriceListener) {
        super(list);
        this.activity = activity;
        this.priceListener = changePriceListener;
    }

    /**
     * Nothing turns this back on. Rows bound after the call leave the price field's text and tag
     * untouched while the field still shows the same row; a field recycled from another row takes
     * the new commodity's amount and position.
     */
    public void disableChangePrice() {
        showChangePrice = false;
    }

    @Override
    public View getItemView(View convertView, int position) {
        final CommodityVO commodityVO = (CommodityVO) getItem(position);
        CommondityViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.activity_update_commondity_price_item, null);
            holder = new CommondityViewHolder(convertView);
            convertView.setTag(holder);
            // The field is handed over once, when a new row view is inflated; a recycled view
            // keeps it.
            if (priceListener != null) {
                priceListener.onPriceEditTextReady(holder.changePriceEditText);
            }
        } else {
            holder = (CommondityViewHolder) convertView.getTag();
        }
        if (priceListener != null) {
            // Reported on every bind, so a recycled row gives the commodity it now shows.
            // Positions passed on are 1-based. originalPrice is unit price times quantity,
            // e.g. 12.50 × 3 = 37.50.
            priceListener.onPriceChanged(holder.changePriceEditText, position + 1, commodityVO.getRealAmount(), BigDecimalUtils.multiplyByLong(commodityVO.getOriginalPrice(), commodityVO.getQty()));
        }
        // The background is reset to white on every bind.
        holder.rlRoot.setBackgroundColor(Color.WHITE);

        holder.commodityNameTextView.setText(commodityVO.getItemName());
        holder.commodityCountTasteTextView.setText(commodityVO.getItemDescription());
        // The quantity gets a "×" prefix, e.g. 2 shows "×2".
        holder.commodityCountTextView.setText("×"+commodityVO.getQty());

        ImageLoaderProxy.withContext(activity).load(commodityVO.getImageUrl()).into(holder.commodityLogoImageView);

        if (showChangePrice || !Integer.valueOf(position + 1).equals(holder.changePriceEditText.getTag())) {
            holder.changePriceEditText.setText(BigDecimalUtils.normalizeMoney(commodityVO.getRealAmount()).toString());//重用是否会有bug
            // The tag holds the same 1-based position that is given to onPriceChanged.
            holder.changePriceEditText.setTag(position + 1);
        }
        return convertView;
    }

    /**
     * 改价商品项的ViewHolder
     */
    static class CommondityViewHolder {

       @BindView(com.hs.wellatra.R.id.tv_remarks)
       TextView commodityNameTextView;//商品名称

       @BindView(com.hs.wellatra.R.id.mark)
       TextView commodityCountTextView;//商品数量

       @BindView(com.hs.wellatra.R.id.tv_charge_store)
       ImageView commodityLogoImageView;//商品logo

       @BindView(com.hs.wellatra.R.id.tv_kld_mt_statu)
       TextView commodityCountTasteTextView;

       @BindView(com.hs.wellatra.R.id.tv_phone_number)
       EditText changePriceEditText;

       @BindView(com.hs.wellatra.R.id.ivCrasherDeskSet)
       RelativeLayout rlRoot;

       public CommondityViewHolder(View view){
          ButterKnife.bind(this,view);
       }
    }

    /**
     * Lets the host watch each price field and compare the edited amount with the line's original
     * total.
     */
    public interface OnDealChangePriceListener {
        void onPriceEditTextReady(EditText editText);
        void onPriceChanged(EditText editText, int positon, BigDecimal price, BigDecimal originalPrice);
    }
}
