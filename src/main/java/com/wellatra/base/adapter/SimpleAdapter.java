/*
 * Shows a single-choice list of order items with an extra first row standing for all items, and
 * marks the row at selectedPosition with a visible icon. Row 0 is built from a fresh OrderItemVO
 * with a fixed title, and row n shows list entry n-1. Rows reuse a holder stored in the view's
 * tag.
 */
package com.wellatra.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.base.R;
import com.wellatra.base.vo.OrderItemVO;

import java.util.ArrayList;

public class SimpleAdapter extends BaseAdapter {
    private ArrayList<OrderItemVO> vos;

    Context context;

    /**
     * Compared with the adapter position, so 0 selects the extra first row and k selects list
     * entry k-1.
     */
    private int selectedPosition;

    public SimpleAdapter(Context context, ArrayList<OrderItemVO> vos, int selectedPosition) {
        this.context = context;

        this.vos = vos;

        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        // One more than the list size to make room for the extra first row, so an empty list still
        // yields one row.
        return vos.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Indexes the list without the one-row shift; getView passes position - 1 to compensate.
        return vos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderItemVO vo;
        if (position != 0) {
            vo = (OrderItemVO) getItem(position - 1);
        } else {
            vo = new OrderItemVO();
            vo.title = "全部项目";
        }

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.sinple_item, null);

            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.txt);
            viewHolder.selectedIcon = (ImageView) convertView
                    .findViewById(R.id.selected);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.title.setText(vo.title);
        // INVISIBLE rather than GONE keeps the icon's space, so titles line up whether or not a
        // row is selected.
        if (selectedPosition == position) {
            viewHolder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectedIcon.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    public static class ViewHolder {
        TextView title;
        ImageView selectedIcon;
    }

}
