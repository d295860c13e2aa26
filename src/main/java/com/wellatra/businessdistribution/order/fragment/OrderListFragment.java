/*
 * Shows one filtered, page-by-page list of orders in an expandable list, where each order is a
 * group kept expanded and tapping one of its rows opens that order's detail screen. Bundle
 * arguments choose the order status (logisticsType), the order source, whether pull-to-refresh is
 * allowed and whether to load at once. loadData sends a request for the current page through
 * OrderModel, which reports back to onSuccess or onFailure because the fragment is passed to it as
 * its callback. statusHelper holds the current page and load type, which pull-to-refresh (page 1,
 * type 2) and load-more (next page, type 3) set before each request and onSuccess reads to create
 * or update the adapter.
 */
package com.wellatra.businessdistribution.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.fragment.base.LazyLoadFragment;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.vo.shop.ShopOrderVO;
import com.wellatra.base.vo.shop.ShopVO;
import com.wellatra.base.widget.pull.currency.OrdinaryFootLayout;
import com.wellatra.base.widget.pull.currency.PullDownRefreshLayout;
import com.wellatra.businessdistribution.R;
import com.wellatra.businessdistribution.order.activity.OrderDetailActivity;
import com.wellatra.businessdistribution.order.adapter.OrderListAdapter;
import com.wellatra.businessdistribution.order.model.MCallBack;
import com.wellatra.businessdistribution.order.model.OrderModel;
import com.wellatra.businessdistribution.order.vo.OrderDataVO;
import com.wellatra.businessdistribution.order.vo.OrderVO;

import java.util.HashMap;
import java.util.List;

public class OrderListFragment extends LazyLoadFragment implements PullDownRefreshLayout.OnLoadMoreListener,PullDownRefreshLayout.OnRefreshListener, MCallBack<ShopVO<OrderDataVO>> {


    private int logisticsType;
    private int orderSource;
    private OrderListAdapter adapter;
    private ExpandableListView orderListView;

    private OrderModel model;
    private PullDownRefreshLayout refreshLayout;

    /**
     * Handed to prohibitRefresh in initStatusHelper, and true unless the arguments give another
     * value.
     */
    private boolean supportRefresh = true;
    private List<OrderVO> orderList;
    /**
     * Set from each successful non-empty first-page response. 0 means it is not known yet.
     */
    private Long totalPage = 0L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is the model's callback, so results arrive in onSuccess and onFailure; the
        // model must exist before readArguments may call loadData.
        model = new OrderModel(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayout(R.layout.distribution_fragment_order);
        // readArguments runs before initStatusHelper so that the supportRefresh value it reads is
        // the one passed to prohibitRefresh.
        readArguments(getArguments());
        initStatusHelper();
        // refreshLayout is only assigned inside initStatusHelper, so this call has to come after
        // it.
        setupRefreshLayout(refreshLayout);
        return contentContainer;
    }

    private void readArguments(Bundle arguments) {
        if (arguments != null) {
            if (arguments.containsKey("logisticsType")) {
                logisticsType = arguments.getInt("logisticsType");
            }
            if (arguments.containsKey("orderSource")) {
                orderSource = arguments.getInt("orderSource");
            }
            if(arguments.containsKey("supportRefresh")){
                supportRefresh = arguments.getBoolean("supportRefresh");
            }
            // With first set to true, loading starts here while the view is being created; with
            // false or no key, nothing is requested at this point.
            if (arguments.containsKey("first")) {
                boolean mFirst = arguments.getBoolean("first");
                if( mFirst ) {
                    statusHelper.showLoading();
                    loadData();
                }
            }
        }
    }

