/*
 * Caches one helper per RecyclerView view holder by storing it as the tag of the view in holder.a.
 * getHelper returns the helper already tagged there, or builds a new one whose constructor sets
 * the tag. A non-null tag of any other type makes the cast in getHelper throw ClassCastException.
 */
package com.wellatra.mcs.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Recycle view Adapter帮助类
 */
public class BaseRecycleViewAdapterHelper {

    public RecyclerView.ViewHolder holder;
    private final  Context context;
    private final SparseArray<View> views;
    private int position;
    private View itemView;

    protected BaseRecycleViewAdapterHelper(Context context, RecyclerView.ViewHolder holder) {
        this.context = context;
        this.position= position;
        this.views = new SparseArray<View>();
        itemView = holder.a;
        itemView.setTag(this);
        this.holder = holder;
    }

    public static BaseRecycleViewAdapterHelper getHelper(Context context, RecyclerView.ViewHolder holder) {
        return holder.a.getTag() == null? new BaseRecycleViewAdapterHelper(context, holder)
                : (BaseRecycleViewAdapterHelper)holder.a.getTag();
    }
}
