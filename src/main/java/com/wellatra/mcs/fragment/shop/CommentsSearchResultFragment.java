/*
 * Searches goods by name with ShopOrderModel.getCommentSearchList and shows the results as an
 * ExpandableListView, loaded 10 goods per page. Every group is kept expanded. A tap on a group, a
 * child or an item's "more" action calls showGoodsDetail, which makes the parent
 * CommentsSearchMainFragment switch to its detail page for that goods. When the first page has
 * exactly one goods, that switch happens on its own. applySearch resets the paging and drops the
 * adapter so a new name starts over from page 1.
 */
package com.wellatra.mcs.fragment.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.adapter.shop.CommentsSearchAdapter;
import com.wellatra.mcs.fragment.base.LazyLoadFragment;
import com.wellatra.mcs.model.MCallBack;
import com.wellatra.mcs.model.ShopOrderModel;
import com.wellatra.mcs.utils.LogUtils;
import com.wellatra.mcs.vo.shop.CommentsSearchCommondityVO;
import com.wellatra.mcs.vo.shop.CommentsSearchDataVO;
import com.wellatra.mcs.vo.shop.ShopVO;
import com.wellatra.mcs.widget.pull.currency.OrdinaryFootLayout;
import com.wellatra.mcs.widget.pull.currency.PullDownRefreshLayout;

import java.util.HashMap;
import java.util.List;

