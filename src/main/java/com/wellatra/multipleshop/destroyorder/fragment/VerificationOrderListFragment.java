/*
 * Lists pickup orders in an ExpandableListView, ten per page, with pull-to-refresh and load-more.
 * The "hxStatus" argument is sent as a request filter, and the "first" argument makes the fragment
 * request data as soon as its view is built. loadData builds the request from the account and
 * statusHelper's page index, then hands it to OrderModel, which calls back onSuccess or onFailure
 * on this fragment. onSuccess creates or updates the adapter, recomputes totalPage and expands
 * every group. onLoadMore and onRefresh change the page state before calling loadData again.
 */
package com.wellatra.multipleshop.destroyorder.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.fragment.base.LazyLoadFragment;
import com.wellatra.base.model.MCallBack;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.UserInfoUtils;
import com.wellatra.base.vo.multiplestore.MSAccountInfo;
import com.wellatra.base.vo.shop.ShopVO;
import com.wellatra.base.widget.pull.currency.OrdinaryFootLayout;
import com.wellatra.base.widget.pull.currency.PullDownRefreshLayout;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.destroyorder.activity.VerificationOrderListActivity;
import com.wellatra.multipleshop.destroyorder.adapter.VerificationOrderAdapter;
import com.wellatra.multipleshop.destroyorder.model.OrderModel;
import com.wellatra.multipleshop.destroyorder.vo.VerificationOrderDataVO;
import com.wellatra.multipleshop.destroyorder.vo.VerificationOrderVO;
import com.wellatra.multipleshop.ordermanager.activity.OrderDetailActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 核销的订单
 */
public class VerificationOrderListFragment extends LazyLoadFragment implements MCallBack<ShopVO<VerificationOrderDataVO>>, PullDownRefreshLayout.OnLoadMoreListener, PullDownRefreshLayout.OnRefreshListener {

    /**
     * Computed from the first non-empty response and again on every page-1 response.
     */
    private Long totalPage = 0L;
    private ExpandableListView listView;
    private VerificationOrderAdapter adapter;
    private PullDownRefreshLayout refreshLayout;
    private OrderModel orderModel; //网络请求类
    /**
     * Read from the arguments and sent as the hxStatus filter; when false, onSuccess also writes
     * the total count into the first tab title.
     */
    private boolean hxStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // OrderModel is given this fragment as its callback; it is created here so it exists
        // before onCreateView may call loadData.
        orderModel = new OrderModel(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayout(R.layout.ms_fragment_verification_order);
        // initStatusHelper looks up the list and refresh views in contentView, so it follows
        // setContentLayout.
        initStatusHelper();
        Bundle bundle = getArguments();
        if (bundle != null) {
            boolean mFirst = bundle.getBoolean("first");
            hxStatus = bundle.getBoolean("hxStatus");
            // When "first" is false, nothing is requested from this method.
            if (mFirst) {
                statusHelper.showLoading();
                loadData();
            }
        }

        // refreshLayout is assigned inside initStatusHelper, so this call must come after it.
        setupRefreshLayout(refreshLayout);

        return contentContainer;
    }

