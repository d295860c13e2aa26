/*
 * Base RecyclerView adapter that shows a data list and, after setLoadMoreLayout, one extra footer
 * row of view type -1 after the data. Type -1 becomes a FootViewHolder and other types go down a
 * chain of overridable factories ending in onCreateItemViewHolder. Binding calls the holder's
 * bind, then attaches the click listener to every row except the footer. addData notifies the
 * footer's removal, appends the new items, and inserts a range covering the new rows plus the
 * footer. setLoadingTip refreshes the footer text.
 */
package com.wellatra.base.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.base.R;
import com.wellatra.base.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsListAdapter<T> extends RecyclerView.Adapter {

    /**
     * 列表数据，list 与 dataList 是同一个对象
     */
    protected List<T> dataList;
    protected List<T> list;
    protected Context context;
    protected AbsListAdapter.OnItemClickListener onItemClickListener;
    private boolean isLoadMoreEnabled;
    private int footerLayoutId;
    private String loadingTip;

    public AbsListAdapter(Context context, List<T> dataList) {
        super();
        this.context = context;
        this.dataList = this.list = dataList;
        // The default footer tip is read from resources once; setLoadingTip replaces it.
        this.loadingTip = context.getResources().getString(R.string.text_loading);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Every holder comes from createBaseViewHolder, which returns BaseViewHolder, so this cast
        // holds.
        AbsListAdapter.this.bindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return AbsListAdapter.this.createBaseViewHolder(parent, viewType);
    }

    public BaseViewHolder createBaseViewHolder(ViewGroup parent, int viewType) {
        // Type -1 appears only when load-more is enabled, and setLoadMoreLayout sets that flag
        // together with the layout id.
        if (viewType == -1 && footerLayoutId != 0) {
            return new FootViewHolder(LayoutInflater.from(context).inflate(footerLayoutId, parent, false));
        } else {
            return createItemViewHolder(parent, viewType);
        }
    }

    /**
     * 数据行的 holder，子类复写本方法或 newViewHolder、onCreateItemViewHolder 之一
     */
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The default chain ends in onCreateItemViewHolder, which returns null, so a subclass must
        // override one link.
        return newViewHolder(parent, viewType);
    }

    protected BaseViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public void bindViewHolder(BaseViewHolder holder, final int position) {
        // Each row is bound first; when load-more is on, the last position is the footer and gets
        // a null listener, so it is not clickable.
        holder.bind(position);

        if (onItemClickListener != null && (!isLoadMoreEnabled || (isLoadMoreEnabled && position != getItemCount() - 1))) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(v, position);
                }
            });
        } else {
            holder.itemView.setOnClickListener(null);
        }
    }

    public void setData(List<T> datas) {
        if (datas != null) {
            // Stores the given list by reference; a null argument is ignored and leaves the old
            // data.
            this.dataList = this.list = datas;
            this.notifyDataSetChanged();
        }
    }

    public void addData(List<T> datas) {
        if (datas != null) {
            if (dataList == null) {
                dataList = list = new ArrayList<T>();
            }
            // Example: 4 items plus footer is 5 rows, so removal is notified at 4; after adding 3
            // the count is 8, and the range inserted from 4 has 8 - 4 = 4 rows, three items plus
            // the footer.
            if (!ListUtils.isEmpty(dataList) && isLoadMoreEnabled) {
                notifyItemRemoved(getItemCount() - 1);
            }
            int startPosition = dataList.size();
            dataList.addAll(datas);
            notifyItemRangeInserted(startPosition, getItemCount() - startPosition);

        }
    }

    public void setLoadMoreLayout(int resourceId) {
        this.isLoadMoreEnabled = true;
        this.footerLayoutId = resourceId;
    }

    public List<T> getData() {
        return dataList;
    }

    public List<T> getDataList() {
        return getData();
    }

    public void setDataList(List<T> datas) {
        setData(datas);
    }

    public void addDataList(List<T> datas) {
        addData(datas);
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        if (!ListUtils.isEmpty(dataList)) {
            // A null or empty list yields 0 rows, so the footer appears only once there is data.
            itemCount = dataList.size() + (isLoadMoreEnabled ? 1 : 0);
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer when load-more is on; for example, with 5 items,
        // position 5 of 6 gets -1.
        if (isLoadMoreEnabled && position == getItemCount() - 1) {
            return -1;
        }
        return getRealItemViewType(position);
    }

    public int getRealItemViewType(int position) {
        // Subclasses override this (or getViewType, getItemViewType2) for the data rows. The
        // default returns 0.
        return getViewType(position);
    }

    protected int getViewType(int position) {
        return getItemViewType2(position);
    }

    protected int getItemViewType2(int position) {
        // The RecyclerView.Adapter default returns 0, so all data rows share one type unless a
        // link in the chain is overridden.
        return super.getItemViewType(position);
    }

    public void setOnItemClickListener(AbsListAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setLoadingTip(String tip) {
        this.loadingTip = tip;
        // Refreshes the last row, which is the footer only when load-more is on and the list is
        // not empty.
        notifyItemChanged(getItemCount() - 1);
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }


    class FootViewHolder extends BaseViewHolder {
        TextView tipText;

        public FootViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            // The footer layout must contain text_tip.
            tipText = (TextView) itemView.findViewById(R.id.text_tip);
        }

        @Override
        protected void bind(int position) {
            // The position is ignored; the footer shows whatever loadingTip currently holds.
            tipText.setText(loadingTip);
        }
    }
}
