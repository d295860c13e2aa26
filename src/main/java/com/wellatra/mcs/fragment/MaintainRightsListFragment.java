/*
 * Shows one page of refund and rights orders for a single handling status, optionally with a
 * search bar. newInstance stores the status and a search flag in the arguments, and onCreate reads
 * them and listens for status-change broadcasts that remove the affected order from the list.
 * Becoming visible calls requestList(0), which posts the account, page, page size, any keyword and
 * the status; the result passes through parseList and buildItem back into onSuccess. In search
 * mode visibility loads only while no keyword is set, after which searchOrders drives requests.
 */
package com.wellatra.mcs.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.adapter.MaintainRightsListAdapter;
import com.wellatra.mcs.adapter.base.BaseListAdapter;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.mcs.fragment.base.BaseListFragment;
import com.wellatra.mcs.utils.BroadCastUtilNews;
import com.wellatra.mcs.utils.IntentUtils;
import com.wellatra.mcs.utils.SoftInputUtils;
import com.wellatra.mcs.vo.BaseVO;
import com.wellatra.mcs.vo.MaintainRightsListVO;
import com.wellatra.mcs.widget.SearchBar;
import com.wellatra.mcs.widget.pull.listView.PullListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 退款/维权 - 未处理,处理中,已处理Fragment
 */
public class MaintainRightsListFragment extends BaseListFragment {
    /**
     * 1:未处理 2:处理中 3:已处理
     */
    private int handleStatus = 1;
    /**
     * Created only in search mode.
     */
    private SearchBar searchBar;
    /**
     * Null until searchOrders receives non-empty text; once set it is sent as "search" on every
     * request.
     */
    private String keyword;
    private boolean isSearch;

    /**
     * @param handleStatus : 1:未处理 2:处理中 3:已处理
     */
    public static MaintainRightsListFragment newInstance(int handleStatus, boolean isSearch) {
        MaintainRightsListFragment fragment = new MaintainRightsListFragment();
        Bundle args = new Bundle();
        args.putInt("key_handle_status", handleStatus);
        args.putBoolean("key_is_search", isSearch);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Arguments set by newInstance replace the defaults of status 1 and no search.
            handleStatus = args.getInt("key_handle_status");
            isSearch = args.getBoolean("key_is_search");

        }

        BroadCastUtilNews.registerParamReceiver(this, "action_maintain_rights_status_change", new BroadCastUtilNews.OnRisterParamLiseter() {
            @Override
            public void onReceive2(Intent intent) {
                // Removes every item with the given id; after a removal, size and i are
                // decremented so the element that slid into slot i is also checked. For ids [5, 7,
                // 7] and id 7, both 7s go and [5] remains.
                if (dataList != null) {
                    int size = dataList.size();
                    // A broadcast without an id yields 0, which matches only items whose id is 0.
                    long id = intent.getLongExtra("id", 0);
                    for (int i = 0; i < size; i++) {
                        if (dataList.get(i).id == id) {
                            dataList.remove(i);
                            size--;
                            i--;
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    refreshEmptyView();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The receiver is removed before the base teardown runs.
        BroadCastUtilNews.unregisterReceiver(this, "action_maintain_rights_status_change");
        super.onDestroy();
    }

    @Override
    protected void requestList(int requestType) {
        switch (requestType) {
            case 0:
                HashMap<String, Object> param = new HashMap<>();
                // Requires a selected account, since its aid is read directly.
                param.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
                param.put("pageNum", pageNum);
                param.put("pageSize", 10);
                if (!TextUtils.isEmpty(keyword)) {
                    param.put("search", keyword);
                }
                // -1 leaves out the status filter; the three tabs pass 1, 2 or 3, so they always
                // send it.
                if (handleStatus != -1)
                    param.put("refundStatus", handleStatus);
                // This fragment is the callback, so results arrive in onSuccess.
                HttpProxy.create(baseActivity).addParams(param).setUrl("rtnService/API/queryRtnOrderForSeller").setCallback(this).execute();
                break;
        }
    }
    /**
     * Ensures only the first visible load shows a loading indicator; later loads fetch quietly.
     */
    private boolean firstLoad = true;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Non-search lists reload on every visibility change; search lists load only while no
        // keyword is set, so a shown search result is not replaced by an unfiltered list.
        if (isVisibleToUser&& (!isSearch || isSearch && TextUtils.isEmpty(keyword))) {
            if (firstLoad) {
                firstLoad = false;
                if (loadingView != null)
                    loadingView.initLoading();
                else baseActivity.showProgressBar();
            }
            requestList(0);
        }
    }

    @Override
    public void onSuccess(Object result, int requestType) {
        // Relies on the parse step producing a list of MaintainRightsListVO.
        onDataLoaded(((ArrayList<MaintainRightsListVO>) result), requestType);
    }

    @Override
    protected BaseVO parseItem(JSONObject object) {
        return buildItem(object);
    }

    @Override
    protected BaseListAdapter createAdapter(Context context, ArrayList n, PullListView ptrl) {
        return new MaintainRightsListAdapter(context, n, ptrl, isSearch);
    }

    @Override
    protected ArrayList<MaintainRightsListVO> parseList(JSONObject jobjData, String namelist) {
        // The given list key is ignored, so items are always read from "data".
        return super.parseList(jobjData, "data");
    }

    protected MaintainRightsListVO buildItem(JSONObject jobjItem) {
        // Each item is built with this tab's handleStatus.
        return MaintainRightsListVO.buildBeanFromJson(jobjItem, handleStatus);
    }

    @Override
    protected void onItemClick(int position) {
        // The detail screen needs both the rights id and the order detail id of the tapped row.
        IntentUtils.startMaintainRightsDetail(baseActivity, dataList.get(position).id, dataList.get(position).orderDetailId);
    }

    @Override
    protected void initSearchHeader() {
        super.initSearchHeader();
        if (isSearch) {
            searchBar = new SearchBar(baseActivity);
            searchBar.setHint("搜索订单号,商品名称或维权单号");
            searchBar.setOnSearchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast assumes the view passed to the search listener is the search text
                    // field.
                    searchOrders(((EditText) v).getText().toString());
                }
            });
            ((ViewGroup) rootView.findViewById(R.id.flHeader)).addView(searchBar);
            // Focus and the soft keyboard are given at once so the user can start typing.
            searchBar.et_search.setFocusable(true);
            SoftInputUtils.showSoftInput(baseActivity);
        }
    }

    public void searchOrders(String keyword) {
        // Empty input is ignored and the previous keyword and results stay.
        if (!TextUtils.isEmpty(keyword)) {
            // A new keyword restarts from page 1.
            pageNum = 1;
            this.keyword = keyword;
            baseActivity.showProgressBar();
            requestList(0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the screen started with request code 11 returns OK and the adapter has
        // flagged that a refresh is needed.
        if (resultCode == Activity.RESULT_OK && requestCode == 11&&((MaintainRightsListAdapter)adapter).needRefresh){
            reload();
        }
    }

    @Override
    public void onDataLoaded(ArrayList result, int requestType) {
        super.onDataLoaded(result, requestType);
        // In search mode the keyboard is hidden once results arrive.
        if (isSearch)
            SoftInputUtils.hideSoftInput(baseActivity);
    }

    @Override
    protected String getTotalCountKey() {
        // The response field that carries the total row count.
        return "totalRowCount";
    }

    @Override
    public boolean isPullToLoadEnabled() {
        // Loading more pages by pulling up is turned off.
        return false;
    }

    @Override
    protected int getPageSize() {
        return super.getPageSize();
    }
}
