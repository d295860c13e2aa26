/*
 * Shows a paged ranking of pages by page views for the current account, with a bar per row scaled
 * to the largest view count. Its single header tab only flips the sort direction, while the server
 * sort type stays fixed at 0. Tab clicks, pull-to-refresh and load-more set pageIndex or descend
 * and call loadData. Its callback replaces or appends rows and ends in finishLoading, which stops
 * the list indicators and allows load-more only while pages remain.
 */
package com.wellatra.mcs.fragment.chart;

import android.view.View;

import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.adapter.chart.PageBrowseRankAdapter;
import com.wellatra.mcs.common.RequestURL;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.mcs.fragment.base.BaseEmptyViewLazyLoadFragment;
import com.wellatra.mcs.vo.PageBrowseRankVO;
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
 * 页面浏览Fragment
 */
public class PageBrowseRankFragment extends BaseEmptyViewLazyLoadFragment implements View.OnClickListener, PullListView.IPullListViewListener {

    private FlowAnalysesTabView browseTab;
    private PullListView listView;
    private List<PageBrowseRankVO> dataList;
    private PageBrowseRankAdapter adapter;

    private int chartCycle = 0;

    private int pageIndex = 1;       //第几页数据
    private int pageSize = 10;      //每页数据长度
    /**
     * Set only from page-1 responses and 0 until then, so load-more requests nothing before the
     * first page arrives.
     */
    private int totalPages = 0;      //总页数
    private boolean descend = true;   //降序
    /**
     * Bar scale read with page 1 and reused for later pages, so every row is measured against the
     * same maximum.
     */
    private long maxPV;

    /**
     * Only stores the value, which the next loadData sends as "type". It does not reload by
     * itself.
     */
    public void setChartCycle(int chartCycle) {
        this.chartCycle = chartCycle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_page_browse_rank;
    }

    @Override
    protected void initData() {
        dataList = new ArrayList<>();
        adapter = new PageBrowseRankAdapter(getActivity(), dataList);
        // Relies on initView having already assigned listView.
        listView.setAdapter(adapter);
        listView.initLoading();
        loadData();
    }

    @Override
    protected void initView() {
        super.initView();
        browseTab = (FlowAnalysesTabView) getView().findViewById(R.id.falt_browseRank);
        listView = (PullListView) getView().findViewById(R.id.lv_page);

        // 设置下拉刷新上拉加载
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.supportAutoLoad(true);
        listView.setPullListViewListener(this);
    }

    @Override
    protected void initListener() {
        browseTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.falt_browseRank:
                // Each click flips the icon. An unselected icon means descending, so the first
                // click switches to ascending. pageIndex resets because pages already loaded no
                // longer match the order.
                browseTab.setSortIconSelected(!browseTab.isSortIconSelected());
                this.descend = !browseTab.isSortIconSelected();
                pageIndex = 1;
                listView.initLoading();
                loadData();
                break;
        }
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
        // Asks for another page only while one remains. Otherwise it just ends the load-more
        // indicator, as at pageIndex 2 of 2.
        if (pageIndex < totalPages) {
            // Advanced before the request. onFailure steps it back, so the same page is asked for
            // on the next try.
            pageIndex++;
            loadData();
        } else {
            finishLoading();
        }
    }

    /**
     * 下拉、上拉完成
     */
    public void finishLoading() {
        // Posted so the list widget is updated on its UI thread, whichever callback path calls
        // this.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.stopRefresh();
                listView.stopLoadMore();
                // Keeps load-more enabled only while pages remain. With 0 pages, as after an empty
                // first page, it is turned off.
                listView.notifyLoadMore(pageIndex < totalPages);
            }
        });
    }

    /**
     * 网络请求获取数据
     */
    public void loadData() {
        System.out.println("getPageBrowseData");

        HashMap<String, Object> params = new HashMap<>();
        // Requires the user info and its current account to be set when a load runs.
        params.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        // The sort metric is always 0. Only the direction in descend changes between requests.
        params.put("sortType", 0);
        params.put("descend", descend);
        params.put("type", chartCycle);

        HttpProxy.newBuilder(baseActivity)
                .setUrl(RequestURL.PAGE_BROWSE_RANK)
                .setParams(params).setCallback(new Callback() {

            @Override
            public List<PageBrowseRankVO> parseResponse(String responseTxt) {
                List<PageBrowseRankVO> data = null;
                try {
                    JSONObject json = new JSONObject(responseTxt);
                    if (json.optInt("code") == 200) {
                        // Created before the "data" check, so a 200 reply without a list array
                        // yields an empty list and, on page 1, the empty view.
                        data = new ArrayList<>();
                        JSONObject dataJson = json.optJSONObject("data");
                        // A 200 reply without "data" is reported with its promptInfo, and the
                        // result is null, which onDataLoaded treats as nothing to add.
                        if (dataJson == null) {
                            listView.post(new Runnable() {
                                @Override
                                public void run() {
                                    onFailure(json.optString("promptInfo"), 0);
                                }
                            });
                            return null;
                        }
                        // Ceiling division done only for page 1: totalCount 10 with pageSize 10
                        // gives exactly 1 page, while 11 leaves remainder 1 and gives 2.
                        if (pageIndex == 1) {
                            int totalCount = dataJson.optInt("totalCount");
                            totalPages = totalCount / pageSize;
                            if (totalCount % pageSize > 0) {
                                totalPages++;
                            }
                            maxPV = dataJson.optLong("maxPV");
                        }
                        JSONArray jsonArray = dataJson.optJSONArray("pageBrowerList");

                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                PageBrowseRankVO itemVO = PageBrowseRankVO.buildFromJson(jsonArray.optJSONObject(i));
                                // Row fraction of the top page views: maxPV 400 and pv 100 give
                                // 0.25. A zero maximum gives 0 instead of dividing by zero.
                                itemVO.pvProcess = maxPV > 0 ? (float) itemVO.pv / (float) maxPV : 0f;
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
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse error is reported with the exception message, again posted to the UI
                    // thread.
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
                onDataLoaded((List<PageBrowseRankVO>) result, requestCode);
            }

            public void onDataLoaded(List<PageBrowseRankVO> dataList, int id) {
                // A null result or a result arriving after the activity is gone only stops the
                // loading state.
                if (dataList == null || getActivity() == null || getActivity().isFinishing()) {
                    finishLoading();
                    return;
                }
                // Page 1 (first load, refresh or direction change) replaces the rows. Later pages
                // append to them.
                if (pageIndex == 1) {
                    PageBrowseRankFragment.this.dataList.clear();
                }
                PageBrowseRankFragment.this.dataList.addAll(dataList);
                // The empty view is decided only on page 1, so an empty later page keeps the
                // current rows visible.
                if (pageIndex == 1 && PageBrowseRankFragment.this.dataList.size() == 0) {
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
                // Undoes the advance made by onLoadMore: a failed page 2 returns pageIndex to 1.
                // Page 1 is never lowered.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                finishLoading();
            }
        }).execute();
    }
}