    private void initStatusHelper() {
        refreshLayout = (PullDownRefreshLayout) contentView.findViewById(R.id.pullrefresh);
        orderListView = (ExpandableListView) contentView.findViewById(R.id.expandablelistview_order);
        orderListView.setGroupIndicator(null);
        orderListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            // Returning true consumes group clicks, so tapping a group header never collapses it,
            // and together with expandGroup in onSuccess every order stays open.
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        orderListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Any child row opens the order of its group, and childPosition is not read.
                if (adapter == null || adapter.getGroup(groupPosition) == null) {
                    return false;
                }
                OrderVO order = (OrderVO) adapter.getGroup(groupPosition);
                // Only the id and order number are copied into the ShopOrderVO handed to
                // OrderDetailActivity under the key shopOrderVO.
                ShopOrderVO shopOrderVO = new ShopOrderVO();
                shopOrderVO.setId(order.getOrderId());
                shopOrderVO.setOrderNo(order.getOrderNo());
                Intent intent = new Intent(activity, OrderDetailActivity.class);
                intent.putExtra("shopOrderVO", shopOrderVO);
                startActivity(intent);
                return false;
            }
        });
        refreshLayout.setOnRefreshListener(this);
        // The footer is attached to orderListView, so the list must already be found before this
        // call.
        refreshLayout.addLoadMore(orderListView, new OrdinaryFootLayout(activity));
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.prohibitRefresh(supportRefresh);
    }

    @Override
    protected void loadData() {
        // The pageSize of 10 must match the 10 used for totalPage and for the short-first-page
        // check in onSuccess, so changing one means changing all three. pageIndex comes from
        // statusHelper, so callers set the page before calling.
        HashMap<String,Object> paramMap=new HashMap<>();
        paramMap.put("aid", MCSApplication.getInstance().getUserInfo().distributionVo.aid);
        paramMap.put("fid",0);
        paramMap.put("status",logisticsType);
        paramMap.put("orderSource",orderSource);
        paramMap.put("keyword","");
        paramMap.put("pageSize",10);
        paramMap.put("pageIndex",statusHelper.getCurrentPage());
        model.getOrders(activity,paramMap);
    }

    /**订单渠道筛选*/
    public void setOrderSource(int orderSource,boolean isLoad) {
        // Before the view exists statusHelper is null, and the call returns before orderSource is
        // stored, so the fragment keeps its previous source.
        if (statusHelper==null) {
            return;
        }
        this.orderSource=orderSource;
        // The reset comes first so the next request starts over; isLoad then chooses between
        // loading now and only marking the list for a later reload.
        statusHelper.reset();
        if (isLoad) {
            statusHelper.showLoading();
            loadData();
        }
        else {
            statusHelper.markNeedReload();
        }

    }
    @Override
    public void onSuccess(ShopVO<OrderDataVO> shopVO, int codeId){
        // Both a null response and any code other than 200 go to the error state below.
        if(shopVO!=null&&shopVO.getCode()==200){
            OrderDataVO orderDataVO = shopVO.getData();
            // A missing or empty order list leaves the adapter and totalPage unchanged. On the first
            // page it shows the empty state, on a later page the orders already shown stay.
            if (orderDataVO == null || ListUtils.isEmpty(orderDataVO.getOrders())) {
                if (statusHelper.getCurrentPage() > 1) {
                    refreshLayout.setLoadMoreTip(activity.getString(R.string.text_no_more));
                    statusHelper.showContent();
                } else {
                    statusHelper.showEmpty();
                }
                return;
            }
            orderList= orderDataVO.getOrders();
            // totalPage is recomputed on every first-page result, so a refresh picks up a changed
            // total, while later pages keep the stored value unless it is still 0.
            if(totalPage==0 || statusHelper.getCurrentPage()==1){
                // Rounded-up integer division on longs. For example, totalCount 25 gives (25+9)/10 = 3 pages.
                totalPage = (orderDataVO.getTotalCount()+9)/Long.valueOf(String.valueOf(10));
            }
            // The adapter is created once, with this fragment's logisticsType, and later responses
            // go through updateOrders with the current load type, 2 for refresh or 3 for
            // load-more. A first page with fewer than 10 orders shows the no-more tip at once.
            if (null == adapter) {
                adapter = new OrderListAdapter(activity, orderList, logisticsType);
                orderListView.setAdapter(adapter);
                if(orderList.size()<10){
                    refreshLayout.setLoadMoreTip(activity.getString(R.string.text_no_more));
                }
            } else {
                adapter.updateOrders(orderList, statusHelper.getLoadType());
            }
            // Runs after every data change so that newly added groups are expanded too.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                orderListView.expandGroup(i);
            }
            statusHelper.showContent();
        }else{
            // shopVO is null here only when the response itself was missing, so no prompt text is
            // passed.
            statusHelper.showError(shopVO != null ? shopVO.getPromptInfo() : null);
        }
    }

    //请求数据失败
    @Override
    public void onFailure(String message, int codeId) {
        // Every failure shows the same error state, whatever page or load type was requested.
        statusHelper.showError(message);
    }


    @Override
    public void onRefresh() {
        // Page 1 makes onSuccess recompute totalPage, and load type 2 is passed on to
        // updateOrders.
        statusHelper.setLoadType(2);
        statusHelper.setCurrentPage(1);
        loadData();
    }

    @Override
    protected void onAgainLoad() {
        // A retry from the error state starts again from page 1 rather than re-requesting the page
        // that failed.
        onRefresh();
    }

    @Override
    public void onLoadMore() {
        LogUtils.logInfo("getOrderList","loadMore============currentPage======="
                +statusHelper.getCurrentPage()+":=============mTotalPage=============="+totalPage);
        // currentPage is compared with the unboxed Long. For example, 25 orders give totalPage 3,
        // so on page 3 the footer shows the no-more tip and no request is sent. While totalPage is
        // still 0, every call stops here.
        if (statusHelper.getCurrentPage() >= totalPage) {
            refreshLayout.setLoadMoreTip(activity.getString(R.string.text_no_more));
            refreshLayout.setLoadMoreStatus(false);
        }
        else {
            refreshLayout.setFootLoadTip(activity.getString(R.string.text_loading));
            statusHelper.setLoadType(3);
            // nextPage must come before loadData because loadData reads the page index from
            // statusHelper.
            statusHelper.nextPage();
            loadData();
        }
    }

}
