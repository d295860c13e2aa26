/*
 * Binds each cash coupon row by showing its goods name and a checked or unchecked selector icon,
 * depending on the shared checked map from the base adapter.
 */
package com.wellatra.customertoshop.adapter.custoshop.member;

import android.content.Context;

import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.vo.custoshop.CashCoupon;

import java.util.HashMap;
import java.util.List;

public class CashCouponChooseAdapter extends BaseChooseAdapter<CashCoupon> {

    public CashCouponChooseAdapter(Context context, HashMap<Integer, Boolean> isCheckedMap, List<CashCoupon> coupons) {
        super(context, isCheckedMap, coupons);
    }

    @Override
    protected void bindViewHolder(CashCoupon data, int position, ViewHolder viewHolder) {

        viewHolder.nameText.setText(data.goodsName);
        // Only the presence of the position key is tested, so a key mapped to false still shows as
        // checked.
        if (null != checkedMap && checkedMap.containsKey(position)) {
            viewHolder.selectorImage.setImageResource(R.drawable.icon_tickets_check);
        } else {
            viewHolder.selectorImage.setImageResource(R.drawable.icon_tickets_uncheck);
        }
    }
}
