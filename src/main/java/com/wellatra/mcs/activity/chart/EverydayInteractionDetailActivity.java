/*
 * Shows a paged, pull-to-refresh list of daily interaction details for the current account.
 * onCreate reads the query range and date from the intent, binds the list, sets it up in initUI
 * and then issues the first request through loadData. Refresh resets currentPage to 1 and
 * load-more advances it, and both then call loadData. Its callback parses the reply, learns
 * pageCount from the first page, and appends or replaces rows. finishLoading stops the list's
 * indicators and decides whether more pages can be loaded.
 */
package com.wellatra.mcs.activity.chart;

import android.os.Bundle;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseEmptyViewActivity;
import com.wellatra.mcs.adapter.chart.EveryDayinteractionDetailAdapter;
import com.wellatra.mcs.common.RequestURL;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.mcs.vo.EverydayInteractionDetailItemVO;
import com.wellatra.mcs.widget.pull.listView.PullListView;
import com.wellatra.network.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// activity:数据图表每日交互详情
public class EverydayInteractionDetailActivity extends BaseEmptyViewActivity implements PullListView.IPullListViewListener {

    @Bind(R.id.lv_everyDayInteractionDetail)
    PullListView lv_everyDayInteractionDetail;

    private List<EverydayInteractionDetailItemVO>  items;
    private EveryDayinteractionDetailAdapter adapter;
    /**
     * currentPage is 1-based and is sent as pageIndex. pageCount comes from the page-1 totalCount
     * and limits load-more. requestType defaults to 1 and is 3 for a custom date.
     */
    private int currentPage = 1, pageSize = 10, pageCount = 0, requestType;
    private String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_everyday_interaction_detail);
        requestType = getIntent().getIntExtra("requestType", 1);
        date = getIntent().getStringExtra("date");
        ButterKnife.bind(this);
        mNaviBarHelper.setNaviTitle(getString(R.string.everyday_interaction_detail));
        initUI();
        // Runs after initUI so the adapter and the items list exist before any reply arrives.
        loadData();
    }

    @Override
    protected void initUI() {
        lv_everyDayInteractionDetail.setPullRefreshEnable(true);
        lv_everyDayInteractionDetail.supportAutoLoad(true);
        lv_everyDayInteractionDetail.setPullLoadEnable(true);
        lv_everyDayInteractionDetail.setPullListViewListener(this);
        items = new ArrayList<EverydayInteractionDetailItemVO>();
        adapter = new EveryDayinteractionDetailAdapter(this, items);
        lv_everyDayInteractionDetail.setAdapter(adapter);
        lv_everyDayInteractionDetail.initLoading();
    }

    private void loadData(){
        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        params.put("pageIndex", currentPage);
        params.put("pageSize", pageSize);
        params.put("type", requestType);
        // The date is sent only for type 3, the custom range.
        if(requestType == 3){
            params.put("date", date);
        }
        HttpProxy.newBuilder(this).url(RequestURL.EVERYDAY_INTERACTION_DETAIL).params(params).callback(new Callback<List<EverydayInteractionDetailItemVO>>() {

            @Override
            public void onSuccess(List<EverydayInteractionDetailItemVO> response, int requestCode) {
                // Null results are ignored here; they come from an error code, malformed JSON or a
                // missing data object. The first two are reported through onFailure instead.
                if(response == null || EverydayInteractionDetailActivity.this==null || EverydayInteractionDetailActivity.this.isFinishing()){
                    return;
                }
                // Page 1 replaces the rows and later pages append to them. The empty view is
                // switched only on page 1.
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
            public List<EverydayInteractionDetailItemVO> parseResponse(String responseTxt) {
                List<EverydayInteractionDetailItemVO> data = null;
                try {
                    final JSONObject json = new JSONObject(responseTxt);
                    if (json.optInt("code") == 200) {
                        data = new ArrayList<EverydayInteractionDetailItemVO>();
                        JSONObject dataJson = json.optJSONObject("data");
                        // A missing data object returns null rather than an empty list, so
                        // onSuccess leaves the current rows untouched.
                        if (dataJson == null)return null;
                        // Reads the live currentPage rather than a captured page number. The count
                        // is rounded up: totalCount 15 with pageSize 10 gives 1, plus 1 for the
                        // remainder, so 2 pages.
                        if (currentPage == 1) {
                            int totalCount = dataJson.optInt("totalCount");
                            pageCount = totalCount / pageSize;
                            if (totalCount % pageSize > 0) pageCount++;
                        }
                        JSONArray jsonArray = dataJson.optJSONArray("items");
                        if(jsonArray != null){
                            for(int i=0;i<jsonArray.length();i++){
                                data.add(EverydayInteractionDetailItemVO.buildFromJson(jsonArray.optJSONObject(i)));
                            }
                        }

                    }else{
                        // An error code is reported on the UI thread with the server's promptInfo
                        // text.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onFailure(json.optString("promptInfo"), 0);
                            }
                        });
                    }
                } catch (final JSONException e) {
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
            public void onFailure(String error, int requestCode) {
                showToast(error);
                hideProgressBar();
                // Undoes the increment from onLoadMore so the failed page is requested again next
                // time. Page 1 is never decremented.
                if (currentPage > 1) currentPage--;
                finishLoading();
            }


        }).request();
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        loadData();
    }

    @Override
    public void onLoadMore(int type) {
        // Stops at pageCount: with 2 pages, load-more from page 2 makes no request and only resets
        // the indicators.
        if(currentPage < pageCount){
            currentPage++;
            loadData();
        }else{
            finishLoading();
        }
    }

    /**
     * Posted to the list view so the updates run on the UI thread. On the last page,
     * notifyLoadMore(false) turns further loading off.
     */
    private void finishLoading(){
        lv_everyDayInteractionDetail.post(new Runnable() {
            @Override
            public void run() {
                lv_everyDayInteractionDetail.stopRefresh();
                lv_everyDayInteractionDetail.stopLoadMore();
                lv_everyDayInteractionDetail.notifyLoadMore(currentPage < pageCount);
            }
        });
    }


}
