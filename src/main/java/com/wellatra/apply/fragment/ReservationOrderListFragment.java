/*
 * Shows one paged list of reservation orders, filtered by the status codes in orderStatuses, and
 * lets the user open, confirm or refuse each order. The constructors fill orderStatuses, and
 * onCreate rebuilds it from the label kept in the arguments. loadData binds the views, creates a
 * fresh list and adapter, and requests page 1 from orderManage; onResume calls it again on every
 * resume. Pull-to-refresh requests page 1, and load-more requests nextPage while fewer than
 * totalCount items are held. parseOrders turns each response into items, which handleOrders adds
 * to orderItems. Confirm and refuse send the order id to their own endpoints and then call
 * loadData again.
 */
package com.wellatra.apply.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.wellatra.apply.R;
import com.wellatra.apply.adapter.ReservationOrderAdapter;
import com.wellatra.apply.vo.ReservationOrderItemVO;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.fragment.base.BaseEmptyViewLazyLoadFragment;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.IntentUtils;
import com.wellatra.base.widget.DragTabLayout;
import com.wellatra.base.widget.ListViewEX;
import com.wellatra.base.widget.pull.listView.PullListView;
import com.wellatra.base.widget.shop.CommondityLayout;
import com.wellatra.network.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约订单列表界面
 */
@SuppressLint("ValidFragment")
public class ReservationOrderListFragment extends BaseEmptyViewLazyLoadFragment

    implements ReservationOrderAdapter.OnItemClickListener,
                DragTabLayout.InterceptTouchListener,
                PullListView.IPullListViewListener

