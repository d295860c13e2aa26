/*
 * Shows a paged, pull-to-refresh list of daily traffic rows for the current account, sortable by
 * UV or PV in either direction. onCreate reads the query range and date from the intent, binds the
 * views and calls initUI, which sets up the list and adapter and starts the first request. Every
 * reload goes through loadData, which builds the request from currentPage, sortType and descend;
 * the sort-tab clicks, pull refresh and load-more only change those fields and then call it.
 * lastParams holds the latest request so that replies to older ones are dropped.
 */
package com.wellatra.mcs.activity.chart;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseEmptyViewActivity;
import com.wellatra.mcs.adapter.chart.EveryDayFlowAnalysesAdapter;
import com.wellatra.mcs.common.RequestURL;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.mcs.vo.EverydayFlowAnalysesItemVO;
import com.wellatra.mcs.widget.FlowAnalysesTabView;
import com.wellatra.mcs.widget.pull.listView.PullListView;
import com.wellatra.network.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// activity:每日流量分析Activity
public class EverydayFlowAnalysesActivity extends BaseEmptyViewActivity implements PullListView.IPullListViewListener {

    @Bind(R.id.falt_uvSort)
    FlowAnalysesTabView falt_uvSort;
    @Bind(R.id.falt_pvSort)
    FlowAnalysesTabView falt_pvSort;
    @Bind(R.id.pullListView)
    PullListView pullListView;

