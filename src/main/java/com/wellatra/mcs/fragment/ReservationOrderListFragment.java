/*
 * Shows one tab of reservation orders as a pull-to-refresh list, filtered by the order status
 * codes picked from a tab label. initViews runs on each resume and after a confirm or refuse. It
 * binds the views, builds a new adapter over a new orders list and asks for page 1. loadOrders
 * posts the status codes and page number to the order service. parseResponse turns the body into
 * order items and sets totalCount, and onLoadSuccess replaces or extends orders and moves pageNo
 * on. Pulling down reloads page 1; pulling up asks for page pageNo while fewer than totalCount
 * orders are held.
 */
package com.wellatra.mcs.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.adapter.ReservationOrderAdapter;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.mcs.fragment.base.BaseEmptyViewLazyLoadFragment;
import com.wellatra.mcs.utils.DialogUtils;
import com.wellatra.mcs.utils.IntentUtils;
import com.wellatra.mcs.vo.ReservationOrderItemVO;
import com.wellatra.mcs.widget.DragTabLayout;
import com.wellatra.mcs.widget.ListViewEX;
import com.wellatra.mcs.widget.pull.listView.PullListView;
import com.wellatra.mcs.widget.shop.CommondityLayout;
import com.wellatra.network.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint check is suppressed because of the label constructor. A fragment re-created by the
 * framework goes through the no-arg constructor; the label kept in its arguments gives it back
 * the label's filter in onCreate.
 */
@SuppressLint("ValidFragment")
public class ReservationOrderListFragment extends BaseEmptyViewLazyLoadFragment implements ReservationOrderAdapter.OnItemClickListener, DragTabLayout.InterceptTouchListener, PullListView.IPullListViewListener {

    /**
     * Assigned in initViews and null before it, which is why stopRefreshAndLoad checks it.
     */
    public ListViewEX listView;
    private ReservationOrderAdapter orderAdapter;

    /**
     * Status codes sent as the orderStatus parameter; filled by a constructor and possibly
     * replaced in onCreate.
     */
    public JSONArray orderStatuses = new JSONArray();
    /**
     * Passed on each loadOrders call; the request leaves bookId out only when this is -1.
     */
    public int bookId;
    /**
     * Next page to request on load more: reset to 1 when page 1 arrives, then raised after each
     * page, so it is 2 once page 1 has loaded.
     */
    private int pageNo = 1;
    /**
     * Total from the last parsed response; onPullLoadMore compares it with orders.size() to stop
     * paging.
     */
    private int totalCount;
    /**
     * The same instance is handed to the adapter, so changing it in place and calling
     * notifyDataSetChanged shows new rows; initViews replaces it.
     */
    private List<ReservationOrderItemVO> orders;
    /**
     * Read by ButterKnife.bind and getCommodityLayout; this class never assigns it.
     */
    protected View contentView;
    /**
     * Null until showNetworkError first inflates the stub, then reused to show or hide the error
     * view.
     */
    private View networkErrorView;

    /**
     * Maps a tab label to status codes; a label outside the switch leaves the array empty, so an
     * empty orderStatus array is sent. For example, the fourth label gives [1, 3, 4].
     */
    public ReservationOrderListFragment(String orderStatus) {
        super();
        // Kept in the arguments, which a re-created fragment gets back after the no-arg constructor.
        Bundle args = new Bundle();
        args.putString("label", orderStatus);
        setArguments(args);
        // The field initializer runs before this body, so the array starts empty and each case
        // appends its codes once.
        switch (orderStatus) {
            case "全部":
                orderStatuses.put(0);
                orderStatuses.put(1);
                orderStatuses.put(2);
                orderStatuses.put(3);
                orderStatuses.put(4);
                orderStatuses.put(5);
                orderStatuses.put(6);
                break;
            case "待确认":
                orderStatuses.put(0);
                break;
            case "可使用":
                orderStatuses.put(2);
                break;
            case "已处理":
                orderStatuses.put(1);
                orderStatuses.put(3);
                orderStatuses.put(4);
                break;
        }
    }