{

    /**
     * Assigned in loadData only after the first request is sent, so stopListRefreshing and
     * getInterceptView can see null until then.
     */
    public ListViewEX listView;


    /**
     * Total number of orders as reported by the latest successful page; onLoadMore compares it
     * with the number of items held.
     */
    private int totalCount;
    /**
     * Shared with the adapter; loadData replaces it with a new list and a new adapter each time it
     * runs.
     */
    private List<ReservationOrderItemVO> orderItems;
    private View networkErrorView;
    private ReservationOrderAdapter adapter;
    /**
     * Page requested by the next load-more; a page-1 result resets it to 1 and the increment after
     * it makes it 2, and each later page adds one more.
     */
    private int nextPage = 1;
    /**
     * Passed to every loadOrders call; -1 leaves bookId out of the request, while any other value,
     * including the default 0, is sent.
     */
    public int bookId;

    protected View rootView;

    /**
     * Sent as the orderStatus array in every list request; the field initializer runs before
     * either constructor body, so the constructors add to an empty array.
     */
    public JSONArray orderStatuses = new JSONArray();


    /**
     * The no-argument form requests every status from 0 to 6, unless the arguments carry a label
     * (see onCreate).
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

    public ReservationOrderListFragment(String status) {

        // The label is kept in the arguments, which a fragment re-created by the framework gets
        // back after the no-argument constructor; onCreate maps it to its statuses again.
        Bundle args = new Bundle();
        args.putString("label", status);
        setArguments(args);

        // "全部" adds codes 0 to 6, "待确认" adds 0, "已处理" adds 1, 3 and 4, and "可使用" adds 2; any other
        // label leaves the array empty, and the request then carries an empty status list.
        switch (status){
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

            case "已处理":
                orderStatuses.put(1);
                orderStatuses.put(3);
                orderStatuses.put(4);
                break;
            case "可使用":
                orderStatuses.put(2);
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The label constructor maps the kept label, as it did for the fragment first created.
        if (getArguments() != null && getArguments().getString("label") != null) {
            // The label constructor builds a spare fragment whose array replaces this one; the 0
            // to 6 added by the no-argument constructor are dropped rather than merged with the
            // label's codes.
            orderStatuses = new ReservationOrderListFragment(getArguments().getString("label")).orderStatuses;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_reservation_order_list;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void loadData() {
        super.loadData();
        // Binds before anything here uses the bound views.
        ButterKnife.bind(this,rootView);

        // The request goes out before orderItems and adapter are created below, and handleOrders
        // uses both, so it relies on the response arriving after loadData returns.
        loadOrders(1, bookId);

        listView = (ListViewEX) getView().findViewById(R.id.ListView);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.supportAutoLoad(true);
        listView.setPullListViewListener(this);
        //创建ViewItem数据
        orderItems = new ArrayList<>();

        adapter = new ReservationOrderAdapter(activity, orderItems);
        adapter.setOnItemClickListener(this);
        listView.setAdapter(adapter);

    }

    @Override
    protected void initData() {

    }

    /**
     * 显示网络超时
     */
    private void showNetworkError() {
        // The stub is found only before its first inflate, because inflating replaces it in the
        // hierarchy; later calls get null and just show the view inflated earlier.
        ViewStub vs_networkError = (ViewStub) getView().findViewById(R.id.vs_networkError);
        if (vs_networkError != null) {
            //避免重复实例化VIewStub
            vs_networkError.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    Button bt_refresh = (Button) inflated.findViewById(R.id.bt_refresh);
                    bt_refresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retrying hides the error view and requests page 1 again.
                            if (networkErrorView != null) {
                                networkErrorView.setVisibility(View.INVISIBLE);
                            }
                            activity.showProgressBar();

                            loadOrders(1,bookId);
                        }
                    });
                }
            });

            networkErrorView = vs_networkError.inflate();
            TextView tv_networkError = (TextView) networkErrorView.findViewById(R.id.tv_networkError);
            tv_networkError.setText(R.string.network_out_time);
        } else {
            if (networkErrorView != null) {
                networkErrorView.setVisibility(View.VISIBLE);
            }
        }
    }

    //加载预约单
    public void loadOrders(final int pageIndex, int bookId){
        HashMap<String,Object> params = new HashMap<>();
        params.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        params.put("moduleCode", 0);
        params.put("orderStatus",orderStatuses);
        if(bookId != -1)
            params.put("bookId", bookId);

        // Both time windows are always sent as fixed ranges from 2000-01-01 to 2200-01-01.
        params.put("bookStartTime","2000-01-01 00:00:00");
        params.put("bookEndTime", "2200-01-01 00:00:00");

        params.put("bookSubStartTime","2000-01-01 00:00:00");
        params.put("bookSubEndTime", "2200-01-01 00:00:00");

        params.put("pageIndex", pageIndex);
        params.put("pageSize", 20);

        HttpProxy.newBuilder(activity)
                .path("reserveNewService/API/orderManage")
                .params(params)
                .callback(new Callback() {
                    @Override
                    public Object parseResponse(String s) {
                        return parseOrders(s);
                    }

                    @Override
                    public void onSuccess(Object o, int i) {
                        // parseResponse returns the list built by parseOrders, and when
                        // parseOrders returns null, no onSuccess follows, as the parse comments
                        // note.
                        handleOrders((List<ReservationOrderItemVO>) o, i);
                    }

                    @Override
                    public void onFailure(String s, int i) {
                        activity.showToast(s);
                        activity.hideProgressBar();
                        stopListRefreshing();

                        // Only a failed page 1 shows the network error view; a failed load-more
                        // only shows a toast and stops the spinners, and the loaded items stay.
                        if (pageIndex == 1) {
                            showNetworkError();
                        }
                    }

                    public List<ReservationOrderItemVO> parseOrders(String responseTxt){

                        // Returns null with no list when the activity is gone or finishing.
                        if (activity == null || activity.isFinishing())
                        {
                            return null;
                        }
                        List<ReservationOrderItemVO> vos = null;
                        vos = new ArrayList<>();
                        final JSONObject json ;

                        try {
                            json = new JSONObject(responseTxt);
                            // Any code other than 200 passes promptInfo to onFailure on the UI
                            // thread with code 0; a 200 with no data or no items still succeeds
                            // with an empty list.
                            if(json.optInt("code") == 200){
                                JSONObject dataJson = json.optJSONObject("data");

                                if (dataJson != null) {
                                    // Updated on every successful page, so the load-more limit
                                    // follows the latest count from the server.
                                    totalCount = dataJson.optInt("totalCount");
                                    JSONArray itemArray = dataJson.optJSONArray("items");
                                    if(itemArray != null && itemArray.length() > 0){
                                        for(int i1 = 0 ; i1 < itemArray.length() ;i1++){
                                            ReservationOrderItemVO item = ReservationOrderItemVO.buildBeanFromJson(itemArray.optJSONObject(i1));

                                            vos.add(item);
                                        }
                                    }
                                }
                            }else{
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onFailure(json.optString("promptInfo"),0);
                                    }
                                });
                                return null;
                            }


                        } catch (JSONException e) {
                            // Malformed JSON is reported like a refused page, and no onSuccess follows.
                            e.printStackTrace();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onFailure(activity.getString(R.string.network_out_time),0);
                                }
                            });
                            return null;
                        }

                        return vos;
                    }

                    public void handleOrders(List<ReservationOrderItemVO> vos, int i){

                        activity.showProgressBar();
                        activity.hideProgressBar();

                        // A page-1 result replaces what is shown; e.g. 20 items on page 1 leave
                        // nextPage at 2, and the next load-more requests page 2 and moves it to 3.
                        if (pageIndex == 1) {
                            nextPage = 1;
                            orderItems.clear();
                        }
                        orderItems.addAll(vos);
                        adapter.notifyDataSetChanged();
                        stopListRefreshing();
                        nextPage++;
                        //判断界面是否为空
                        if(orderItems.size() == 0){
                            showEmptyView();
                        }else{
                            hideEmptyView();
                        }
                    }
            }).execute();

    }

    @Override
    public void onRefresh() {
        loadOrders(1,bookId);
    }

    @Override
    public void onLoadMore(int type) {
        // E.g. holding 40 items of 45 requests nextPage; at 45 of 45 it only stops the footer
        // spinner.
        if (orderItems.size() < totalCount) {
            loadOrders(nextPage,bookId);
        } else {
            stopListRefreshing();
        }
    }

    //停止刷新
    private void stopListRefreshing() {
        if (listView != null) {
            // Posted to the list's message queue so stopRefresh and stopLoadMore run on the UI
            // thread.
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
    public View getInterceptView() {
        // Null until loadData has assigned listView.
        return listView;
    }

    @Override
    public void onConfirmClick(final View v, final int position) {

        // Only the dialog's sure button sends the confirm request; cancel does nothing.
        DialogUtils.showCloseOrderDialog(activity, "是否确认该预约？", "取消", "确认", activity.getResources().getColor(R.color.color_66), new DialogUtils.OnCloseOrderDialogClickListener() {
            @Override
            public void onSureClick() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
                params.put("moduleCode", 0);
                // position indexes orderItems as it was when the row was clicked.
                params.put("orderId", orderItems.get(position).id);

                activity.showProgressBar();
                HttpProxy.newBuilder(activity)
                        .path("reserveNewService/API/bookOrderConfirm")
                        .params(params)
                        .callback(new Callback() {
                            @Override
                            public void onSuccess(Object o, int i) {
                                activity.hideProgressBar();
                                JSONObject jsonObject = (JSONObject) o;
                                if(jsonObject.optInt("code") == 200){
                                    Toast.makeText(activity,jsonObject.optString("promptInfo"),Toast.LENGTH_SHORT).show();
                                }

                                // Runs whatever code the server returns; loadData rebuilds the
                                // list and requests page 1.
                                loadData();


                            }

                            @Override
                            public void onFailure(String s, int i) {
                                activity.hideProgressBar();
                                activity.showToast(s);

                            }

                            @Override
                            public Object parseResponse(String responseTxt) {
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(responseTxt);
                                } catch (JSONException e) {
                                    // Malformed JSON is reported through onFailure on the UI thread,
                                    // and no onSuccess follows the null result.
                                    e.printStackTrace();
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            onFailure(activity.getString(R.string.network_out_time),0);
                                        }
                                    });
                                }
                                return jsonObject;
                            }
                        }).execute();
            }

            @Override
            public void onCancelClick() {

            }
        });

    }

    @Override
    public void onItemClick(View v, final int position) {
        // The detail screen is opened by the order number as a string, not by the id used in
        // confirm and refuse.
        IntentUtils.openBookOrderDetail(activity, "" + orderItems.get(position).orderNo);
    }

    @Override
    public void onRefuseClick(View v, final int position) {
        // The refuse dialog works like the confirm one but posts to bookOrderRefuse.
        DialogUtils.showCloseOrderDialog(activity, "是否拒绝该预约？", "取消", "拒绝", activity.getResources().getColor(R.color.color_66), new DialogUtils.OnCloseOrderDialogClickListener() {
            @Override
            public void onSureClick() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
                params.put("moduleCode", 0);
                params.put("orderId", orderItems.get(position).id);

                activity.showProgressBar();
                HttpProxy.newBuilder(activity)
                        .path("reserveNewService/API/bookOrderRefuse")
                        .params(params)
                        .callback(new Callback() {
                            @Override
                            public void onSuccess(Object o, int i) {
                                activity.hideProgressBar();
                                JSONObject jsonObject = (JSONObject) o;
                                if(jsonObject.optInt("code") == 200){
                                    Toast.makeText(activity,jsonObject.optString("promptInfo"),Toast.LENGTH_SHORT).show();
                                    // Unlike confirm, the list reloads only when the server
                                    // returns code 200.
                                    loadData();
                                }
                            }

                            @Override
                            public void onFailure(String s, int i) {
                                activity.hideProgressBar();
                                activity.showToast(s);

                            }

                            @Override
                            public Object parseResponse(String responseTxt) {
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(responseTxt);
                                } catch (JSONException e) {
                                    // Malformed JSON is reported through onFailure on the UI thread,
                                    // and no onSuccess follows the null result.
                                    e.printStackTrace();
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            onFailure(activity.getString(R.string.network_out_time),0);
                                        }
                                    });
                                }
                                return jsonObject;
                            }
                        }).execute();
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    public CommondityLayout getCommodityLayout() {
        // Returns null when rootView is null and otherwise casts it to CommondityLayout.
        return (CommondityLayout) (rootView == null ? null : rootView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume calls loadData, which rebinds the views, rebuilds the list and adapter, and
        // requests page 1.
        loadData();
    }
}
