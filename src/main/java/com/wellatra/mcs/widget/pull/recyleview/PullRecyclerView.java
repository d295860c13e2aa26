/*
 * Swipe-refresh container that builds one RecyclerView with a linear manager, forwards
 * pull-to-refresh to an IPullListViewListener, and asks it for the next page when the list rests
 * at its end. Reaching the bottom, or tapping the footer, sets the footer to state 1 and calls
 * onLoadMore. The caller then calls resetLoadMore to either show the no-more-data footer or re-arm
 * loading. The listener and a RcvSupportHead$FooterViewAdapter must be set before refresh or
 * paging happens, since these paths call them without null checks.
 */
package com.wellatra.mcs.widget.pull.recyleview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.wellatra.mcs.R;
import com.wellatra.mcs.adapter.RcvSupportHead$FooterViewAdapter;

public class PullRecyclerView extends MySwipeRefreshLayout {

    public RecyclerView recyclerView;
    /**
     * Defaults to true; forbidAutoLoadMore clears it, which makes onBottom return early and stops
     * later setAdapter posts from adding the footer.
     */
    private boolean isAutoLoadMore = true;
    private OnRcvScrollListener onRcvScrollListener;

    //MANAGER
    private LinearLayoutManager mLayoutManager;
    //listener
    private IPullListViewListener mPullListViewListener;
    private boolean isForbidScroller;
    /**
     * Kept only when setAdapter gets this adapter type; any other adapter leaves the previous
     * value in place.
     */
    private RcvSupportHead$FooterViewAdapter mRcvSupportHead$FooterViewAdapter;

    public PullRecyclerView(Context context) {
        super(context);
        initData(context, null);
    }

