/*
 * Lists an order's goods on the price-change screen with name, description, quantity, picture and
 * a price field. Each newly inflated row's price field is handed once to the listener through
 * bindEditText. Each bind reports the row number, the real amount and the original line total
 * through bindPriceData. When prices are editable, the field is filled with the normalized real
 * amount and tagged with the same 1-based row number, so listener code can tell rows apart.
 */
package com.wellatra.businessdistribution.order.adapter;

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
import com.wellatra.businessdistribution.R;
import com.wellatra.businessdistribution.order.vo.OrderUpdatePriceGoodsVO;
import com.wellatra.network.ImageLoaderProxy;

import java.math.BigDecimal;

/**
 * 订单修改价格的商品列表清单
 */
public class OrderUpdatePriceGoodsListAdapter extends AbsAdapter<OrderUpdatePriceGoodsVO> {
    /**
     * When false, getItemView leaves the price field's text and tag untouched.
     */
    private boolean priceEditable;
    private BaseActivity activity;
    /**
     * May be null, in which case both callbacks are skipped.
     */
    private OnDealChangePriceListener priceChangeListener;

    /**
     * Protected, so only code in this package or a subclass can create the adapter.
     */
    protected OrderUpdatePriceGoodsListAdapter(BaseActivity activity, boolean priceEditable, OnDealChangePriceListener priceChangeListener) {
        super(null);
        this.activity = activity;
        this.priceEditable = priceEditable;
        this.priceChangeListener = priceChangeListener;
    }

    /**
     * bindEditText is called once per inflated row, and bindPriceData on every bind.
     */
    public interface OnDealChangePriceListener {
        /**
         * orderNo is the 1-based row position; originalPrice is the unit original price combined
         * with the quantity in getItemView.
         */
        void bindPriceData(EditText priceEditText, int orderNo, BigDecimal realMoney, BigDecimal originalPrice);

        void bindEditText(EditText priceEditText);
    }

    @Override
    public View getItemView(View convertView, final int position) {
        // The item for this position comes from AbsAdapter and is cast to the goods type.
        OrderUpdatePriceGoodsVO orderUpdatePriceGoods = (OrderUpdatePriceGoodsVO) getItem(position);
        GoodsViewHolder goodsViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.distribution_adapter_update_order_price_goods_item, null);
            goodsViewHolder = new GoodsViewHolder(convertView);
            convertView.setTag(goodsViewHolder);
            // The field is handed over once, when a row is first inflated; a recycled row keeps it.
            if (priceChangeListener != null) {
                priceChangeListener.bindEditText(goodsViewHolder.changePriceEditText);
            }
        } else {
            goodsViewHolder = (GoodsViewHolder) convertView.getTag();
        }
        // Row 0 is reported as orderNo 1, row 4 as orderNo 5.
        if (priceChangeListener != null) {
            // Reported on every bind, so a recycled row gives the item it now shows.
            // Quantity is narrowed to int before it becomes a long for the multiplication.
            priceChangeListener.bindPriceData(goodsViewHolder.changePriceEditText, position + 1, orderUpdatePriceGoods.getRealAmount(), BigDecimalUtils.multiplyByLong(orderUpdatePriceGoods.getOriginalPrice(), Long.valueOf(orderUpdatePriceGoods.getQty().intValue())));
        }
        // The background is reset to white on every bind.
        goodsViewHolder.rlRoot.setBackgroundColor(Color.WHITE);
        goodsViewHolder.commodityNameTextView.setText(orderUpdatePriceGoods.getItemName());
        goodsViewHolder.commodityCountTasteTextView.setText(orderUpdatePriceGoods.getItemDescription());
        // For example, a quantity of 2 shows as "×2".
        goodsViewHolder.commodityCountTextView.setText("×" + orderUpdatePriceGoods.getQty());
        ImageLoaderProxy.withContext(activity).load(orderUpdatePriceGoods.getImageUrl()).into(goodsViewHolder.commodityLogoImageView);
        if (priceEditable) {
            // The field shows the real amount after normalizeMoney.
            goodsViewHolder.changePriceEditText.setText(BigDecimalUtils.normalizeMoney(orderUpdatePriceGoods.getRealAmount()).toString());
            // The tag is the same 1-based row number passed as orderNo to bindPriceData.
            goodsViewHolder.changePriceEditText.setTag(position + 1);
        }
        return convertView;
    }

    /**
     * ButterKnife.bind in the constructor fills the annotated fields from the row view.
     */
    static class GoodsViewHolder {
        @BindView(R.id.view_coupon)
        ImageView commodityLogoImageView;// 商品图片
        @BindView(R.id.textview_coupon_use_condition_key)
        TextView commodityNameTextView;// 商品名称
        @BindView(R.id.textview_coupon_use_condition_value_two)
        TextView commodityCountTasteTextView;// 商品口味
        @BindView(R.id.textview_coupon_validity)
        TextView commodityCountTextView;//商品个数
        @BindView(com.hs.wellatra.R.id.tv_use_time)
        RelativeLayout rlRoot;
        @BindView(com.hs.wellatra.R.id.tvInput)
        EditText changePriceEditText;

        public GoodsViewHolder(View contentView) {
            ButterKnife.bind(this, contentView);
        }
    }
}
