/*
 * Loads one paged list of multi-shop orders through OrderModel and shows them in an
 * ExpandableListView that stays fully expanded, with pull-to-refresh and load-more. The filters
 * (status, consignee name and phone, order number) come from the argument bundle. loadData
 * combines them with the account data into the query. OrderModel reports back through onSuccess or
 * onFailure, which drive the status helper and either create the adapter or append to it. A
 * refresh resets to page 1 with load type 2; load-more advances the page with load type 3 until
 * the computed page count is reached.
 */
package com.wellatra.multipleshop.ordermanager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.fragment.base.LazyLoadFragment;
import com.wellatra.base.model.MCallBack;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.utils.UserInfoUtils;
import com.wellatra.base.vo.UserInfoVO;
import com.wellatra.base.vo.shop.ShopVO;
import com.wellatra.base.widget.pull.currency.OrdinaryFootLayout;
import com.wellatra.base.widget.pull.currency.PullDownRefreshLayout;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.ordermanager.activity.OrderListActivity;
import com.wellatra.multipleshop.ordermanager.adapter.OrderListAdapter;
import com.wellatra.multipleshop.ordermanager.common.MultipShopUtils;
import com.wellatra.multipleshop.ordermanager.model.OrderModel;
import com.wellatra.multipleshop.ordermanager.vo.OrderDataVO;
import com.wellatra.multipleshop.ordermanager.vo.OrderVO;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：显示指定多店模式订单列表
 */
public class OrderListFragment extends LazyLoadFragment implements MCallBack<ShopVO<OrderDataVO>>, PullDownRefreshLayout.OnLoadMoreListener, PullDownRefreshLayout.OnRefreshListener {

    //控件
    private PullDownRefreshLayout pullRefreshLayout;
    private ExpandableListView orderListView;
    //数据
    private OrderListAdapter<OrderVO> adapter;
    private OrderModel orderModel;
    private String orderStatus;
    private String consigneeName;
    private String consigneeTel;
    private String orderNo;
    private boolean supportRefresh = true;//是否支持下拉刷新
    /**
     * Set on the first successful load and again on every page-1 load, so refreshes and argument
     * updates recompute it.
     */
    private Long totalPage = 0L;
    private List<OrderVO> orders;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model gets this fragment as its callback, so every query result arrives in onSuccess
        // or onFailure.
        orderModel = new OrderModel(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayout(R.layout.ms_fragment_order);

        ButterKnife.bind(this, contentView);

        // Arguments are read before initViews because initViews passes supportRefresh to the
        // refresh layout. A true "first" flag here also starts the first query at once.
        readArguments(getArguments());//读取传递参数
        initViews();
        setupRefreshLayout(pullRefreshLayout);//下拉刷新设置

        return contentContainer;
    }


