package com.wellatra.multipleshop.ordermanager.adapter;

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
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.ordermanager.vo.GoodsVO;
import com.wellatra.network.ImageLoaderProxy;

import java.math.BigDecimal;
import java.util.List;

/**
 * Adapter for the goods rows of an order whose price can be changed. Each row has a price field
 * that is reported to the listener.
 */
public class OrderUpdatePriceGoodsAdapter extends AbsAdapter<GoodsVO> {

    private BaseActivity activity;
    private OnDealChangePriceListener priceListener;

    private boolean priceEditable = true; // 价格是否可编辑

    /**
     * The listener may be null; then no price-field callbacks are made.
     */
    public OrderUpdatePriceGoodsAdapter(final List<GoodsVO> goodsVOList, final BaseActivity activity, OnDealChangePriceListener l) {
        super(goodsVOList);
        this.activity = activity;
        priceListener = l;
    }

    /**
     * The first callback runs once per inflated row. The second gets the 1-based row index, the
     * real amount, and the original price times quantity (for example, 12.50 × 3 gives 37.50).
     */
    public static interface OnDealChangePriceListener {
        public void onPriceEditCreated(EditText priceEditText);

        public void onPriceEditBound(EditText priceEditText, int itemIndex, BigDecimal realPrice, BigDecimal originalPrice);

    }

    /**
     * 禁止编辑价格
     */
    public void disablePriceEditing() {
        // This only affects rows bound after the call. Rows already shown keep their text and tag,
        // and so does a row bound again for the same item; a field recycled from another item
        // takes the new item's amount and index.
        priceEditable = false;
    }

    @Override
    public View getItemView(View convertView, int i) {

        GoodsViewHolder goodsViewHolder = null;
        final GoodsVO goodsVO = (GoodsVO) getItem(i);
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.ms_adapter_update_order_price_goods_item, null);
            goodsViewHolder = new GoodsViewHolder(convertView);
            convertView.setTag(goodsViewHolder);
            // The field is handed over once, when a row view is inflated; a recycled view keeps it.
            if (priceListener != null) {
                priceListener.onPriceEditCreated(goodsViewHolder.changePriceEditText);
            }
        } else {
            goodsViewHolder = (GoodsViewHolder) convertView.getTag();
        }
        if (priceListener != null) {
            // Reported on every bind, so a recycled row gives the item it now shows.
            // The index is 1-based, the same value written to the field's tag below.
            priceListener.onPriceEditBound(goodsViewHolder.changePriceEditText
                    , i + 1
                    , goodsVO.getRealAmount()
                    , BigDecimalUtils.multiplyByLong(goodsVO.getOriginalPrice(), goodsVO.getQty()));
        }
        // This is set on every bind, so a recycled row always shows white.
        goodsViewHolder.rlRoot.setBackgroundColor(Color.WHITE);
        goodsViewHolder.goodsNameTextView.setText(goodsVO.getItemName());
        goodsViewHolder.goodsCountTasteTextView.setText(goodsVO.getItemDescription());
        // A quantity of 2 shows as "×2".
        goodsViewHolder.goodsCountTextView.setText("×" + goodsVO.getQty());
        ImageLoaderProxy.withContext(activity).load(goodsVO.getImageUrl()).into(goodsViewHolder.goodsLogoImageView);
        if (priceEditable || !Integer.valueOf(i + 1).equals(goodsViewHolder.changePriceEditText.getTag())) {
            // Rebinding overwrites whatever was typed in this field with the item's normalized
            // real amount.
            goodsViewHolder.changePriceEditText.setText(BigDecimalUtils.normalizeMoney(goodsVO.getRealAmount()).toString());
            // 每次绑定的时候，将该注册的事件标签都刷新一下
            goodsViewHolder.changePriceEditText.setTag(Integer.valueOf((i + 1)));
        }
        return convertView;
    }

    /**
     * Cached in the row view's tag so recycled rows skip the view lookups.
     */
    static class GoodsViewHolder {

        @BindView(com.hs.wellatra.R.id.tvAmount)
        TextView goodsNameTextView;

        @BindView(com.hs.wellatra.R.id.tv_refund_cash)
        TextView goodsCountTasteTextView;

        @BindView(com.hs.wellatra.R.id.tvOfflinePaymentNum)
        TextView goodsCountTextView;

        @BindView(com.hs.wellatra.R.id.tvStatusDescription)
        ImageView goodsLogoImageView;

        @BindView(com.hs.wellatra.R.id.tvPayment)
        RelativeLayout rlRoot;

        @BindView(com.hs.wellatra.R.id.tv_consume_store)
        EditText changePriceEditText;

        public GoodsViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
