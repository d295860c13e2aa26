/*
 * Shows one member's orders as an always-expanded grouped list with pull-to-refresh and paged
 * load-more. onCreate builds the views and the ShopOrderModel, reads the customer passed in the
 * intent, then sends the first request. loadOrders asks for the page the status helper points at,
 * and the reply comes back through onResult or onMessage. onRefresh and onLoadMore only set the
 * helper's load type and page index before calling loadOrders, so that page index is the state
 * shared by the request, the paging check and the reply handling. The adapter is created by the
 * first non-empty reply and reused after that.
 */
package com.wellatra.shopbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.shop.CustomerInfoVO;
import com.wellatra.base.vo.shop.ShopOrderVO;
import com.wellatra.base.vo.shop.ShopVO;
import com.wellatra.base.widget.pull.currency.OrdinaryFootLayout;
import com.wellatra.base.widget.pull.currency.OrdinaryHeadLayout;
import com.wellatra.base.widget.pull.currency.PullDownRefreshLayout;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.adapter.ShopOrderAdapter;
import com.wellatra.shopbusiness.model.MCallBack;
import com.wellatra.shopbusiness.model.ShopOrderModel;
import com.wellatra.shopbusiness.vo.ShopOrderDataVO;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 会员订单
 */
public class MemberOrderActivity extends BaseActivity implements PullDownRefreshLayout.OnLoadMoreListener,PullDownRefreshLayout.OnRefreshListener, MCallBack<ShopVO<ShopOrderDataVO>> {

    private ExpandableListView orderListView;
    private PullDownRefreshLayout refreshLayout;

    private ShopOrderAdapter<ShopOrderVO> orderAdapter;
    private ShopOrderModel orderModel;