    private List<EverydayFlowAnalysesItemVO> items;
    private EveryDayFlowAnalysesAdapter adapter;
    /**
     * currentPage is 1-based and is sent as pageIndex. pageCount is learned from the first page's
     * totalCount and bounds load-more. requestType defaults to 1 and is 3 for a custom date.
     */
    private int currentPage = 1, pageSize = 10, pageCount = 0, requestType = 1;
    private int sortType = 1; // 0：按pv排序，1：按uv排序
    /**
     * Sent as descend and derived from the active tab's selected state, so an unselected icon
     * means descending.
     */
    private boolean descend = true;
    /**
     * Shared bar scale: on page 1 both are set to the larger of the server's maxPV and maxUV, and
     * later pages reuse that value.
     */
    private long maxPv, maxUv;
    private String date;
    /**
     * Parameter map of the most recent request. Each callback compares its own map with this one
     * and ignores itself once a newer request has replaced it.
     */
    private volatile HashMap<String, Object> lastParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_everyday_flow_analyses);
        mNaviBarHelper.setNaviTitle(getString(R.string.everyday_flow_analyses));
        // Read before initUI because the first loadData call inside initUI puts requestType and
        // date into the query.
        requestType = getIntent().getIntExtra("requestType", 1);
        date = getIntent().getStringExtra("date");
        ButterKnife.bind(this);
        initUI();
    }

    @Override
    protected void initUI() {
        //默认按uv排序，pv的排序图标置为不可用
        falt_pvSort.setSortIconEnabled(false);
        falt_pvSort.setSortIcon(R.drawable.icon_short_horizontal_line);
        pullListView.setPullRefreshEnable(true);
        pullListView.setPullLoadEnable(true);
        pullListView.supportAutoLoad(true);
        pullListView.setPullListViewListener(this);
        items = new ArrayList<EverydayFlowAnalysesItemVO>();
        adapter = new EveryDayFlowAnalysesAdapter(this, items);
        pullListView.setAdapter(adapter);
        pullListView.initLoading();
        loadData();
    }

    private void loadData() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        params.put("pageIndex", currentPage);
        params.put("pageSize", pageSize);
        params.put("sortType", sortType);
        //descend: 是否倒序：true, false
        params.put("descend", descend);
        //type: 查询范围，3=自定义(时间参数为date)
        params.put("type", requestType);
        if(requestType == 3){
            params.put("date", date);
        }
        // Captured so the callbacks know which page this request asked for, even if currentPage
        // changes before the reply arrives.
        final int page = currentPage;
        lastParams = params;
        HttpProxy.newBuilder(this).url(RequestURL.EVERYDAY_FLOW_ANALYSES).params(params).callback(new Callback<List<EverydayFlowAnalysesItemVO>>() {

            @Override
            public List<EverydayFlowAnalysesItemVO> parseResponse(String responseTxt) {
                List<EverydayFlowAnalysesItemVO> data = null;
                // A reply to a superseded request yields null, which onSuccess discards without
                // touching the list.
                if (!params.equals(lastParams)) return null;
                try {
                    final JSONObject json = new JSONObject(responseTxt);
                    if (json.optInt("code") == 200) {
                        data = new ArrayList<EverydayFlowAnalysesItemVO>();
                        JSONObject dataJson = json.optJSONObject("data");
                        if (dataJson == null) return data;
                        if (page == 1) {
                            int totalCount = dataJson.optInt("totalCount");
                            // Pages are rounded up: totalCount 23 with pageSize 10 gives 2, and
                            // the remainder of 3 bumps it to 3.
                            pageCount = totalCount / pageSize;
                            if (totalCount % pageSize > 0) pageCount++;
                           maxPv = dataJson.optLong("maxPV");
                           maxUv = dataJson.optLong("maxUV");
                           // Both columns use one maximum so PV and UV bars share a scale. For
                           // example, maxPV 200 and maxUV 80 both become 200, and a row with pv 50
                           // and uv 40 gets 0.25 and 0.2.
                           maxPv = maxUv = Math.max(maxPv, maxUv);
                        }
                        JSONArray jsonArray = dataJson.optJSONArray("trfcList");
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                EverydayFlowAnalysesItemVO itemVO = EverydayFlowAnalysesItemVO.buildFromJson(jsonArray.optJSONObject(i));
                                itemVO.pvProcess = (float)itemVO.pv / maxPv;
                                itemVO.uvProcess = (float)itemVO.uv / maxUv;
                                data.add(itemVO);
                            }
                        }
                    }else{
                        // A non-200 code leaves data null and reports the server's promptInfo
                        // through onFailure on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onFailure(json.optString("promptInfo"), 0);
                            }
                        });
                    }
                } catch (final JSONException e) {
                    // Malformed JSON is reported the same way, with the parser's message.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onFailure(e.getMessage(), 0);
                        }
                    });
                }
                return data;

            }

            @Override
            public void onSuccess(List<EverydayFlowAnalysesItemVO> response, int requestCode) {
                // Ignores null results, replies to superseded requests, and replies that arrive
                // while the activity is finishing.
                if(response == null || !params.equals(lastParams) || EverydayFlowAnalysesActivity.this==null || EverydayFlowAnalysesActivity.this.isFinishing()){
                    return;
                }
                // Page 1 replaces the list and later pages append to it. The empty view is toggled
                // only on page 1, so an empty later page leaves the existing rows shown.
                if(currentPage == 1){
                    items.clear();
                }
                items.addAll(response);
                if(currentPage == 1 && items.size() == 0){
                    showEmptyView();
                }else if (currentPage == 1){
                    hideEmptyView();
                }
                adapter.notifyDataSetChanged();
                finishLoading();
            }

            @Override
            public void onFailure(String error, int requestCode) {
                if(!params.equals(lastParams)){
                    return;
                }
                // A failed load-more rolls currentPage back to the page before the one requested,
                // so the next load-more asks for the same page again.
                if(page > 1){
                    currentPage = page - 1;
                }
                hideProgressBar();
                showToast(error);
                finishLoading();
            }
        }).request();
    }

    /**
     * Clicking UV while PV is active switches the sort to UV, descending; clicking UV again flips
     * the direction. Either way the list restarts at page 1 and reloads.
     */
    public void onUVSortClick(View v) {
        // 当uv点击的时候，判断pv的选中状态：true为选中，false为未选中
        if (falt_pvSort.isSortIconEnabled()) {
            falt_pvSort.setSortIconEnabled(false);
            falt_pvSort.setSortIcon(R.drawable.icon_short_horizontal_line);
            falt_uvSort.setSortIcon(R.drawable.flow_analyses_arrow);
            falt_uvSort.setSortIconEnabled(true);
            //uv默认降序
            falt_uvSort.setSortIconSelected(false);
            sortType = 1;
        } else {
            // 共有两种图标状态，原来显示升序图标，现在点击就显示降序图标，反之一样
            falt_uvSort.setSortIconSelected(!falt_uvSort.isSortIconSelected());
        }
        currentPage = 1;
        // An unselected icon means descending: the first switch sets selected to false, so descend
        // becomes true.
        descend = !falt_uvSort.isSortIconSelected();
        pullListView.initLoading();
        loadData();
    }

    /**
     * Works like onUVSortClick for the PV tab and sets sortType to 0.
     */
    public void onPVSortClick(View v) {
        // 当pv点击的时候，判断uv的选中状态：true为选中，false为未选中
        if (falt_uvSort.isSortIconEnabled()) {
            falt_uvSort.setSortIconEnabled(false);
            falt_uvSort.setSortIcon(R.drawable.icon_short_horizontal_line);
            falt_pvSort.setSortIcon(R.drawable.flow_analyses_arrow);
            falt_pvSort.setSortIconEnabled(true);
            //pv默认降序
            falt_pvSort.setSortIconSelected(false);
            sortType = 0;
        } else {
            // 共有两种图标状态，原来显示升序图标，现在点击就显示降序图标，反之一样
            falt_pvSort.setSortIconSelected(!falt_pvSort.isSortIconSelected());
        }
        currentPage = 1;
        descend = !falt_pvSort.isSortIconSelected();
        pullListView.initLoading();
        loadData();
    }

    @Override
    public void onRefresh() {
        // Pull refresh keeps the current sort and only restarts paging.
        currentPage = 1;
        loadData();
    }

    /**
     * Posted to the list view so the indicator updates run on the UI thread. Load-more stays
     * available only while currentPage is below pageCount.
     */
    private void finishLoading(){
        pullListView.post(new Runnable() {
            @Override
            public void run() {
                pullListView.stopRefresh();
                pullListView.stopLoadMore();
                pullListView.notifyLoadMore(currentPage < pageCount);
            }
        });
    }

    @Override
    public void onLoadMore(int type) {
        // Past the last page no request is made; finishLoading only stops the spinner and turns
        // further load-more off.
        if(currentPage < pageCount){
            currentPage++;
            loadData();
        }else{
            finishLoading();
        }
    }
}
