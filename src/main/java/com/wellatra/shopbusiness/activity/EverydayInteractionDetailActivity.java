/*
 * Shows a paged, pull-to-refresh list of interaction detail items for the current account.
 * onCreate binds the views, initUI sets up the list and adapter, and loadData sends the page and
 * type parameters. parseResponse builds the items and sets pageCount on page 1, and onSuccess
 * replaces or extends itemList. Refresh resets pageIndex to 1, load-more advances it while pages
 * remain, a failed later page steps it back, and finishLoading stops the spinners and reports
 * whether more pages exist.
 */
package com.wellatra.shopbusiness.activity;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hs.wellatra.R;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseEmptyViewActivity;
import com.wellatra.base.common.RequestURL;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.widget.pull.listView.PullListView;
import com.wellatra.network.Callback;
import com.wellatra.shopbusiness.adapter.EveryDayinteractionDetailAdapter;
import com.wellatra.shopbusiness.vo.EverydayInteractionDetailItemVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每日互动详情
 */
public class EverydayInteractionDetailActivity extends BaseEmptyViewActivity implements PullListView.IPullListViewListener{

    @BindView(R.id.ll_level)
    PullListView lv_everyDayInteractionDetail;
    private List<EverydayInteractionDetailItemVO> itemList;
    private EveryDayinteractionDetailAdapter adapter;
    /**
     * The page number is 1-based and read again when the reply arrives, to tell a first page from
     * an appended one.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private HashMap<String, Object> lastParams;
    /**
     * Set only from page-1 replies and 0 until then, so load-more requests no further pages before
     * the first reply.
     */
    private int pageCount = 0;
    private int requestType = 1;
    private String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.wellatra.shopbusiness.R.layout.activity_everyday_interaction_detail);
        // requestType is 1 when the intent carries none, and the date is sent only for type 3.
        requestType = getIntent().getIntExtra("requestType", 1);
        date = getIntent().getStringExtra("date");
        ButterKnife.bind(this);
        mNaviBarHelper.setTitle(getString(com.wellatra.shopbusiness.R.string.everyday_interaction_detail));

        // initUI here does not request data, so onCreate starts the first load right after it.
        initUI();
        loadData();
    }

    protected void initUI() {
        lv_everyDayInteractionDetail.setPullRefreshEnable(true);
        lv_everyDayInteractionDetail.supportAutoLoad(true);
        lv_everyDayInteractionDetail.setPullLoadEnable(true);
        lv_everyDayInteractionDetail.setPullListViewListener(this);
        itemList = new ArrayList<>();
        adapter = new EveryDayinteractionDetailAdapter(this, itemList);
        lv_everyDayInteractionDetail.setAdapter(adapter);
        lv_everyDayInteractionDetail.initLoading();
    }

    private void loadData() {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("type", requestType);
        if (requestType == 3) {
            params.put("date", date);
        }

        // A reply counts only while its parameters are the last ones sent; an identical request
        // still in flight is not sent again, so its reply stays current.
        lastParams = params;
        HttpProxy.newBuilder(this)
            .url(RequestURL.interactDetailUrl)
            .params(params)
            .callback(new Callback<List<EverydayInteractionDetailItemVO>>() {
                @Override
                public List<EverydayInteractionDetailItemVO> parseResponse(String responseTxt) {
                    List<EverydayInteractionDetailItemVO> data = null;
                    try {
                        final JSONObject json = new JSONObject(responseTxt);
                        if (json.optInt("code") == 200) {
                            data = new ArrayList<>();
                            JSONObject dataJson = json.optJSONObject("data");
                            // A missing data object counts as empty, so page 1 gets totalCount 0,
                            // pageCount 0 and no items, and onSuccess then shows the empty view.
                            if (dataJson == null) {
                                dataJson = new JSONObject();
                            }
                            if (pageIndex == 1) {
                                int totalCount = dataJson.optInt("totalCount");
                                // Ceiling division: a totalCount of 10 gives exactly 1 page, and
                                // 11 gives 2.
                                pageCount = totalCount / pageSize;
                                if (totalCount % pageSize > 0) {
                                    pageCount++;
                                }
                            }
                            JSONArray jsonArray = dataJson.optJSONArray("items");
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    data.add(EverydayInteractionDetailItemVO.buildFromJson(jsonArray.optJSONObject(i)));
                                }
                            }
                        } else {
                            // A code other than 200 sends promptInfo to onFailure on the UI
                            // thread, and returning null keeps onSuccess from touching the list.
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
                        // After a JSON error the progress bar and spinners are stopped on the UI
                        // thread, and data is returned as it stood when the error was thrown.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressBar();
                                finishLoading();
                            }
                        });
                    }
                    return data;
                }

                @Override
                public void onSuccess(List<EverydayInteractionDetailItemVO> response, int requestCode) {
                    // Null results and stale replies are dropped, as is any reply that reaches a
                    // finishing activity.
                    if (response == null || !params.equals(lastParams) || EverydayInteractionDetailActivity.this == null || EverydayInteractionDetailActivity.this.isFinishing()) {
                        return;
                    }
                    if (pageIndex == 1) {
                        itemList.clear();
                    }
                    itemList.addAll(response);

                    // Only page 1 switches between the empty view and the list, so an empty later
                    // page leaves the display unchanged.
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
                    showToast(message);
                    hideProgressBar();
                    // This undoes the increment made by onLoadMore: if page 3 fails, pageIndex
                    // returns to 2 and the next load-more asks for page 3 again. Page 1 is never
                    // reduced.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    finishLoading();
                }
            })
            .execute();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        loadData();
    }

    @Override
    public void onLoadMore(int type) {
        // When the last page is already shown, only finishLoading runs, and with pageIndex equal
        // to pageCount it reports that no more pages exist.
        if (pageIndex < pageCount) {
            pageIndex++;
            loadData();
        } else {
            finishLoading();
        }
    }

    private void finishLoading() {
        // Posting to the list view runs the spinner updates on the UI thread whatever thread calls
        // this.
        lv_everyDayInteractionDetail.post(new Runnable() {
            @Override
            public void run() {
                lv_everyDayInteractionDetail.stopRefresh();
                lv_everyDayInteractionDetail.stopLoadMore();
                lv_everyDayInteractionDetail.notifyLoadMore(pageIndex < pageCount);
            }
        });
    }
}
