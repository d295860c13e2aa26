/*
 * Shows the commodities whose comments match a search keyword, in an expandable list with one
 * group per commodity and every group expanded. loadData sends the keyword, the account id and a
 * page of 10 through ShopOrderModel, which answers through onResult or onMessage on this fragment.
 * onResult builds the adapter from the first non-empty page and merges later pages through
 * updateData. Pull-down refresh resets to page 1, load-more advances the page until totalPages is
 * reached, and searchCommodity drops the adapter so the next result starts afresh. Taps on a
 * commodity, on its comments or on its more-comments link all go through showGoods, which hands
 * the goods id to the parent fragment.
 */
package com.wellatra.shopbusiness.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.fragment.base.LazyLoadFragment;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.vo.shop.ShopVO;
import com.wellatra.base.widget.pull.currency.OrdinaryFootLayout;
import com.wellatra.base.widget.pull.currency.PullDownRefreshLayout;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.adapter.CommentsSearchAdapter;
import com.wellatra.shopbusiness.model.MCallBack;
import com.wellatra.shopbusiness.model.ShopOrderModel;
import com.wellatra.shopbusiness.vo.CommentsSearchCommondityVO;
import com.wellatra.shopbusiness.vo.CommentsSearchDataVO;

import java.util.HashMap;
import java.util.List;

/**
 * 搜索结果
 */
