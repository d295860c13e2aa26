/*
 * RecyclerView adapter that lays out an optional header view, the data items and an optional
 * footer view, or a single empty view when there are no items. View type 0 is the header, 1 the
 * footer, 2 a data item and 3 the empty view; getItemCount and getItemViewType derive these from
 * the item count and which views are set. Item rows are inflated from itemLayoutId and bound
 * through convert with a BaseRecycleViewAdapterHelper, and item holders forward clicks to the
 * listeners.
 */
package com.wellatra.mcs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.base.adapter.base.BaseRecycleViewAdapterHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加head后的带footer参数的adapter
 */
public class RcvSupportHead$FooterViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<T> items = new ArrayList<>();
    private View headerView;
    private View footerView;

    private RecycleViewItemClickListener clickListener;
    private RecycleViewItemLongClickListener longClickListener;

    private int itemLayoutId;
    private View emptyView;

    public void setOnItemClickListener(RecycleViewItemClickListener mOnItemClickListener) {
    }

    public void setOnItemLongClickListener(RecycleViewItemLongClickListener mOnItemLongClickListener) {
    }

    /**
     * Hook that binds one data item into its row; it does nothing here. It receives null when a
     * position maps outside the list.
     */
    protected void convert(BaseRecycleViewAdapterHelper helper, T item) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // For data rows, itemLayoutId is inflated, wrapped in VHItem and registered with the
        // helper, and the helper's holder is returned.
        if (viewType == 2) {
            View v = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
            BaseRecycleViewAdapterHelper helper = BaseRecycleViewAdapterHelper.get(context, new VHItem(v));
            return helper.viewHolder;
        } else if (viewType == 0) {
            return new VHHeader(headerView);
        } else if (viewType == 1) {
            return new VHFooter(footerView);
        } else if (viewType == 3) {
            return new VHEmpty(emptyView);
        }
        // Any view type other than 0 to 3 is rejected.
        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only data rows are bound; header, footer and empty holders show their views as they are.
        if (holder instanceof RcvSupportHead$FooterViewAdapter.VHItem) {
            T dataItem = getDataItem(position);
            BaseRecycleViewAdapterHelper helper = BaseRecycleViewAdapterHelper.get(context, holder);
            convert(helper, dataItem);
        } else if (holder instanceof RcvSupportHead$FooterViewAdapter.VHHeader) {
        } else if (holder instanceof RcvSupportHead$FooterViewAdapter.VHFooter) {
        } else if (holder instanceof RcvSupportHead$FooterViewAdapter.VHEmpty) {
        }
    }

    @Override
    public int getItemCount() {
        int itemCount = items.size();
        // With no items and an empty view set, the list is just that one row, and header and
        // footer are hidden. Otherwise, a header, 3 items and a footer give 1 + 3 + 1 = 5.
        return itemCount == 0 && emptyView != null ? 1 : getHeaderCount() + itemCount + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        int itemCount = items.size();
        // With a header, 3 items and a footer: position 0 is type 0, positions 1 to 3 are type 2,
        // and position 4 is type 1.
        return itemCount == 0 && emptyView != null ? 3 : position < getHeaderCount() ? 0 : position >= getHeaderCount() + items.size() ? 1 : 2;
    }

    private int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    private int getFooterCount() {
        return footerView == null ? 0 : 1;
    }

    private T getDataItem(int pos) {
        // Converts an adapter position to a list index by removing the header offset; with a
        // header, position 1 maps to index 0, and position 0 maps to -1, which returns null.
        int position = pos - getHeaderCount();
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }

        return null;
    }

    public interface RecycleViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface RecycleViewItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public void removeFooter() {
        // The footer's adapter position is header count plus item count; this is announced before
        // footerView is cleared.
        notifyItemRemoved(getHeaderCount() + items.size());
        footerView = null;
    }

    class VHEmpty extends RecyclerView.ViewHolder {
        public VHEmpty(View itemView) {
            super(itemView);
        }
    }

    class VHFooter extends RecyclerView.ViewHolder {
        public VHFooter(View itemView) {
            super(itemView);
        }
    }

    class VHHeader extends RecyclerView.ViewHolder {
        public VHHeader(View itemView) {
            super(itemView);
        }
    }

    class VHItem extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public VHItem(View itemView) {
            super(itemView);

            // Listeners are attached only if they are set when the holder is created; holders made
            // earlier never report clicks.
            if (clickListener != null) {
                itemView.setOnClickListener(this);
            }
            if (longClickListener != null) {
                itemView.setOnLongClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // The position passed on is the adapter position, so it includes the header offset.
            clickListener.onItemClick(v, getPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            longClickListener.onItemLongClick(v, getPosition());
            // Returning false leaves the long press unconsumed.
            return false;
        }
    }
}
