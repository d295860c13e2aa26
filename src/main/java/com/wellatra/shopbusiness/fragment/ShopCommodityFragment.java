/*
 * Shows one status-filtered, paged list of shop commodities, with pull-to-refresh, load-more,
 * search, and on-shelf or off-shelf actions for one item or for the selected items. Fragment
 * arguments set status, itemName and supportRefresh. loadData sends a page request through
 * ShopOrderModel, and onResult, with this fragment as the callback, builds the adapter from the
 * first non-empty result and hands later pages to it. totalPage, totalCount and removedCount are
 * shared paging state: onRefresh and searchCommodity reset them, and shelf changes that take items
 * out of a list whose status is not "0" increase removedCount so the next page's start index moves
 * back. initViews needs a non-null status.
 */
package com.wellatra.shopbusiness.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hs.wellatra.R;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.fragment.base.LazyLoadFragment;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.BaseVO;
import com.wellatra.base.vo.CcommondityVO;
import com.wellatra.base.vo.shop.ShopVO;
import com.wellatra.base.widget.pull.currency.OrdinaryFootLayout;
import com.wellatra.base.widget.pull.currency.PullDownRefreshLayout;
import com.wellatra.base.widget.shop.CommondityLayout;
import com.wellatra.shopbusiness.activity.CommondityPreviewActivity;
import com.wellatra.shopbusiness.activity.ShopCommodityActivity;
import com.wellatra.shopbusiness.activity.ShopSearchActivity;
import com.wellatra.shopbusiness.adapter.ShopCommodityAdapter;
import com.wellatra.shopbusiness.model.MCallBack;
import com.wellatra.shopbusiness.model.ShopOrderModel;
import com.wellatra.shopbusiness.vo.ShopCommondityDataVO;
import com.wellatra.shopbusiness.widget.SlideListView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class ShopCommodityFragment extends LazyLoadFragment implements PullDownRefreshLayout.OnLoadMoreListener, PullDownRefreshLayout.OnRefreshListener, MCallBack<ShopVO<ShopCommondityDataVO>> {
    @BindView(com.wellatra.shopbusiness.R.id.view_coupon)
    PullDownRefreshLayout mPullDownRefreshLayout;
    @BindView(com.wellatra.shopbusiness.R.id.pull_loading_view)
    SlideListView mShopCommodityListView;


    /**
     * Null until the first successful non-empty result. searchCommodity sets it back to null so
     * that the next result builds a new adapter.
     */
    private ShopCommodityAdapter adapter;
    private ShopOrderModel orderModel;
    /**
     * Read from the arguments. The values "0" to "3" pick the title and the shelf buttons shown.
     * With "0", updatePutAway leaves totalCount and removedCount unchanged.
     */
    public String status;
    private List<CcommondityVO> commondityList;
    /**
     * Zero means the page count has not been computed yet. onResult fills it from the first
     * non-empty response after a reset.
     */
    private Long totalPage = 0L;
    @BindView(R.id.viewstub_logistics_shop_delivery)
    TextView mCommondityCountTextView;
    @BindView(R.id.textview_being_order)
    TextView mOnSelfTextView;
    @BindView(R.id.textview_close_order)
    TextView mOffSelfTextView;
    @BindView(R.id.textview_complete_order)
    CheckBox mCommondityCheckBox;
    /**
     * Shown in the count text, and lowered by updatePutAway when items leave a list whose status
     * is not "0".
     */
    private long totalCount = 0;

    private String itemName;
    private boolean supportRefresh = true;
    /**
     * When true: an item click opens the preview, the count text shows again once scrolling stops,
     * and refresh follows supportRefresh. setBatchMode(true) also clears every selection.
     */
    private boolean batchMode = true;
    /**
     * Expected to hold four entries, one per status "0" to "3". getStatusTitle returns an empty
     * string for any other length.
     */
    private String[] titles;
    /**
     * Number of items moved out of this list since the last reset. loadData subtracts it from the
     * begin index.
     */
    private int removedCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model is created with this fragment as its callback, so list results come back to
        // onResult and onMessage.
        orderModel = new ShopOrderModel(this);
        titles = getResources().getStringArray(com.wellatra.shopbusiness.R.array.shopcommodity_title_array);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        setContentLayout(com.wellatra.shopbusiness.R.layout.fragment_shop_commodity);
        // The content view must be bound before setupRefreshLayout and initViews use the bound
        // fields.
        ButterKnife.bind(this, contentView);
        setupRefreshLayout(mPullDownRefreshLayout);
        Bundle bundle = getArguments();
        // Without arguments, initViews and the first load are both skipped, so no listeners are
        // set up.
        if (bundle != null) {
            status = bundle.getString("status");
            if (bundle.containsKey("supportRefresh")) {
                supportRefresh = bundle.getBoolean("supportRefresh");
            }
            if (bundle.containsKey("itemName")) {
                itemName = bundle.getString("itemName");
            }
            initViews();
            // The loading view and the fetch start here only when "first" is true.
            boolean mFirst = bundle.getBoolean("first");
            if (mFirst) {
                statusHelper.showLoading();
                loadData();
            }
        }
        return contentContainer;
    }

    private void initViews() {
        mShopCommodityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click is ignored when there is no adapter or no item at that position. In
                // batch mode it marks the position selected and opens the preview with request
                // code 0.
                if (adapter != null && adapter.getItem(position) != null) {
                    if (batchMode) {
                        adapter.setSelectedPosition(position);
                        Intent intent = new Intent(activity, CommondityPreviewActivity.class);
                        intent.putExtra("commondity", (CcommondityVO) adapter.getItem(position));
                        intent.putExtra("position", position);
                        intent.putExtra("status", status);
                        activity.startActivityForResult(intent, 0);
                    }
                }
            }
        });
        mPullDownRefreshLayout.setOnRefreshListener(this);
        mPullDownRefreshLayout.addLoadMore(mShopCommodityListView, new OrdinaryFootLayout(activity));
        mPullDownRefreshLayout.setOnLoadMoreListener(this);
        mPullDownRefreshLayout.setOnScrollStatusListener(new PullDownRefreshLayout.OnScrollStatusListener() {
            @Override
            public void onScrollStateChanged(int scrollState) {
                // The count text is visible only while the list is idle and batchMode is on, and
                // hidden during scrolling.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && batchMode) {
                    mCommondityCountTextView.setVisibility(View.VISIBLE);
                } else {
                    mCommondityCountTextView.setVisibility(View.GONE);
                }
            }
        });
        mPullDownRefreshLayout.prohibitRefresh(supportRefresh);
        // Off-shelf is shown for status "0", "1" or "2", and on-shelf for "0" or "3". For example,
        // with "3" only on-shelf is visible, so the next step moves it to the right edge.
        mOffSelfTextView.setVisibility(status.equals("0") || status.equals("1") || status.equals("2") ? View.VISIBLE : View.INVISIBLE);
        mOnSelfTextView.setVisibility(status.equals("0") || status.equals("3") ? View.VISIBLE : View.INVISIBLE);
        if (mOnSelfTextView.getVisibility() == View.VISIBLE && mOffSelfTextView.getVisibility() == View.INVISIBLE) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mOnSelfTextView.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
    }


    /**
     * At least one item must be selected. Off-shelf asks for confirmation first, while the other
     * button puts the items on the shelf at once. A goodId of 0L means the current selection is
     * used.
     */
    @OnClick({R.id.textview_off_shelf, R.id.textview_being_order})
    public void onOffShelfClick(TextView view) {
        if (adapter == null || adapter.getSelectedCount() == 0) {
            activity.showCustomToast("请选择");
        } else if (view.getId() == com.wellatra.shopbusiness.R.id.textview_off_shelf) {
            DialogUtils.showConfirmDialog(activity, activity.getString(com.wellatra.shopbusiness.R.string.text_off_shelf_tip), new DialogUtils.OnDialogSureClickListener() {
                @Override
                public void onSureClick() {
                    updatePutAway(0, 0L);
                }
            });
        } else {
            updatePutAway(1, 0L);
        }
    }

    /**
     * Resets paging the same way onRefresh does, and also drops the adapter so onResult builds a
     * new one with the new name.
     */
    public void searchCommodity(String commondityName) {
        itemName = commondityName;
        statusHelper.setCurrentPage(1);
        totalPage = 0L;
        removedCount = 0;
        if (adapter != null) {
            adapter.clearData();
            adapter = null;
        }
        statusHelper.showLoading();
        loadData();
    }

    public boolean hasAdapter() {
        return adapter != null;
    }

    /**
     * Refresh is allowed only when both supportRefresh and batchMode are true. Entering batch mode
     * unchecks the select-all box and deselects every item.
     */
    public void setBatchMode(boolean isBatch) {
        mCommondityCountTextView.setVisibility(isBatch ? View.VISIBLE : View.GONE);
        batchMode = isBatch;
        if (mPullDownRefreshLayout != null) {
            mPullDownRefreshLayout.prohibitRefresh(supportRefresh ? batchMode : false);
        }
        if (batchMode) {
            mCommondityCheckBox.setChecked(false);
            if (adapter != null) {
                adapter.selectAll(false);
            }
        }
    }

    @Override
    protected void loadData() {
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        paramMap.put("status", status);
        paramMap.put("pageSize", 10);
        if (!TextUtils.isEmpty(itemName)) {
            paramMap.put("name", itemName);
        }
        // items already moved out of this list shift the start index back
        paramMap.put("beginIndex", (statusHelper.getCurrentPage() - 1) * 10 - removedCount + 1);
        orderModel.getCommodityList(activity, paramMap);
    }

    private String getStatusTitle() {
        if (StringUtils.isEmpty(status) || titles == null || titles.length != 4) {
            return "";
        }
        if (StringUtils.isEqual(status, "0")) {
            return titles[0];
        } else if (StringUtils.isEqual(status, "1")) {
            return titles[1];
        } else if (StringUtils.isEqual(status, "2")) {
            return titles[2];
        } else if (StringUtils.isEqual(status, "3")) {
            return titles[3];
        }
        return "";
    }

    @Override
    public void onResult(ShopVO<ShopCommondityDataVO> data, int msgCode) {
        // Only a response with code 200 counts as success. Anything else shows an error with the
        // response's prompt, or null if there was no response.
        if (data != null && data.getCode() == 200) {
            // An empty list on the first page switches to the empty state. A later page keeps the
            // commodities already shown.
            if (data.getData() == null || data.getData().getCommodities() == null || data.getData().getCommodities().size() == 0) {
                if (statusHelper.getCurrentPage() > 1) {
                    mPullDownRefreshLayout.setLoadMoreTip(activity.getString(com.wellatra.shopbusiness.R.string.text_no_more));
                    statusHelper.showContent();
                } else {
                    statusHelper.showEmpty();
                }
            } else {
                commondityList = data.getData().getCommodities();
                // Only the first non-empty result after a reset sets totalPage, totalCount and the
                // count text.
                if (totalPage == 0) {
                    // Rounded-up integer division, so a total of 25 gives 3 pages and an exact 30
                    // gives 3.
                    totalPage = (data.getData().getTotalCount() + 9) / Long.valueOf(String.valueOf(10));
                    totalCount = data.getData().getTotalCount();
                    mCommondityCountTextView.setVisibility(View.VISIBLE);
                    mCommondityCountTextView.setAlpha(0.8f);
                    mCommondityCountTextView.setText(activity.getString(com.wellatra.shopbusiness.R.string.text_order_commondity_tip, getStatusTitle(), totalCount + ""));
                }
                // The first non-empty result creates the adapter. If it returns fewer than 10
                // items, the whole list fits on one page, so the "no more" tip is shown right
                // away.
                if (adapter == null) {
                    adapter = new ShopCommodityAdapter(itemName, commondityList, activity, mShopCommodityListView, new ShopCommodityAdapter.CommondityItemCallBack() {
                        @Override
                        public void onSelectionChanged(boolean allSelected) {
                            mCommondityCheckBox.setChecked(allSelected);
                        }

                        @Override
                        public void onItemAction(int putAway, Long id) {
                            updatePutAway(putAway, id);
                        }
                    }, status);
                    mShopCommodityListView.setAdapter(adapter);
                    if (commondityList.size() < 10) {
                        mPullDownRefreshLayout.setLoadMoreTip(activity.getString(com.wellatra.shopbusiness.R.string.text_no_more));
                    }
                } else {
                    adapter.setCommodityName(itemName);
                    // Later results are passed to the adapter together with the load type that
                    // onRefresh (2) or onLoadMore (3) set.
                    adapter.appendCommodities(commondityList, statusHelper.getLoadType());
                }
                statusHelper.finishLoading();
            }
        } else {
            statusHelper.showError(data == null ? null : data.getPromptInfo());
        }
    }

    @Override
    public void onMessage(String errorMsg, int msgCode) {
        // A failed request, as opposed to a response with an error code, also ends in the error
        // state.
        statusHelper.showError(errorMsg);
    }

    @Override
    public void onLoadMore() {
        LogUtils.logInfo("getCommondityList", "loadMore============currentPage=======" + statusHelper.getCurrentPage() + ":=============" + "mTotalPage==============" + totalPage);
        // No request is sent once the current page reaches totalPage. For example, 25 items give 3
        // pages, so on page 3 only the "no more" tip is set.
        if (statusHelper.getCurrentPage() >= totalPage) {
            mPullDownRefreshLayout.setLoadMoreTip(activity.getString(com.wellatra.shopbusiness.R.string.text_no_more));
            mPullDownRefreshLayout.setLoadMoreStatus(false);
        } else {
            statusHelper.setLoadType(3);
            statusHelper.nextPage();
            loadData();
        }
    }

    @Override
    public void onRefresh() {
        // Returns to page 1 and clears totalPage and removedCount, so onResult recomputes the
        // count from the new response.
        statusHelper.setLoadType(2);
        statusHelper.setCurrentPage(1);
        totalPage = 0L;
        removedCount = 0;
        loadData();
    }

    @Override
    protected void onAgainLoad() {
        onRefresh();
    }

    /**
     * isPutAway 1 puts items on the shelf and 0 takes them off. A non-zero goodId acts on that one
     * item, and 0 acts on the adapter's current selection.
     */
    private void updatePutAway(final int isPutAway, final Long goodId) {
        statusHelper.showProgress();
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        paramMap.put("isPutAway", isPutAway);
        final JSONArray goodIdJa = buildGoodIds(goodId);
        paramMap.put("lstGoodsId", goodIdJa);
        orderModel.putAwayCommodity(activity, paramMap, new MCallBack<BaseVO>() {
            @Override
            public void onResult(BaseVO data, int msgCode) {
                statusHelper.finishLoading();
                if (data.isData()) {
                    // For lists whose status is not "0", the changed items leave the list.
                    // totalCount drops by one, or by the selection size, which is read before
                    // applyBatchChanges runs.
                    if (!StringUtils.isEqual(status, "0")) {
                        totalCount -= (goodId != 0) ? 1 : adapter.getSelectedPositions().size();
                        mCommondityCountTextView.setText(activity.getString(com.wellatra.shopbusiness.R.string.text_order_commondity_tip, getStatusTitle(), totalCount));
                    }
                    activity.showCustomToast(activity.getString(com.wellatra.shopbusiness.R.string.text_on_off_success, isPutAway == 1 ? activity.getString(com.wellatra.shopbusiness.R.string.text_on_shelf) : activity.getString(com.wellatra.shopbusiness.R.string.text_off_shelf)));
                    adapter.applyBatchChanges(!StringUtils.isEqual(status, "0"), isPutAway == 1);
                    mCommondityCheckBox.setChecked(false);
                    // removedCount grows by the number of ids actually sent, so later pages start
                    // at the right index.
                    if (!StringUtils.isEqual(status, "0")) {
                        removedCount += goodIdJa.length();
                    }
                    // If the change left the list empty, the empty state is shown.
                    if (ListUtils.isEmpty(adapter.dataList)){
                        statusHelper.showEmpty();
                    }
                    // Only a selection-based action (goodId 0) asks the hosting activity to
                    // rebuild its tabs or reset its animation, depending on its type.
                    if (goodId == 0 && activity != null) {
                        if (activity instanceof ShopCommodityActivity) {
                            ((ShopCommodityActivity) activity).initTabs();
                        }
                        if (activity instanceof ShopSearchActivity) {
                            ((ShopSearchActivity) activity).resetAnimation();
                        }
                    }
                } else {
                    activity.showCustomToast(data.getPromptInfo());
                    // When a single-item action fails, the adapter's selection is cleared.
                    if (goodId != 0 && adapter != null) {
                        adapter.clearSelection();
                    }
                }
            }

            @Override
            public void onMessage(String errorMsg, int msgCode) {
                statusHelper.finishLoading();
                activity.showCustomToast(errorMsg);
                if (goodId != 0 && adapter != null) {
                    adapter.clearSelection();
                }
            }
        });
    }

    /**
     * Applies a stock or price change to the adapter. The change counts as a removal only when
     * isDeletionCounted holds.
     */
    public void removeItemFromList(HashMap<String, Object> hashMap) {
        boolean isDeleteItem = isDeletionCounted(hashMap);
        if (adapter != null) {
            adapter.applyStockPriceUpdate(hashMap, isDeleteItem);
        }
        if (isDeleteItem) {
            removedCount++;
        }
    }

    private boolean isDeletionCounted(HashMap<String, Object> hashMap) {
        // True only for status "2" with a non-zero totalStore. A totalStore value that is not a
        // Long makes the cast throw ClassCastException.
        return StringUtils.isEqual(status, "2") && hashMap.get("totalStore") != null && (Long) hashMap.get("totalStore") != 0;
    }

    /**
     * The status parameter hides the field. The method selects only the given position and applies
     * the change the same way a successful shelf action does. Any status other than "0" counts one
     * removal.
     */
    public void refreshItem(String status, int position, boolean on) {
        if (adapter != null) {
            adapter.selectSingle(position);
            adapter.applyBatchChanges(!"0".equals(status), on);
        }
        if (!"0".equals(status)) {
            removedCount++;
        }
    }

    /**
     * Returns the single goodId, or the ids of the selected items, skipping null entries. If
     * neither is available, the array is empty.
     */
    private JSONArray buildGoodIds(Long goodId) {
        JSONArray jsonArray = new JSONArray();
        if (goodId != 0) {
            jsonArray.put(goodId);
        } else if (adapter != null) {
            List<Integer> positionList = adapter.getSelectedPositions();
            List<CcommondityVO> commondityVOList = adapter.getCommodityList();
            if (positionList != null && commondityVOList != null) {
                for (Integer position : positionList) {
                    // Selected positions index straight into the adapter's commodity list.
                    CcommondityVO vo = commondityVOList.get(position);
                    if (vo != null) {
                        jsonArray.put(vo.getId());
                    }
                }
            }
        }
        return jsonArray;
    }

    public CommondityLayout getCommondityLayout() {
        // The content view must be a CommondityLayout, or the cast throws ClassCastException.
        return contentView == null ? null : (CommondityLayout) contentView;
    }

    @OnClick(R.id.textview_complete_order)
    public void checkBoxClick(CheckBox checkBox) {
        // The select-all box applies its new checked state to every item.
        if (adapter != null) {
            adapter.selectAll(checkBox.isChecked());
        }
    }
}
