/*
 * Shows a paged, pull-to-refresh list of per-day traffic figures for the current account, which
 * can be sorted by PV or UV in either direction. initUI sets up the list and adapter and starts
 * the first request. loadData sends the page, sort and type parameters; parseResponse turns the
 * reply into items and, on page 1, also fixes the page count and bar scale; onSuccess then
 * replaces or extends itemList. Refresh and both sort headers reset pageIndex to 1, load-more
 * advances it while pages remain, and finishLoading stops the spinners and reports whether more
 * pages exist.
 */
package com.wellatra.shopbusiness.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseEmptyViewActivity;
import com.wellatra.base.common.RequestURL;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.widget.pull.listView.PullListView;
import com.wellatra.network.Callback;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.adapter.EveryDayFlowAnalysesAdapter;
import com.wellatra.shopbusiness.vo.EverydayFlowAnalysesItemVO;
import com.wellatra.shopbusiness.widget.FlowAnalysesTabView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每日流量分析
 */
public class EverydayFlowAnalysesActivity extends BaseEmptyViewActivity implements PullListView.IPullListViewListener{

    @BindView(R.id.rl_user_info)
    FlowAnalysesTabView falt_pvSort;
    @BindView(com.hs.wellatra.R.id.ll_comments_detail)
    FlowAnalysesTabView falt_uvSort;
    @BindView(com.hs.wellatra.R.id.textview_nickname)
    PullListView     pullListView;
    private List<EverydayFlowAnalysesItemVO> itemList;
    private EveryDayFlowAnalysesAdapter adapter;
    /**
     * The page number is 1-based and sent with every request; parseResponse and onSuccess read it
     * again when the reply arrives to tell a first page from an appended one.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private HashMap<String, Object> lastParams;
    /**
     * Set only from page-1 replies and 0 until one arrives, so load-more requests nothing before
     * then.
     */
    private int pageCount = 0;
    private int requestType = 1;
    private String date;

    private int sortType = 1;  //0，pv排序；1，uv排序
    private boolean descend = true;  //true，降序；false，升序