    private void initStatusHelper() {
        listView = ((ExpandableListView) contentView
                .findViewById(R.id.expandablelistview_close_order));
        listView.setGroupIndicator(null);

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group clicks, so groups cannot be collapsed by tapping
                // them.
                return true;
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Every child of a group opens the same order, the one that its group represents.
                // The detail screen is opened without buttons and with enterType "close".
                if (null != adapter && null != adapter.getGroup(groupPosition)) {
                    VerificationOrderVO verificationOrder = (VerificationOrderVO) adapter.getGroup(groupPosition);
                    Intent intent = new Intent(activity, OrderDetailActivity.class);
                    intent.putExtra("orderNo", verificationOrder.getOrderNo());
                    intent.putExtra("id", verificationOrder.getId());
                    intent.putExtra("openId", verificationOrder.getOpenId());
                    intent.putExtra("showButton", false);
                    intent.putExtra("enterType", "close");
                    startActivity(intent);
                }
                return false;
            }
        });

        refreshLayout = (PullDownRefreshLayout) contentView.findViewById(R.id.pullrefresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.addLoadMore(listView, new OrdinaryFootLayout(activity));
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void loadData() {
        MSAccountInfo accountInfo = MCSApplication.getInstance().getUserInfo().msAccountInfo;
        HashMap<String, Object> paramMap = new HashMap<>();
        if (accountInfo != null) {
            paramMap.put("aId", accountInfo.aId);
            paramMap.put("mulShopId", accountInfo.shopId);
        }
        // The page size of 10 matches the divisor used for totalPage and the size check in
        // onSuccess.
        paramMap.put("pageSize", 10);
        paramMap.put("pageIndex", statusHelper.getPageIndex());
        paramMap.put("DistributionType", "2");
        paramMap.put("hxStatus", hxStatus);
        paramMap.put("versionType", "1");
        // Accounts of type one also send queryFrom 1 and their cusId as zTShopId.
        if (UserInfoUtils.isAccountTypeOne()) {
            paramMap.put("queryFrom", 1);
            paramMap.put("zTShopId", MCSApplication.getInstance().getUserInfo().cusId);
        }
        orderModel.queryCloseOrderList(activity, paramMap);
    }

    @Override
    public void onLoadMore() {
        LogUtils.logInfo("getCloseOrderList", "loadMore============currentPage=======" + statusHelper.getPageIndex() + ":=============mTotalPage==============" + totalPage);
        // For example, with totalPage 3 and the current page 3, load-more is stopped and the
        // no-more tip is shown.
        if (statusHelper.getPageIndex() >= totalPage) {
            refreshLayout.setLoadMoreTip(activity.getResources().getString(R.string.text_no_more));
            refreshLayout.setLoadMoreStatus(false);
        } else {
            // State 3 marks a load-more, so the load type passed on in onSuccess tells the adapter this is not a
            // refresh.
            statusHelper.setState(3);
            // The page is advanced before loadData so that the request carries the new index.
            statusHelper.nextPage();
            loadData();
        }
    }

    @Override
    public void onRefresh() {
        statusHelper.setState(2);    //设置 当前状态 为下拉刷新状态
        // Resetting to page 1 also makes onSuccess recompute totalPage from the fresh total.
        statusHelper.setPageIndex(1);    //设置请求分页值为1
        loadData();
    }

    @Override
    protected void onAgainLoad() {
        // Retrying after an error reloads from the first page.
        onRefresh();
    }

    /**
     * 请求成功response
     */
    @Override
    public void onSuccess(ShopVO<VerificationOrderDataVO> data, int msgCode) {
        // A null response, null payload or non-200 code shows the error state, with the server's
        // promptInfo when a response exists.
        if (null == data || null == data.getData() || data.getCode() != 200) {
            statusHelper.showError(null != data ? data.getPromptInfo() : null);
            return;
        }

        List<VerificationOrderVO> verificationOrders = data.getData().getOrders();

        // An empty first page shows the empty state. An empty later page keeps the orders shown.
        if (ListUtils.isEmpty(verificationOrders)) {
            if (statusHelper.getPageIndex() > 1) {
                refreshLayout.setLoadMoreTip(activity.getString(R.string.text_no_more));
                statusHelper.showContent();
            } else {
                statusHelper.showEmpty();
            }
        } else {
            if (totalPage == 0 || statusHelper.getPageIndex() == 1) {
                // Integer division rounded up, e.g. 25 orders give (25 + 9) / 10 = 3 pages.
                totalPage = (data.getData().getTotalCount() + 9) / Long.valueOf(String.valueOf(10));
            }

            // Only the first non-empty response creates the adapter. Later ones pass
            // statusHelper's load type so the adapter can tell a refresh from a load-more.
            if (null == adapter) {
                adapter = new VerificationOrderAdapter(verificationOrders, activity);
                listView.setAdapter(adapter);

                // A first page with fewer than ten orders means there is nothing more to load.
                if (verificationOrders.size() < 10) { //每页数据为10条
                    refreshLayout.setLoadMoreTip(activity.getString(R.string.text_no_more));
                }
            } else {
                adapter.updateOrders(verificationOrders, statusHelper.getLoadType());
            }

            // Groups are re-expanded after every update, since group clicks are consumed and could
            // not open them.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                listView.expandGroup(i);
            }

            statusHelper.showContent();

            if (!hxStatus) {
                ((VerificationOrderListActivity) activity).updateTabValue(0, activity.getString(R.string.text_close_order_title, "" + data.getData().getTotalCount()));
            }
        }
    }

    /**
     * 请求失败
     */
    @Override
    public void onFailure(String errorMsg, int msgCode) {
        // The error state shows the message given by the model.
        statusHelper.showError(errorMsg);
    }
}
