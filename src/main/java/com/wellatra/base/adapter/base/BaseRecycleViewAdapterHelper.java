/*
 * Attaches one helper object per ViewHolder by storing it as the item view's tag. get returns the
 * stored helper when the tag is set; otherwise it creates one, which tags itself in its
 * constructor. The helper also keeps the context and a SparseArray for views.
 */
package com.wellatra.base.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class BaseRecycleViewAdapterHelper {
    private final SparseArray<View> views;

    private final Context context;
    private View itemView;
    private int layoutPosition;

    public RecyclerView.ViewHolder viewHolder;

    protected BaseRecycleViewAdapterHelper(Context context, RecyclerView.ViewHolder viewHolder) {
        this.context = context;
        this.layoutPosition = layoutPosition;
        this.views = new SparseArray<View>();
        this.itemView = viewHolder.itemView;
        // Tagging here is what lets get return this same instance on later calls for the same
        // holder.
        itemView.setTag(this);
        this.viewHolder = viewHolder;
    }

    public static BaseRecycleViewAdapterHelper get(Context context, RecyclerView.ViewHolder itemViewHolder) {

        if (itemViewHolder.itemView.getTag() == null) {
            return new BaseRecycleViewAdapterHelper(context, itemViewHolder);
        } else {
            // Any non-null tag on the item view must be this helper type, since the cast is
            // unchecked.
            return (BaseRecycleViewAdapterHelper) itemViewHolder.itemView.getTag();
        }
    }
}
