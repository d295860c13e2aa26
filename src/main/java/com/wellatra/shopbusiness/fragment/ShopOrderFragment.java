/*
 * Shows a shop's orders in an ExpandableListView whose groups are always expanded, fed ten orders
 * per page. Filters arrive as fragment arguments, and loadData turns them into a query map for
 * ShopOrderModel. The model answers through onResult or onMessage. statusHelper holds the shared
 * page index and load type: pull-to-refresh resets to page 1, load-more moves on one page, and the
 * adapter merges each later result according to that load type. Host screens trigger reloads and
 * adapter updates through the public methods.
 */
package com.wellatra.shopbusiness.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.fragment.base.LazyLoadFragment;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.UserInfoUtils;
import com.wellatra.base.vo.shop.ShopOrderVO;
import com.wellatra.base.vo.shop.ShopVO;
import com.wellatra.base.widget.pull.currency.OrdinaryFootLayout;
import com.wellatra.base.widget.pull.currency.PullDownRefreshLayout;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.activity.OrderDetailActivity;
import com.wellatra.shopbusiness.activity.ShopOrderActivity;
import com.wellatra.shopbusiness.adapter.ShopOrderAdapter;
import com.wellatra.shopbusiness.model.MCallBack;
import com.wellatra.shopbusiness.model.ShopOrderModel;
import com.wellatra.shopbusiness.vo.ShopOrderDataVO;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class ShopOrderFragment extends LazyLoadFragment implements PullDownRefreshLayout.OnLoadMoreListener, PullDownRefreshLayout.OnRefreshListener, MCallBack<ShopVO<ShopOrderDataVO>> {


	@BindView(R.id.pullrefresh)
	PullDownRefreshLayout mPullDownRefreshLayout;
	@BindView(R.id.expandablelistview_shoporder)
	ExpandableListView mShopOrderExpandableListView;
	private ShopOrderAdapter adapter;

	/**
	 * Optional filters read from the arguments. Empty ones are left out of the query, except
	 * orderSourceType, which is always put in the map, even when null.
	 */
	private String orderStatus;
	//订单来源
	private String orderSourceType;
	private String consigneeName;
	private String consigneeTel;
	private String orderNo;
	private ShopOrderModel model;
	private List<ShopOrderVO> orders;
	/**
	 * Passed to prohibitRefresh. It stays true when the argument is absent.
	 */
	private boolean supportRefresh = true;
	/**
	 * Total pages as computed in onResult. 0 means not known yet, and onLoadMore stops once the
	 * page index reaches this value.
	 */
	private Long totalPage = 0L;         //总页数

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		model = new ShopOrderModel(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentLayout(R.layout.fragment_shop_order);
		ButterKnife.bind(this, contentView);
		// Arguments are read after binding, because a true "first" flag shows loading and calls
		// loadData straight away.
		loadArguments(getArguments());
		initListView();
		setupRefreshLayout(mPullDownRefreshLayout);
		return contentContainer;
	}

	/**
	 * Only keys present in the bundle overwrite fields, so on a reload any filter missing from the
	 * new bundle keeps its earlier value.
	 */
	private void loadArguments(Bundle bundle) {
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
			if (bundle.containsKey(("first"))) {
				boolean mFirst = bundle.getBoolean("first");
				if (mFirst) {
					statusHelper.showLoading();
					loadData();
				}
			}


		}
	}

	private void initListView() {
		mShopOrderExpandableListView.setGroupIndicator(null);
		mShopOrderExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});
		mShopOrderExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {  // 点击订单列表
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				if (adapter == null || adapter.getGroup(groupPosition) == null) {
					return false;
				}
				adapter.setOperationGroupPosition(groupPosition);
				Intent intent = new Intent(activity, OrderDetailActivity.class);
				intent.putExtra("shopOrderVO", (ShopOrderVO) adapter.getGroup(groupPosition));
				intent.putExtra("status", orderStatus);
				// The detail screen receives "list" when this fragment is hosted by
				// ShopOrderActivity and "search" under any other activity.
				intent.putExtra("enterType", activity instanceof ShopOrderActivity ? "list" : "search");
				startActivity(intent);
				return false;
			}
		});

		mPullDownRefreshLayout.setOnRefreshListener(this); //监听
		mPullDownRefreshLayout.addLoadMore(mShopOrderExpandableListView, new OrdinaryFootLayout(activity));

		/**
		 * 设置加载更多监听
		 */
		mPullDownRefreshLayout.setOnLoadMoreListener(this);
		mPullDownRefreshLayout.prohibitRefresh(supportRefresh);

	}

	@Override
	protected void loadData() {
		HashMap<String, Object> paramMap = new HashMap<>();
		// Without a current account nothing is requested and no callback arrives, so any loading
		// state already shown stays as it is.
		if (MCSApplication.getInstance().getUserInfo().currentAccoutVO != null) {
			paramMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
			if (!TextUtils.isEmpty(orderStatus)) {
				paramMap.put("status", orderStatus);
			}
			paramMap.put("pageSize", 10);
			paramMap.put("pageIndex", statusHelper.getPageIndex());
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
			// For account type one, the query also carries queryFrom 1 and the user's cusId as
			// zTShopId.
			if (UserInfoUtils.isAccountTypeOne()) {
				paramMap.put("queryFrom", 1);
				paramMap.put("zTShopId", MCSApplication.getInstance().getUserInfo().cusId);
			}

			model.queryOrders(activity, paramMap);
		}
	}

	/**
	 * Does nothing before statusHelper exists. Otherwise it swaps the source filter, resets the
	 * paging state, and either fetches at once or only hides the loading indicator, leaving the
	 * new source for a later load.
	 */
	public void reloadWithOrderSourceType(String orderSourceType, boolean isLoad) {
		if (statusHelper != null) {
			this.orderSourceType = orderSourceType;
			statusHelper.reset();
			if (isLoad) {
				statusHelper.showLoading();
				loadData();
			} else {
				statusHelper.hideLoading();
			}
		}
	}

	@Override
	public void onResult(ShopVO<ShopOrderDataVO> data, int msgCode) {
		// Only code 200 counts as success. Any other code, or a null response, shows the error
		// state with the response's promptInfo, or with null when there is no response.
		if (data != null && data.getCode() == 200) {
			// A missing data block, a missing list or an empty list all show the empty state,
			// whatever the page.
			if (data.getData() == null || data.getData().getOrderList() == null || data.getData().getOrderList().size() == 0) {
				statusHelper.showEmpty();
			} else {
				orders = data.getData().getOrderList();
				// totalPage is set from the first non-empty result and again on every page-1
				// result, rounded up, so a totalCount of 25 gives (25 + 9) / 10 = 3.
				if (totalPage == 0 || statusHelper.getPageIndex() == 1) {
					totalPage = (data.getData().getTotalCount() + 9) / Long.valueOf(String.valueOf(10));
				}

				// The first result creates the adapter. Fewer than 10 orders on that page means
				// there is nothing more to load. Later results go to loadOrders together with the
				// load type.
				if (adapter == null) {
					adapter = new ShopOrderAdapter(orders, activity, orderStatus);
					mShopOrderExpandableListView.setAdapter(adapter);
					if (orders.size() < 10) {
						mPullDownRefreshLayout.setLoadMoreTip(activity.getString(R.string.text_no_more));
					}
				} else {
					adapter.loadOrders(orders, statusHelper.getLoadType());
				}
				// Every group is expanded after each update, including groups added by a load-more
				// page.
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					mShopOrderExpandableListView.expandGroup(i);
				}
				statusHelper.showContent();
			}
		} else {
			statusHelper.showError(data != null ? data.getPromptInfo() : null);
		}
	}

	@Override
	public void onMessage(String errorMsg, int msgCode) {
		statusHelper.showError(errorMsg);
	}

	@Override
	public void onRefresh() {
		// Load status 2 with page 1 marks a refresh, while onLoadMore uses status 3 with the next
		// page. onResult passes this load type to the adapter.
		statusHelper.setLoadStatus(2);
		statusHelper.setPageIndex(1);
		loadData();
	}

	@Override
	protected void onAgainLoad() {
		onRefresh();
	}

	@Override
	public void onLoadMore() { //加载更多
		LogUtils.logInfo("getOrderList", "loadMore============currentPage=======" + statusHelper.getPageIndex() + ":=============mTotalPage==============" + totalPage);
		// Example: with totalPage 3, at page 3 no request is made and the footer shows the no-more
		// tip. At page 2 the index moves to 3 and that page is fetched.
		if (statusHelper.getPageIndex() >= totalPage) {
			mPullDownRefreshLayout.setLoadMoreTip(activity.getString(R.string.text_no_more));
			mPullDownRefreshLayout.setLoadMoreStatus(false);
		} else {
			mPullDownRefreshLayout.setFootLoadTip(activity.getString(R.string.text_loading));
			statusHelper.setLoadStatus(3); //监听到滑动底部加载更多
			statusHelper.nextPage();
			loadData();
		}
	}
	
	/**
	 * Applies the new filter arguments and starts again at page 1. Dropping the adapter makes the
	 * next result build a fresh one, so the under-ten no-more check runs again.
	 */
	public void reloadWithArguments(Bundle orderBundle) {
		loadArguments(orderBundle);
		statusHelper.setPageIndex(1);
		if (adapter != null) {
			adapter.clearOrders();
			adapter = null;
		}
		statusHelper.showLoading();
		loadData();
	}

	/**
	 * This method and the three after it only forward to the adapter, and they do nothing until
	 * the first result has created it.
	 */
	public void initStatusHelper() {
		if (adapter != null) {
			adapter.markOrderDelivered();
		}
	}

	public void deselectAll() {
		if (adapter != null) {
			adapter.removeOperatedOrder();
		}
	}

	public void updatePrices(HashMap<Integer, BigDecimal> priceMap) {
		if (adapter != null) {
			adapter.updateOrderPrices(priceMap);
		}
	}

	public void collapseAll() {
		if (adapter != null) {
			adapter.markOrderPacked();
		}
	}

}
