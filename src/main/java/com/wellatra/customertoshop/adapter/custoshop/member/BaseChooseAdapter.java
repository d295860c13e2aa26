/*
 * Abstract list adapter that inflates one shared row layout, caches the row's name text, selector
 * image and position layout in a ViewHolder stored as the view's tag, and leaves filling the row
 * to subclasses through bindViewHolder. Selection state is a position-keyed map supplied by the
 * caller; setCheckedMap swaps it and redraws the list. replaceItems empties and refills the list
 * object given to the constructor, so that list must be mutable and is changed in place.
 */
package com.wellatra.customertoshop.adapter.custoshop.member;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.customertoshop.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseChooseAdapter<T> extends BaseAdapter {

    /**
     * Keys are row positions, so entries no longer match the right items once the item list is
     * reordered or replaced.
     */
    protected HashMap<Integer,Boolean> checkedMap;

    private Context context;

    private List<T> items;

    public BaseChooseAdapter(Context context,HashMap<Integer,Boolean> checkedMap,List<T> items) {
        this.context = context;
        this.items = items;
        this.checkedMap=checkedMap;
    }

    public HashMap<Integer, Boolean> getCheckedMap() {
        return checkedMap;
    }

    public void replaceItems(List<T> itemList) {
        // Copying first matters when the caller passes the adapter's own list: clearing items
        // would otherwise empty the source before addAll reads it.
        itemList = new ArrayList<>(itemList);
        if (items != null && items.size() > 0) {
            items.clear();
            items.addAll(itemList);
        } else {
            items.addAll(itemList);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are recycled, so views are looked up only once per new row and reused afterwards
        // through the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cash_ticket_item, null);
            viewHolder = new ViewHolder();
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tvTicketName);
            viewHolder.selectorImage = (ImageView) convertView.findViewById(R.id.ivSelector);
            viewHolder.positionLayout = (RelativeLayout) convertView.findViewById(R.id.position);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        T data = items.get(position);

        bindViewHolder(data,position,viewHolder);

        return convertView;
    }

    public void setCheckedMap(HashMap<Integer, Boolean> checkedMap) {
        this.checkedMap = checkedMap;
        notifyDataSetChanged();
    }

    /**
     * Called for every row shown, whether new or recycled, so an implementation must set every
     * view it uses and not rely on state left from an earlier item.
     */
    protected abstract void bindViewHolder(T data,int position,ViewHolder viewHolder);


    public class ViewHolder {

        TextView nameText;

        ImageView selectorImage;

        RelativeLayout positionLayout;

    }
}
