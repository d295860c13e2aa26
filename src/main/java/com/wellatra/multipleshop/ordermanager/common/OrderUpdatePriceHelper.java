/*
 * Keeps a running total of editable per-row prices and checks each edit against that row's
 * original price. Rows are registered with addPriceIfAbsent. When an EditText gains focus, its
 * Integer tag selects the row, and that row's current value and cap are loaded. Each later text
 * change swaps the row's old value out of the total for the new one and reports the total to the
 * activity. Typing counts only after some field's focus has changed, because inputEnabled starts
 * false.
 */
package com.wellatra.multipleshop.ordermanager.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.multipleshop.ordermanager.activity.OrderUpdatePriceActivity;

import java.math.BigDecimal;
import java.util.HashMap;

public class OrderUpdatePriceHelper {
    private BigDecimal currentMoney;//当前使用的价格----文本框数值
    private BigDecimal totalMoney;//总价
    private boolean inputEnabled;//是否可以输入
    private OrderUpdatePriceActivity activity;
    private int currentPosition;//当前校验位置
    /**
     * Keyed by row position. The money map changes on each handled edit, while original prices
     * stay as first registered.
     */
    private HashMap<Integer, BigDecimal> moneyByPosition = null;
    private HashMap<Integer, BigDecimal> originalPriceByPosition = null;
    private BigDecimal originalPrice = BigDecimal.ZERO;

    public OrderUpdatePriceHelper(BigDecimal totalMoney, OrderUpdatePriceActivity activity) {
        moneyByPosition = new HashMap<>();
        originalPriceByPosition = new HashMap<>();
        this.totalMoney = totalMoney;
        this.activity = activity;
        this.currentPosition = -1;
    }

    /**
     * 加入到当前记录金额---是否保存原金额
     *
     * @param position 位置
     * @param money    金额
     * @param price    当前原金额
     * @return 是否加入成功
     */
    public boolean addPriceIfAbsent(int position, BigDecimal money, BigDecimal price) {
        boolean flag = false;
        // First registration wins: a repeated position returns false and leaves both maps
        // unchanged, so rebinding a row does not reset an edited value.
        if (!moneyByPosition.containsKey(position)) {
            moneyByPosition.put(position, money);
            originalPriceByPosition.put(position, price);
            flag = true;
        }
        return flag;
    }

    public void bindEditText(final EditText editText) {

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This flag ignores changes made before any focus change, and it is cleared around
                // the setText below so the watcher does not re-enter and subtract the value twice.
                if (inputEnabled) {
                    //先减掉之前的
                    totalMoney = BigDecimalUtils.subtract2(totalMoney, currentMoney);
                    String inputStr = editText.getText().toString();
                    // The validator gets the row's cap, its previous value and a range message. A
                    // returned string that differs from the input is treated as a correction and
                    // written back into the field.
                    String str = BigDecimalUtils.validateMoneyInput(inputStr, originalPrice, currentMoney, "价格区间0-" + String.valueOf(originalPrice));
                    if (!inputStr.equals(str)) {
                        inputEnabled = false;
                        editText.setText(str);
                        inputEnabled = true;
                    }
                    editText.setSelection(str.length());
                    // An empty field counts as 0, so clearing a row removes its whole amount from
                    // the total.
                    currentMoney = new BigDecimal(StringUtils.isEmpty(str) ? "0" : str);
                    //再加上新的
                    totalMoney = BigDecimalUtils.add2(totalMoney, currentMoney);
                    //记录当前位置的金额
                    moneyByPosition.put(currentPosition, currentMoney);
                    if (activity != null)
                        activity.showTotalMoney(totalMoney);
                }
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // A view without a tag keeps the previous position, so the value and cap
                    // loaded are those of the last tagged row.
                    if (v.getTag() != null)
                        currentPosition = (Integer) v.getTag();
                    currentMoney = moneyByPosition.get(currentPosition);
                    originalPrice = originalPriceByPosition.get(currentPosition);
                }
                // Set on both gain and loss of focus, so input stays enabled once any field has
                // changed focus, and the adapter is refreshed on every focus change.
                inputEnabled = true;
                activity.refreshAdapter();
            }
        });

    }


    /**
     * Returns the live map, so callers see later edits, and any change they make also changes the
     * helper's state.
     */
    public HashMap<Integer, BigDecimal> getMoneyByPosition() {
        return moneyByPosition;
    }
}
