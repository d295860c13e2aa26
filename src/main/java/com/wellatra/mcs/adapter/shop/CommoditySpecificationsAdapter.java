/*
 * Shows one editable row per product spec, with a spec label, a price field and a stock field, and
 * writes what the user types back into that spec's CommondityStockPriceVO. Each row is inflated
 * once with two ChangeTextWatch listeners. They pass the typed text through
 * BigDecimalUtils.checkMoney, keep the accepted value in limitCount and copy it into the item held
 * by the row's holder. getItemView sets stockPriceVO before writing text into the fields, so the
 * watchers that fire on those writes update the item being shown.
 */
package com.wellatra.mcs.adapter.shop;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.adapter.base.AbsAdapter;
import com.wellatra.mcs.utils.BigDecimalUtils;
import com.wellatra.mcs.vo.shop.CommondityStockPriceVO;
import com.wellatra.mcs.widget.shop.StockPriceEditText;

import java.math.BigDecimal;
import java.util.List;

/**
 * <p>
 * Describe:商品规格适配器
 * </p>
 */

public class CommoditySpecificationsAdapter extends AbsAdapter<CommondityStockPriceVO> {

    private BaseActivity mActivity;

    public CommoditySpecificationsAdapter(List<CommondityStockPriceVO> dataList, BaseActivity activity) {
        super(dataList);
        this.mActivity = activity;
    }

    @Override
    public View getItemView(View convertView, int position) {
        SpecificationsViewHolder viewHolder;
        CommondityStockPriceVO commondityStockPriceVO = (CommondityStockPriceVO) getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.activity_commodity_specifications_item, null);
            viewHolder = new SpecificationsViewHolder(convertView);
            convertView.setTag(viewHolder);
            // A final copy lets the anonymous watchers reach the holder. They read
            // holder.stockPriceVO when they fire, not the item captured here.
            final SpecificationsViewHolder holder = viewHolder;
            // Watchers are added only when a row is inflated, and they start from that item's
            // store and price. A recycled row keeps them with whatever limitCount they last held.
            // Each accepted value is written into the item the row shows now, so binding the row
            // again shows the edit instead of the loaded value.
            viewHolder.mStockEditText.addTextChangedListener(
                    new ChangeTextWatch(viewHolder.mStockEditText, commondityStockPriceVO.getStore(), mActivity.getResources().getString(R.string.text_stock)) {
                        @Override
                        public void afterTextChanged(Editable s) {
                            super.afterTextChanged(s);
                            // Runs after the base watcher has set limitCount to the accepted text,
                            // so the cleaned value is what gets stored; longValue drops any
                            // fractional part.
                            holder.stockPriceVO.setStore(limitCount.longValue());
                        }
                    });
            viewHolder.mPriceEditText.addTextChangedListener(
                    new ChangeTextWatch(viewHolder.mPriceEditText, BigDecimalUtils.fromDouble(commondityStockPriceVO.getPrice()), mActivity.getResources().getString(R.string.text_price)) {
                        @Override
                        public void afterTextChanged(Editable s) {
                            super.afterTextChanged(s);
                            // doubleValue turns the accepted BigDecimal back into the double the
                            // item stores.
                            holder.stockPriceVO.setPrice(limitCount.doubleValue());
                        }
                    });
        } else {
            viewHolder = (SpecificationsViewHolder) convertView.getTag();
        }
        // Must come before the setText calls below, because those fire the watchers, which write
        // into whatever item stockPriceVO names at that moment.
        viewHolder.stockPriceVO = commondityStockPriceVO;
        viewHolder.mSpecificationsTextView.setText(commondityStockPriceVO.getGoodsSKUInfo());
        // Empty SKU text hides the label and makes the divider invisible; unlike GONE, this keeps
        // the divider's space.
        viewHolder.mSpecificationsTextView.setVisibility(TextUtils.isEmpty(commondityStockPriceVO.getGoodsSKUInfo()) ? View.GONE : View.VISIBLE);
        viewHolder.mSprcificationsViewLine.setVisibility(TextUtils.isEmpty(commondityStockPriceVO.getGoodsSKUInfo()) ? View.INVISIBLE : View.VISIBLE);
        viewHolder.mPriceEditText.setText(BigDecimalUtils.fromDouble(commondityStockPriceVO.getPrice()).toString());
        // getStore must not be null here, since toString is called on it.
        viewHolder.mStockEditText.setText(commondityStockPriceVO.getStore().toString());
        return convertView;
    }

    /**
     * Holds a spec row's views plus the item the row currently shows, which the row's watchers
     * update.
     */
    static class SpecificationsViewHolder {
        @Bind(R.id.textview_commodity_spe)
        TextView mSpecificationsTextView;
        @Bind(R.id.view_commondity_pro_line)
        View mSprcificationsViewLine;
        @Bind(R.id.edittext_price)
        StockPriceEditText mPriceEditText;
        @Bind(R.id.edittext_stock)
        StockPriceEditText mStockEditText;
        CommondityStockPriceVO stockPriceVO;

        public SpecificationsViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }

    /**
     * Keeps an EditText's text to what BigDecimalUtils.checkMoney accepts and remembers the
     * accepted number in limitCount. Subclasses read limitCount after calling
     * super.afterTextChanged.
     */
    public static class ChangeTextWatch implements TextWatcher {

        public EditText editText;
        /**
         * Starts as the value passed in and is given to checkMoney as its second argument. After
         * each change it becomes the accepted number, or zero when the accepted text is empty.
         */
        public BigDecimal limitCount;
        public String limitTip;

        public ChangeTextWatch(EditText editText, BigDecimal count, String limitTip) {
            this.editText = editText;
            this.limitCount = count;
            this.limitTip = limitTip;
        }

        /**
         * Takes a Long count as the starting value; the Long is unboxed, so a null count throws
         * NullPointerException.
         */
        public ChangeTextWatch(EditText editText, Long count, String limitTip) {
            this.editText = editText;
            this.limitCount = new BigDecimal(count);
            this.limitTip = limitTip;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String inputMoney = editText.getText().toString();
            // checkMoney returns the text to keep. When that differs from the input, the field is
            // rewritten, and the rewrite runs this watcher again on the new text.
            String dealMoney = BigDecimalUtils.checkMoney(inputMoney, limitCount, limitTip);
            if (!inputMoney.equals(dealMoney)) {
                editText.setText(dealMoney);
            }
            // 新的光标所在位置
            editText.setSelection(editText.getText().length());
            // Empty accepted text counts as zero, so a cleared field stores 0 in the item.
            if (TextUtils.isEmpty(dealMoney)) {
                limitCount = BigDecimal.ZERO;
            } else {
                // The accepted text must be empty or a valid number, because new BigDecimal throws
                // NumberFormatException on anything else.
                limitCount = new BigDecimal(dealMoney);
            }
        }

    }
}
