/*
 * Shows a user's coupons in a pull-to-refresh list inside the member detail screen, with the same
 * paging as the consumption list. Lazy loading and pull-to-refresh request page 1, and load-more
 * requests nextPageIndex while fewer items than totalCount are loaded. Each request nests the
 * paging fields, openId and a couponType array inside "data". parseList does its own error
 * reporting: on a non-200 code or bad JSON it schedules onFailure on the UI thread and returns
 * null, which onResponse then ignores. A page-1 failure shows a network-error view whose button
 * retries page 1.
 */
package com.wellatra.mcs.fragment.custoshop;

import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;

import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.custoshop.member.MemberDetailActivity;
import com.wellatra.mcs.adapter.custoshop.CouponAdapter;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.mcs.fragment.base.BaseEmptyViewLazyLoadFragment;
import com.wellatra.mcs.utils.IntentUtils;
import com.wellatra.mcs.vo.custoshop.itemvo.CouponItemVO;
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

public class CouponFragment extends BaseEmptyViewLazyLoadFragment implements DragTabLayout.InterceptTouchListener, PullListView.IPullListViewListener {

    private ListViewEX listView;
    private List<CouponItemVO> items;
    private CouponAdapter adapter;
    /**
     * Read from the "openId" argument in initView and sent with every request to choose whose
     * coupons are listed.
     */
    private String openId;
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
        return R.layout.fragment_coupon_list;
    }

    @Override
    protected void loadData() {
        activity.showProgressBar();
        loadPage(1);
    }

    @Override
    protected void initView() {
        super.initView();
        // The arguments must contain the bundle or getArguments() returns null and this throws
        // NullPointerException.
        openId = getArguments().getString("openId");
        listView = (ListViewEX) getView().findViewById(R.id.ListView);
        if (activity != null && activity instanceof MemberDetailActivity) {
            listView.setParentView(((MemberDetailActivity) activity).getParentView());
        }
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.supportAutoLoad(true);
        listView.setPullListViewListener(this);

        //优惠券信息
        items = new ArrayList<>();
        adapter = new CouponAdapter(activity, items);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is not an item row, so positions are shifted by one; a tap at
                // position 1 opens items.get(0).
                if (position >= 1) {
                    IntentUtils.startCouponDetail(activity,items.get(position - 1));
                }
            }
        });
    }

    public void loadPage(final int pageIndex) {
        // Paging fields, openId and the couponType array go in one JSON object sent under "data",
        // with "aid" at the top level.
        JSONObject job = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // These three values are sent as the couponType array.
        jsonArray.put(0);
        jsonArray.put(1);
        jsonArray.put(2);
        try {
            job.put("pageIndex", pageIndex);
            job.put("pageSize", 10);
            job.put("openId", openId);
            job.put("couponType", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        params.put("data", job);

        HttpProxy.newBuilder(activity)
                .setUrl("kldMembercardService/API/queryMemberCouponByUser")
                .setParams(params)
                .setCallback(new Callback() {

                    @Override
                    public Object parseResponse(String responseTxt) {
                        return parseList(responseTxt);
                    }

                    @Override
                    public void onResponse(Object object, int requestCode) {
                        // A null result needs no handling here. For a server error or bad JSON,
                        // parseList has already scheduled onFailure; when the activity is
                        // finishing, nothing further happens.
                        if (object != null) {
                            onSuccess((List<CouponItemVO>) object, requestCode);
                        }
                    }

                    public void onSuccess(List<CouponItemVO> con, int requestCode) {
                        activity.hideProgressBar();
                        // A page-1 result always restarts paging: nextPageIndex goes to 1 and is
                        // raised to 2 below, so the next load-more asks for page 2.
                        if (pageIndex == 1) {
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
                        // The error view appears only for page 1; a failed load-more keeps the
                        // rows already shown and just stops the indicators.
                        activity.hideProgressBar();
                        refreshListState();
                        if (pageIndex == 1) {
                            showNetworkError();
                        }

                    }

                    public List<CouponItemVO> parseList(final String responseTxt) {
                        // Returns nothing once the activity is gone or finishing, so no callback
                        // below touches a closing screen.
                        if (activity == null || activity.isFinishing()){
                            return null;
                        }
                        List<CouponItemVO> vos = new ArrayList<>();
                        try {
                            final JSONObject jsonObject = new JSONObject(responseTxt);
                            if (jsonObject.optInt("code") == 200) {
                                JSONObject dataJson = jsonObject.optJSONObject("data");
                                if (dataJson != null) {
                                    totalCount = dataJson.optInt("totalCount");
                                    JSONArray itemArray = dataJson.optJSONArray("items");
                                    if (itemArray != null && itemArray.length() > 0) {
                                        for (int i = 0; i < itemArray.length(); i++) {
                                            vos.add(CouponItemVO.buildBeanFromJson(itemArray.optJSONObject(i)));
                                        }
                                    }
                                }
                            } else {
                                // onFailure is posted with runOnUiThread because it shows a toast
                                // and changes views; the server's "promptInfo" text becomes the
                                // message.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onFailure(jsonObject.optString("promptInfo"), 0);
                                    }
                                });
                                return null;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            final String message = e.getMessage();
                            // A parse error is reported the same way, using the exception message
                            // as the toast text.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onFailure(message, 0);
                                }
                            });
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
