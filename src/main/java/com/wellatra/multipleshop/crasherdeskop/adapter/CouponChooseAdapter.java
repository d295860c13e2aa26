/*
 * Shows coupons by title as a single-choice list, drawing a checked icon on the row at
 * selectedPosition and an unchecked one on every other row. Callers choose a row through
 * setSelectedPosition, which redraws the list only when the choice actually changes.
 */
package com.wellatra.multipleshop.crasherdeskop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.crasherdeskop.vo.CouponVo;

import java.util.List;

public class CouponChooseAdapter extends BaseAdapter {

    private List<CouponVo> coupons;

    private Context context;

    /**
     * -1 marks no coupon chosen; any index outside the list likewise checks no row.
     */
    private int selectedPosition = -1;

    public CouponChooseAdapter(List<CouponVo> coupons, Context context) {
        this.coupons = coupons;
        this.context = context;
    }

    public void setSelectedPosition(int selectedPosition) {
        if (this.selectedPosition != selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }

    }

    @Override
    public int getCount() {
        // The list given to the constructor is read directly on each call, so it must not be null.
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the CouponVo; callers wanting the coupon read it from
        // their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponVo data = coupons.get(position);
        final ViewHolder viewHolder;
        // A new row is inflated once and its views are kept in a ViewHolder tag, so reused rows
        // skip findViewById.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cash_ticket_item, null);
            viewHolder = new ViewHolder();
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tvTicketName);
            viewHolder.selectorImage = (ImageView) convertView.findViewById(R.id.ivSelector);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Recycled rows keep the icon of their previous position, so both branches set it every
        // time.
        if (position == selectedPosition) {
            viewHolder.selectorImage.setImageResource(R.drawable.icon_tickets_check);
        } else {
            viewHolder.selectorImage.setImageResource(R.drawable.icon_tickets_uncheck);
        }
        viewHolder.nameText.setText(data.title);
        return convertView;
    }


    public class ViewHolder {
        TextView nameText;

        ImageView selectorImage;
    }
}
