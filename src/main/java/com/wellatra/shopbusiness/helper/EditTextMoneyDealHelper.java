/*
 * Keeps a running total of prices while the user edits them in several EditText rows. Rows
 * register their starting price and their upper limit through recordPrice. bindEditText hooks each
 * field so that gaining focus loads that row's price and limit. Each accepted edit then takes the
 * old price out of totalMoney, adds the new one, stores it in priceMap and asks the activity to
 * show the total. Each field's tag must hold its row position as an Integer for focus to select
 * the right row.
 */
package com.wellatra.shopbusiness.helper;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.shopbusiness.activity.UpdateCommondityPriceActivity;

import java.math.BigDecimal;
import java.util.HashMap;

public class EditTextMoneyDealHelper {
    private HashMap<Integer, BigDecimal> priceMap = null;
    private HashMap<Integer, BigDecimal> originalPriceMap = null;
    /**
     * Only currentOriginalPrice starts at ZERO; inputPrice stays null until a field gains focus.
     */
    private BigDecimal totalMoney, inputPrice, currentOriginalPrice = BigDecimal.ZERO;
    private UpdateCommondityPriceActivity activity;
    private int currentPosition;
    private boolean editing;

    public EditTextMoneyDealHelper(BigDecimal totalMoney, UpdateCommondityPriceActivity activity){
        priceMap = new HashMap<Integer, BigDecimal>();
        originalPriceMap = new HashMap<Integer, BigDecimal>();
        this.totalMoney = totalMoney;
        this.activity = activity;
        // -1 means no row has had focus yet.
        currentPosition = -1;
    }

    /**
     * The first price stored for a position wins, and later calls leave it unchanged, including a
     * price the user has edited. Returns true only when this call stored it.
     */
    public boolean recordPrice(int position, BigDecimal price, BigDecimal originalPrice){
        boolean neverRecord = !priceMap.containsKey(position);
        if (neverRecord){
            priceMap.put(position, price);
            originalPriceMap.put(position, originalPrice);
        }
        return neverRecord;
    }

    public void bindEditText(final EditText editText){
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
                if (editing && editText.hasFocus()) {
                    //处理总价
                    totalMoney = BigDecimalUtils.subtract2(totalMoney, inputPrice);
                    // The row's old price has just been taken out of the total, so every path
                    // below must add a price back.
                    String txt = editText.getText()
                            .toString();
                    // The helper returns the text to keep, using the row's limit and previous
                    // price; the message names the allowed range 0 to the limit.
                    String priceAfterDeal = BigDecimalUtils.validateMoneyInput(txt, currentOriginalPrice, inputPrice, "价格区间0-"+currentOriginalPrice);
                    // Rejected text restores the old price in the total. Setting the corrected
                    // text fires this watcher again, which then subtracts and adds once more using
                    // the corrected value.
                    if (!txt.equals(priceAfterDeal)) {
                        totalMoney = BigDecimalUtils.add2(totalMoney, inputPrice);
                        editText.setText(priceAfterDeal);
                        return;
                    }
                    editText.setSelection(priceAfterDeal.length());
                    // Empty text counts as a price of 0.
                    inputPrice = new BigDecimal(TextUtils.isEmpty(priceAfterDeal) ? "0" : priceAfterDeal);
                    totalMoney = BigDecimalUtils.add2(totalMoney, inputPrice);
                    priceMap.put(currentPosition, inputPrice);
                    if (activity != null) {
                        activity.showTotalPrice(totalMoney);
                    }
                }
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    // A field without a tag keeps the previously focused position.
                    if (v.getTag() != null){
                        currentPosition = (Integer)v.getTag();
                    }
                    inputPrice = priceMap.get(currentPosition);
                    currentOriginalPrice = originalPriceMap.get(currentPosition);
                }
                // True only while a bound field has focus; text set by code otherwise does not
                // touch the total.
                editing = hasFocus;
                // The adapter is refreshed on both gaining and losing focus.
                activity.refreshAdapter();
            }
        });
    }

    /**
     * Returns the live map, so edits made through it change what this helper holds.
     */
    public HashMap<Integer, BigDecimal> getPriceMap(){
        return priceMap;
    }
}
