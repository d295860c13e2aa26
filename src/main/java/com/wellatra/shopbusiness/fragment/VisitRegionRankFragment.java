/*
 * Shows a paged, sortable ranking of visitor regions fetched from the server. initData creates the
 * list and adapter and sends the first request. The PV and UV header tabs, pull-to-refresh and
 * load-more each adjust pageIndex, sortType or descend and then call requestRegionRank, which
 * sends them together with chartCycle. Its callback parses the JSON, scales each item's pv and uv
 * against one shared maximum, and then replaces the list on page 1 or appends to it. initData and
 * bindListeners use the views that findViews looks up, so findViews has to run first.
 */
package com.wellatra.shopbusiness.fragment;

import android.view.View;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.common.RequestURL;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.fragment.base.BaseEmptyViewLazyLoadFragment;
import com.wellatra.base.widget.pull.listView.PullListView;
import com.wellatra.network.Callback;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.adapter.VisitRegionRankAdapter;
import com.wellatra.shopbusiness.vo.VisitRegionVO;
import com.wellatra.shopbusiness.widget.FlowAnalysesTabView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitRegionRankFragment extends BaseEmptyViewLazyLoadFragment implements View.OnClickListener, PullListView.IPullListViewListener {
    private PullListView listView;
    private VisitRegionRankAdapter adapter;
    /**
     * Header tabs that pick the sort column; the one whose sort icon is enabled is the active
     * column.
     */
    private FlowAnalysesTabView browsePVTab, browseUVTab;

    private List<VisitRegionVO> regionList;

    /**
     * Sent as the "type" parameter, so it only affects requests made after it is set.
     */
    private int chartCycle = 0;
    public void setChartCycle(int chartCycle){
        this.chartCycle = chartCycle;
    }

    private int pageSize = 10;
    private int pageIndex = 1;
    /**
     * Set only from a page-1 response; while it is 0, load-more just stops the indicators.
     */
    private int pageCount = 0;
    private int sortType = 1; //0:pv 1:uv
    private boolean descend = true;
    /**
     * Taken from the page-1 response and reused for later pages, so progress values on every page
     * share one scale.
     */
    private long maxPV, maxUV;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_visit_region_rank;
    }

    @Override
    protected void initData() {
        regionList = new ArrayList<>();
        adapter = new VisitRegionRankAdapter(getActivity(), regionList);
        listView.setAdapter(adapter);
        // Puts the list into its loading state before the first request goes out.
        listView.initLoading();
        requestRegionRank();
    }

    @Override
    protected void findViews() {
        super.findViews();
        browseUVTab = (FlowAnalysesTabView) getView().findViewById(R.id.falt_browseUV);
        browsePVTab = (FlowAnalysesTabView) getView().findViewById(R.id.falt_browsePV);
        // The PV tab starts inactive with a dash icon, which matches the default sortType of 1
        // (UV).
        browsePVTab.setSortIconEnabled(false);
        browsePVTab.setSortIcon(R.drawable.icon_short_horizontal_line);

        listView = (PullListView) getView().findViewById(R.id.lv_visitRegion);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.supportAutoLoad(true);
        listView.setPullListViewListener(this);
    }

    @Override
    protected void bindListeners() {
        browsePVTab.setOnClickListener(this);
        browseUVTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.falt_browsePV) {
            // A click on the inactive tab makes it the sort column with its arrow unselected,
            // which means descending. A click on the already active tab only toggles its arrow.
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
            // An unselected arrow means descending and a selected one ascending; every sort change
            // restarts at page 1.
            descend = !browsePVTab.isSortIconSelected() ? true : false;
            pageIndex = 1;
            listView.initLoading();
            requestRegionRank();
        } else if (id == R.id.falt_browseUV) {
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
            descend = !browseUVTab.isSortIconSelected() ? true : false;
            pageIndex = 1;
            listView.initLoading();
            requestRegionRank();
        }
    }

    /**
     * Reads the paging and sort fields at call time, so callers set them before calling.
     */
    private void requestRegionRank(){
        HashMap<String, Object> map = new HashMap<>();
        map.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        map.put("sortType", sortType);
        map.put("descend", descend);
        map.put("type", chartCycle);

        HttpProxy.newBuilder(baseActivity)
                .url(RequestURL.areaBrowerUrl)
                .params(map)
                .callback(new Callback() {
                    @Override
                    public Object parseResponse(String responseTxt) {
                        // A null result tells handleResponse to leave the list unchanged.
                        return parseRegions(responseTxt);
                    }

                    @Override
                    public void onSuccess(Object response, int requestCode) {
                        // The cast is unchecked; a null from parseRegions passes through as null.
                        List<VisitRegionVO> rankData = (List<VisitRegionVO>)response;
                        handleResponse(rankData, requestCode);
                    }

                    public void handleResponse(List<VisitRegionVO> rankData, int requestCode){
                        // A null result (parse error, non-200 code or missing data) or a closing
                        // activity leaves the list as it is; parseRegions or onFailure has stopped
                        // the loading indicators for a null result.
                        if (rankData == null || getActivity() == null || getActivity().isFinishing()) return;

                        // Page 1 replaces the previous rows; later pages append to them.
                        if (pageIndex == 1) {
                            regionList.clear();
                        }
                        regionList.addAll(rankData);

                        // The empty view is only decided on page 1, so an empty later page leaves
                        // it as it is.
                        if (pageIndex == 1 && regionList.size() == 0) {
                            showEmptyView();
                        }else if (pageIndex == 1){
                            hideEmptyView();
                        }

                        adapter.notifyDataSetChanged();
                        finishLoading();
                    }

                    @Override
                    public void onFailure(String errorMsg, int requestCode) {
                        baseActivity.showToast(errorMsg);
                        baseActivity.hideProgressBar();
                        // Stepping back means the next load-more asks for the same page again;
                        // page 1 is never decremented.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        finishLoading();
                    }


                    // Returns null for a JSON error, a code other than 200 or a missing "data"
                    // object. A 200 response without "areaBrowerList" gives an empty list.
                    // Failures reach onFailure through posted runnables rather than direct calls.
                    public List<VisitRegionVO> parseRegions(String responseTxt) {
                        List<VisitRegionVO> data = null;
                        final JSONObject json;

                        try {
                            json = new JSONObject(responseTxt);
                            if (json.optInt("code") == 200) {
                                data = new ArrayList<>();
                                JSONObject dataJson = json.optJSONObject("data");
                                if (dataJson == null){
                                    finishLoading();
                                    return null;
                                }

                                if (pageIndex == 1){
                                    int totalCount = dataJson.optInt("totalCount");
                                    // Rounds up. For example, totalCount 25 with pageSize 10 gives
                                    // 2, and the remainder 5 makes it 3.
                                    pageCount = totalCount / pageSize;
                                    if (totalCount % pageSize > 0) {
                                        pageCount++;
                                    }
                                    maxPV = dataJson.optLong("maxPV");
                                    maxUV = dataJson.optLong("maxUV");
                                    // Both bars use the larger maximum. For example, maxPV 80 and
                                    // maxUV 200 both become 200, so an item with pv 50 gets
                                    // pvProcess 0.25.
                                    maxUV = maxPV = Math.max(maxPV, maxUV);
                                }

                                JSONArray jsonArray = dataJson.optJSONArray("areaBrowerList");
                                if (jsonArray != null) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        VisitRegionVO itemVO = VisitRegionVO.buildFromJson(jsonArray.optJSONObject(i));

                                        // The zero check keeps an empty data set from dividing by
                                        // zero, and such items get 0.
                                        itemVO.pvProcess = maxPV > 0 ? (float) itemVO.pv / maxPV : 0f;
                                        itemVO.uvProcess = maxUV > 0 ? (float) itemVO.uv / maxUV : 0f;

                                        data.add(itemVO);
                                    }
                                }

                            } else {
                                // A non-200 code shows the server's "promptInfo" text through
                                // onFailure with requestCode 0.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onFailure(json.optString("promptInfo"), 0);
                                    }
                                });
                            }
                        } catch (final JSONException e) {
                            e.printStackTrace();
                            listView.post(new Runnable() {
                                @Override
                                public void run() {
                                    onFailure(e.getMessage(), 0);
                                }
                            });
                        }

                        return data;
                    }
                }).execute();
    }

    @Override
    public void onRefresh() {
        // Keeps the current sort and only restarts paging.
        pageIndex = 1;
        requestRegionRank();
    }

    @Override
    public void onLoadMore(int type) {
        // For example, with pageCount 3 and pageIndex 3 there is nothing left, so only the
        // indicators are stopped.
        if (pageIndex < pageCount) {
            pageIndex++;
            requestRegionRank();
        }else {
            finishLoading();
        }
    }

    /**
     * Posted to the list view so the UI calls run on its thread. notifyLoadMore is told whether
     * pages remain after pageIndex.
     */
    private void finishLoading(){
        listView.post(new Runnable() {
            @Override
            public void run() {
                if (baseActivity != null) {
                    baseActivity.hideProgressBar();
                }
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.notifyLoadMore(pageIndex < pageCount);
            }
        });
    }
}