public class CommentsSearchResultFragment extends LazyLoadFragment implements MCallBack<ShopVO<CommentsSearchDataVO>>,
        PullDownRefreshLayout.OnLoadMoreListener, PullDownRefreshLayout.OnRefreshListener {
    private CommentsSearchAdapter adapter;
    private ShopOrderModel orderModel;
    private PullDownRefreshLayout refreshLayout;
    private ExpandableListView expandableList;
    private String commondityName;
    private int totalPage = 0;
    private CommentsSearchMainFragment mainFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderModel = new ShopOrderModel(this);
        // The cast requires this fragment to be a child of CommentsSearchMainFragment, as that
        // fragment sets it up.
        mainFragment = (CommentsSearchMainFragment) getParentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_comments_search);
        statusHelper.showLoading();
        // Binds the list and refresh layout; it must run before setupRefreshLayout and before the
        // first lazyLoad uses them.
        initStatusHelper();
        setupRefreshLayout(refreshLayout);

        Bundle bundle = getArguments();
        if (bundle != null) {
            commondityName = bundle.getString("commondityName");
            boolean mFirst = bundle.getBoolean("first");
            if (mFirst) {
                lazyLoad();
            }
        }
        return contentLayout;
    }

    private void initStatusHelper() {
        expandableList = (ExpandableListView) contentView.findViewById(R.id.listview_comments_search);

        // 隐藏系统自带的指示器
        expandableList.setGroupIndicator(null);
        // 监听一级条目点击
        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                Object object = adapter.getGroup(groupPosition);
                if (object != null) {
                    showGoodsDetail(((CommentsSearchCommondityVO) object).getGoodsId());
                }
                // Returning true consumes the group click, so the list never collapses a group;
                // with expandGroup in onSuccess, all groups stay open.
                return true;
            }
        });

        // 监听二级条目的点击
        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {

                Object object = adapter.getGroup(groupPosition);
                if (object != null) {
                    showGoodsDetail(((CommentsSearchCommondityVO) object).getGoodsId());
                }
                // Returning false leaves the child click to the list's default handling after
                // opening the detail.
                return false;
            }
        });

        refreshLayout = (PullDownRefreshLayout) contentView.findViewById(R.id.pullrefresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.addLoadMore(expandableList, new OrdinaryFootLayout(activity));
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.prohibitRefresh(false);
    }

    @Override
    protected void lazyLoad() {
        // Only the page number, page size and goods name are sent; there is no beginIndex offset.
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("aId", MCSApplication.getInstance()
                .getUserInfo().currentAccoutVO.aid);
        paramMap.put("pageSize", 10);
        paramMap.put("pageIndex", statusHelper.getCurrentPage());
        paramMap.put("goodsName", commondityName);
        orderModel.getCommentSearchList(activity, paramMap);
    }

    @Override
    public void onSuccess(ShopVO<CommentsSearchDataVO> data, int msgCode) {
        if (data != null && data.getCode() == 200) {
            if (data.getData() != null
                    && data.getData().getList() != null
                    && data.getData().getList().size() > 0) {
                List<CommentsSearchCommondityVO> dataList = data.getData().getList();

                if (totalPage == 0) {
                    // totalPage is computed only once per search. applySearch resets it to 0.
                    // Example: total 25 gives (25 + 9) / 10 = 3, total 20 gives 2.
                    totalPage = (data.getData().getTotal() + 9) / 10;
                }
                if (adapter == null) {
                    adapter = new CommentsSearchAdapter(dataList, activity, new CommentsSearchAdapter.CallBack() {
                        @Override
                        public void onMoreClick(View v, Long goodId) {
                            showGoodsDetail(goodId);
                        }
                    });
                    expandableList.setAdapter(adapter);
                    // A first page with exactly one goods opens its detail at once. Otherwise the
                    // parent's batch operation flag is cleared.
                    if (dataList.size() == 1) {
                        showGoodsDetail(dataList.get(0).getGoodsId());
                    } else {
                        mainFragment.setBatchOperation(false);
                    }
                    // A first page under 10 goods cannot have a next page, so the no-more tip is
                    // shown straight away.
                    if (dataList.size() < 10) {
                        refreshLayout.setLoadMoreTip(activity
                                .getString(R.string.text_no_more));
                    }
                } else {
                    // Later pages pass the load type set by onLoadMore or onRefresh to the
                    // adapter.
                    adapter.setData(dataList, statusHelper.getLoadType());
                }

                // Runs after each load so newly added groups are expanded too.
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    expandableList.expandGroup(i);
                }
                statusHelper.dismissLoading();
            } else {
                statusHelper.showEmpty();
            }
        } else {
            // A null response still reaches showError, with a null message.
            statusHelper.showError(data != null ? data
                    .getPromptInfo() : null);
        }
    }

    @Override
    public void onFailure(String errorMsg, int msgCode) {
        statusHelper.showError(errorMsg);
    }

    @Override
    public void onLoadMore() {
        LogUtils.log("getCommentSearchList", "loadMore============" +
                "currentPage=======" + statusHelper.getCurrentPage() + ":=============" +
                "mTotalPage==============" + totalPage);
        // Stops at the last page; while totalPage is still 0, no further page is asked for.
        if (statusHelper.getCurrentPage() >= totalPage) {
            refreshLayout.setLoadMoreTip(activity
                    .getString(R.string.text_no_more));
            refreshLayout.setLoadMoreStatus(false);
        } else {
            statusHelper.setLoadType(3);
            statusHelper.nextPage();
            lazyLoad();
        }
    }

    @Override
    public void onRefresh() {
        // Refresh returns to page 1 but keeps totalPage and the adapter, unlike applySearch.
        statusHelper.setLoadType(2);
        statusHelper.setCurrentPage(1);
        lazyLoad();
    }

    public void applySearch(String commondityName) {
	    this.commondityName = commondityName;
        statusHelper.setCurrentPage(1);
        // 新的搜索需重新计算总页数
        totalPage = 0;
        // Dropping the adapter makes the next onSuccess build a new one, so the single-result jump
        // and no-more tip apply again.
        if (adapter != null) {
            adapter.clearData();
            adapter = null;
        }
        statusHelper.showLoading();
        lazyLoad();
    }

    private void showGoodsDetail(Long goodId) {
        // The goods id is set before showPage(1, true), which resets the detail fragment and loads
        // it with that id.
        mainFragment.updateSearchState(true, true);
        mainFragment.showCommentDetail(goodId);
        mainFragment.showPage(1, true);
    }
}
