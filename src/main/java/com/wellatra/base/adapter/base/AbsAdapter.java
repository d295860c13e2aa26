/*
 * Base ListView-style adapter that keeps one List under four public field names and routes getView
 * through getItemView to getView6, which returns null unless overridden. addData either replaces
 * or appends and then notifies, while setData replaces the contents of the existing list in place
 * without notifying.
 */
package com.wellatra.base.adapter.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsAdapter<T> extends BaseAdapter {

    /**
     * data、dataList、list 与 mDataList 是同一个对象
     */
    public List<T> data=null;
    public List<T> dataList;
    public List<T> list;
    public List<T> mDataList;

    public AbsAdapter(List<T> data) {
        setList(data);
    }

    private void setList(List<T> data) {
        // All four names are assigned together so they point to the same list; a null argument
        // leaves them null until addData or setData creates a list.
        this.data = this.dataList = this.list = this.mDataList = data;
    }

    /**
     * 添加数据至适配器中
     *
     * @param type 为3时保留原有数据并追加新数据,
     *             否则先清空原有数据
     */
    public void addData(List<T> newData, int type) {
        if (data == null) {
            setList(new ArrayList<T>());
        }
        // Type 3 appends and any other value clears first. Example: with 2 items, addData of 3
        // items with type 3 leaves 5, and with type 1 leaves 3.
        if (type != 3) {
            data.clear();
        }
        // newData must be non-null, since addAll throws on null.
        data.addAll(newData);
        notifyDataSetChanged();
    }

    public void updateItems(List<T> newData, int type) {
        addData(newData, type);
    }

    /**
     * 清空数据源，并刷新数据
     */
    public void clear() {
        // Skips the notification when there is nothing to remove.
        if (data != null && data.size() > 0) {
            data.clear();
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        clear();
    }

    /**
     * 使用绑定的数组
     */
    public List<T> getData() {
        return data;
    }

    public List<T> getItems() {
        return getData();
    }

    public List<T> getCommodityList() {
        return getData();
    }

    /**
     * 设置新数据在数组中
     */
    public void setData(List<T> list) {
        // No notifyDataSetChanged follows, unlike addData, so the caller must notify after this.
        if (data == null) {
            setList(new ArrayList<T>());
        } else {
            data.clear();
        }
        data.addAll(list);
    }
    @Override
    public int getCount() {
        // Throws if data is still null, that is, when the constructor got null and neither addData
        // nor setData has run.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * 第 position 行的 view；子类复写本方法或 getView6
     */
    public View getItemView(View item,int position) {
        return getView6(item, position);
    }

    public View getView6(View item, int position) {
        return null;
    }

    @Override
    public View getView(int position, View item, ViewGroup viewGroup) {
        return getItemView(item,position);
    }

}