    /**
     * Customer passed under the "customerInfoVO" extra. It stays null when the extra is absent,
     * and loadOrders then sends an empty openId and no memberId.
     */
    private CustomerInfoVO customerInfo;
    /**
     * Zero until a non-empty reply arrives, and while it is zero onLoadMore treats every page as
     * the last one.
     */
    private Long totalPages = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_order);
        initNaviBar();
        initViews();
        orderModel = new ShopOrderModel(this);

        // Read before the first loadOrders call below, because the request parameters depend on
        // it.
        Serializable serializable = getIntent().getSerializableExtra("customerInfoVO");
        if (serializable != null) {
            customerInfo = (CustomerInfoVO) serializable;
        }

        // The loading state is shown before the first request goes out, and onResult or onMessage
        // replaces it.
        mStatusLayoutHelper.showLoading();
        loadOrders();
    }

    private void initNaviBar(){
        mNaviBarHelper.show();
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setTitle(getString(R.string.text_member_order));
    }

    private void initViews() {
        orderListView = (ExpandableListView) findViewById(R.id.expandablelistview_member_order);
        refreshLayout = (PullDownRefreshLayout) findViewById(R.id.pullrefresh);
        refreshLayout.setHeadLayout(new OrdinaryHeadLayout(this));

        mStatusLayoutHelper.setPullDownRefreshLayout(refreshLayout);
        orderListView.setGroupIndicator(null);//关闭默认旋转的箭头图标

        orderListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        orderListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The adapter records the opened group position before the detail screen starts;
                // the order itself and the "member" entry type travel as extras.
                if(orderAdapter != null && orderAdapter.getGroup(groupPosition) != null) {
                    orderAdapter.setOperationGroupPosition(groupPosition);
                    Intent intent = new Intent(MemberOrderActivity.this, OrderDetailActivity.class);
                    intent.putExtra("shopOrderVO", (ShopOrderVO) orderAdapter.getGroup(groupPosition));
                    intent.putExtra("enterType", "member");
                    startActivity(intent);
                }
                return false;
            }
        });

        refreshLayout.setOnRefreshListener(this);
        // The load-more footer is attached to the list itself, and the listener set next receives
        // its triggers.
        refreshLayout.addLoadMore(orderListView,new OrdinaryFootLayout(this));
        refreshLayout.setOnLoadMoreListener(this);
    }


    private void loadOrders() {
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        // Only memberId is optional: it is sent just when the customer has a non-empty one. openId
        // falls back to an empty string, and wellatraOpenId is put in even when that extra is
        // missing.
        paramMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        paramMap.put("openId", customerInfo == null?"":customerInfo.getOpenId());
        paramMap.put("pageSize",10);
        if(customerInfo != null && !StringUtils.isEmpty(customerInfo.getMemberId())){
            paramMap.put("memberId" , customerInfo.getMemberId());
        }
        paramMap.put("wellatraOpenId" , getIntent().getStringExtra("wellatraOpenId"));
        // The page number comes from the status helper, which onRefresh resets to 1 and onLoadMore
        // increments, so this call fetches whatever page those set up.
        paramMap.put("pageIndex" , mStatusLayoutHelper.getPageIndex());
        // This activity is the callback, so the reply arrives in onResult and a failure message in
        // onMessage.
        orderModel.requestOrders(this, "orderService/API/queryMemberOrder", paramMap);
    }

    @Override
    public void onResult(ShopVO<ShopOrderDataVO> shopOrderDataVO, int requestTag) {
        if (shopOrderDataVO != null && shopOrderDataVO.getCode() == 200) {
            if (shopOrderDataVO.getData() != null && shopOrderDataVO.getData().getOrderList() != null && shopOrderDataVO.getData().getOrderList().size() != 0) {
                List<ShopOrderVO> addOrders = shopOrderDataVO.getData().getOrderList();
                if(totalPages == 0 || mStatusLayoutHelper.getPageIndex() == 1) {
                    // Page count is set from the first non-empty reply and again on every page-1
                    // reply, as (totalCount + 9) / 10 with long division: 25 orders give 3 pages.
                    // The divisor must match pageSize in loadOrders.
                    totalPages = (shopOrderDataVO.getData().getTotalCount() + 9) / Long.valueOf(String.valueOf(10));
                }

                if (orderAdapter == null) {
                    orderAdapter = new ShopOrderAdapter<ShopOrderVO>(addOrders, this,"");
                    orderListView.setAdapter(orderAdapter);
                    // A first page shorter than the page size means there is nothing more to load.
                    // For example, 7 orders set the no-more tip at once.
                    if(addOrders.size() < 10){
                        refreshLayout.setLoadMoreTip(getString(R.string.text_no_more));
                    }
                } else {
                    // Later pages and refreshes go through the existing adapter. The helper's
                    // load type comes from onRefresh (type 2) or onLoadMore (type 3).
                    orderAdapter.loadOrders(addOrders, mStatusLayoutHelper.getLoadType());
                }

                //全部展开
                for (int i = 0; i < orderAdapter.getGroupCount(); i++) {
                    // Every group is expanded after each reply, including groups just appended,
                    // because the group-click handler blocks users from opening or closing them.
                    orderListView.expandGroup(i);
                }
                mStatusLayoutHelper.showContent();
            } else if (mStatusLayoutHelper.getPageIndex() > 1) {
                // An empty later page keeps the orders already shown.
                refreshLayout.setLoadMoreTip(getString(R.string.text_no_more));
                mStatusLayoutHelper.showContent();
            } else {
                mStatusLayoutHelper.showEmpty();
            }
        } else {
            // For a non-200 code or a null reply, the error state shows the server's promptInfo
            // when there is a reply, and null otherwise.
            mStatusLayoutHelper.showError(shopOrderDataVO != null ? shopOrderDataVO.getPromptInfo() : null);
        }
    }

    @Override
    public void onMessage(String msg, int requestTag) {
        LogUtils.logInfo("getMemberOrderList" , "=======onFailure========" + msg);
        // A request failure is logged and shown through the error state, whatever page was being
        // loaded.
        mStatusLayoutHelper.showError(msg);
    }

    @Override
    public void onLoadMore() {
        LogUtils.logInfo("getMemberOrderList" , "loadMore============currentPage=======" + (mStatusLayoutHelper.getPageIndex()) + ":=============mTotalPage==============" + totalPages);
        // Example: with 3 total pages and the helper on page 3, the footer says no more and no
        // request is sent. The page index only grows when a request is actually made.
        if(mStatusLayoutHelper.getPageIndex() >= totalPages) {
            refreshLayout.setLoadMoreTip(getString(com.wellatra.shopbusiness.R.string.text_no_more));
            refreshLayout.setLoadMoreStatus(false);
        } else {
            mStatusLayoutHelper.setLoadType(3);
            mStatusLayoutHelper.increasePageIndex();
            loadOrders();
        }
    }

    @Override
    public void onRefresh() {
        mStatusLayoutHelper.setLoadType(2);
        // Going back to page 1 also makes onResult recompute totalPages from this reply.
        mStatusLayoutHelper.setPageIndex(1);
        loadOrders();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(orderAdapter != null) {
            // Skipped before the first non-empty reply, since the adapter is only created there.
            orderAdapter.markOrderLogistics();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        PullDownRefreshLayout pdl = mStatusLayoutHelper.getPullDownRefreshLayout();
        // The refresh layout is destroyed only when it has left its initial status; after that the
        // helper releases what it holds.
        if (pdl != null && !pdl.isInitStatus()){
            pdl.destory();
        }
        mStatusLayoutHelper.release();
    }
}
