package com.wellatra.mcs.adapter.shop;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.adapter.base.AbsAdapter;
import com.wellatra.mcs.utils.BigDecimalUtils;
import com.wellatra.mcs.vo.shop.CommodityVO;
import com.wellatra.network.ImageLoaderProxy;

import java.math.BigDecimal;
import java.util.List;

/**
 * List rows for commodities whose price field is handed to the listener, together with the current
 * amount and a lower limit.
 */
public class UpdateCommondityPriceAdapter extends AbsAdapter<CommodityVO> {

    private boolean priceEditable = true;
    private OnDealChangePriceListener changePriceListener;
    private BaseActivity activity;

    public UpdateCommondityPriceAdapter(List<CommodityVO> mDatas, BaseActivity activity, OnDealChangePriceListener onDealChangePriceListener) {
        super(mDatas);
        this.activity = activity;
        changePriceListener = onDealChangePriceListener;
    }

    /**
     * One-way switch: nothing sets it back to true. Rows bound afterwards keep whatever price text
     * and tag they already had while the field still shows the same row; a field recycled from
     * another row takes the new item's amount and row number.
     */
    public void disablePriceEditing() {
        priceEditable = false;
    }

    @Override
    public View getItemView(View convertView, int position) {
        final CommodityVO commodityVO = (CommodityVO) getItem(position);
        CommondityViewHolder commondityHolder;
        if (convertView == null) {
            // With a null parent, the root's layout_* attributes in the item layout are not
            // applied.
            convertView = LayoutInflater.from(activity).inflate(R.layout.activity_update_commondity_price_item, null);
            commondityHolder = new CommondityViewHolder(convertView);
            convertView.setTag(commondityHolder);
            // The field is handed over only when a row is first inflated; a recycled row keeps it.
            if (changePriceListener != null) {
                changePriceListener.onPriceEditCreated(commondityHolder.changePriceEditText);
            }
        } else {
            commondityHolder = (CommondityViewHolder) convertView.getTag();
        }
        if (changePriceListener != null) {
            // Reported on every bind, so a recycled row gives the item it now shows. The row
            // number is 1-based. It is the same value written to the field's tag below.
            changePriceListener.onPriceEditBound(commondityHolder.changePriceEditText, position + 1,
                    commodityVO.getRealAmount(),
                    BigDecimalUtils.multiplyByLong(commodityVO.getOriginalPrice(), commodityVO.getQty()));
        }

        commondityHolder.rlRoot.setBackgroundColor(Color.WHITE);
        commondityHolder.commodityNameTextView.setText(commodityVO.getItemName());
        commondityHolder.commodityCountTasteTextView.setText(commodityVO.getItemDescription());
        commondityHolder.commodityCountTextView.setText("×" + commodityVO.getQty());
        ImageLoaderProxy.with(activity).load(commodityVO.getImageUrl()).into(commondityHolder.commodityLogoImageView);
        if (priceEditable || !Integer.valueOf(position + 1).equals(commondityHolder.changePriceEditText.getTag())) {
            commondityHolder.changePriceEditText.setText(BigDecimalUtils.roundToCents(commodityVO.getRealAmount()).toString());
            // This tag equals the itemPosition given to onPriceEditBound, so a listener can find
            // the row of an edited field.
            commondityHolder.changePriceEditText.setTag(position + 1);
        }
        return convertView;
    }

    static class CommondityViewHolder {
        @Bind(R.id.textview_commodity_count)
        TextView commodityCountTextView;
        @Bind(R.id.hmimageview_commodity_logo)
        ImageView commodityLogoImageView;
        @Bind(R.id.textview_commodity_name)
        TextView commodityNameTextView;
        @Bind(R.id.textview_commodity_count_taste)
        TextView commodityCountTasteTextView;
        @Bind(R.id.rl_root)
        RelativeLayout rlRoot;
        @Bind(R.id.edittext_price)
        EditText changePriceEditText;

        public CommondityViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    public interface OnDealChangePriceListener {
        void onPriceEditCreated(EditText changePriceEditText);

        void onPriceEditBound(EditText changePriceEditText, int itemPosition, BigDecimal current, BigDecimal minLimit);
    }
}