    /**
     * Sends the same 0 through 6 set as the first label, unless the arguments carry a label (see
     * onCreate).
     */
    public ReservationOrderListFragment() {
        orderStatuses.put(0);
        orderStatuses.put(1);
        orderStatuses.put(2);
        orderStatuses.put(3);
        orderStatuses.put(4);
        orderStatuses.put(5);
        orderStatuses.put(6);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The label constructor maps the kept label, as it did for the fragment first created.
        if (getArguments() != null && getArguments().getString("label") != null) {
            // Takes the array of a throwaway instance so the switch stays in one place; replacing
            // the field, not appending to it, keeps the default 0 through 6 codes from being sent
            // alongside the label's codes.
            orderStatuses = new ReservationOrderListFragment(getArguments().getString("label")).orderStatuses;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_reservation_order_list;
    }

    @Override
    protected void onLazyLoad() {
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this, contentView);
        // Starts the page 1 request; its result is added through onLoadSuccess to the orders list
        // created below.
        loadOrders(1, bookId);

        listView = (ListViewEX) getView().findViewById(R.id.ListView);
        // Pull down calls onPullRefresh and pull up or auto load calls onPullLoadMore on this
        // fragment.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.supportAutoLoad(true);
        listView.setPullListViewListener(this);

        // Each call starts a new list and adapter, so a reload from onResume or after confirm or
        // refuse begins empty until page 1 comes back.
        orders = new ArrayList<>();
        orderAdapter = new ReservationOrderAdapter(activity, orders);
        orderAdapter.setOnItemClickListener(this);
        listView.setAdapter(orderAdapter);
    }

    @Override
    protected void onLoadEmpty() {

    }

