/*
 * Shows a paged, expandable list of orders fetched through ShopOrderModel, which reports back to
 * onResult or onMessage because this fragment is its MCallBack. The arguments supply "first",
 * which starts a load at creation, and "hxStatus", which is sent with every request. Refresh and
 * load-more both reset or advance the page and load type in statusHelper and then call loadData.
 * onResult creates the adapter on the first non-empty result and later hands lists to
 * adapter.loadOrders. Tapping a child row opens OrderDetailActivity for that row's order.
 */
package com.wellatra.shopbusiness.fragment;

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
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.activity.CloseOrderActivity;
import com.wellatra.shopbusiness.activity.OrderDetailActivity;
import com.wellatra.shopbusiness.adapter.CloseOrderAdapter;
import com.wellatra.shopbusiness.model.MCallBack;
import com.wellatra.shopbusiness.model.ShopOrderModel;
import com.wellatra.shopbusiness.vo.CloseOrderDataVO;
import com.wellatra.shopbusiness.vo.CloseOrderVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CloseOrderFragment extends LazyLoadFragment implements PullDownRefreshLayout.OnLoadMoreListener,
    PullDownRefreshLayout.OnRefreshListener, MCallBack<ShopVO<CloseOrderDataVO>> {

    private CloseOrderAdapter adapter;
    private ExpandableListView listView;
    private PullDownRefreshLayout refreshLayout;
    /**
     * 总页数
     */
    private Long totalPage = 0L;

    private ShopOrderModel orderModel;
    /**
     * hxStatus is read from the arguments and sent as a request parameter. When it is false,
     * onResult also updates tab 0's title on the host.
     */
    private boolean hxStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The model gets this fragment as its callback, so successful and failed loads come back
        // to onResult and onMessage.
        orderModel = new ShopOrderModel(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setContentLayout(R.layout.fragment_close_order);

        // initStatusHelper assigns listView and refreshLayout, so it must run before
        // setupRefreshLayout and before any result reaches onResult.
        initStatusHelper();
        Bundle bundle = getArguments();
        if (bundle != null) {
            boolean mFirst = bundle.getBoolean("first");
            hxStatus = bundle.getBoolean("hxStatus");
            // A load starts here only when first is set. Without it, onCreateView requests
            // nothing.
            if(mFirst){
                statusHelper.showLoading();
                loadData();
            }
        }
        setupRefreshLayout(refreshLayout);
        return contentContainer;
    }

    private void initStatusHelper() {
        listView = (ExpandableListView) contentView.findViewById(R.id.expandablelistview_close_order);
        listView.setGroupIndicator(null);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group clicks, so tapping cannot collapse a group.
                // onResult expands every group after each load.
                return true;
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id){
                // The order is taken from the group rather than the child, so any child row under
                // an order opens that same order.
                if (adapter!=null && adapter.getGroup(groupPosition)!=null) {
                    CloseOrderVO cOrderVo = (CloseOrderVO) adapter.getGroup(groupPosition);
                    ShopOrderVO shopOrderVO=new ShopOrderVO();
                    shopOrderVO.setOrderNo(cOrderVo.getOrderNo());
                    shopOrderVO.setActivityType(cOrderVo.getActivityType());
                    shopOrderVO.setPayType(String.valueOf(cOrderVo.getPayTypeInt()));
                    shopOrderVO.setCrowdfundingId(String.valueOf(cOrderVo.getCrowdfundingId()));
                    shopOrderVO.setId(cOrderVo.getId());
                    // A one-item commodity list carries just the order's open id into the detail
                    // screen.
                    CommodityVO commodityVO=new CommodityVO();
                    commodityVO.setOpenId(cOrderVo.getOpenId());
                    List<CommodityVO> commodityVOList=new ArrayList<>();
                    commodityVOList.add(commodityVO);
                    shopOrderVO.setCommodityVOList(commodityVOList);
                    Intent intent = new Intent(activity, OrderDetailActivity.class);
                    intent.putExtra("shopOrderVO", shopOrderVO);
                    intent.putExtra("showButton", false);
                    intent.putExtra("enterType","close");
                    startActivity(intent);
                }
                return false;
            }
        });

        refreshLayout = (PullDownRefreshLayout) contentView.findViewById(R.id.pullrefresh);
        refreshLayout.setOnRefreshListener(this);

        OrdinaryFootLayout footerLayout = new OrdinaryFootLayout(activity);
        refreshLayout.addLoadMore(listView, footerLayout);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void loadData() {
        // Without a current account no request is sent, and the status helper keeps whatever state
        // it already shows.
        if (MCSApplication.getInstance().getUserInfo().currentAccoutVO != null) {
            HashMap<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
            // The page size of 10 matches the 10 used in onResult for totalPage and for the
            // short-first-page check.
            paramMap.put("pageSize", 10);
            paramMap.put("pageIndex", statusHelper.getCurrentPage());
            paramMap.put("DistributionType", "2");
            paramMap.put("hxStatus", hxStatus);
            // Account type one also sends queryFrom 1 and the user's cusId as zTShopId.
            if(UserInfoUtils.isAccountTypeOne()){
                paramMap.put("queryFrom",1);
                paramMap.put("zTShopId",MCSApplication.getInstance().getUserInfo().cusId);
            }
            orderModel.getCloseOrUnCloseOrderList(activity, paramMap);
        }
    }

    @Override
    public void onLoadMore() {
        LogUtils.logInfo("getCloseOrderList", "loadMore============currentPage=======" + statusHelper.getCurrentPage() +
            ":=============mTotalPage==============" + totalPage);
        // Stops paging once the current page reaches the page total computed from the latest
        // page-1 response.
        if (statusHelper.getCurrentPage() >= totalPage) {
            refreshLayout.setLoadMoreTip(activity.getResources().getString(R.string.text_no_more));
            refreshLayout.setLoadMoreStatus(false);
        } else {
            // Load type 3 marks an append, and 2 in onRefresh marks a replace. adapter.loadOrders
            // uses the load type to choose between them.
            statusHelper.setLoadType(3);
            statusHelper.nextPage();
            loadData();
        }
    }

    @Override
    public void onRefresh() {
        statusHelper.setLoadType(2);
        // A refresh restarts from page 1, and its response recomputes totalPage.
        statusHelper.setCurrentPage(1);
        loadData();

    }

    @Override
    protected void onAgainLoad() {
        // Retrying from the error state is a full refresh that starts again at page 1.
        onRefresh();
    }

    @Override
    public void onResult(ShopVO<CloseOrderDataVO> data, int msgCode) {

        if (data != null && data.getCode() == 200) {
            if (data.getData() != null && data.getData().getCloseOrderList() != null && data.getData().getCloseOrderList().size() != 0) {

                List<CloseOrderVO> dataList = data.getData().getCloseOrderList();

                // totalPage is set from the first non-empty result and again on every page-1
                // result. It is totalCount / 10 rounded up. For example, 25 orders gives 3 pages.
                if (totalPage == 0 || statusHelper.getCurrentPage() == 1) {
                    totalPage = (data.getData().getTotalCount() + 9) / Long.valueOf(String.valueOf(10));
                }

                // The first non-empty result builds the adapter directly from its list and skips
                // loadOrders. Fewer than 10 rows there means no further page exists, so the
                // no-more tip is shown at once.
                if (adapter == null) {
                    adapter = new CloseOrderAdapter(dataList, activity);
                    listView.setAdapter(adapter);

                    if(dataList.size()<10){
                        refreshLayout.setLoadMoreTip(activity.getString(R.string.text_no_more));
                    }
                } else {
                    adapter.loadOrders(dataList, statusHelper.getLoadType());
                }
                // Every group is expanded again after each load, because group clicks are consumed
                // and cannot expand them.
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    listView.expandGroup(i);
                }
                statusHelper.showContent();
                // Tab 0 on the host, which is cast to CloseOrderActivity, shows the server's total
                // count.
                if(!hxStatus){
                    ((CloseOrderActivity)activity).updateTabValue(0, activity.getString(R.string.text_close_order_title,data.getData().getTotalCount()));
                }
            } else if (statusHelper.getCurrentPage() > 1) {
                // An empty later page keeps the orders already shown.
                refreshLayout.setLoadMoreTip(activity.getString(R.string.text_no_more));
                statusHelper.showContent();
            } else {
                // A successful first page with no orders shows the empty state.
                statusHelper.showEmpty();
            }
        } else {
            // A null response or a non-200 code shows the error state, using promptInfo when a
            // response exists.
            statusHelper.showError(data != null ? data.getPromptInfo() : null);
        }
    }
    @Override
    public void onMessage(String errorMsg, int msgCode) {
        // Failures reported by the model through onMessage also end in the error state, with the
        // model's message.
        statusHelper.showError(errorMsg);
    }

}
