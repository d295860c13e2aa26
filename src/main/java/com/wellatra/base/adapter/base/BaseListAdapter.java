/*
 * Base ListView adapter that pairs each item of type T with a holder of type T1 stored in the row
 * view's tag. For a new row, getView builds the holder and view through chains of overridable
 * factory hooks. A recycled row reuses its tagged holder instead. Data is then bound through
 * another chain ending in bindHolder. Optionally the last row alone gets extra bottom padding, and
 * newly built rows can be painted white.
 */
package com.wellatra.base.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.wellatra.base.vo.BaseVO;
import com.wellatra.base.widget.pull.listView.PullListView;
import com.wellatra.common.utils.DisplayUtils;

import java.util.ArrayList;

public abstract class BaseListAdapter<T extends BaseVO, T1> extends BaseAdapter {
    /**
     * 数据列表
     */
    public ArrayList<T> dataList;

    public boolean paddingLastItem;

    public boolean hasPosition;

    /**
     * context 与 mContext 是同一个对象
     */
    protected Context context;
    protected Context mContext;

    protected PullListView pullListView;

    /**
     * 最后一项底部的padding
     */
    private final int itemPadding;

    /**
     * 构造函数
     */
    public BaseListAdapter(Context context, ArrayList<T> baseVOs, PullListView listview) {
        this.dataList = baseVOs;
        this.context = this.mContext = context;
        this.pullListView = listview;
        // Ten dp passed through DisplayUtils.dip2px for this context, used as the bottom padding
        // of the last row.
        itemPadding = DisplayUtils.dip2px(this.context, 10);
    }

    /**
     * 构造函数
     */
    public BaseListAdapter(Context context, ArrayList<T> baseVOs, ListView listview) {
        // This constructor does not use the ListView argument, leaving pullListView null.
        this.dataList = baseVOs;
        this.context = this.mContext = context;
        itemPadding = DisplayUtils.dip2px(this.context, 10);
    }

    /**
     * 重写getview方法,生成holder模式的viewholder,View和数据对应关系
     */
    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T baseVO = dataList.get(position);
        T1 t;
        if (convertView == null) {
            t = createHolder(baseVO);
            // hasPosition selects the three-argument getItemView, whose default returns null, so a
            // subclass that sets it must override that method.
            if (hasPosition) {
                convertView = getItemView(context, baseVO, position);//添加position参数
            } else {
                convertView = getItemView(context, baseVO);
            }
            // The holder is filled from the freshly built view before becoming the tag; recycled
            // rows skip this and only get initContentView.
            bindItemView(t, convertView, baseVO);
            // When a subclass returns false, newly built rows get a white background; recycled
            // views keep whatever was set when they were built.
            if (!usesDefaultBackground()) {
                convertView.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            }
            convertView.setTag(t);
        } else {
            // Every view built above carries a T1 holder as its tag, which this unchecked cast
            // relies on.
            t = (T1) convertView.getTag();
            initContentView(convertView);
        }
        setItemData(t, baseVO, position);
        // Padding is adjusted in both directions because views are recycled. Example: with 5
        // items, position 4 gets itemPadding, and a reused view at any other position whose bottom
        // padding equals itemPadding is reset to 0.
        if (paddingLastItem) {
            if (position == dataList.size() - 1) {
                if (convertView.getPaddingBottom() != itemPadding) {
                    convertView.setPadding(convertView.getPaddingLeft(), convertView.getPaddingTop(), convertView.getPaddingRight(), itemPadding);
                }
            } else {
                if (convertView.getPaddingBottom() == itemPadding) {
                    convertView.setPadding(convertView.getPaddingLeft(), convertView.getPaddingTop(), convertView.getPaddingRight(), 0);
                }
            }
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    protected View getItemView(Context context, T vo) {
        return inflateView(context, vo);
    }

    protected View inflateView(Context context, T vo) {
        return createItemView(context, vo);
    }

    protected View createItemView(Context context, T vo) {
        return inflateItemView(context, vo);
    }

    protected View inflateItemView(Context context, T vo) {
        return createView(context, vo);
    }

    protected View createView(Context context, T vo) {
        return null;
    }

    protected View getItemView(Context context, T vo, int position){
        return null;
    }
    protected T1 createHolder(T vo) {
        return createViewHolder(vo);
    }

    protected T1 createViewHolder(T vo) {
        return newViewHolder(vo);
    }

    protected T1 newViewHolder(T vo) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    protected void initContentView(View view) {

    }

    /**
     * The default true leaves the inflated background untouched.
     */
    protected boolean usesDefaultBackground() {
        return true;
    }

    /**
     * 根据vo生成viewholder类数据,直接设置数据
     */
    protected void bindItemView(T1 vh, View view, T vo) {
        initViewHolder(vh, view, vo);
    }

    protected void initViewHolder(T1 vh, View view, T vo) {
        findViews(vh, view, vo);
    }

    protected void findViews(T1 vh, View view, T vo) {
    }

    /**
     * 设置vieholder与vo的值关联
     */
    protected void setItemData(T1 vh, T vo, int index) {
        bindView(vh, vo, index);
    }

    protected void bindView(T1 vh, T vo, int index) {
        bindViewHolder(vh, vo, index);
    }

    protected void bindViewHolder(T1 vh, T vo, int index) {
        bindData(vh, vo, index);
    }

    protected void bindData(T1 vh, T vo, int index) {
        bindHolder(vh, vo, index);
    }

    /**
     * End of the bind chain; does nothing unless overridden.
     */
    protected void bindHolder(T1 vh, T vo, int index) {
    }

}
