/*
 * Shows a paged list of shop orders whose groups stay expanded, and opens an order's detail screen
 * when a child row is tapped. Filters arrive in the fragment arguments. lazyLoad combines them
 * with the current account and page into a request on ShopOrderModel, which was created with this
 * fragment as its MCallBack, so results come back through onSuccess or onFail. onSuccess works out
 * the page count once, creates the adapter on the first response and passes later pages to it.
 * onRefresh, onLoadMore, reloadBySourceType and refreshWithArguments reset or advance the page
 * held in statusHelper before requesting again.
 */
package com.wellatra.mcs.fragment.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.shop.OrderDetailActivity;
import com.wellatra.mcs.activity.shop.ShopOrderActivity;
import com.wellatra.mcs.adapter.shop.ShopOrderAdapter;
import com.wellatra.mcs.fragment.base.LazyLoadFragment;
import com.wellatra.mcs.model.MCallBack;
import com.wellatra.mcs.model.ShopOrderModel;
import com.wellatra.mcs.utils.LogUtils;
import com.wellatra.mcs.utils.UserInfoUtils;
import com.wellatra.mcs.vo.shop.ShopOrderDataVO;
import com.wellatra.mcs.vo.shop.ShopOrderVO;
import com.wellatra.mcs.vo.shop.ShopVO;
import com.wellatra.mcs.widget.pull.currency.OrdinaryFootLayout;
import com.wellatra.mcs.widget.pull.currency.PullDownRefreshLayout;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * 显示订单列表
 */