    public PullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context, attrs);
    }

    public PullRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData(context, attrs);
    }

    /**
     * 初始化数据
     *
     * @param context
     * @param xmlAttrs
     */
    private void initData(Context context, AttributeSet xmlAttrs) {
        // Each constructor runs this once: the inner list is added first, then the refresh colors
        // and listener are set.
        addListView(context, xmlAttrs);
        initSwipRefreshLayout();
    }

    private void initSwipRefreshLayout() {
        setColorSchemeResources(android.R.color.holo_blue_dark, android.R.color.holo_blue_dark,
                android.R.color.holo_blue_dark, android.R.color.holo_blue_dark);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Needs setPullListViewListener to have been called before the user first pulls.
                mPullListViewListener.onRefresh();
            }
        });
    }

    /**
     * 添加ListView
     *
     * @param context
     * @param xmlAttrs
     */
    public void addListView(Context context, AttributeSet xmlAttrs) {
        // The null guard makes later calls do nothing once the inner list exists.
        if (recyclerView == null) {
            if (xmlAttrs == null) {
                recyclerView = new RecyclerView(context);
            } else {
                // The layout's XML attributes are passed on to the inner RecyclerView as well.
                recyclerView = new RecyclerView(context, xmlAttrs);
            }
            addView(recyclerView);
            initListView();
        }
    }

    /**
     * 初始化ListView
     */
    private void initListView() {
        recyclerView.setHasFixedSize(true);
        // 使用线性的布局管理器
        mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);

        // No type is given, so the listener takes it from the manager in use at its first scroll,
        // such as a staggered grid passed to setLayoutManager before then.
        onRcvScrollListener = new OnRcvScrollListener(null, new OnBottomListener() {

            @Override
            public void onBottom() {
                // The scroll listener still records the position after this early return, so
                // turning auto-load back on does not re-fire at that same spot.
                if (!isAutoLoadMore) {
                    return;
                }
                // 自动加载下一页
                mRcvSupportHead$FooterViewAdapter.setFooterState(1, null);
                mPullListViewListener.onLoadMore();
            }
        });

        // 添加Scroll 监听事件
        recyclerView.addOnScrollListener(onRcvScrollListener);
    }

    public void setLayoutManager(RecyclerView.LayoutManager v) {
        recyclerView.setLayoutManager(v);
    }

    /**
     * 设置Adapter 添加空数据Layout;添加footer;
     *
     * @param adapter
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Any adapter is set on the list, but only this type gets the empty layout, the footer and
        // the paging callbacks.
        if (adapter instanceof RcvSupportHead$FooterViewAdapter) {
            mRcvSupportHead$FooterViewAdapter = (RcvSupportHead$FooterViewAdapter) adapter;
        }
        recyclerView.setAdapter(adapter);
        // Posted so it runs after layout, when getHeight() returns the list's real height for the
        // empty layout; the adapter is read again in case it was replaced in the meantime.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (recyclerView.getAdapter() instanceof RcvSupportHead$FooterViewAdapter) {
                    RcvSupportHead$FooterViewAdapter adapter = (RcvSupportHead$FooterViewAdapter) recyclerView.getAdapter();
                    adapter.setEmptyLayout(R.layout.recycler_empty_item, recyclerView.getHeight());
                    //自动加载更多
                    if (isAutoLoadMore) {
                        adapter.setFooterLayout(R.layout.recycler_footer_item);
                        // Footer state 2 carries a click handler, so a tap starts the same load
                        // that reaching the bottom does.
                        adapter.setFooterState(2, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mRcvSupportHead$FooterViewAdapter.setFooterState(1, null);
                                mPullListViewListener.onLoadMore();
                            }
                        });
                    }
                }

            }
        });
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    /**
     * The cast needs an adapter of this type to be set first.
     */
    public void setOnItemClickListener(RcvSupportHead$FooterViewAdapter.RecycleViewItemClickListener listener) {
        ((RcvSupportHead$FooterViewAdapter) recyclerView.getAdapter()).setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(RcvSupportHead$FooterViewAdapter.RecycleViewItemLongClickListener listener) {
        ((RcvSupportHead$FooterViewAdapter) recyclerView.getAdapter()).setOnItemLongClickListener(listener);
    }

    public void setPullListViewListener(IPullListViewListener v) {
        mPullListViewListener = v;
    }

    public void setPullRefreshEnable(boolean canRefresh) {
        setEnabled(canRefresh);
    }

    /**
     * 设置是否 自动加载更多 默认true
     */
    public void forbidAutoLoadMore() {
        // Also strips a footer that an earlier setAdapter already added.
        isAutoLoadMore = false;
        if (recyclerView.getAdapter() instanceof RcvSupportHead$FooterViewAdapter) {
            RcvSupportHead$FooterViewAdapter adapter = (RcvSupportHead$FooterViewAdapter) recyclerView.getAdapter();
            adapter.removeFooter();
        }
    }

    @Override
    public void showRefreshLoading() {
        super.setRefreshing(true);
        super.showRefreshLoading();
    }

    /**
     * isDataOver 为了判断是否有下一页 所给的标识
     */
    public void resetLoadMore(boolean isDataOver) {
        // If true, the footer shows no more data and the scroll listener stays as it is. If false,
        // lastLoadPosition goes back to 0 so the next rest at the bottom fires again even at the
        // same position. For example, a load fired at 19 on a list that did not grow can fire at
        // 19 again. A list whose last visible position is 0 still does not re-fire.
        if (isDataOver) {
            mRcvSupportHead$FooterViewAdapter.showNoMoreData();
        } else {
            onRcvScrollListener.lastLoadPosition = 0;
            mRcvSupportHead$FooterViewAdapter.setFooterState(2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 自动加载下一页
                    mRcvSupportHead$FooterViewAdapter.setFooterState(1, null);
                    mPullListViewListener.onLoadMore();
                }
            });
        }
    }

    /**
     * 下拉刷新与加载更多监听
     */
    public static interface IPullListViewListener {
        /**
         * Called when the user completes the pull gesture.
         */
        public void onRefresh();
        /**
         * Called from a bottom scroll or a footer tap; resetLoadMore is how the caller ends or
         * re-arms paging after the load.
         */
        public void onLoadMore();
    }

}