    /**
     * Once inflated, a ViewStub is replaced in the hierarchy and its id no longer finds it. So the
     * first call inflates it and wires its refresh button, and later calls only make the stored
     * view visible again. Any exception, such as from a missing view, is printed and ignored.
     */
    private void showNetworkError() {
        try {
            ViewStub vsNetworkError = (ViewStub) getView().findViewById(R.id.vs_networkError);
            if (vsNetworkError != null) {
                // Set before inflate so the listener runs during inflation and can reach the new
                // refresh button.
                vsNetworkError.setOnInflateListener(new ViewStub.OnInflateListener() {
                    @Override
                    public void onInflate(ViewStub stub, View inflated) {
                        Button btRefresh = (Button) inflated.findViewById(R.id.bt_refresh);
                        btRefresh.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (networkErrorView != null)
                                    networkErrorView.setVisibility(View.INVISIBLE);
                                // The button hides the error view and reloads from page 1, like a
                                // pull to refresh.
                                activity.showProgressBar();
                                loadOrders(1, bookId);
                            }
                        });
                    }
                });
                networkErrorView = vsNetworkError.inflate();
                ((TextView) networkErrorView.findViewById(R.id.tv_networkError)).setText(R.string.network_out_time);
            } else if (networkErrorView != null) {
                networkErrorView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one page request of 20 orders. The booking time bounds are fixed wide ranges, so only
     * the account, status codes, bookId and page index change between calls.
     */
    public void loadOrders(final int pageIndex, int bookId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        params.put("moduleCode", 0);
        params.put("orderStatus", orderStatuses);
        if (bookId != -1) {
            params.put("bookId", bookId);
        }
        params.put("bookStartTime", "2000-01-01 00:00:00");
        params.put("bookEndTime", "2200-01-01 00:00:00");
        params.put("bookSubStartTime", "2000-01-01 00:00:00");
        params.put("bookSubEndTime", "2200-01-01 00:00:00");
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 20);

        // parseNetworkResponse returns the parsed list or null, and onSuccess passes only a
        // non-null list on. Null means the failure was already reported or the activity is gone.
        HttpProxy.newBuilder(activity).path("reserveNewService/API/orderManage")
                .params(params).callback(new Callback<List<ReservationOrderItemVO>>() {
            @Override
            public List<ReservationOrderItemVO> parseNetworkResponse(String s) {
                return parseResponse(s);
            }

            @Override
            public void onSuccess(List<ReservationOrderItemVO> parseData, int responseCode) {
                if (parseData != null)
                    onLoadSuccess(pageIndex, parseData, responseCode);
            }

            @Override
            public void onFailure(String errMsg, int responseCode) {
                activity.showToast(errMsg);
                activity.hideProgressBar();
                // Loading indicators are stopped either way. Only a failed first page shows the
                // network error view, so orders already shown stay on screen when a later page
                // fails.
                stopRefreshAndLoad();
                if (pageIndex == 1) {
                    showNetworkError();
                }
            }

            // Returns null when the body code is not 200 or the JSON cannot be parsed, after
            // reporting the failure. As a side effect it updates totalCount.
            public List<ReservationOrderItemVO> parseResponse(String responseTxt) {
                // Reporting needs the activity, so without one this returns null and nothing is
                // reported.
                if (activity == null || activity.isFinishing())
                    return null;
                List<ReservationOrderItemVO> orderVOResult = new ArrayList<>();
                try {
                    final JSONObject json = new JSONObject(responseTxt);
                    if (json.optInt("code") == 200) {
                        JSONObject dataJson = json.optJSONObject("data");
                        if (dataJson != null) {
                            // Set while parsing, before onSuccess, so onPullLoadMore sees the new
                            // total once the page is added.
                            totalCount = dataJson.optInt("totalCount");
                            // The order list
                            JSONArray itemArray = dataJson.optJSONArray("items");
                            // A missing or empty items array gives an empty list, which
                            // onLoadSuccess still treats as success; on page 1 that shows the
                            // empty view.
                            if (itemArray != null && itemArray.length() > 0) {
                                for (int j = 0; j < itemArray.length(); j++) {
                                    orderVOResult.add(ReservationOrderItemVO.buildBeanFromJson(itemArray.optJSONObject(j)));
                                }
                            }
                        }
                    } else {
                        // A body code other than 200 is reported through onFailure on the UI
                        // thread, with the server's promptInfo as the message and 0 as the code.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onFailure(json.optString("promptInfo"), 0);
                            }
                        });
                        return null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onFailure(activity.getString(R.string.network_out_time), 0);
                        }
                    });
                    return null;
                }
                return orderVOResult;
            }
        }).execute();
    }

    protected void onLoadSuccess(int pageIndex, List<ReservationOrderItemVO> result, int requestCode) {
        activity.showProgressBar();
        activity.hideProgressBar();
        // Page 1, from first load, refresh or retry, clears the list and restarts paging instead
        // of adding to old rows.
        if (pageIndex == 1) {
            pageNo = 1;
            orders.clear();
        }
        orders.addAll(result);
        orderAdapter.notifyDataSetChanged();
        stopRefreshAndLoad();
        // Trace: page 1 loads and pageNo becomes 2. The next load more asks for 2, and after it
        // arrives pageNo is 3.
        pageNo++;
        // Checked on the whole list after adding, so an empty later page does not hide rows
        // already shown.
        if (orders.size() == 0) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    @Override
    public void onPullRefresh() {
        loadOrders(1, bookId);
    }

    @Override
    public void onPullLoadMore(int what) {
        // Example: with totalCount 45 and 40 orders held, page pageNo is requested. Once 45 are
        // held, pulling up only stops the load indicator.
        if (orders.size() < totalCount) {
            loadOrders(pageNo, bookId);
        } else {
            stopRefreshAndLoad();
        }
    }

    /**
     * Posted to the list view, so both stops run on the UI thread after work already queued there.
     */
    private void stopRefreshAndLoad() {
        if (listView != null) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.stopRefresh();
                    listView.stopLoadMore();
                }
            });
        }
    }

    @Override
    public View getPullListView() {
        return listView;
    }

    @Override
    public void onConfirmClick(View v, final int position) {
        // The order request is only sent if the user picks the confirm button.
        DialogUtils.showConfirmDialog(activity, "是否确认该预约？", "取消", "确认", activity.getResources().getColor(R.color.color_66), new DialogUtils.OnCloseOrderDialogClickListener() {

            @Override
            public void onSureClick() {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
                params.put("moduleCode", 0);
                // The order is read from orders when the user confirms, at the given position.
                params.put("orderId", orders.get(position).id);
                ReservationOrderListFragment.this.activity.showProgressBar();
                HttpProxy.newBuilder(activity).path("reserveNewService/API/bookOrderConfirm")
                        .params(params).callback(new Callback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response, int responseCode) {
                        ReservationOrderListFragment.this.activity.hideProgressBar();
                        JSONObject jsonObject = (JSONObject) response;
                        // The server's message is shown only for body code 200, but initViews
                        // below reloads the list in every success callback.
                        if (jsonObject != null && jsonObject.optInt("code") == 200) {
                            Toast.makeText(activity, jsonObject.optString("promptInfo"), Toast.LENGTH_SHORT).show();
                        }
                        initViews();
                    }

                    @Override
                    public void onFailure(String errMsg, int responseCode) {
                        ReservationOrderListFragment.this.activity.hideProgressBar();
                        ReservationOrderListFragment.this.activity.showToast(errMsg);
                    }

                    @Override
                    public JSONObject parseNetworkResponse(String s) {
                        JSONObject json = null;
                        try {
                            json = new JSONObject(s);
                        } catch (JSONException e) {
                            // Malformed JSON is reported on the UI thread like a failed list page.
                            e.printStackTrace();
                            // Reaches onFailure through runOnUiThread, which hides the progress
                            // bar and shows the message.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onFailure(activity.getString(R.string.network_out_time), 0);
                                }
                            });
                        }
                        return json;
                    }

                }).execute();
            }

            @Override
            public void onCancelClick() {

            }
        });

    }

    @Override
    public void onCallClick(View v, final int position) {
        // Opens the order detail by its order number, turned into a string.
        IntentUtils.toReservationOrderDetail(activity, "" + orders.get(position).orderNo);
    }

    @Override
    public void onRefuseClick(View v, final int position) {
        // Same flow as onConfirmClick, against the refuse service.
        DialogUtils.showConfirmDialog(activity, "是否拒绝该预约？", "取消", "拒绝", activity.getResources().getColor(R.color.color_66), new DialogUtils.OnCloseOrderDialogClickListener() {

            @Override
            public void onSureClick() {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
                params.put("moduleCode", 0);
                params.put("orderId", orders.get(position).id);
                activity.showProgressBar();
                HttpProxy.newBuilder(activity).path("reserveNewService/API/bookOrderRefuse")
                        .params(params).callback(new Callback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response, int responseCode) {
                        activity.hideProgressBar();
                        JSONObject jsonObject = (JSONObject) response;
                        if (jsonObject != null && jsonObject.optInt("code") == 200) {
                            Toast.makeText(activity, jsonObject.optString("promptInfo"), Toast.LENGTH_SHORT).show();
                            // Unlike confirm, the list is reloaded only when the body code is 200.
                            initViews();
                        }
                    }

                    @Override
                    public void onFailure(String errMsg, int responseCode) {
                        activity.hideProgressBar();
                        activity.showToast(errMsg);
                    }

                    @Override
                    public JSONObject parseNetworkResponse(String s) {
                        JSONObject json = null;
                        try {
                            json = new JSONObject(s);
                        } catch (JSONException e) {
                            // Malformed JSON is reported on the UI thread like a failed list page.
                            e.printStackTrace();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onFailure(activity.getString(R.string.network_out_time), 0);
                                }
                            });
                        }
                        return json;
                    }

                }).execute();
            }

            @Override
            public void onCancelClick() {

            }
        });

    }

    public CommondityLayout getCommodityLayout() {
        // Returns null when contentView is unset; otherwise it casts the root view to
        // CommondityLayout.
        return this.contentView == null ? null : (CommondityLayout) contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, the list is rebuilt and page 1 is fetched again.
        initViews();
    }
}