public class ShopOrderFragment extends LazyLoadFragment implements MCallBack<ShopVO<ShopOrderDataVO>>,
        PullDownRefreshLayout.OnLoadMoreListener, PullDownRefreshLayout.OnRefreshListener {

    /**
     * Null until the first non-empty response arrives; refreshWithArguments sets it back to null
     * so that the next response installs a fresh adapter on the list.
     */
    private ShopOrderAdapter adapter;
    private String orderStatus;
    private String orderSourceType;
    private String consigneeName;
    private String consigneeTel;
    private String orderNo;
    private ShopOrderModel model;

    @Bind(R.id.pullrefresh)
    PullDownRefreshLayout mPullDownRefreshLayout;
    @Bind(R.id.expandablelistview_shoporder)
    ExpandableListView mShopOrderExpandableListView;

    /**
     * Computed from the first non-empty response and kept afterwards until refreshWithArguments
     * sets it back to 0; while it is 0, onLoadMore treats every page as the last.
     */
    private Long totalPage = 0L;
    private List<ShopOrderVO> orders;
    /**
     * Read from the arguments and passed to prohibitRefresh in initListView.
     */
    private boolean supportRefresh = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView, because readArguments can call lazyLoad, which uses
        // the model, as soon as the view is built.
        model = new ShopOrderModel(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_shop_order);
        ButterKnife.bind(this, contentView);
        // Arguments are read before initListView so that supportRefresh from the bundle is already
        // set when the refresh layout is configured. Views are bound first because a true "first"
        // flag starts loading right away.
        readArguments(getArguments());
        initListView();
        setupRefreshLayout(mPullDownRefreshLayout);

        return contentLayout;
    }

    /**
     * Only keys present in the bundle overwrite a field, so a later bundle that omits a filter
     * keeps the earlier value. A true "first" flag shows the loading state and requests the first
     * page immediately.
     */
    private void readArguments(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey("orderStatus")) {
                orderStatus = bundle.getString("orderStatus");
            }
            if (bundle.containsKey("orderSourceType")) {
                orderSourceType = bundle.getString("orderSourceType");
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
                    lazyLoad();
                }
            }
        }
    }

    private void initListView() {
        mShopOrderExpandableListView.setGroupIndicator(null);
        // 拦截Group点击，分组不能收起
        mShopOrderExpandableListView
                .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent,
                                                View v, int groupPosition, long id) {
                        // Consuming the group click stops groups from collapsing, and onSuccess
                        // expands every group after each load.
                        return true;
                    }
                });
        // 设置子条目的点击事件
        mShopOrderExpandableListView
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent,
                                                View v, int groupPosition, int childPosition,
                                                long id) {

                        if (adapter != null && adapter.getGroup(groupPosition) != null) {
                            // Records which order was opened so that initStatusHelper can later
                            // remove that group from the list.
                            adapter.setOperationGroupPosition(groupPosition);
                            Intent intent = new Intent(activity, OrderDetailActivity.class);
                            intent.putExtra("shopOrderVO", (ShopOrderVO) adapter.getGroup(groupPosition));
                            intent.putExtra("status", orderStatus);
                            // Tells the detail screen whether it was opened from
                            // ShopOrderActivity; any other host is reported as search.
                            intent.putExtra("enterType", activity instanceof ShopOrderActivity ? "list" : "search");
                            startActivity(intent);
                        }
                        return false;
                    }
                });
        mPullDownRefreshLayout.setOnRefreshListener(this);
        mPullDownRefreshLayout.addLoadMore(mShopOrderExpandableListView, new OrdinaryFootLayout(activity));
        mPullDownRefreshLayout.setOnLoadMoreListener(this);
        mPullDownRefreshLayout.prohibitRefresh(supportRefresh);
    }

    @Override
    protected void lazyLoad() {

        HashMap<String, Object> paramMap = new HashMap<>();
        // Without a current account no request is sent, so neither callback runs and the loading
        // state stays as it is.
        if (MCSApplication.getInstance().getUserInfo().currentAccoutVO != null) {
            paramMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
            if (!TextUtils.isEmpty(orderStatus)) {
                paramMap.put("status", orderStatus);
            }

            // The page size of 10 has to match the divisor in the totalPage formula and the
            // short-page check in onSuccess.
            paramMap.put("pageSize", 10);
            paramMap.put("pageIndex", statusHelper.getPageIndex());
            // Unlike the other filters, the source type is sent even when it is null or empty.
            paramMap.put("orderSourceType", orderSourceType);
            if (!TextUtils.isEmpty(consigneeName)) {
                paramMap.put("consigneeName", consigneeName);
            }
            if (!TextUtils.isEmpty(consigneeTel)) {
                paramMap.put("consigneeTel", consigneeTel);
            }
            if (!TextUtils.isEmpty(orderNo)) {
                paramMap.put("orderNo", orderNo);
            }

            if (UserInfoUtils.isTypeOneAccount()) {
                paramMap.put("queryFrom", 1);
                paramMap.put("zTShopId", MCSApplication.getInstance().getUserInfo().cusId);
            }

            model.getOrderList(activity, paramMap);
        }
    }

    public void reloadBySourceType(String orderSourceType, boolean isLoad) {

        // Does nothing until the status helper exists.
        if (statusHelper != null) {
            this.orderSourceType = orderSourceType;
            // 重置页码
            statusHelper.resetPage();
            // Clearing totalPage makes the next successful response recompute the page count for
            // the new source type.
            totalPage = 0L;

            // 是否请求数据
            if (isLoad) {
                // 显示加载框
                statusHelper.showLoading();
                lazyLoad();
            } else {
                // 隐藏加载框
                statusHelper.hideLoading();
            }
        }
    }

    @Override
    public void onSuccess(ShopVO<ShopOrderDataVO> data, int msgCode) {
        // A null response, or any code other than 200, shows the error state, with the server's
        // prompt when a response exists.
        if (data == null || data.getCode() != 200) {
            statusHelper.showError(data != null ? data.getPromptInfo() : null);
            return;
        }

        if (data.getData() == null || data.getData().getOrders() == null || data.getData().getOrders().size() == 0) {
            // An empty page leaves the adapter and its current rows untouched.
            statusHelper.showEmpty();
        } else {
            orders = data.getData().getOrders();
            if (totalPage == 0L) {
                // Integer division, for example a total of 25 gives (25 - 1) / 10 + 1 = 3 pages.
                totalPage = (data.getData().getTotal() - 1) / Long.valueOf(String.valueOf(10)) + 1;
            }
            if (adapter == null) {
                adapter = new ShopOrderAdapter<>(orders, activity, orderStatus);
                mShopOrderExpandableListView.setAdapter(adapter);
                // A first page shorter than 10 rows means no further pages exist, so the footer
                // shows the no-more tip straight away.
                if (orders.size() < 10) {
                    mPullDownRefreshLayout.setLoadMoreTip(activity.getString(R.string.text_no_more));
                }
            } else {
                // Later pages go to the existing adapter together with a flag saying whether this
                // load was a refresh.
                adapter.loadData(orders, statusHelper.isRefresh());
            }
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                this.mShopOrderExpandableListView.expandGroup(i);
            }
            statusHelper.showContent();
        }
    }

    @Override
    public void onFail(String errorMsg, int msgCode) {
        statusHelper.showError(errorMsg);
    }

    @Override
    public void onRefresh() {
        // A refresh always goes back to page 1 with load type 2, whereas onLoadMore sets type 3.
        statusHelper.setLoadType(2);
        statusHelper.setPageIndex(1);
        lazyLoad();
    }

    @Override
    protected void onReload() {
        onRefresh();
    }

    @Override
    public void onLoadMore() {

        // 当前页数
        LogUtils.debug("getOrderList", "loadMore============currentPage=======" + statusHelper.getPageIndex() + ":=============mTotalPage==============" + totalPage);
        // For example, with totalPage 3, pages 1 and 2 each request the next page. Once page 3 is
        // showing, the footer shows the no-more tip and loading more is switched off.
        if (statusHelper.getPageIndex() >= totalPage) {
            mPullDownRefreshLayout.setLoadMoreTip(activity.getString(R.string.text_no_more));
            // 不让加载
            mPullDownRefreshLayout.setLoadMoreStatus(false);
        } else {
            mPullDownRefreshLayout.setFootLoadTip(activity.getString(R.string.text_loading));
            statusHelper.setLoadType(3);
            statusHelper.nextPage();
            lazyLoad();
        }
    }

    public void refreshWithArguments(Bundle orderBundle) {
        readArguments(orderBundle);
        statusHelper.setPageIndex(1);
        totalPage = 0L;
        // Dropping the adapter makes the next onSuccess build a new one and set it on the list,
        // instead of merging into the old rows.
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }
        statusHelper.showLoading();
        lazyLoad();
    }

    /**
     * Removes the group recorded by the last child click, and does nothing when there is no
     * adapter.
     */
    public void initStatusHelper() {
        if (adapter != null) {
            adapter.removeOperatedGroup();
        }
    }

    /**
     * Passes the price map to the adapter; before the first orders have loaded, nothing happens.
     */
    public void updatePrices(HashMap<Integer, BigDecimal> priceMap) {
        if (adapter != null) {
            adapter.updatePrices(priceMap);
        }
    }

    /**
     * Calls markPacked on the adapter when one exists; before the first orders have loaded,
     * nothing happens.
     */
    public void resetAdapterState() {
        if (adapter != null) {
            adapter.markPacked();
        }
    }
}