public class CommentsSearchResultFragment extends LazyLoadFragment
        implements PullDownRefreshLayout.OnLoadMoreListener, PullDownRefreshLayout.OnRefreshListener, MCallBack<ShopVO<CommentsSearchDataVO>> {

    /**
     * The parent fragment, cast in onCreate; a parent of any other type would throw
     * ClassCastException there.
     */
    private CommentsSearchMainFragment mainFragment;
    private ExpandableListView expandableListView;
    private PullDownRefreshLayout pullDownRefreshLayout;
    private ShopOrderModel orderModel;
    private CommentsSearchAdapter adapter;
    /**
     * Zero means the page count is not known yet. It is set from the first non-empty response and
     * again on every page-1 response.
     */
    private int totalPages = 0;
    /**
     * Sent as goodsName on every request; it is set from the commondityName argument or by
     * searchCommodity.
     */
    private String searchKeyword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model gets this fragment as its callback, so each request made by loadData answers
        // through onResult or onMessage.
        orderModel = new ShopOrderModel(this);
        mainFragment = (CommentsSearchMainFragment) getParentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_comments_search);
        statusHelper.showLoading();
        initStatusHelper();
        // Must run after initStatusHelper, because that is where pullDownRefreshLayout is
        // assigned; called earlier, it would be handed null.
        setupRefreshLayout(pullDownRefreshLayout);
        Bundle bundle = getArguments();
        if (bundle != null) {
            searchKeyword = bundle.getString("commondityName");
            boolean mFirst = bundle.getBoolean("first");
            // A request is sent here only when the first argument is true; otherwise this method
            // starts none.
            if (mFirst) {
                loadData();
            }
        }
        return contentContainer;
    }

    private void initStatusHelper() {
        expandableListView = (ExpandableListView) contentView.findViewById(R.id.listview_comments_search);
        expandableListView.setGroupIndicator(null);
        // 二级点击事件屏蔽掉
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                Object object = adapter.getGroup(groupPosition);
                if (object != null) {
                    CommentsSearchCommondityVO vo = (CommentsSearchCommondityVO) object;
                    showGoods(vo.getGoodsId());
                }
                // Returning true consumes the group click, so the group does not collapse and
                // stays expanded as onResult left it.
                return true;
            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Object object = adapter.getGroup(groupPosition);
                if (object != null) {
                    CommentsSearchCommondityVO vo = (CommentsSearchCommondityVO) object;
                    showGoods(vo.getGoodsId());
                }
                return false;
            }
        });

        pullDownRefreshLayout = (PullDownRefreshLayout) contentView.findViewById(R.id.pullrefresh);
        pullDownRefreshLayout.setOnRefreshListener(this);
        pullDownRefreshLayout.addLoadMore(expandableListView, new OrdinaryFootLayout(activity));
        pullDownRefreshLayout.setOnLoadMoreListener(this);
        pullDownRefreshLayout.prohibitRefresh(false);
    }

    @Override
    protected void loadData() {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        paramMap.put("pageSize", 10);
        // The page index comes from statusHelper, which onRefresh, onLoadMore and searchCommodity
        // adjust before calling here.
        paramMap.put("pageIndex", statusHelper.getPageIndex());
        paramMap.put("goodsName", searchKeyword);
        orderModel.getCommentsByCommodityName(activity, paramMap);
    }

    @Override
    public void onResult(ShopVO<CommentsSearchDataVO> data, int msgCode) {
        if (data != null && data.getCode() == 200) {
            // An empty or missing list shows the empty state on the first page. A later page keeps
            // the results already shown.
            if (data.getData() == null || data.getData().getCommentsSearchCommondityList() == null || data.getData().getCommentsSearchCommondityList().size() == 0) {
                if (statusHelper.getPageIndex() > 1) {
                    pullDownRefreshLayout.setLoadMoreTip(activity.getString(R.string.text_no_more));
                    statusHelper.showContent();
                } else {
                    statusHelper.showEmpty();
                }
            } else {
                List<CommentsSearchCommondityVO> dataList = data.getData().getCommentsSearchCommondityList();

                // The total is read again on every page-1 response, so a refresh or a new search
                // replaces a count left from an earlier keyword.
                if (totalPages == 0 || statusHelper.getPageIndex() == 1) {
                    // Pages are derived from the total with a page size of 10, rounded up. A total
                    // of 25 gives (25 + 9) / 10 = 3, and an exact multiple such as 20 gives 2.
                    totalPages = (data.getData().getTotalCount() + 9) / 10;
                }
                if (adapter == null) {
                    adapter = new CommentsSearchAdapter(dataList, activity, new CommentsSearchAdapter.CallBack() {
                        @Override
                        public void onMoreCommentsClick(View v, Long goodId) {
                            showGoods(goodId);
                        }
                    });
                    expandableListView.setAdapter(adapter);
                    // A first page that holds a single commodity skips the list and opens that
                    // commodity's goods at once.
                    if (dataList.size() == 1) {
                        showGoods(dataList.get(0).getGoodsId());
                    } else {
                        //隐藏批量操作入口
                        mainFragment.setBatchOperation(false);
                    }
                    // A first page shorter than the page size of 10 means nothing more can load;
                    // for example, 7 results show the no-more tip straight away.
                    if (dataList.size() < 10) {
                        pullDownRefreshLayout.setLoadMoreTip(activity.getString(R.string.text_no_more));
                    }
                } else {
                    // Later responses merge through the adapter with the load type set by the
                    // caller: 2 from onRefresh and 3 from onLoadMore.
                    adapter.updateData(dataList, statusHelper.getLoadType());
                }
                // Every group is expanded after each update, including groups just added by
                // updateData.
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    expandableListView.expandGroup(i);
                }
                //正确加载完成
                statusHelper.showContent();
            }
        } else {
            // A null response or a code other than 200 shows the error state, with the server's
            // prompt when there is one.
            statusHelper.showError(data != null ? data.getPromptInfo() : null);
        }

    }

    @Override
    public void onMessage(String errorMsg, int msgCode) {
        statusHelper.showError(errorMsg);
    }

    @Override
    public void onLoadMore() {
        LogUtils.logInfo("getCommentSearchList", "loadMore============currentPage=======" + statusHelper.getPageIndex() + ":=============mTotalPage==============" + totalPages);
        // Stops at the last known page: with totalPages 3, a call on page 3 shows the no-more tip
        // instead of loading page 4, and while totalPages is still 0 every call stops here.
        if (statusHelper.getPageIndex() >= totalPages) {
            pullDownRefreshLayout.setLoadMoreTip(activity.getString(R.string.text_no_more));
            pullDownRefreshLayout.setLoadMoreStatus(false);
        } else {
            // 加载更多
            statusHelper.setLoadType(3);
            statusHelper.nextPage();
            loadData();
        }
    }

    @Override
    public void onRefresh() {
        // 下拉刷新
        statusHelper.setLoadType(2);
        // A refresh always restarts from page 1, and the page-1 response recomputes totalPages.
        statusHelper.setPageIndex(1);
        loadData();
    }

    public void searchCommodity(String commondityName) {
        searchKeyword = commondityName;
        statusHelper.setPageIndex(1);
        // Dropping the adapter makes the next non-empty onResult build a new one, which also
        // reruns the single-result jump and the page-size check.
        if (adapter != null) {
            adapter.clearData();
            adapter = null;
        }
        statusHelper.showLoading();
        loadData();
    }

    private void showGoods(Long goodId) {
        // Every tap path ends here: the parent is given the goods id and asked to show its page 1.
        mainFragment.setBatchAndResult(true, true);
        mainFragment.setGoodId(goodId);
        mainFragment.showPage(1, true);
    }
}
