/*
 * Keeps a running total of prices typed into several EditText rows, each identified by an integer
 * position taken from its view tag. addPriceIfAbsent seeds each row's price and its upper limit.
 * bindEditText hooks focus, which loads the row's values into the shared fields. It also hooks
 * text changes, which take the row's old price out of the total, add the new one in and report the
 * total to the activity. The shared current price, limit and position belong to the row that last
 * gained focus.
 */
package com.wellatra.mcs.widget.shop;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.wellatra.mcs.activity.shop.UpdateCommondityPriceActivity;
import com.wellatra.mcs.utils.BigDecimalUtils;

import java.math.BigDecimal;
import java.util.HashMap;

public class EditTextMoneyDealHelper {
    /**
     * Sum of all rows' prices; every accepted edit subtracts the row's old price and adds its new
     * one.
     */
    private BigDecimal totalMoney;
    private BigDecimal currentOriginalPrice;
    private BigDecimal currentMoney;
    private boolean focused;
    /**
     * Stays -1 until a tagged field gains focus.
     */
    private int position;
    private HashMap<Integer, BigDecimal> moneyByPosition = null;
    private HashMap<Integer, BigDecimal> originalPriceByPosition = null;
    private UpdateCommondityPriceActivity activity;

    public EditTextMoneyDealHelper(BigDecimal totalMoney, UpdateCommondityPriceActivity activity) {
        moneyByPosition = new HashMap<Integer, BigDecimal>();
        originalPriceByPosition = new HashMap<Integer, BigDecimal>();
        currentOriginalPrice = BigDecimal.ZERO;
        this.totalMoney = totalMoney;
        this.activity = activity;
        position = -1;
    }

    /**
     * The first value for a position wins; a repeat call returns false and changes nothing, so an
     * edited price is kept.
     */
    public boolean addPriceIfAbsent(int position, BigDecimal setCommodityPrice, BigDecimal originalPrice) {
        if (!moneyByPosition.containsKey(position)) {
            moneyByPosition.put(position, setCommodityPrice);
            originalPriceByPosition.put(position, originalPrice);
            return true;
        }

        return false;
    }

    public void bindEditText(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the focused field's text counts; text set by code on another row's field
                // does not touch the total.
                if (focused && editText.hasFocus()) {
                    // The old price is taken out first. If checkMoneyLimit changes the text, the
                    // old price is added back before setText, because setText re-enters this
                    // method while the field is still focused and subtracts it again.
                    totalMoney = BigDecimalUtils.subtract2(totalMoney, currentMoney);
                    String content = editText.getText().toString();
                    // The last argument is a message showing the allowed range, from 0 to the
                    // row's original price.
                    String dealContent = BigDecimalUtils.checkMoneyLimit(content, currentOriginalPrice, currentMoney, "价格区间0-" + String.valueOf(currentOriginalPrice));
                    if (!content.equals(dealContent)) {
                        totalMoney = BigDecimalUtils.add2(totalMoney, currentMoney);
                        editText.setText(dealContent);
                        return;
                    }
                    // Moves the cursor to the end so typing continues after the accepted text.
                    editText.setSelection(dealContent.length());

                    // Empty text counts as 0; for example, clearing a field priced 5 lowers the
                    // total by 5.
                    currentMoney = new BigDecimal(TextUtils.isEmpty(dealContent) ? "0" : dealContent);
                    totalMoney = BigDecimalUtils.add2(totalMoney, currentMoney);
                    moneyByPosition.put(position, currentMoney);

                    if (activity != null)
                        activity.updateTotalMoney(totalMoney);
                }
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The tag must be an Integer position; without a tag, the previous position and
                // its values are reused.
                if (hasFocus) {
                    if (v.getTag() != null)
                        position = (int) v.getTag();
                    currentMoney = moneyByPosition.get(position);
                    currentOriginalPrice = originalPriceByPosition.get(position);
                }
                // Set on both gaining and losing focus, so text changed after focus leaves the
                // field does not touch the total.
                focused = hasFocus;
                activity.onPriceEditFocused();
            }
        });
    }


    /**
     * Returns the live map, which holds the latest price for each position.
     */
    public HashMap<Integer, BigDecimal> getMoneyByPosition() {
        return moneyByPosition;
    }
}
