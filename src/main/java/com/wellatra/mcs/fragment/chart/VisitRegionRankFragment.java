/*
 * Shows a paged ranking of visitor regions for the current account, with PV and UV bars on one
 * shared scale. Two header tabs choose the sort metric and direction. Tab clicks, pull-to-refresh
 * and load-more set pageIndex, sortType or descend before calling loadData, which sends them with
 * chartCycle. The callback fills pages 1 onward into the shared list, and finishLoading then stops
 * the indicators, hides the progress bar and allows load-more only while pages remain. pageIndex,
 * totalPages and the maxima are shared between the handlers and the callback.
 */
package com.wellatra.mcs.fragment.chart;

import android.view.View;

import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.adapter.chart.VisitRegionRankAdapter;
import com.wellatra.mcs.common.RequestURL;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.mcs.fragment.base.BaseEmptyViewLazyLoadFragment;
import com.wellatra.mcs.vo.VisitRegionVO;
import com.wellatra.mcs.widget.FlowAnalysesTabView;
import com.wellatra.mcs.widget.pull.listView.PullListView;
import com.wellatra.network.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 访客地址Fragment
 */
public class VisitRegionRankFragment extends BaseEmptyViewLazyLoadFragment implements View.OnClickListener, PullListView.IPullListViewListener {

    private FlowAnalysesTabView browseUVTab;           //访客标签
    private FlowAnalysesTabView browsePVTab;           //浏览量标签
    private PullListView listView;
    private List<VisitRegionVO> dataList;
    private VisitRegionRankAdapter adapter;

    private int chartCycle = 0;

    private int pageSize = 10;      //每页数据长度
    private int pageIndex = 1;       //第几页数据
    /**
     * Set only from page-1 responses and 0 until then, so load-more requests nothing before the
     * first page arrives.
     */
    private int totalPages = 0;      //总页数
    /**
     * Starts at 1 to match initView, which leaves the PV tab disabled so that UV is the active
     * sort.
     */
    private int sortType = 1;        //排序方式，0 pv，1 uv
    private boolean descend = true;   //升序降序

    /**
     * One scale for both bars, read with page 1 and reused for later pages.
     */
    private long maxPV;
    private long maxUV;

    /**
     * Only stores the value, which the next loadData sends as "type". It does not reload by
     * itself.
     */
    public void setChartCycle(int chartCycle) {
        this.chartCycle = chartCycle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_visit_region_rank;
    }

    @Override
    protected void initData() {
        dataList = new ArrayList<>();
        adapter = new VisitRegionRankAdapter(getActivity(), dataList);
        // Relies on initView having already assigned listView.
        listView.setAdapter(adapter);
        listView.initLoading();
        loadData();
    }

    @Override
    protected void initView() {
        super.initView();
        browseUVTab = (FlowAnalysesTabView) getView().findViewById(R.id.falt_browseUV);
        browsePVTab = (FlowAnalysesTabView) getView().findViewById(R.id.falt_browsePV);
        // The PV tab starts with its icon disabled and a dash shown, matching the UV default of
        // sortType.
        browsePVTab.setSortIconEnabled(false);
        browsePVTab.setSortIcon(R.drawable.icon_short_horizontal_line);
        listView = (PullListView) getView().findViewById(R.id.lv_visitRegion);

        // 设置下拉刷新上拉加载
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.supportAutoLoad(true);
        listView.setPullListViewListener(this);
    }