    /**
     * 读取传递参数
     */
    private void readArguments(Bundle bundle) {
        // Only keys present in the bundle overwrite fields. A bundle from updateArguments that
        // lacks, say, orderNo keeps the order number from the previous search instead of clearing
        // it.
        if (null != bundle) {
            if (bundle.containsKey("orderStatus")) {
                orderStatus = bundle.getString("orderStatus");
            }
            if (bundle.containsKey("consigneeName")) {
                consigneeName = bundle.getString("consigneeName");
            }
            if (bundle.containsKey("consigneeTel")) {
                consigneeTel = bundle.getString("consigneeTel");
            }
            if (bundle.containsKey("orderNo")) {
                orderNo = bundle.getString("orderNo");
            }
            if (bundle.containsKey("supportRefresh")) {
                supportRefresh = bundle.getBoolean("supportRefresh");
            }
            if (bundle.containsKey("first")) {
                boolean mFirst = bundle.getBoolean("first");
                if (mFirst) {
                    statusHelper.showLoading();
                    loadData();
                }
            }
        }
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        pullRefreshLayout = (PullDownRefreshLayout) contentView.findViewById(R.id.pullrefresh);
        orderListView = (ExpandableListView) contentView.findViewById(R.id.expandablelistview_order);

        //禁止ExpandableListView默认展开形式
        orderListView.setGroupIndicator(null);
        //禁用orderListView的group点击
        orderListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        //设置orderListView的child点击
        orderListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (adapter == null || adapter.getGroup(groupPosition) == null) {
                    return false;
                }
                // The adapter is told which group was opened before the detail screen starts. The
                // caller is tagged "list" when hosted by OrderListActivity and "search" otherwise.
                adapter.setOperationPosition(groupPosition);
                OrderVO order = (OrderVO) adapter.getGroup(groupPosition);
                MultipShopUtils.startOrderDetail(activity, order, orderStatus, activity instanceof OrderListActivity ? "list" : "search", 0);
                return false;
            }
        });
        pullRefreshLayout.setOnRefreshListener(this);
        pullRefreshLayout.addLoadMore(orderListView, new OrdinaryFootLayout(activity));
        pullRefreshLayout.setOnLoadMoreListener(this);
        pullRefreshLayout.prohibitRefresh(supportRefresh);
    }

    @Override
    protected void loadData() {
        HashMap<String, Object> paramMap = new HashMap<>();

        UserInfoVO userInfo = MCSApplication.getInstance().getUserInfo();
        // Account and shop ids are sent only when the multi-shop account info exists. Empty
        // filters below are left out of the request entirely rather than sent as blanks.
        if (userInfo.msAccountInfo != null) {
            paramMap.put("aId", userInfo.msAccountInfo.aId);
            paramMap.put("mulShopId", userInfo.msAccountInfo.shopId);
        }

        if (!StringUtils.isEmpty(orderStatus)) {
            paramMap.put("status", orderStatus);
        }
        // Page size 10 must match the 10 used in onSuccess for the page count and the "no
        // more" tip.
        paramMap.put("pageSize", 10);
        paramMap.put("pageIndex", statusHelper.getPageIndex());
        paramMap.put("versionType", "1");

        if (!StringUtils.isEmpty(consigneeName)) {
            paramMap.put("consigneeName", consigneeName);
        }

        if (!StringUtils.isEmpty(consigneeTel)) {
            paramMap.put("consigneeTel", consigneeTel);
        }

        if (!StringUtils.isEmpty(orderNo)) {
            paramMap.put("orderNo", orderNo);
        }

        if (UserInfoUtils.isAccountTypeOne()) {
            paramMap.put("queryFrom", 1);
            paramMap.put("zTShopId", MCSApplication.getInstance().getUserInfo().cusId);
        }

        orderModel.queryOrders(activity, paramMap);
    }

    /**
     * Called by the tab host on every tab switch. The selected page reloads with a loading
     * indicator; the other pages only stop any loading they show. Before the status helper exists
     * this does nothing.
     */
    public void finishRefresh(boolean isLoad) {
        if (statusHelper != null) {
            statusHelper.resetState();
            if (isLoad) {
                statusHelper.showLoading();
                loadData();
            } else {
                statusHelper.stopLoading();
            }
        }
    }

    @Override
    public void onSuccess(ShopVO<OrderDataVO> data, int msgCode) {
        // A null response, or any code other than 200, ends in the error state. The error shows
        // the server's prompt, or null when there is no response at all.
        if (null == data || data.getCode() != 200) {
            statusHelper.showError(data != null ? data.getPromptInfo() : null);
            return;
        }
        // An empty page leaves the existing adapter and list untouched. On the first page it shows
        // the empty state, on a later page the orders already shown stay.
        if (null == data.getData() || ListUtils.isEmpty(data.getData().getOrders())) {
            if (statusHelper.getPageIndex() > 1) {
                pullRefreshLayout.setLoadMoreTip(activity.getString(R.string.text_no_more));
                statusHelper.showContent();
            } else {
                statusHelper.showEmpty();
            }
            return;
        }

        orders = data.getData().getOrders();
        if (totalPage == 0 || statusHelper.getPageIndex() == 1) {
            // The total is divided as integers, rounded up, so a total of 25 gives 3 pages.
            totalPage = (data.getData().getTotal() + 9) / Long.valueOf(String.valueOf(10));
        }
        // A missing adapter means either the first load or a reset by updateArguments, so a new
        // adapter is created and attached. Fewer than 10 orders then means this page is the last
        // one. Otherwise the page is merged in by load type: 2 is set by onRefresh and 3 by
        // onLoadMore.
        if (null == adapter) {
            adapter = new OrderListAdapter<>(orders, activity, orderStatus);
            orderListView.setAdapter(adapter);
            if (orders.size() < 10) {
                pullRefreshLayout.setLoadMoreTip(activity.getString(R.string.text_no_more));
            }
        } else {
            adapter.addOrders(orders, statusHelper.getLoadType());
        }

        for (int i = 0; i < adapter.getGroupCount(); i++) {
            orderListView.expandGroup(i);
        }

        statusHelper.showContent();
    }


    @Override
    public void onFailure(String errorMsg, int msgCode) {
        statusHelper.showError(errorMsg);
    }

    @Override
    public void onRefresh() {
        statusHelper.setLoadType(2);
        statusHelper.setPageIndex(1);
        loadData();
    }

    @Override
    protected void onAgainLoad() {
        // A retry from the error state is handled as a pull-to-refresh from page 1.
        onRefresh();
    }

    @Override
    public void onLoadMore() {
        LogUtils.logInfo("getOrderList", "loadMore============currentPage=======" + statusHelper.getPageIndex() + ":=============mTotalPage==============" + totalPage);

        // With a total of 25 orders, totalPage is 3. On page 2 this advances to page 3 and loads
        // it; on page 3 it only shows the no-more tip and stops the footer.
        if (statusHelper.getPageIndex() >= totalPage) {
            pullRefreshLayout.setLoadMoreTip(activity.getString(R.string.text_no_more));
            pullRefreshLayout.setLoadMoreStatus(false);
        } else {
            pullRefreshLayout.setFootLoadTip(activity.getString(R.string.text_loading));
            statusHelper.setLoadType(3);
            statusHelper.nextPage();
            loadData();
        }
    }


    /**
     * Replaces the filters and starts again from page 1. Dropping the adapter makes the next
     * onSuccess build and attach a new one, instead of appending to results from the old filters.
     */
    public void updateArguments(Bundle orderBundle) {

        readArguments(orderBundle);

        statusHelper.setPageIndex(1);

        if (adapter != null) {
            adapter.clearOrders();
            adapter = null;
        }

        statusHelper.showLoading();
        loadData();
    }

    /**
     * This method and the three below forward to the adapter. They do nothing while no adapter
     * exists, that is, before the first page arrives or right after updateArguments.
     */
    public void initStatusHelper() {
        if (adapter != null) {
            adapter.removeOrder();
        }
    }

    public void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.markDelivered();
        }
    }

    public void updatePrices(HashMap<Integer, BigDecimal> priceMap) {
        if (adapter != null) {
            adapter.updatePrices(priceMap);
        }
    }

    public void onAdapterDestroy() {
        if (adapter != null) {
            adapter.markPacksReady();
        }
    }
}
