/*
 * Shows a member's coupons in a paged pull-to-refresh list inside a lazily loaded fragment.
 * loadData, onRefresh and the network-error retry request page 1, while onLoadMore requests
 * nextPage as long as couponList holds fewer rows than totalCount. Every request goes through
 * loadCoupons, whose callback parses the reply, appends rows to couponList, refreshes the adapter
 * and ends the pull states. couponList, totalCount and nextPage are shared by the callbacks and
 * the pull handlers, and a page-1 reply resets both the list and the page counter. initViews must
 * run before any load, because it reads the arguments and creates the list, adapter and listView
 * that later calls use.
 */
package com.wellatra.customertoshop.fragment.custoshop;

import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.fragment.base.BaseEmptyViewLazyLoadFragment;
import com.wellatra.base.widget.DragTabLayout;
import com.wellatra.base.widget.ListViewEX;
import com.wellatra.base.widget.pull.listView.PullListView;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.activity.custoshop.member.MemberDetailActivity;
import com.wellatra.customertoshop.adapter.custoshop.CouponAdapter;
import com.wellatra.customertoshop.utils.IntentUtils;
import com.wellatra.customertoshop.vo.custoshop.itemvo.CouponItemVO;
import com.wellatra.network.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券界面
 */
public class CouponFragment extends BaseEmptyViewLazyLoadFragment implements
        DragTabLayout.InterceptTouchListener, PullListView.IPullListViewListener {

    private ListViewEX listView;

    /**
     * Rows behind the adapter; cleared on a page-1 reply and extended by later pages, and item
     * clicks index into it at position minus one.
     */
    private List<CouponItemVO> couponList;
    private CouponAdapter adapter;

    private View networkErrorView;
    /**
     * Total rows reported by the last parsed reply; compared with couponList.size() to decide
     * whether more pages exist.
     */
    private int totalCount;
    /**
     * Page number the next load-more request asks for: it is 2 after page 1 arrives, 3 after page
     * 2, and so on.
     */
    private int nextPage = 1;

    private String openId;

    private String wellatraOpenId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_coupon_list;
    }

    @Override
    protected void loadData() {
        // Initial load; the progress bar shown here is hidden again by either onSuccess or
        // onFailure.
        baseActivity.showProgressBar();
        loadCoupons(1);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // getArguments() must be non-null here; both ids are sent with every coupon request.
        openId = getArguments().getString("openId");
        wellatraOpenId = getArguments().getString("wellatraOpenId");
        listView = (ListViewEX) getView().findViewById(R.id.ListView);
        // Only a MemberDetailActivity host links the list to its DragTabLayout; other hosts leave
        // the parent view unset.
        if (baseActivity != null && baseActivity instanceof MemberDetailActivity) {
            listView.setParentView(((MemberDetailActivity) baseActivity).getDragTabLayout());
        }
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.supportAutoLoad(true);
        listView.setPullListViewListener(this);

        couponList = new ArrayList<CouponItemVO>();
        adapter = new CouponAdapter(baseActivity, couponList);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are shifted by one against couponList: position 0 opens nothing, and
                // position 3 opens couponList.get(2).
                if (position >= 1) {
                    IntentUtils.openCouponDetails(baseActivity, couponList.get(position - 1));
                }
            }
        });
    }

    public void loadCoupons(final int pageIndex) {
        JSONObject job = new JSONObject();
        // Fixed couponType filter of 0, 1 and 2, sent unchanged for every page.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(0);
        jsonArray.put(1);
        jsonArray.put(2);
        try {
            job.put("pageIndex", pageIndex);
            job.put("pageSize", 10);
            job.put("openId", openId);
            job.put("wellatraOpenId", wellatraOpenId);
            job.put("couponType", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, Object> params = new HashMap<>();
        // aid comes from the current account, and the query fields travel nested under data.
        params.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        params.put("data", job);
        HttpProxy.newBuilder(baseActivity)
                .setUrl("kldMembercardService/API/queryMemberCouponByUser") // 传入接口地址
                .setParams(params)
                .setCallback(new Callback<List<CouponItemVO>>() {

                    @Override
                    public List<CouponItemVO> parseResponse(String responseTxt) {
                        // Once the host is gone or finishing, parsing stops with null and no
                        // failure message is raised.
                        if (baseActivity == null || baseActivity.isFinishing()) {
                            return null;
                        }
                        List<CouponItemVO> result = new ArrayList<CouponItemVO>();
                        try {
                            final JSONObject jsonObject = new JSONObject(responseTxt);
                            if (jsonObject.optInt("code") == 200) {
                                JSONObject dataJson = jsonObject.optJSONObject("data");
                                if (null != dataJson) {
                                    // totalCount is taken from each successful reply before rows
                                    // are appended, so onLoadMore and stopRefreshAndLoad compare
                                    // against the newest total.
                                    totalCount = dataJson.optInt("totalCount");
                                    JSONArray itemArray = dataJson.optJSONArray("items");
                                    if (null != itemArray && itemArray.length() > 0) {
                                        for (int i = 0; i < itemArray.length(); i++) {
                                            result.add(CouponItemVO.buildBeanFromJson(itemArray.optJSONObject(i)));
                                        }
                                    }
                                }
                            } else {
                                // A non-200 code shows the server's promptInfo through onFailure
                                // on the UI thread, with responseCode 0, and returns null so no
                                // onSuccess follows. Malformed JSON does the same.
                                baseActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onFailure(jsonObject.optString("promptInfo"), 0);
                                    }
                                });
                                return null;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            baseActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onFailure(baseActivity.getString(R.string.failed_request_notice), 0);
                                }
                            });
                            return null;
                        }
                        return result;
                    }

                    @Override
                    public void onSuccess(List<CouponItemVO> couponItemList, int responseCode) {
                        baseActivity.hideProgressBar();
                        // A page-1 reply, whether from the first load, a pull refresh or a retry,
                        // discards old rows and restarts paging, so nextPage ends at 2 after the
                        // increment below.
                        if (pageIndex == 1) {
                            nextPage = 1;
                            couponList.clear();
                        }
                        couponList.addAll(couponItemList);
                        adapter.notifyDataSetChanged();
                        stopRefreshAndLoad();
                        nextPage++;
                        // The empty view appears only when no rows are held at all, so an empty
                        // later page keeps earlier rows visible.
                        if (couponList.size() == 0) {
                            showEmptyView();
                        } else {
                            hideEmptyView();
                        }
                    }

                    @Override
                    public void onFailure(String info, int responseCode) {
                        baseActivity.showToast(info);
                        baseActivity.hideProgressBar();
                        stopRefreshAndLoad();
                        // Only a failed first page shows the network-error view; a failed
                        // load-more keeps the current rows and leaves nextPage unchanged, so the
                        // next pull asks for the same page again.
                        if (pageIndex == 1) {
                            showNetworkError();
                        }
                    }
                })
                .execute();
    }

    @Override
    public void onRefresh() {
        loadCoupons(1);
    }

    @Override
    public void onLoadMore(int loadCount) {
        // Example with totalCount 25 and pages of 10: pages 2 and 3 load, taking the size to 20
        // and then 25, after which this branch only ends the load-more state.
        if (couponList.size() < totalCount) {
            loadCoupons(nextPage);
        } else {
            stopRefreshAndLoad();
        }
    }

    private void stopRefreshAndLoad() {
        // Posted to listView so the stop calls run on its UI thread after the current work;
        // notifyLoadMore is told whether more rows remain on the server.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.notifyLoadMore(couponList.size() < totalCount);
            }
        });
    }

    private void showNetworkError() {
        // The stub is found only until its first inflate, because inflating replaces it in the
        // hierarchy; later calls take the else branch and just show networkErrorView again.
        ViewStub vs_networkError = (ViewStub) getView().findViewById(R.id.vs_networkError);
        if (vs_networkError != null) {
            vs_networkError.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    Button bt_refresh = (Button) inflated.findViewById(R.id.bt_refresh);
                    bt_refresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The retry hides the error view and reloads page 1 with the progress
                            // bar shown.
                            if (networkErrorView != null) {
                                networkErrorView.setVisibility(View.INVISIBLE);
                            }
                            baseActivity.showProgressBar();
                            loadCoupons(1);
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

    @Override
    public View getInterceptView() {
        return listView;
    }

}