    /**
     * After page 1 is parsed, both maxima hold the same value, so PV and UV bars share one scale,
     * and later pages reuse it.
     */
    private long maxPv;  //PV最大值
    private long maxUv;  //UV最大值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_everyday_flow_analyses);
        mNaviBarHelper.setTitle(getString(R.string.everyday_flow_analyses));
        requestType = getIntent().getIntExtra("requestType", 1);
        date = getIntent().getStringExtra("date");
        // Binding has to follow setContentView and come before initUI, which reads the bound
        // views.
        ButterKnife.bind(this);
        initUI();
    }

    protected void initUI() {
        // At start the PV header shows a flat line instead of an arrow, matching the initial
        // sortType of 1, the UV sort.
        falt_pvSort.setSortIconEnabled(false);
        falt_pvSort.setSortIcon(R.drawable.icon_short_horizontal_line);

        pullListView.setPullRefreshEnable(true);
        pullListView.setPullLoadEnable(true);
        pullListView.supportAutoLoad(true);
        pullListView.setPullListViewListener(this);

        itemList = new ArrayList<>();
        adapter = new EveryDayFlowAnalysesAdapter(EverydayFlowAnalysesActivity.this, itemList);
        pullListView.setAdapter(adapter);
        pullListView.initLoading();

        loadData();
    }

    private void loadData() {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("sortType", sortType);
        params.put("descend", descend);
        params.put("type", requestType);
        // Type 3 is the only request type that also sends the date taken from the intent;
        // requestType is 1 when the intent carries none.
        if (requestType == 3) {
            params.put("date", date);
        }
        // A reply counts only while its parameters are the last ones sent; an identical request
        // still in flight is not sent again, so its reply stays current.
        lastParams = params;
        HttpProxy.newBuilder(this)
            .url(RequestURL.trfcStatisticsByDateUrl)
            .params(params)
            .callback(new Callback<List<EverydayFlowAnalysesItemVO>>() {
                @Override
                public List<EverydayFlowAnalysesItemVO> parseResponse(String responseTxt) {
                    List<EverydayFlowAnalysesItemVO> data = null;
                    try {
                        final JSONObject json = new JSONObject(responseTxt);
                        if (json.optInt("code") == 200) {
                            data = new ArrayList<>();
                            JSONObject dataJson = json.optJSONObject("data");
                            if (dataJson == null) {
                                return data;
                            }
                            if (pageIndex == 1) {
                                int totalCount = dataJson.optInt("totalCount");
                                // Ceiling division: a totalCount of 23 with pageSize 10 gives 2
                                // full pages plus a remainder of 3, so pageCount becomes 3.
                                pageCount = totalCount / pageSize;
                                if (totalCount % pageSize > 0) {
                                    pageCount++;
                                }
                                maxPv = dataJson.optLong("maxPV");
                                maxUv = dataJson.optLong("maxUV");

                                // Example: maxPV 80 and maxUV 50 both become 80, so an item with
                                // pv 40 and uv 20 gets pvProcess 0.5 and uvProcess 0.25.
                                maxPv = maxUv = Math.max(maxPv, maxUv);
                            }
                            JSONArray jsonArray = dataJson.optJSONArray("trfcList");
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    EverydayFlowAnalysesItemVO itemVO = EverydayFlowAnalysesItemVO.buildFromJson(jsonArray.optJSONObject(i));
                                    // The zero check gives every item 0 when the maximum is 0,
                                    // instead of dividing by zero.
                                    itemVO.pvProcess = maxPv > 0 ? itemVO.pv / (float) maxPv : 0f;
                                    itemVO.uvProcess = maxUv > 0 ? itemVO.uv / (float) maxUv : 0f;
                                    data.add(itemVO);
                                }
                            }
                        } else {
                            // On any code other than 200, promptInfo is passed to onFailure on the
                            // UI thread, and the null return makes onSuccess ignore the reply.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onFailure(json.optString("promptInfo"), 0);
                                }
                            });
                            return null;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // On a JSON error the spinners are stopped, and data is returned as it
                        // stood when the error was thrown.
                        finishLoading();
                    }
                    return data;
                }

                @Override
                public void onSuccess(List<EverydayFlowAnalysesItemVO> response, int requestCode) {
                    // Replies that reach a finishing activity are dropped too, so the adapter is
                    // not touched after the screen closes.
                    if (response == null || !params.equals(lastParams) || EverydayFlowAnalysesActivity.this == null || EverydayFlowAnalysesActivity.this.isFinishing()) {
                        return;
                    }
                    // Page 1 replaces the list and chooses between the empty view and the list;
                    // later pages only append.
                    if (pageIndex == 1) {
                        itemList.clear();
                    }
                    itemList.addAll(response);

                    if (pageIndex == 1 && itemList.size() == 0) {
                        showEmptyView();
                    } else if (pageIndex == 1) {
                        hideEmptyView();
                    }

                    adapter.notifyDataSetChanged();
                    finishLoading();
                }

                @Override
                public void onFailure(String message, int requestCode) {
                    // A failure ends the progress display and shows the message, and itemList
                    // keeps what it already had.
                    hideProgressBar();
                    showToast(message);
                    finishLoading();
                }
            })
            .execute();
    }

    /**
     * Tapping this header while PV is active makes UV the sort key with its arrow unselected,
     * which means descending. Tapping it again while UV is active flips the arrow, so descend goes
     * true, false, true. Either way the list restarts at page 1.
     */
    public void onUVSortClick(View view) {
        if (falt_pvSort.isSortIconEnabled()) {
            falt_pvSort.setSortIconEnabled(false);
            falt_pvSort.setSortIcon(R.drawable.icon_short_horizontal_line);
            falt_uvSort.setSortIcon(R.drawable.flow_analyses_arrow);
            falt_uvSort.setSortIconEnabled(true);
            falt_uvSort.setSortIconSelected(false);
            sortType = 1;
        } else {
            falt_uvSort.setSortIconSelected(!falt_uvSort.isSortIconSelected());
        }
        pageIndex = 1;
        descend = !falt_uvSort.isSortIconSelected();
        pullListView.initLoading();

        loadData();
    }

    /**
     * Mirror of onUVSortClick for PV: sortType becomes 0, the PV header takes the arrow and the UV
     * header shows the flat line.
     */
    public void onPVSortClick(View view) {
        if (falt_uvSort.isSortIconEnabled()) {
            falt_uvSort.setSortIconEnabled(false);
            falt_uvSort.setSortIcon(R.drawable.icon_short_horizontal_line);
            falt_pvSort.setSortIcon(R.drawable.flow_analyses_arrow);
            falt_pvSort.setSortIconEnabled(true);
            falt_pvSort.setSortIconSelected(false);
            sortType = 0;
        } else {
            falt_pvSort.setSortIconSelected(!falt_pvSort.isSortIconSelected());
        }
        pageIndex = 1;
        descend = !falt_pvSort.isSortIconSelected();
        pullListView.initLoading();

        loadData();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        loadData();
    }

    @Override
    public void onLoadMore(int type) {
        // Example: with pageCount 3 and pageIndex 3, nothing is sent and finishLoading reports
        // that no pages remain.
        if (pageIndex < pageCount) {
            pageIndex++;
            loadData();
        } else {
            finishLoading();
        }
    }

    private void finishLoading() {
        // Posting to the list view runs these updates on the UI thread whichever thread calls
        // this, which matters because parseResponse calls it too.
        pullListView.post(new Runnable() {
            @Override
            public void run() {
                pullListView.stopRefresh();
                pullListView.stopLoadMore();
                pullListView.notifyLoadMore(pageIndex < pageCount);
            }
        });
    }
}
