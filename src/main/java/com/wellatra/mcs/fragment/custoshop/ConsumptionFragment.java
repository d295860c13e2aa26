/*
 * Shows one member's consumption log in a pull-to-refresh list inside the member detail screen.
 * Lazy loading calls loadData, which requests page 1. Pull-to-refresh reloads page 1, and
 * load-more asks for nextPageIndex while fewer items than totalCount are loaded. The response is
 * parsed in parseResponse, and onResponse then either appends the page, clearing the list first
 * for page 1, or treats a null result as a failure. Each outcome ends in refreshListState. A
 * failure on page 1 shows a network-error view whose button retries page 1.
 */
package com.wellatra.mcs.fragment.custoshop;

import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;

import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.custoshop.member.MemberDetailActivity;
import com.wellatra.mcs.adapter.custoshop.ConsumptionAdapter;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.mcs.fragment.base.BaseEmptyViewLazyLoadFragment;
import com.wellatra.mcs.utils.IntentUtils;
import com.wellatra.mcs.vo.custoshop.itemvo.ConsumptionItemVO;
import com.wellatra.mcs.widget.DragTabLayout;
import com.wellatra.mcs.widget.ListViewEX;
import com.wellatra.mcs.widget.pull.listView.PullListView;
import com.wellatra.network.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsumptionFragment extends BaseEmptyViewLazyLoadFragment implements DragTabLayout.InterceptTouchListener, PullListView.IPullListViewListener {
    private ListViewEX listView;
    /**
     * Shared with the adapter and changed in place, so notifyDataSetChanged is enough to show new
     * rows.
     */
    private List<ConsumptionItemVO> items;
    private ConsumptionAdapter adapter;
    private String memberId;
    /**
     * Page to request on the next load-more; set back to 1 on a page-1 result, then raised after
     * every page that loads.
     */
    private int nextPageIndex = 1;
    /**
     * Total reported by the last parsed response; compared with items.size() to decide whether
     * more pages exist.
     */
    private int totalCount;

    /**
     * Kept after the first inflate because a ViewStub can be inflated only once; later errors just
     * show this view again.
     */
    private View networkErrorView;



    @Override
    public int getLayoutId() {
        return R.layout.fragment_consumption_list;
    }

    @Override
    protected void loadData() {
        activity.showProgressBar();
        loadPage(1);
    }

    @Override
    protected void initView() {
        super.initView();
        // The member id comes from the "memberId" argument and is sent as memberCardNo; the
        // arguments must be set or this throws NullPointerException.
        memberId = getArguments().getString("memberId");

        listView = (ListViewEX) getView().findViewById(R.id.ListView);
        // The parent view is wired in only when the host is a MemberDetailActivity.
        if (activity != null && activity instanceof MemberDetailActivity) {
            listView.setParentView(((MemberDetailActivity) activity).getParentView());
        }

        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.supportAutoLoad(true);
        listView.setPullListViewListener(this);

        items = new ArrayList<>();
        adapter = new ConsumptionAdapter(activity, items);
        listView.setAdapter(adapter);



    }

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are offset by one row ahead of the items, so position 0 is
                // ignored and, for example, a tap at position 3 opens items.get(2).
                if (position >= 1) {
                    IntentUtils.startConsumptionDetail(activity,items.get(position - 1));
                }
            }
        });
    }

    /**
     * 消费记录
     */
    public void loadPage(final int pageIndex) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 10);
        params.put("memberCardNo", memberId);

        HttpProxy.newBuilder(activity)
                .setUrl("kldMembercardService/API/getConsumingLogPageListAndTotal")
                .setParams(params)
                .setCallback(new Callback() {

                    @Override
                    public Object parseResponse(String responseTxt) {
                        return parseList(responseTxt);
                    }

                    @Override
                    public void onResponse(Object object, int requestCode) {
                        // A null result means parseList met a non-200 code or bad JSON. No toast
                        // is shown, and the error view appears only for page 1, so a failed
                        // load-more leaves the loaded rows in place.
                        if (object == null) {
                            activity.hideProgressBar();
                            refreshListState();
                            if (pageIndex == 1) {
                                showNetworkError();
                            }
                            return;
                        }
                        onSuccess((List<ConsumptionItemVO>) object, requestCode);
                    }

                    public void onSuccess(List<ConsumptionItemVO> con, int requestCode) {
                        activity.hideProgressBar();
                        if (pageIndex == 1) {
                            // A page-1 result always restarts paging: nextPageIndex goes to 1 and
                            // is raised to 2 below, so the next load-more asks for page 2.
                            nextPageIndex = 1;
                            items.clear();
                        }
                        items.addAll(con);
                        adapter.notifyDataSetChanged();
                        refreshListState();
                        nextPageIndex++;

                        // The empty view depends on the combined list, so an empty later page does
                        // not hide rows already shown.
                        if (items.size() == 0) {
                            showEmptyView();
                        } else {
                            showContentView();
                        }
                    }

                    @Override
                    public void onFailure(String error, int requestCode) {
                        activity.showToast(error);
                        activity.hideProgressBar();
                        refreshListState();
                        if (pageIndex == 1) {
                            showNetworkError();
                        }

                    }

                    // Sets totalCount as a side effect. A non-200 code or bad JSON yields null,
                    // handled as a failure; missing data yields an empty list.
                    public List<ConsumptionItemVO> parseList(String responseTxt) {
                        List<ConsumptionItemVO> vos = new ArrayList<>();
                        try {
                            JSONObject jsonObject = new JSONObject(responseTxt);
                            if (jsonObject.optInt("code") == 200) {
                                JSONObject dataJson = jsonObject.optJSONObject("data");
                                if (dataJson != null) {
                                    totalCount = dataJson.optInt("totalCount");
                                    JSONArray itemArray = dataJson.optJSONArray("items");
                                    if (itemArray != null && itemArray.length() > 0) {
                                        for (int i = 0; i < itemArray.length(); i++) {
                                            vos.add(ConsumptionItemVO.buildBeanFromJson(itemArray.optJSONObject(i)));
                                        }
                                    }
                                }
                            } else {
                                return null;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return null;
                        }
                        return vos;
                    }
                }).send();
    }

    @Override
    public View getListView() {
        return listView;
    }

    @Override
    public void onRefresh() {
        loadPage(1);
    }

    @Override
    public void onLoadMore(int type) {
        // For example, with totalCount 25 and 20 items loaded, page nextPageIndex is requested;
        // once 25 are loaded the indicators are just stopped.
        if (items.size() < totalCount) {
            loadPage(nextPageIndex);
        } else {
            refreshListState();
        }
    }

    private void refreshListState() {
        // Posted to the list view so the indicator updates run on its UI thread. Load-more stays
        // enabled only while fewer items than totalCount are loaded.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.notifyLoadMore(items.size() < totalCount);
            }
        });
    }

    private void showNetworkError() {
        // After the first inflate the ViewStub is removed from the hierarchy, so the lookup
        // returns null and the else branch shows the saved view again.
        ViewStub vs_networkError = (ViewStub) getView().findViewById(R.id.vs_networkError);

        if (vs_networkError != null) {
            vs_networkError.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(final ViewStub stub, View inflated) {
                    Button bt_refresh = (Button) inflated.findViewById(R.id.bt_refresh);
                    bt_refresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Hides the error view before retrying, so the progress bar and
                            // reloaded list are visible.
                            if (networkErrorView != null) {
                                networkErrorView.setVisibility(View.INVISIBLE);
                            }
                            activity.showProgressBar();
                            loadPage(1);
                        }
                    });
                }
            });

            networkErrorView = vs_networkError.inflate();
        } else {
            if (networkErrorView != null) {
                networkErrorView.setVisibility(View.VISIBLE);
            }
        }
    }
}
