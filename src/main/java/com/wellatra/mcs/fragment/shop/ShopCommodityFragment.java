/*
 * Shows one page-by-page list of shop commodities filtered by a status code and an optional name,
 * and lets the user move items on or off the shelf singly or in batches. lazyLoad sends the page
 * request through ShopOrderModel, and onDataLoaded turns the reply into the page count, the header
 * text and the adapter contents. Refresh, search and load-more drive the page counter kept in
 * statusHelper. Shelf actions update the header count and the adapter and add to deletedCount,
 * which keeps the next page's start index aligned with the rows the server still holds for this
 * status.
 */
package com.wellatra.mcs.fragment.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.shop.CommondityPreviewActivity;
import com.wellatra.mcs.activity.shop.ShopCommodityActivity;
import com.wellatra.mcs.activity.shop.ShopSearchActivity;
import com.wellatra.mcs.adapter.shop.ShopCommodityAdapter;
import com.wellatra.mcs.fragment.base.LazyLoadFragment;
import com.wellatra.mcs.model.MCallBack;
import com.wellatra.mcs.model.ShopOrderModel;
import com.wellatra.mcs.utils.DialogUtils;
import com.wellatra.mcs.utils.ListUtils;
import com.wellatra.mcs.utils.LogUtils;
import com.wellatra.mcs.utils.StringUtils;
import com.wellatra.mcs.vo.BaseVO;
import com.wellatra.mcs.vo.shop.CcommondityVO;
import com.wellatra.mcs.vo.shop.ShopCommondityDataVO;
import com.wellatra.mcs.vo.shop.ShopVO;
import com.wellatra.mcs.widget.pull.currency.OrdinaryFootLayout;
import com.wellatra.mcs.widget.pull.currency.PullDownRefreshLayout;
import com.wellatra.mcs.widget.shop.CommondityLayout;
import com.wellatra.mcs.widget.shop.SlideListView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class ShopCommodityFragment extends LazyLoadFragment implements
		MCallBack<ShopVO<ShopCommondityDataVO>>, PullDownRefreshLayout.OnLoadMoreListener,
		PullDownRefreshLayout.OnRefreshListener {
	/**
	 * Takes the values "0" to "3" here. It picks the header title and which shelf buttons appear,
	 * and status "0" is the one list whose rows are not counted as removed after an action.
	 */
	public String status;

	/**
	 * A value of 0 means the page count is unknown, so the next successful reply recomputes it and
	 * rewrites the header.
	 */
	private Long totalPage = 0l;

	@Bind(R.id.listview_shop_commodity)
	SlideListView mShopCommodityListView;
	@Bind(R.id.checkbox_all_commondity)
	CheckBox mCommondityCheckBox;
	@Bind(R.id.pullrefresh)
	PullDownRefreshLayout mPullDownRefreshLayout;
	@Bind(R.id.textview_off_shelf)
	TextView mOffSelfTextView;
	@Bind(R.id.textview_on_shelf)
	TextView mOnSelfTextView;
	@Bind(R.id.textview_commondity_count)
	TextView mCommondityCountTextView;

	private ShopCommodityAdapter adapter;
	private ShopOrderModel orderModel;
	/**
	 * Shown in the header. Shelf actions lower it in every list except status "0".
	 */
	private long totalCount = 0;
	private List<CcommondityVO> commondityList;
	private boolean supportRefresh = true;
	/**
	 * When true, item clicks open the preview, the count header can show and entering the mode
	 * clears all checks.
	 */
	private boolean batchMode = true;
	private String[] titles;
	private String itemName;
	/**
	 * Counts rows that have left this list since the last reset. lazyLoad subtracts it from the
	 * next page's begin index.
	 */
	private int deletedCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// orderModel reports list results back through this fragment's onDataLoaded and
		// onLoadError.
		orderModel = new ShopOrderModel(this);
		titles = getResources().getStringArray(R.array.shopcommodity_title_array);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		setContentLayout(R.layout.fragment_shop_commodity);
		// Binding needs contentView, so setContentLayout must come first.
		ButterKnife.bind(this, contentView);
		setupRefreshLayout(mPullDownRefreshLayout);
		Bundle bundle = getArguments();
		if (null != bundle) {
			status = bundle.getString("status");
			if (bundle.containsKey("supportRefresh")) {
				supportRefresh = bundle.getBoolean("supportRefresh");
			}
			if(bundle.containsKey("itemName")){
				itemName = bundle.getString("itemName");
			}
			// initListeners reads status with equals, so the arguments must carry "status".
			initListeners();
			boolean mFirst = bundle.getBoolean("first");
			// Only a fragment whose arguments set "first" loads at once. Others wait until
			// lazyLoad is called later.
			if (mFirst) {
				statusHelper.showLoading();
				lazyLoad();
			}
		}
		return contentLayout;
	}

	private void initListeners() {
		mShopCommodityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only active in batch mode with a loaded adapter. The result comes back to the
				// host activity under request code 0.
				if (null != adapter && null != adapter.getItem(position) && batchMode) {
					adapter.setCurrentPosition(position);
					Intent intent = new Intent(activity, CommondityPreviewActivity.class);
					intent.putExtra("commondity", (CcommondityVO) adapter.getItem(position));
					intent.putExtra("position", position);
					intent.putExtra("status", status);
					activity.startActivityForResult(intent, 0);
				}

			}
		});
		mPullDownRefreshLayout.setOnRefreshListener(this);
		mPullDownRefreshLayout.addLoadMore(mShopCommodityListView, new OrdinaryFootLayout(activity));
		mPullDownRefreshLayout.setOnLoadMoreListener(this);
		mPullDownRefreshLayout.setOnScrollStatusListener(new PullDownRefreshLayout.OnScrollStatusListener() {

			@Override
			public void onScrollStatusChanged(int scrollState) {
				// The count header shows only when scrollState is 0 and batch mode is on. Any
				// other state hides it.
				if (scrollState == 0 && batchMode) {
					mCommondityCountTextView.setVisibility(View.VISIBLE);
				} else {
					mCommondityCountTextView.setVisibility(View.GONE);
				}
			}
		});

		mPullDownRefreshLayout.prohibitRefresh(supportRefresh);
		// Off-shelf shows for statuses 0, 1 and 2, and on-shelf for 0 and 3. For example, status
		// "3" shows only on-shelf.
		mOffSelfTextView.setVisibility(status.equals("0") || status.equals("1")
				|| status.equals("2") ? View.VISIBLE : View.INVISIBLE);
		mOnSelfTextView.setVisibility(status.equals("0") || status.equals("3")
				? View.VISIBLE : View.INVISIBLE);
		if (mOnSelfTextView.getVisibility() == View.VISIBLE && mOffSelfTextView.getVisibility() == View.INVISIBLE) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mOnSelfTextView.getLayoutParams();
			// When on-shelf is the only button shown, it is pinned to the parent's right edge.
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
	}

	@OnClick({R.id.textview_off_shelf, R.id.textview_on_shelf})
	public void onOffShelfClick(final TextView view) {
		if (null == adapter || 0 == adapter.getCheckedCount()) {
			activity.showCustomToast("请选择");
			return;
		}
		// Taking items off the shelf needs confirmation, while putting them on runs at once. A
		// goodId of 0 means the action applies to all checked items.
		if (view.getId() == R.id.textview_off_shelf) {
			DialogUtils.showConfirmDialog(activity, activity.getString(R.string.text_off_shelf_tip), new DialogUtils.OnDialogSureClickListener() {

				@Override
				public void onSureClick() {
					putAwayGoods(0,0l);
				}
			});
		} else {
			//上架
			putAwayGoods(1,0l);
		}
	}

	/**
	 * Resets the page, the page count and the removed-row count, and drops the adapter. The next
	 * reply then builds a fresh adapter with the new name and recomputes the header.
	 */
	public void searchByName(String name){
		itemName = name;
		statusHelper.setCurrentPage(1);
		totalPage = 0l;
		deletedCount = 0;
		if (null != adapter) {
			adapter.clearItems();
			adapter = null;
		}
		statusHelper.showLoading();
		lazyLoad();
	}

	public boolean hasAdapter() {
		return adapter != null;
	}

	/**
	 * The views must already be bound, because the header is used before any null check. Refresh
	 * stays enabled only when both supportRefresh and batchMode are true.
	 */
	public void setBatchMode(boolean isBatch) {
		mCommondityCountTextView.setVisibility(isBatch ? View.VISIBLE
				: View.GONE);
		batchMode = isBatch;
		if (null != mPullDownRefreshLayout) {
			mPullDownRefreshLayout
					.prohibitRefresh(supportRefresh ? batchMode : false);
		}
		if (batchMode) {
			mCommondityCheckBox.setChecked(false);
			if (null != adapter) {
				adapter.checkAll(false);
			}
		}
	}

	@Override
	protected void lazyLoad() {
		HashMap<String, Object> paramMap = new HashMap<>();
		paramMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
		paramMap.put("status", status);
		// The page size 10 must match the 10 used in the page-count division and the
		// short-first-page check in onDataLoaded.
		paramMap.put("pageSize", 10);
		if(TextUtils.isEmpty(itemName) == false){
			paramMap.put("name", itemName);
		}
		// items already removed from this list shift the start of the next page
		paramMap.put("beginIndex", (statusHelper.getCurrentPage() - 1) * 10 - deletedCount + 1);
		orderModel.getCommodityList(activity, paramMap);
	}

	private String getStatusTitle(){
		// Needs exactly four titles, one for each status. Any other status or array size yields an
		// empty title.
		if(StringUtils.isEmptyText((CharSequence) status) == false &&  titles != null && titles.length == 4){
			if(StringUtils.isEqual(status, "0")){
				return titles[0];
			}else if(StringUtils.isEqual(status, "1")){
				return titles[1];
			}else if(StringUtils.isEqual(status , "2")){
				return titles[2];
			}else if(StringUtils.isEqual(status, "3")){
				return titles[3];
			}
		}
		return "";
	}

	@Override
	public void onDataLoaded(ShopVO<ShopCommondityDataVO> data, int msgCode) {
		if (data != null && data.getCode() == 200) {
			if (data.getData() != null && data.getData().getList() != null
					&& data.getData().getList().size() != 0) {
				commondityList = data.getData().getList();
				if (totalPage == 0) {
					// Rounded-up division: a total of 25 gives 3 pages. This block runs once
					// per refresh, so totalCount and the header are set then.
					totalPage = (data.getData().getTotal() + 9)
							/ Long.valueOf(String
									.valueOf(10));
					totalCount = data.getData().getTotal();
					mCommondityCountTextView.setVisibility(View.VISIBLE);
					mCommondityCountTextView.setAlpha(0.8f);
					mCommondityCountTextView.setText(activity
							.getString(R.string.text_order_commondity_tip,
									getStatusTitle(), totalCount));
				}

				// The first reply builds the adapter with callbacks for the select-all box and for
				// single-item actions. A first page of fewer than 10 rows shows the no-more tip at
				// once.
				if (adapter == null) {
					adapter = new ShopCommodityAdapter(itemName, commondityList, activity, mShopCommodityListView,
							new ShopCommodityAdapter.CommondityItemCallBack() {
								@Override
								public void onSelectionChanged(boolean checked) {
									mCommondityCheckBox.setChecked(checked);
								}

								@Override
								public void onCommodityAction(int isPutAway, Long goodId) {
									putAwayGoods(isPutAway, goodId);
								}

							}, status);
					mShopCommodityListView.setAdapter(adapter);
					if (commondityList.size() < 10) {
						mPullDownRefreshLayout.setLoadMoreTip(activity
								.getString(R.string.text_no_more));
					}
				} else {
					adapter.setCommondityName(itemName);
					// The refresh flag from statusHelper decides whether this page replaces the
					// loaded rows or is added to them.
					boolean replace = statusHelper.isRefresh();
					adapter.loadData(commondityList, replace);
				}
				statusHelper.loadFinished();
			} else {
				statusHelper.showEmpty();
			}
		} else {
			// A reply that is null or not 200 goes to the failure state, and a null reply passes
			// no prompt text.
			statusHelper.loadFailed(data != null ? data.getPromptInfo() : null);
		}
	}

	@Override
	public void onLoadError(String errorMsg, int msgCode) {
		statusHelper.loadFailed(errorMsg);
	}

	@Override
	public void onLoadMore() {
		LogUtils.debug("getCommondityList", "loadMore============currentPage======="
				+ statusHelper.getCurrentPage() + ":=============mTotalPage=============="
				+ totalPage);
		// For example, with totalPage 3 and page 3 already loaded, the no-more tip shows. Before
		// any successful load, totalPage is 0, so page 1 also stops here.
		if (statusHelper.getCurrentPage() >= totalPage) {
			mPullDownRefreshLayout.setLoadMoreTip(activity
					.getString(R.string.text_no_more));
			mPullDownRefreshLayout.setLoadMoreStatus(false);
		} else {
			// Load type 3 here and 2 in onRefresh mark the kind of load before the request goes
			// out.
			statusHelper.setLoadType(3);
			statusHelper.nextPage();
			lazyLoad();
		}

	}

	@Override
	public void onRefresh() {
		statusHelper.setLoadType(2);
		statusHelper.setCurrentPage(1);
		// Resetting totalPage to 0 makes the reply recompute the page count and the header.
		totalPage = 0l;
		deletedCount = 0;
		lazyLoad();
	}

	@Override
	protected void onReload() {
		onRefresh();
	}

	/**
	 * isPutAway is 1 to put items on the shelf and 0 to take them off. A goodId of 0 sends every
	 * checked item, and any other value sends only that id.
	 */
	private void putAwayGoods(final int isPutAway, final Long goodId) {
		statusHelper.showProgress();
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
		paramMap.put("isPutAway", isPutAway);
		final JSONArray goodIdJa = buildGoodIdArray(goodId);
		paramMap.put("lstGoodsId", goodIdJa);
		orderModel.updatePutAwayStatus(activity, paramMap, new MCallBack<BaseVO>() {
			@Override
			public void onDataLoaded(BaseVO data, int msgCode) {
				statusHelper.loadFinished();
				if (data.isData()) {
					if (!StringUtils.isEqual(status, "0")) {
						// The checked count is read here, before updateSelectedItems runs below.
						// For example, with 3 checked items the total drops by 3.
						totalCount = totalCount - (goodId != 0 ? 1 : adapter.getCheckedPositions().size());
						mCommondityCountTextView.setText(activity
								.getString(R.string.text_order_commondity_tip,
										getStatusTitle(),
										totalCount));
					}
					boolean isPutAwayB = false;
					if (isPutAway == 1) {
						isPutAwayB = true;
					}
					activity.showCustomToast(activity.getString(
							R.string.text_on_off_success, isPutAwayB ? activity
									.getString(R.string.text_on_shelf)
									: activity
											.getString(R.string.text_off_shelf)));
					// The first argument is false only for status "0", the list that keeps its
					// rows after an action.
					adapter.updateSelectedItems(
							StringUtils.isEqual(status,
									"0") ? false
									: true, isPutAwayB);
					mCommondityCheckBox.setChecked(false);
					if(!StringUtils.isEqual(status,
							"0")) {
						// The ids sent shift later pages back. For example, taking 3 items off the
						// shelf in status "1" moves the next begin index back by 3.
						deletedCount += goodIdJa.length();
					}
					if (ListUtils.isEmpty(adapter.items)) {
						statusHelper.showEmpty();
					}
					// Only batch actions tell the host activity that they are done.
					if(goodId == 0 && activity != null ){
						if(activity instanceof ShopCommodityActivity)
							((ShopCommodityActivity)activity).onBatchOperationDone();
						if(activity instanceof ShopSearchActivity)
							((ShopSearchActivity)activity).onBatchOperationDone();
					}
				} else {
					activity.showCustomToast(data.getPromptInfo());
					// A failed single-item action clears the adapter's selection, while a failed
					// batch keeps its checks.
					if (goodId != 0) {
						if (adapter != null) {
							adapter.clearSelection();
						}
					}
				}
			}

			@Override
			public void onLoadError(String errorMsg, int msgCode) {
				statusHelper.loadFinished();
				activity.showCustomToast(errorMsg);
				if (goodId != 0) {
					if (adapter != null) {
						adapter.clearSelection();
					}
				}
			}

		});
	}


	/**
	 * Applies a stock or price change to the adapter. A row that leaves this list is also counted
	 * in deletedCount for paging.
	 */
	public void updateCommondity(HashMap<String, Object> hashMap) {
		boolean isDeleteItem = isDeleteItem(hashMap);
		if (null != adapter) {
			adapter.onStockPriceUpdated(hashMap, isDeleteItem);
		}
		if(isDeleteItem) {
			deletedCount++;
        }
	}

    private boolean isDeleteItem(HashMap<String, Object> hashMap) {
        // Under status "2", a nonzero totalStore counts as removal. When present, totalStore must
        // be a Long, or the cast fails.
        return StringUtils.isEqual(status, "2") && hashMap.get("totalStore") != null && ((long)hashMap.get("totalStore")) != 0;
    }

    /**
     * Uses the status argument rather than the field. Any status other than "0" counts the row as
     * removed.
     */
    public void updateItemStatus(String status, int position, boolean isPutAway) {
		if (null != adapter) {
			adapter.selectPosition(position);
			adapter.updateSelectedItems(!"0".equals(status), isPutAway);
		}
		if (!"0".equals(status)) {
			deletedCount++;
		}

	}

	/**
	 * A nonzero goodId gives a one-element array. Otherwise the checked positions are mapped to
	 * item ids, and a missing adapter or list gives an empty array.
	 */
	private JSONArray buildGoodIdArray(Long goodId) {
		JSONArray jsonArray = new JSONArray();

		if (goodId != 0) {
			jsonArray.put(goodId);
		} else {
			if (adapter == null) {
				return jsonArray;
			}
			List<Integer> selectPositionList = adapter.getCheckedPositions();
			List<CcommondityVO> ccommondityVOList = adapter.getItems();
			if (selectPositionList == null || ccommondityVOList == null) {
				return jsonArray;
			}
			for (Integer position : selectPositionList) {
				CcommondityVO ccommondityVO = ccommondityVOList.get(position);
				if (ccommondityVO != null) {
					jsonArray.put(ccommondityVO.getId());
				}
			}
		}
		return jsonArray;
	}

	@OnClick(R.id.checkbox_all_commondity)
	public void checkBoxClick(CheckBox checkBox) {
		if (null != adapter) {
			adapter.checkAll(checkBox.isChecked());
		}
	}

	/**
	 * Returns null until the content view exists. Otherwise it casts the root view to
	 * CommondityLayout.
	 */
	public CommondityLayout getCommondityLayout() {
		if (contentView == null) {
			return null;
		}
		return (CommondityLayout) contentView;
	}
}
