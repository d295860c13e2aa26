/*
 * Shows regions as a plain list, with one simple_list_item_1 row per ProvinceVO displaying its
 * name. A null list is shown as an empty list.
 */
package com.wellatra.customertoshop.adapter.custoshop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellatra.customertoshop.vo.custoshop.ProvinceVO;

import java.util.List;

/**
 * 省、市、区列表（ProVinceFragment），每行显示地区名
 */
public class ProVinceAdapter extends BaseAdapter {
    private Context context;
    private List<ProvinceVO> list;

    public ProVinceAdapter(Context context, List<ProvinceVO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reports 0 rows, so getItem and getView are never asked for a position.
        return list == null ? 0 : list.size();
    }

    @Override
    public ProvinceVO getItem(int position) {
        // There is no bounds or null check; the method relies on positions that getCount allowed.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and only its text is replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position).name);
        return convertView;
    }
}
