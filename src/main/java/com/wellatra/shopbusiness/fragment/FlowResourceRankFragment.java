/*
 * Shows a paged ranking of traffic sources for the current account. Two tab headers, PV and UV,
 * choose the sort column and direction. A tab click, a pull-to-refresh or a load-more moves
 * pageIndex, and the tab click also changes the sort state, before calling requestData.
 * requestData captures that state and sends it to the server. Its callback parses the JSON, drops
 * any answer whose page or sort no longer matches the current fields, and then replaces or extends
 * the shared resourceList behind the adapter. Only a first-page response sets the page count and
 * the maximum that scales every row's bars.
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
import com.wellatra.shopbusiness.adapter.FlowResourceAdapter;
import com.wellatra.shopbusiness.vo.FlowResourceVO;
import com.wellatra.shopbusiness.widget.FlowAnalysesTabView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowResourceRankFragment extends BaseEmptyViewLazyLoadFragment implements View.OnClickListener, PullListView.IPullListViewListener {

    private FlowAnalysesTabView shopPVTabView, shopUVTabView;
    private PullListView listView;

    private List<FlowResourceVO> resourceList;
    private FlowResourceAdapter resourceAdapter;

    /**
     * pageIndex is 1-based. totalPages stays 0 until a page-1 response sets it, so a load-more
     * before then just finishes loading.
     */
    private int pageSize = 10, pageIndex = 1, totalPages = 0;
    /**
     * chartCycle is sent as "type". sortType 0 means the PV column and 1 the UV column, and the
     * default of 1 matches the UV tab starting out active.
     */
    private int chartCycle = 0, sortType = 1;
    private boolean descend = true;
    /**
     * After a page-1 parse both hold the same value, the larger of the two server maxima.
     */
    private long maxPV, maxUV;

    /**
     * Only stores the value, which is read on the next requestData. To affect the first load it
     * must be set before setupList runs.
     */
    public void setChartCycle(int chartCycle) {
        this.chartCycle = chartCycle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_flow_resource_rank;
    }

    /**
     * Creates the list shared with the adapter, shows the loading state and sends the first
     * request for page 1.
     */
    @Override
    protected void setupList() {
        resourceList = new ArrayList<>();
        resourceAdapter = new FlowResourceAdapter(getActivity(), resourceList);
        listView.setAdapter(resourceAdapter);
        listView.initLoading();
        requestData();
    }

    @Override
    protected void findViews() {
        super.findViews();
        shopUVTabView = (FlowAnalysesTabView) getView().findViewById(R.id.falt_shopUV);
        shopPVTabView = (FlowAnalysesTabView) getView().findViewById(R.id.falt_shopPV);
        // The PV tab starts with its sort icon disabled and showing a dash, which leaves UV as the
        // active sort column.
        shopPVTabView.setSortIconEnabled(false);
        shopPVTabView.setSortIcon(R.drawable.icon_short_horizontal_line);
        listView = (PullListView) getView().findViewById(R.id.lv_flowResource);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.supportAutoLoad(true);
        listView.setPullListViewListener(this);
    }

    @Override
    protected void setListeners() {
        shopPVTabView.setOnClickListener(this);
        shopUVTabView.setOnClickListener(this);
    }

    /**
     * Tapping the inactive tab makes it active with the arrow unselected, so the sort is
     * descending. Tapping the active tab flips its selection. For example, with UV active and
     * unselected, a tap selects it and sets descend to false.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.falt_shopPV) {
            if (shopUVTabView.isSortIconEnabled()) {
                shopUVTabView.setSortIconEnabled(false);
                shopUVTabView.setSortIcon(R.drawable.icon_short_horizontal_line);
                shopPVTabView.setSortIcon(R.drawable.flow_analyses_arrow);
                shopPVTabView.setSortIconEnabled(true);
                shopPVTabView.setSortIconSelected(false);
                sortType = 0;
            } else {
                shopPVTabView.setSortIconSelected(!shopPVTabView.isSortIconSelected());
            }
            // The changed sort restarts at page 1, so the response replaces the list instead of
            // adding to it.
            pageIndex = 1;
            descend = !shopPVTabView.isSortIconSelected();
            listView.initLoading();
            requestData();
        } else if (id == R.id.falt_shopUV) {
            if (shopPVTabView.isSortIconEnabled()) {
                shopPVTabView.setSortIconEnabled(false);
                shopPVTabView.setSortIcon(R.drawable.icon_short_horizontal_line);
                shopUVTabView.setSortIcon(R.drawable.flow_analyses_arrow);
                shopUVTabView.setSortIconEnabled(true);
                shopUVTabView.setSortIconSelected(false);
                sortType = 1;
            } else {
                shopUVTabView.setSortIconSelected(!shopUVTabView.isSortIconSelected());
            }
            pageIndex = 1;
            descend = !shopUVTabView.isSortIconSelected();
            listView.initLoading();
            requestData();
        }
    }

    /**
     * Reloads page 1 with the current column and direction.
     */
    @Override
    public void onRefresh() {
        pageIndex = 1;
        requestData();
    }

    @Override
    public void onLoadMore(int type) {
        // With totalPages 3 and pageIndex 3, no request is sent. finishLoading then turns
        // load-more off.
        if (pageIndex < totalPages) {
            pageIndex += 1;
            requestData();
        } else {
            finishLoading();
        }
    }

    private void requestData() {
        // A response counts only while the page and sort it asked for are still the current ones.
        final int requestPage = pageIndex, requestSort = sortType;
        final boolean requestDescend = descend;
        HashMap<String, Object> params = new HashMap<>();
        params.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("sortType", sortType);
        params.put("descend", descend);
        params.put("type", chartCycle);
        HttpProxy.newBuilder(baseActivity).setUrl(RequestURL.sourceAnalyzeUrl).setParams(params).setCallback(new Callback() {
            @Override
            public Object parseResponse(String responseTxt) {
                return parseList(responseTxt);
            }

            @Override
            public void onSuccess(Object dataList, int index) {
                // parseList returns a List<FlowResourceVO>, so this unchecked cast matches what
                // that method builds.
                List<FlowResourceVO> rankList = (List<FlowResourceVO>) dataList;
                handleResult(rankList, index);
            }

            @Override
            public void onFailure(String error, int requestCode) {
                baseActivity.hideProgressBar();
                baseActivity.showToast(error);
                // Rolls the page back only for a failed later page that is still the current one.
                // If loading page 3 fails, pageIndex returns to 2 and the next load-more asks for
                // 3 again. A failed page 1 keeps pageIndex at 1.
                if (requestPage > 1 && requestPage == pageIndex) {
                    pageIndex -= 1;
                }
                finishLoading();
            }

            public void handleResult(List<FlowResourceVO> response, int index) {
                // Drops a stale answer. For example, if the user changes the sort while page 2 is
                // in flight, that page-2 response is ignored.
                if (requestPage != pageIndex || requestSort != sortType || requestDescend != descend) {
                    return;
                }
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Page 1 replaces the list and later pages are appended to it.
                if (pageIndex == 1) {
                    resourceList.clear();
                }
                resourceList.addAll(response);
                // An empty first page goes to the base class's loadData and a non-empty one shows
                // the content view. Later pages touch neither.
                if (pageIndex == 1 && resourceList.size() == 0) {
                    loadData();
                } else if (pageIndex == 1) {
                    showContentView();
                }
                resourceAdapter.notifyDataSetChanged();
                finishLoading();
            }

            public List<FlowResourceVO> parseList(final String responseTxt) {
                List<FlowResourceVO> data = null;
                try {
                    final JSONObject resultJson = new JSONObject(responseTxt);
                    if (resultJson.optInt("code") == 200) {
                        data = new ArrayList<>();
                        final JSONObject dataJson = resultJson.optJSONObject("data");
                        if (dataJson == null) {
                            return data;
                        }

                        // Only page-1 responses set totalPages and the maxima, so rows on later
                        // pages are scaled against the maximum from page 1.
                        if (requestPage == 1) {
                            int totalElements = dataJson.optInt("totalCount");
                            // Rounds the page count up. A totalCount of 25 with pageSize 10 gives
                            // 2, plus 1 for the remainder, so 3 pages.
                            totalPages = (totalElements / pageSize);
                            if (totalElements % pageSize > 0) {
                                totalPages += 1;
                            }
                            maxPV = dataJson.optLong("maxPV");
                            maxUV = dataJson.optLong("maxUV");
                            // Both bars share one scale. With maxPV 400 and maxUV 150, both become
                            // 400, so a row with pv 200 and uv 100 gets 0.5 and 0.25.
                            maxPV = maxUV = Math.max(maxPV, maxUV);
                        }
                        final JSONArray sourceArray = dataJson.optJSONArray("sourceAnalyzeList");
                        if (sourceArray != null) {
                            JSONObject sourceJson;
                            FlowResourceVO itemVO;
                            for (int i = 0; i < sourceArray.length(); i++) {
                                sourceJson = sourceArray.optJSONObject(i);
                                itemVO = FlowResourceVO.buildFromJson(sourceJson);
                                itemVO.pvProcess = (float) itemVO.pv / (float) maxPV;
                                itemVO.uvProcess = (float) itemVO.uv / (float) maxUV;
                                data.add(itemVO);
                            }
                        }
                    } else {
                        // For a code other than 200, the server's promptInfo is sent through
                        // onFailure on the UI thread and data stays null.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String msg = resultJson.optString("promptInfo");
                                onFailure(msg, 0);
                            }
                        });
                    }
                } catch (JSONException e) {
                    // A malformed body reports a generic failure message on the UI thread and
                    // returns null.
                    e.printStackTrace();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onFailure(getString(R.string.failed_request_notice), 0);
                        }
                    });
                    return null;
                }
                // Empty when the response has no data object. null after a non-200 code or a
                // malformed body, both reported through onFailure; no onSuccess follows a null.
                return data;
            }
        }).execute();
    }

    /**
     * Posted to the list view so it runs on the UI thread. It ends both spinners and keeps
     * load-more enabled only while pageIndex is below totalPages.
     */
    private void finishLoading() {
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.notifyLoadMore(pageIndex < totalPages);
            }
        });
    }
}
