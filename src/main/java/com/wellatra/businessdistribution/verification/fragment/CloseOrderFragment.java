/*
 * Shows a paged, fully expanded list of pickup-verification orders: verified orders when the
 * hxStatus argument is true, pending ones when it is false. onCreateView binds the list and pull
 * layout, and loads page one at once only when the "first" argument is true. Refresh, load-more
 * and retry all set statusHelper's page and then call loadData, which sends the query through
 * OrderModel. OrderModel is built with this fragment as its callback, so results arrive in
 * onSuccess or onFailure, which update totalPage, create or feed the adapter and switch the status
 * view. totalPage and the adapter outlive each request, so load-more depends on what an earlier
 * response stored.
 */
package com.wellatra.businessdistribution.verification.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.fragment.base.LazyLoadFragment;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.UserInfoUtils;
import com.wellatra.base.vo.shop.CommodityVO;
import com.wellatra.base.vo.shop.ShopOrderVO;
import com.wellatra.base.vo.shop.ShopVO;
import com.wellatra.base.widget.pull.currency.OrdinaryFootLayout;
import com.wellatra.base.widget.pull.currency.PullDownRefreshLayout;
import com.wellatra.businessdistribution.R;
import com.wellatra.businessdistribution.order.activity.OrderDetailActivity;
import com.wellatra.businessdistribution.order.model.MCallBack;
import com.wellatra.businessdistribution.order.model.OrderModel;
import com.wellatra.businessdistribution.verification.activity.CloseOrderActivity;
import com.wellatra.businessdistribution.verification.adapter.CloseOrderAdapter;
import com.wellatra.businessdistribution.verification.vo.CloseOrderDataVO;
import com.wellatra.shopbusiness.vo.CloseOrderVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 核销订单fragment
 *
 */
