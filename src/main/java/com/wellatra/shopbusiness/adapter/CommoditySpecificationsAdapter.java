/*
 * Lists the price and stock of each product specification as editable rows. Each row's holder
 * remembers the entry it currently shows. Text watchers on the two inputs pass every edit through
 * BigDecimalUtils.checkMoneyLimit with a running limit, then write the accepted value back into
 * that entry, as a double for price and a long for stock. Binding sets the holder's entry before
 * filling the inputs, and setText notifies the watchers, so bound values also pass through that
 * same path.
 */
package com.wellatra.shopbusiness.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.adapter.base.AbsAdapter;
import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.vo.CommondityStockPriceVO;
import com.wellatra.shopbusiness.widget.StockPriceEditText;

import java.math.BigDecimal;
import java.util.List;

public class CommoditySpecificationsAdapter extends AbsAdapter<CommondityStockPriceVO>{

    private BaseActivity activity;

    public CommoditySpecificationsAdapter(List<CommondityStockPriceVO> dataList,BaseActivity activity) {
        super(dataList);
        this.activity = activity;
    }

    @Override
    public View getItemView(View view, int position) {

        final CommondityStockPriceVO commondityStockPriceVO =  (CommondityStockPriceVO) getItem(position);
        SpecificationsViewHolder specificationsViewHolder;
        if(view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.activity_commodity_specifications_item, null);
            specificationsViewHolder = new SpecificationsViewHolder(view);
            view.setTag(specificationsViewHolder);
            // A final copy lets the anonymous watchers reach the holder, whose stockPriceVO
            // changes on each bind.
            final SpecificationsViewHolder holder = specificationsViewHolder;
            // Watchers are attached only when a row is first inflated, so recycled rows keep
            // theirs. getStore() must be non-null here, because the Long constructor calls
            // longValue(). Each accepted value is written into the entry the row shows now, so
            // binding the row again shows the edit instead of the loaded value.
            specificationsViewHolder.mStockEditText.addTextChangedListener(new ChangeTextWatch(specificationsViewHolder.mStockEditText, commondityStockPriceVO.getStore(), activity.getResources().getString(R.string.text_stock)) {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    // limit now holds the accepted text as a number, or zero when the text is
                    // empty; longValue drops any fraction.
                    holder.stockPriceVO.setStore(limit.longValue());
                }
            });
            specificationsViewHolder.mPriceEditText.addTextChangedListener(new ChangeTextWatch(specificationsViewHolder.mPriceEditText, BigDecimalUtils.fromDoubleHalfUp(commondityStockPriceVO.getPrice()),activity.getResources().getString(R.string.text_price)) {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    // The price is stored back as a double converted from the accepted BigDecimal.
                    holder.stockPriceVO.setPrice(limit.doubleValue());
                }
            });
        }else   {
            specificationsViewHolder = (SpecificationsViewHolder) view.getTag();
        }
        // Must come before the setText calls below. Those calls notify the watchers, which write
        // into stockPriceVO, and in this order they update the entry now shown rather than the
        // row's previous one.
        specificationsViewHolder.stockPriceVO = commondityStockPriceVO;
        specificationsViewHolder.mSpecificationsTextView.setText(commondityStockPriceVO.getGoodsSKUInfo());
        // Empty SKU text removes the label with GONE but only hides the divider with INVISIBLE, so
        // the divider still takes up its space.
        specificationsViewHolder.mSpecificationsTextView.setVisibility(TextUtils.isEmpty(commondityStockPriceVO.getGoodsSKUInfo())?View.GONE:View.VISIBLE);
        specificationsViewHolder.mSprcificationsViewLine.setVisibility(TextUtils.isEmpty(commondityStockPriceVO.getGoodsSKUInfo())?View.INVISIBLE:View.VISIBLE);
        specificationsViewHolder.mPriceEditText.setText(BigDecimalUtils.fromDoubleHalfUp(commondityStockPriceVO.getPrice()).toString());
        // getStore must be non-null on every bind, not only at inflation, because toString is
        // called on it.
        specificationsViewHolder.mStockEditText.setText(commondityStockPriceVO.getStore().toString());
        return view;
    }

    static class SpecificationsViewHolder {
        @BindView(R.id.textview_commodity_spe)
        TextView mSpecificationsTextView;
        @BindView(R.id.view_commondity_pro_line)
        View mSprcificationsViewLine;
        @BindView(R.id.edittext_price)
        StockPriceEditText mPriceEditText;
        @BindView(R.id.edittext_stock)
        StockPriceEditText mStockEditText;
        /**
         * ButterKnife does not set this field; getItemView assigns it on each bind, and the
         * watchers read it when the text changes.
         */
        CommondityStockPriceVO stockPriceVO;
        public SpecificationsViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * TextWatcher that keeps an EditText's text to what checkMoneyLimit allows and keeps limit at
     * the last accepted value; subclasses read limit after calling super.
     */
    public static class ChangeTextWatch implements TextWatcher {
        public EditText editText;
        public BigDecimal limit;
        public String limitTip;

        public ChangeTextWatch(EditText editText, BigDecimal limit, String limitTip) {
            this.editText = editText;
            this.limit = limit;
            this.limitTip = limitTip;
        }

        /**
         * Unboxes store, so a null value throws NullPointerException.
         */
        public ChangeTextWatch(EditText mPriceEditText, Long store, String limitTip) {
            editText = mPriceEditText;
            limit = new BigDecimal(store.longValue());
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
            // Reads the whole text from editText rather than from s, then lets checkMoneyLimit
            // return the text to keep for this limit and tip.
            String inputMoney = editText.getText().toString();
            String dealMoney = BigDecimalUtils.checkMoneyLimit(inputMoney, limit, limitTip);
            // The text is reset only when the checked value differs, since setText inside
            // afterTextChanged notifies the watchers again.
            if (!inputMoney.equals(dealMoney)) {
                editText.setText(dealMoney);
            }
            // The cursor moves to the end after any rewrite, so typing continues after the last
            // character.
            editText.setSelection(editText.getText().length());
            // Empty text counts as zero; any other kept text is parsed, so a string BigDecimal
            // cannot read would throw NumberFormatException here.
            if (TextUtils.isEmpty(dealMoney)) {
                limit = BigDecimal.ZERO;
            } else {
                limit = new BigDecimal(dealMoney);
            }
        }
    }
}
