/*
 * Adapts a list to a RecyclerView with an optional single header view, an optional single footer
 * view, and an empty view that replaces every other row when the list is empty. getItemViewType
 * maps each position to one of four integer types (0 header, 1 footer, 2 data item, 3 empty).
 * onCreateViewHolder turns each type into a holder, and onBindViewHolder forwards only data rows
 * to the subclass, with the header offset removed. setFooterLayout builds the footer, and its text
 * and progress bar are then switched by hideFooter, showLoading and showClickLoadMore.
 */
package com.wellatra.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellatra.base.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerHeadAndFooterViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * 需要加载的数据array
     */
    private List<T> dataList;
    /**
     * 数据列表头部的View
     */
    private View headerView;
    /**
     * 数据列表底部的View
     */
    private View footerView;
    /**
     * 底部加载提示文字
     */
    private TextView footerText;
    /**
     * 底部加载进度
     */
    private ProgressBar footerProgressBar;
    /**
     * 数据列表的空View显示控件
     */
    private View emptyView;
    /**
     * 提供使用的上下文
     */
    private Context context;

    /**
     * Read only in VHItem's constructor, so it must be set before item holders are created;
     * holders built earlier get no click handler.
     */
    private RecycleViewItemClickListener clickListener;
    /**
     * Has no setter here, so subclasses assign it; like the click listener, it only reaches VHItem
     * holders constructed afterwards.
     */
    protected RecycleViewItemLongClickListener longClickListener;


    /**
     * 设置item的点击事件
     */
    public void setOnItemClickListener(RecycleViewItemClickListener mOnItemClickListener) {
        // Takes effect only for VHItem holders constructed after this call, because the handler is
        // attached in the holder's constructor.
        this.clickListener = mOnItemClickListener;
    }

    /**
     * 构造函数
     */
    public BaseRecyclerHeadAndFooterViewAdapter(Context context, ArrayList<T> baseVOs) {
        // The list is stored by reference and must be non-null, since getItemCount and
        // getItemViewType call size() on it.
        this.dataList = baseVOs;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Types come from getItemViewType: type 2 goes to the subclass, 0, 1 and 3 wrap the
        // already built header, footer and empty views, and any other number throws.
        if (viewType == 2) {
            holder = onCreateItemViewHolder(parent, viewType);
        } else if (viewType == 0) {
            holder = new VHHeader(headerView);
        } else if (viewType == 1) {
            holder = new VHFooter(footerView);
        } else if (viewType == 3) {
            holder = new VHEmpty(emptyView);
        } else {
            throw new RuntimeException("there is no type that matches the type "
                    + viewType + " + make sure your using types correctly");
        }
        return holder;
    }

    /**
     * 根据传入ViewType 来创建View
     */
    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * 设置View的数据
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 2) {
            // Removes the header offset so the subclass sees 0-based data indexes: with a header,
            // adapter position 1 binds data index 0.
            onBindItemViewHolder(holder, position - getHeaderCount());
        }
        if (holder instanceof BaseRecyclerHeadAndFooterViewAdapter.VHHeader) {

        } else if (holder instanceof BaseRecyclerHeadAndFooterViewAdapter.VHFooter) {

        } else if (holder instanceof BaseRecyclerHeadAndFooterViewAdapter.VHEmpty) {

        }
    }

    @Override
    public int getItemCount() {
        int size = dataList.size();
        int count;
        // An empty list with an empty view shows exactly one row and hides header and footer;
        // without an empty view, an empty list still shows header and footer. Example: 5 items
        // with header and footer give 1 + 5 + 1 = 7.
        if (size == 0 && emptyView != null) {
            count = 1;
        } else {
            count = getHeaderCount() + size + getFooterCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        int size = dataList.size();
        if (size == 0 && emptyView != null) {
            type = 3; //empty view
        } else {
            // Example with a header and 3 items: position 0 is type 0, positions 1 to 3 are type
            // 2, and position 4 is type 1.
            if (position < getHeaderCount()) {
                type = 0;//header
            } else if (position >= getHeaderCount() + dataList.size()) {
                type = 1;//footer
            } else {
                type = 2;//item
            }
        }
        return type;

    }

    /**
     * ViewHolder
     */
    public class VHItem extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public VHItem(View itemView) {
            super(itemView);
            // Each handler is registered only when its listener exists at construction time.
            if (clickListener != null) {
                itemView.setOnClickListener(this);
            }
            if (longClickListener != null) {
                itemView.setOnLongClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {

            // getPosition is the adapter position, which includes the header, so with a header the
            // first data row reports 1.
            clickListener.onItemClick(v, getPosition());

        }

        @Override
        public boolean onLongClick(View v) {

            longClickListener.onItemLongClick(v, getPosition());

            // Returning true marks the long press as consumed.
            return true;
        }

    }

    class VHHeader extends RecyclerView.ViewHolder {

        public VHHeader(View itemView) {
            super(itemView);
        }
    }

    class VHFooter extends RecyclerView.ViewHolder {

        public VHFooter(View itemView) {
            super(itemView);
        }
    }

    class VHEmpty extends RecyclerView.ViewHolder {

        public VHEmpty(View itemView) {
            super(itemView);
        }
    }

    /**
     * 头部View的数量
     */
    protected int getHeaderCount() {
        // Header and footer counts are each 0 or 1, since each slot holds at most one view.
        return headerView == null ? 0 : 1;
    }


    /**
     * 底部View的数量
     */
    private int getFooterCount() {
        return footerView == null ? 0 : 1;
    }

    /**
     * 添加底部的View
     */
    private void addFooterView(View footer) {
        footerView = footer;
        // The footer follows the header and the data, so with a header and 4 items it is inserted
        // at 1 + 4 = 5.
        notifyItemInserted(getHeaderCount() + dataList.size());
    }

    /**
     * 设置底部布局资源Id
     */
    public void setFooterLayout(int layoutResId) {
        // Inflated without a parent, so explicit RecyclerView layout params are set below: full
        // width and a height of 100 pixels.
        View footerView = LayoutInflater.from(context).inflate(layoutResId, null);
        // The footer layout must contain footer_item_text and footer_item_progressBar for the
        // footer state methods to work.
        footerText = (TextView) footerView.findViewById(R.id.footer_item_text);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.footer_item_progressBar);
        RecyclerView.LayoutParams footerLayoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
        footerView.setLayoutParams(footerLayoutParams);
        addFooterView(footerView);
    }

    /**
     * 检查是否有底部Footer
     */
    public boolean hasFooter() {
        return footerView != null;
    }

    /**
     * 隐藏底部Footer控件
     */
    public void hideFooter() {
        // Does nothing if no footer was built; otherwise it hides the progress bar, clears the
        // text and drops any click-to-load handler, while the footer row itself stays in the list.
        if (footerProgressBar != null) {
            footerProgressBar.setVisibility(View.GONE);
            footerText.setText(null);
            footerText.setOnClickListener(null);
        }
    }

    /**
     * 显示正在加载...底部进度
     */
    public void showLoading() {
        // Requires setFooterLayout to have run first; the text's listener is cleared so taps
        // during loading do nothing.
        footerProgressBar.setVisibility(View.VISIBLE);
        footerText.setText(R.string.load_more);
        footerText.setOnClickListener(null);
    }

    /**
     * 显示底部点击加载更多
     */
    public void showClickLoadMore(View.OnClickListener onClickListener) {
        // The progress bar is hidden in the click-to-load state.
        footerProgressBar.setVisibility(View.GONE);
        // The listener goes on the text view, so only a tap on the text triggers loading more.
        footerText.setText(R.string.click_load_more);
        footerText.setOnClickListener(onClickListener);
    }


    //define interface

    /**
     * 设置item点击接口
     */
    public static interface RecycleViewItemClickListener {
        /**
         * Receives the adapter position, which counts the header if there is one.
         */
        void onItemClick(View view, int postion);
    }

    /**
     * 设置item长按监听接口
     */
    public static interface RecycleViewItemLongClickListener {
        void onItemLongClick(View view, int postion);
    }
}