public class CloseOrderFragment extends LazyLoadFragment implements PullDownRefreshLayout.OnLoadMoreListener,
        PullDownRefreshLayout.OnRefreshListener, MCallBack<ShopVO<CloseOrderDataVO>> {
    private CloseOrderAdapter adapter;//核销订单型列表adapter
    private OrderModel orderModel;
    private PullDownRefreshLayout refreshLayout;
    /**
     * Stays zero until a non-empty response arrives; onLoadMore compares the current page against
     * it, so while it is zero load-more reports that there is nothing more.
     */
    private Long totalPage = 0L;
    private boolean hxStatus;//是否是核销订单，true：核销订单；false：待核销订单
    private ExpandableListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before onCreateView can call loadData, and given this fragment as the callback
        // target for the list request.
        orderModel = new OrderModel(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setContentLayout(R.layout.distribution_fragment_close_order);
        initStatusHelper();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // hxStatus must be read before loadData, because the request sends it; when "first" is
            // false, no request is made here.
            boolean mFirst = bundle.getBoolean("first");
            hxStatus = bundle.getBoolean("hxStatus");
            if (mFirst) {
                statusHelper.showLoading();
                loadData();
            }
        }
        // Runs after initStatusHelper has assigned refreshLayout; before that the field is null.
        setupRefreshLayout(refreshLayout);
        return contentContainer;
    }

    private void initStatusHelper() {
        listView = (ExpandableListView) contentView.findViewById(R.id.expandablelistview_close_order);
        //将箭头图标置空
        listView.setGroupIndicator(null);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning true consumes group clicks, so tapping a header never collapses or
                // expands its group.
                return true;
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // A tap on any child row opens the detail screen for its group's order, rebuilt as
                // a ShopOrderVO with a one-item commodity list that carries only the openId.
                if (adapter != null && adapter.getGroup(groupPosition) != null) {
                    CloseOrderVO cOrderVo = (CloseOrderVO) adapter.getGroup(groupPosition);
                    ShopOrderVO shopOrderVO = new ShopOrderVO();
                    //创建订单信息
                    shopOrderVO.setOrderNo(cOrderVo.getOrderNo());
                    shopOrderVO.setActivityType(cOrderVo.getActivityType());
                    shopOrderVO.setPayType(String.valueOf(cOrderVo.getPayTypeInt()));
                    shopOrderVO.setCrowdfundingId(String.valueOf(cOrderVo.getCrowdfundingId()));
                    shopOrderVO.setId(cOrderVo.getId());
                    //创建商品信息
                    CommodityVO commodityVO = new CommodityVO();
                    commodityVO.setOpenId(cOrderVo.getOpenId());
                    List<CommodityVO> commodityVOList = new ArrayList<>();
                    commodityVOList.add(commodityVO);
                    shopOrderVO.setCommodityVOList(commodityVOList);
                    Intent intent = new Intent(activity, OrderDetailActivity.class);
                    intent.putExtra("shopOrderVO", shopOrderVO);
                    intent.putExtra("showButton", false);
                    intent.putExtra("enterType", "close");
                    startActivity(intent);
                }
                // Returns false after starting the activity, which reports the child click as not
                // handled.
                return false;

            }
        });


        refreshLayout = (PullDownRefreshLayout) contentView.findViewById(R.id.pullrefresh);
        refreshLayout.setOnRefreshListener(this);
        // The load-more footer is attached to the expandable list itself.
        refreshLayout.addLoadMore(listView, new OrdinaryFootLayout(activity));
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void loadData() {
        // Without a distributionVo no request is sent and no callback fires, so whatever status
        // view is showing stays as it is.
        if (MCSApplication.getInstance().getUserInfo().distributionVo != null) {
            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("aId", MCSApplication.getInstance().getUserInfo().distributionVo.aid);
            // This page size of 10 must match the 10 used in onSuccess, both for totalPage and for
            // the short-first-page check.
            paramMap.put("pageSize", 10);
            paramMap.put("pageIndex", statusHelper.getCurrentPage());
            paramMap.put("DistributionType", "2");
            paramMap.put("hxStatus", hxStatus);
            // For account type one, the query also sends queryFrom 1 and the user's cusId as
            // zTShopId.
            if (UserInfoUtils.isAccountTypeOne()) {
                paramMap.put("queryFrom", 1);
                paramMap.put("zTShopId", MCSApplication.getInstance().getUserInfo().cusId);
            }
            orderModel.getCloseOrderList(activity, paramMap);
        }
    }

    @Override
    public void onLoadMore() {
        LogUtils.log("getCloseOrderList", "loadMore============currentPage=======" + statusHelper.getCurrentPage() + ":=============mTotalPage==============" + totalPage);
        // Example: with totalPage 3, pages 1 and 2 advance; on page 3 the footer shows the no-more
        // tip and load-more is switched off.
        if (statusHelper.getCurrentPage() >= totalPage) {
            refreshLayout.setLoadMoreTip(activity.getResources().getString(R.string.text_no_more));
            refreshLayout.setLoadMoreStatus(false);
        } else {
            // 3：加载更多
            statusHelper.setStatus(3);
            // The page advances before loadData, so the request asks for the next page.
            statusHelper.nextPage();
            loadData();
        }
    }

    @Override
    public void onRefresh() {
        // 2：下拉刷新
        statusHelper.setStatus(2);
        // Resetting to page 1 also makes onSuccess recompute totalPage from the fresh totalCount.
        statusHelper.setCurrentPage(1);
        loadData();
    }

    @Override
    protected void onAgainLoad() {
        // Loading again is handled as a refresh from page one.
        onRefresh();
    }

    @Override
    public void onSuccess(ShopVO<CloseOrderDataVO> data, int msgCode) {
        // A non-200 code shows the server's promptInfo in the error state; a null response shows
        // the error state with no message.
        if (data != null && data.getCode() == 200) {
            if (data.getData() != null && data.getData().getCloseOrderList() != null && data.getData().getCloseOrderList().size() != 0) {
                List<CloseOrderVO> dataList = data.getData().getCloseOrderList();
                if (totalPage == 0 || statusHelper.getCurrentPage() == 1) {
                    // Computed from the first non-empty response and again on every page-1
                    // response. With 10 rows per page, totalCount 25 gives (25 + 9) / 10 = 3.
                    totalPage = (data.getData().getTotalCount() + 9) / Long.valueOf(String.valueOf(10));
                }
                // The adapter is built from the first non-empty page; later pages go to
                // refreshData along with statusHelper's load type.
                if (adapter == null) {
                    adapter = new CloseOrderAdapter(dataList, activity);
                    listView.setAdapter(adapter);
                    // A first page with fewer than 10 rows means there are no further pages, so
                    // the no-more tip is set at once.
                    if (dataList.size() < 10) {
                        refreshLayout.setLoadMoreTip(activity.getString(R.string.text_no_more));
                    }
                } else {
                    adapter.refreshData(dataList, statusHelper.getLoadType());
                }
                // Every group is expanded after each load, including groups that were just added.
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    listView.expandGroup(i);
                }
                statusHelper.showContent();
                // Only the pending list writes the total count into tab 0's title, which requires
                // the host to be a CloseOrderActivity.
                if (!hxStatus) {
                    ((CloseOrderActivity) activity).updateTabValue(0, activity.getString(R.string.text_close_order_title, data.getData().getTotalCount()));
                }
            } else if (statusHelper.getCurrentPage() > 1) {
                // An empty later page keeps the orders already shown.
                refreshLayout.setLoadMoreTip(activity.getString(R.string.text_no_more));
                statusHelper.showContent();
            } else {
                // An empty page one, including after a refresh, shows the empty state and leaves
                // the adapter's old rows in place.
                statusHelper.showEmpty();
            }
        } else {
            statusHelper.showError(data != null ? data.getPromptInfo() : null);
        }
    }

    @Override
    public void onFailure(String errorMsg, int msgCode) {
        // A failure switches to the error state even during load-more.
        statusHelper.showError(errorMsg);
    }

}
