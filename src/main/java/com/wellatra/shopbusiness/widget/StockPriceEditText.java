package com.wellatra.shopbusiness.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The stock or price field of a SKU row (CommoditySpecificationsAdapter). The row's layout sets the
 * input type (decimal for the price, number for the stock); the adapter's watcher keeps the value
 * within its limit.
 */
public class StockPriceEditText extends EditText {

    public StockPriceEditText(Context context) {
        super(context);
    }

    public StockPriceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockPriceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
