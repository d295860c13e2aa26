/*
 * Base RecyclerView adapter for a list of items, with an optional trailing footer row that shows a
 * loading tip. a() gives the row count, and a(int) marks the footer row with view type -1.
 * createHolder sends that type to a FootViewHolder and every other type to the subclass's
 * createItemHolder. bindHolder binds each row and attaches the item click listener to every row
 * except the footer. enableFooter sets the footer flag and its layout together.
 */
package com.wellatra.mcs.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.mcs.R;
import com.wellatra.mcs.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表通用适配器
 */
public abstract class AbsListAdapter<T> extends RecyclerView.Adapter {

	/** 上下文*/
	protected Context context;
	/** 数据对象集合*/
	protected List<T> items;
	/** 列表项点击监听器*/
	protected OnItemClickListener itemClickListener;
    /** 底部刷新提示文字*/
    private String loadingTip;
    /** 底部刷新布局id*/
    private int footerLayoutId;
    /** 是否拥有底部View*/
    private boolean hasFooter;

	public AbsListAdapter(Context context, List<T> items) {
		this.context = context;
		this.items = items;
        // The default tip comes from R.string.text_loading, so the footer has text before
        // setLoadingTip is called; context must be non-null here.
        this.loadingTip = context.getResources().getString(R.string.text_loading);
	}

    /**
     * 设置刷新提示文字
     *
     * @param loadingTip 刷新提示文字
     */
    public void setLoadingTip(String loadingTip) {
        this.loadingTip = loadingTip;
        // a() - 1 is the last row, which is the footer row when hasFooter is set.
        c(a() - 1);
    }

    /**
	 * @return {@link BaseViewHolder}对象
	 */
	public abstract BaseViewHolder createItemHolder(ViewGroup parent, int viewType);

    @Override
    public RecyclerView.ViewHolder a(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // Type -1 comes only from a(int) on the footer row; if footerLayoutId is 0, that type
        // falls through to createItemHolder.
        if (viewType == -1 && footerLayoutId != 0) {
            return new FootViewHolder(LayoutInflater.from(context).inflate(footerLayoutId, parent, false));
        }
        return createItemHolder(parent, viewType);
    }

    @Override
    public void a(RecyclerView.ViewHolder holderBase, int position) {
        bindHolder((BaseViewHolder) holderBase, position);
    }

    public void bindHolder(BaseViewHolder holder, final int position) {
        holder.bindData(position);
        // Without a footer every row gets the listener; with one, the last row (index 10 for 10
        // items) gets none. The else branch passes null, which clears any listener left on a
        // recycled view.
        if (itemClickListener != null && (!hasFooter || hasFooter && position != a() - 1)) {
            holder.a.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v,position);
                }
            });
        } else {
            holder.a.setOnClickListener(null);
        }
    }

    /**
     * 更新当前列表数据集合
     * @param items 更新的数据
     */
	public void setItems(List<T> items) {
        // A null list is ignored and the current data stays. Otherwise the adapter keeps the
        // caller's list object itself, so the caller's later changes to that list also change the
        // adapter's data.
        if (items != null) {
            this.items = items;
            c();
        }
	}

    /**
     * 追加列表数据集合
     *
     * @param items 追加的数据
     */
    public void appendItems(List<T> items) {
        // A null argument changes nothing; if the current list is null, a new one is created
        // before appending.
        if (items != null) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            // The footer index is read here because a() grows as soon as addAll runs.
            if (!ListUtils.a(this.items) && hasFooter) {
                e(a() - 1);
            }
            int oldCount = this.items.size();
            this.items.addAll(items);
            // Starts at the old data size, which was the footer index, and covers every row now
            // counted from there. For example, 10 rows plus a footer, appended with 5: index 10 is passed
            // before, then 10 with a count of 6.
            a(oldCount, a() - oldCount);
        }
    }

    /**
     * 为列表开启尾部刷新布局
     *
     * @param layoutId 尾部刷新布局id
     */
    public void enableFooter(int layoutId) {
        this.hasFooter = true;
        this.footerLayoutId = layoutId;
    }

	public List<T> getItems() {
		return items;
	}

	/**
	 * Counts the data rows plus one footer row, so 10 items with a footer give 11. When
	 * ListUtils.a(items) holds, it returns 0, so no footer row appears either.
	 */
	@Override
	public int a() {
		if (ListUtils.a(items)) {
			return 0;
		} else {
			return items.size() + (hasFooter ? 1 : 0);
		}
	}

	/**
	 * When hasFooter is set, only the last row gets type -1; every other row takes
	 * getDataItemViewType, which subclasses can override.
	 */
	@Override
    public int a(int position) {
        return hasFooter && position == a() - 1 ? -1 : getDataItemViewType(position);
    }

    public int getDataItemViewType(int position) {
        return super.a(position);
    }

    /**
	 * 设置列表项点击事件监听器
	 *
	 * @param itemClickListener - 列表项点击事件处理器
	 */
	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public interface OnItemClickListener {
		void onItemClick(View view,int i);
	}

    class FootViewHolder extends BaseViewHolder {
        TextView tipView;

        public FootViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View convertView) {
            // initView runs from the BaseViewHolder constructor, so the footer layout must contain
            // a TextView with id text_tip.
            tipView = (TextView) convertView.findViewById(R.id.text_tip);
        }

        @Override
        public void bindData(int i) {
            tipView.setText(loadingTip);
        }
    }
}