    @Override
    protected void initListener() {
        browsePVTab.setOnClickListener(this);
        browseUVTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.falt_browseUV:
                // Clicking UV while PV is active moves the arrow to UV, unselected, so a newly
                // chosen metric starts descending. Clicking UV when it is already active only
                // flips its direction.
                if (browsePVTab.isSortIconEnabled()) {
                    browsePVTab.setSortIconEnabled(false);
                    browsePVTab.setSortIcon(R.drawable.icon_short_horizontal_line);
                    browseUVTab.setSortIcon(R.drawable.flow_analyses_arrow);
                    browseUVTab.setSortIconEnabled(true);
                    browseUVTab.setSortIconSelected(false);
                    sortType = 1;
                } else {
                    browseUVTab.setSortIconSelected(!browseUVTab.isSortIconSelected());
                }
                // An unselected icon means descending. The page goes back to 1 because rows loaded
                // under the old order no longer fit.
                this.descend = !browseUVTab.isSortIconSelected();
                pageIndex = 1;
                listView.initLoading();
                loadData();
                break;
            case R.id.falt_browsePV:
                // Same switch as the UV case, for PV, with sortType 0.
                if (browseUVTab.isSortIconEnabled()) {
                    browseUVTab.setSortIconEnabled(false);
                    browseUVTab.setSortIcon(R.drawable.icon_short_horizontal_line);
                    browsePVTab.setSortIcon(R.drawable.flow_analyses_arrow);
                    browsePVTab.setSortIconEnabled(true);
                    browsePVTab.setSortIconSelected(false);
                    sortType = 0;
                } else {
                    browsePVTab.setSortIconSelected(!browsePVTab.isSortIconSelected());
                }
                this.descend = !browsePVTab.isSortIconSelected();
                pageIndex = 1;
                listView.initLoading();
                loadData();
                break;
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        HashMap<String, Object> params = new HashMap<>();
        // Requires the user info and its current account to be set when a load runs.
        params.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("sortType", sortType);
        params.put("descend", descend);
        params.put("type", chartCycle);

        HttpProxy.newBuilder(baseActivity)
                .setUrl(RequestURL.VISIT_REGION_RANK)
                .setParams(params).setCallback(new Callback() {

            @Override
            public List<VisitRegionVO> parseResponse(String responseTxt) {
                List<VisitRegionVO> data = null;
                try {
                    JSONObject json = new JSONObject(responseTxt);
                    if (json.optInt("code") == 200) {
                        // Created before the "data" check, so a 200 reply with no list array gives
                        // an empty list and the empty view on page 1.
                        data = new ArrayList<>();
                        JSONObject dataJson = json.optJSONObject("data");
                        if (dataJson == null) {
                            return null;
                        }
                        // Ceiling division on page 1 only: totalCount 7 with pageSize 10 gives 0,
                        // plus 1 for the remainder, so 1 page. totalCount 0 gives 0 pages.
                        if (pageIndex == 1) {
                            int totalCount = dataJson.optInt("totalCount");
                            totalPages = totalCount / pageSize;
                            if (totalCount % pageSize > 0) {
                                totalPages++;
                            }
                            maxPV = dataJson.optLong("maxPV");
                            maxUV = dataJson.optLong("maxUV");
                            // Both maxima become the larger one so the PV and UV bars share a
                            // scale. maxPV 50 and maxUV 80 both become 80, so pv 40 gives 0.5 and
                            // uv 80 gives 1.0. A zero maximum gives fractions of 0.
                            maxPV = maxUV = Math.max(maxPV, maxUV);
                        }
                        JSONArray jsonArray = dataJson.optJSONArray("areaBrowerList");

                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                VisitRegionVO itemVO = VisitRegionVO.buildFromJson(jsonArray.optJSONObject(i));
                                itemVO.pvProcess = maxPV > 0 ? (float) itemVO.pv / (float) maxPV : 0f;
                                itemVO.uvProcess = maxUV > 0 ? (float) itemVO.uv / (float) maxUV : 0f;
                                data.add(itemVO);
                            }
                        }
                    } else {
                        // A code other than 200 leaves data null. promptInfo is posted to
                        // onFailure so the toast runs on the UI thread.
                        listView.post(new Runnable() {
                            @Override
                            public void run() {
                                onFailure(json.optString("promptInfo"), 0);
                            }
                        });
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                    // A parse error is reported with the exception message, posted to the UI
                    // thread in the same way.
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            onFailure(e.getMessage(), 0);
                        }
                    });
                }
                return data;
            }

            @Override
            public void onSuccess(Object result, int requestCode) {
                onDataLoaded((List<VisitRegionVO>) result, requestCode);
            }

            public void onDataLoaded(List<VisitRegionVO> dataList, int id) {
                // A null result (non-200 code, no "data" or unreadable JSON) only finishes
                // loading; a result arriving after the activity is gone changes nothing.
                if (dataList == null) {
                    finishLoading();
                    return;
                }
                // Once the activity is gone or finishing, the result is dropped without touching
                // the rows or the indicators.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Page 1 (first load, refresh or a new sort) replaces the rows. Later pages append
                // to them.
                if (pageIndex == 1) {
                    VisitRegionRankFragment.this.dataList.clear();
                }
                VisitRegionRankFragment.this.dataList.addAll(dataList);
                // The empty view is decided only on page 1, so an empty later page keeps the
                // current rows visible.
                if (pageIndex == 1 && VisitRegionRankFragment.this.dataList.size() == 0) {
                    showEmptyView();
                } else if (pageIndex == 1) {
                    hideEmptyView();
                }
                adapter.notifyDataSetChanged();
                finishLoading();
            }

            @Override
            public void onFailure(String errorCode, int id) {
                baseActivity.showToast(errorCode);
                baseActivity.hideProgressBar();
                // Undoes the advance made by onLoadMore: a failed page 4 returns pageIndex to 3.
                // Page 1 is never lowered.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                finishLoading();
            }
        }).execute();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        pageIndex = 1;
        loadData();
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore(int type) {
        // Asks for another page only while one remains. At the last page it just ends the
        // load-more indicator.
        if (pageIndex < totalPages) {
            // Advanced before the request. onFailure steps it back, so a failed page is requested
            // again next time.
            pageIndex++;
            loadData();
        } else {
            finishLoading();
        }
    }

    /**
     * 下拉、上拉完成
     */
    private void finishLoading() {
        // Posted so the list and progress bar are updated on the UI thread, whichever callback
        // path calls this.
        listView.post(new Runnable() {
            @Override
            public void run() {
                if(baseActivity != null) {
                    baseActivity.hideProgressBar();
                }
                listView.stopRefresh();
                listView.stopLoadMore();
                // Load-more stays enabled only while pages remain: pageIndex 1 of 1 turns it off.
                listView.notifyLoadMore(pageIndex < totalPages);
            }
        });
    }
}
