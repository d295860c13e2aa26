/*
 * Shows a paged, sortable ranking of page views in a pull-to-refresh list. initView wires the list
 * and the header tab, then initData, which relies on pageListView from initView, creates the
 * adapter and issues the first request; refresh, load-more and header clicks reset or advance
 * pageIndex and call loadPageBrowseData. parseList turns the response into rows, taking the total
 * page count and the largest view count from the first page and giving each row its views as a
 * fraction of that largest count. onSuccess then replaces or appends rows, and finishLoading stops
 * the list's indicators. pageIndex, totalPages, maxPv and descend are shared by the request, the
 * callbacks and the list listeners.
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
import com.wellatra.shopbusiness.adapter.PageBrowseRankAdapter;
import com.wellatra.shopbusiness.vo.PageBrowseRankVO;
import com.wellatra.shopbusiness.widget.FlowAnalysesTabView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * @desc 微页面浏览
 */
public class PageBrowseRankFragment extends BaseEmptyViewLazyLoadFragment implements View.OnClickListener, PullListView.IPullListViewListener {

    private FlowAnalysesTabView flowTabView;
    private PullListView pageListView;
    private List<PageBrowseRankVO> rankList;
    private PageBrowseRankAdapter rankAdapter;

    /**
     * Sent as the "type" request parameter; setChartCycle only stores it, so a new value takes
     * effect on the next load.
     */
    private int chartCycle = 0;
    /**
     * Set only when page 1 is parsed, so later pages are scaled against the first page's maximum.
     */
    private long maxPv;//当前最大浏览量
    private int pageIndex = 1;
    private int pageSize = 10;
    private int totalPages = 0;
    private boolean descend = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_page_browse_rank;
    }

    @Override
    protected void initData() {
        rankList = new ArrayList<PageBrowseRankVO>();
        rankAdapter = new PageBrowseRankAdapter(getActivity(), rankList);
        pageListView.setAdapter(rankAdapter);
        pageListView.initLoading();
        loadPageBrowseData();
    }

    @Override
    protected void initView() {
        super.initView();
        flowTabView = (FlowAnalysesTabView) getView().findViewById(R.id.falt_browseRank);
        pageListView = (PullListView) getView().findViewById(R.id.lv_page);
        pageListView.setPullRefreshEnable(true);
        pageListView.setPullLoadEnable(true);
        pageListView.supportAutoLoad(true);
        pageListView.setPullListViewListener(this);
    }

    @Override
    protected void initListener() {
        flowTabView.setOnClickListener(this);
    }

    public void setChartCycle(int type) {
        this.chartCycle = type;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.falt_browseRank:
                // Toggles the icon and derives descend from it, so a selected icon means ascending
                // order; pageIndex returns to 1 so onSuccess replaces the rows instead of
                // appending.
                flowTabView.setSortIconSelected(!flowTabView.isSortIconSelected());
                descend = !flowTabView.isSortIconSelected();
                pageIndex = 1;
                pageListView.initLoading();
                loadPageBrowseData();
                break;
        }
    }


    @Override
    public void onRefresh() {
        pageIndex = 1;
        loadPageBrowseData();
    }


    @Override
    public void onLoadMore(int totalItemCount) {
        // Requests another page only while pages remain; with totalPages 3 and pageIndex 3 it just
        // stops the footer without a request.
        if (pageIndex < totalPages) {
            pageIndex++;
            loadPageBrowseData();
        } else {
            finishLoading();
        }
    }


    public void finishLoading() {
        // Posting runs the stop calls through the list view's message queue on the UI thread,
        // whichever thread calls finishLoading.
        pageListView.post(new Runnable() {
            @Override
            public void run() {
                pageListView.stopRefresh();
                pageListView.stopLoadMore();
                // Keeps load-more enabled only while pageIndex is below totalPages.
                pageListView.notifyLoadMore(pageIndex < totalPages);
            }
        });
    }

    /***
     * 获取微页面浏览数据
     */
    public void loadPageBrowseData() {
        System.out.println("getPageBrowseData");
        HashMap<String, Object> map = new HashMap<>();
        map.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        // sortType is always 0 here; only descend changes the order.
        map.put("sortType", 0);
        map.put("descend", descend);
        map.put("type", chartCycle);


        HttpProxy.newBuilder(activity).url(RequestURL.pageBrowerUrl)
                .params(map)
                .callback(new Callback<List<PageBrowseRankVO>>() {
                    @Override
                    public List<PageBrowseRankVO> parseList(final String responseTxt) {
                        List<PageBrowseRankVO> data = null;
                        try {
                            final org.json.JSONObject json = new org.json.JSONObject(responseTxt);
                            // Any code other than 200 goes to the else branch, which reports
                            // promptInfo and leaves data null.
                            if (json.optInt("code") == 200) {
                                data = new ArrayList<>();
                                org.json.JSONObject dataJson = json.optJSONObject("data");
                                // A success code without a data object is reported as a failure,
                                // and null makes onSuccess return early.
                                if (dataJson == null) {
                                    pageListView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            onFailure(json.optString("promptInfo"), 0);
                                        }
                                    });
                                    return null;
                                }

                                if (pageIndex == 1) {
                                    int totalCount = dataJson.optInt("totalCount");
                                    // Rounds up: totalCount 23 with pageSize 10 gives 2, and the
                                    // remainder 3 raises it to 3 pages.
                                    totalPages = totalCount / pageSize;
                                    if (totalCount % pageSize > 0) {
                                        totalPages++;
                                    }
                                    maxPv = dataJson.optLong("maxPV");
                                }

                                org.json.JSONArray jsonArray = dataJson.optJSONArray("pageBrowerList");

                                if (jsonArray != null) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Each row's progress is pv divided by maxPv, for example
                                        // pv 30 over maxPv 120 gives 0.25; a maxPv of 0 gives 0
                                        // instead of dividing by zero.
                                        PageBrowseRankVO itemVO = PageBrowseRankVO.buildFromJson(jsonArray.optJSONObject(i));
                                        // 计算访问量进度
                                        itemVO.pvProcess = maxPv > 0 ? (float) itemVO.pv / maxPv : 0f;
                                        data.add(itemVO);
                                    }
                                }
                            } else {
                                // Like the other failure paths, this delivers onFailure on the UI
                                // thread.
                                PageBrowseRankFragment.this.getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onFailure(json.optString("promptInfo"), 0);
                                    }
                                });
                            }
                        } catch (final JSONException e) {
                            e.printStackTrace();
                            // Only the JSONObject constructor can throw here, so data is still
                            // null and the parse message goes to onFailure.
                            pageListView.post(new Runnable() {
                                @Override
                                public void run() {
                                    onFailure(e.getMessage(), 0);
                                }
                            });
                        }

                        // Null when the code was not 200, the data object was missing or the text
                        // failed to parse; otherwise a list, possibly empty.
                        return data;
                    }

                    @Override
                    public void onSuccess(List<PageBrowseRankVO> data, int inst) {
                        // Null means parseList has already reported a failure.
                        if (data == null) {
                            return;
                        }

                        // Stops if the fragment is detached or its activity is closing, before any
                        // list or view is touched.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }

                        // Page 1 replaces the rows; later pages append to them.
                        if (pageIndex == 1) {
                            rankList.clear();
                        }

                        rankList.addAll(data);

                        // Emptiness is judged only on page 1, so an empty later page leaves the
                        // earlier rows and the empty view as they were.
                        if (pageIndex == 1 && rankList.size() == 0) {
                            showEmptyView();
                        } else if (pageIndex == 1) {
                            hideEmptyView();
                        }

                        rankAdapter.notifyDataSetChanged();
                        finishLoading();
                    }

                    @Override
                    public void onFailure(String msg, int inst) {
                        activity.showToast(msg);
                        activity.hideProgressBar();
                        // Rolls the page back so the next load-more asks for the same page again;
                        // a failed page 3 returns pageIndex to 2, and onLoadMore raises it to 3
                        // again.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        finishLoading();
                    }

                }).execute();
    }
}
