/*
 * Backs a list adapter with a list of items and leaves each row's view to the subclass's
 * getItemView. updateItems and setItems both create the list on first use. updateItems replaces or
 * appends and then refreshes the view. setItems replaces the items without calling
 * notifyDataSetChanged, so callers of setItems must refresh the view themselves.
 */
package com.wellatra.mcs.adapter.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** 
 * @Description: 通用适配器
 */
public abstract class AbsAdapter<T> extends BaseAdapter {
	public List<T> items = null;
	
	public AbsAdapter(List<T> items)
	{
		this.items = items;
	}
	
	/**
	 * With loadType 3, a page of 5 added to 10 items leaves 15; any other value leaves only the 5.
	 * The passed list must be non-null because addAll reads it.
	 */
	public void updateItems(List<T> items,int loadType){
		if(this.items== null){
			this.items = new ArrayList<T>();
		}
		// loadType 为 3 时追加，否则先清空
		if(loadType!=3)
		{
			this.items.clear();
		}
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}
	
	public void clearItems(){
		if(items !=null && items.size()>0){
			items.clear();
			this.notifyDataSetChanged();
		}
	}
	
	public List<T> getItems() {
		return items;
	}


	public void setItems(List<T> items) {
		if(this.items== null){
			this.items = new ArrayList<T>();
		}else{
			this.items.clear();
		}
		this.items.addAll(items);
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
		return 0;
	}

	public abstract View getItemView(View convertView, int position);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemView(convertView, position);
	}
	
}
