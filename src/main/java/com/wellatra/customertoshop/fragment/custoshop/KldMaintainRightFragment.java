/*
 * Shows a paged list of refund requests for the current account, filtered by order type and
 * status, or by a single number when searching. The base list fragment calls readArguments,
 * buildRequestParams and requestData to fetch pages of 10, and each JSON row becomes a
 * KldMaintainRightVO through Gson. requestData decides whether a page is appended to the rows
 * already shown or replaces them. The adapter gives each row two actions: refusing opens another
 * screen for a result, while confirming asks the user first, posts to the confirm endpoint and
 * then removes the row locally. Returning from the detail screen, or from a successful refusal,
 * reloads the list.
 */
package com.wellatra.customertoshop.fragment.custoshop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.okHttp.parser.OkJsonParser;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.adapter.base.AbsListAdapter;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.fragment.base.AbsListFragment;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.IntentUtils;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.vo.shop.ShopVO;
import com.wellatra.customertoshop.activity.custoshop.KldMaintainRightsDetailActivity;
import com.wellatra.customertoshop.adapter.custoshop.KldMaintainRightsAdapter;
import com.wellatra.customertoshop.vo.custoshop.KldMaintainRightVO;
import com.wellatra.network.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 维权退款列表
 */

public class KldMaintainRightFragment extends AbsListFragment<KldMaintainRightVO> {

    /**
     * Filters set by readArguments and sent by buildRequestParams; the Bundle getters leave them
     * 0, false or null when a key is missing.
     */
    private int orderType;
    private int status;
    private boolean isSearch;
    private String rrNo;

    /**
     * The two request codes differ, so onActivityResult can tell a return from the refuse screen
     * apart from a return from the detail screen.
     */
    private final int refuseRequestCode = 1000;
    private final int detailRequestCode = 2000;

    public KldMaintainRightFragment() {
    }

    @Override
    protected void onListItemClick(KldMaintainRightVO bean, int position) {
        openRefundDetail(bean, position);
    }

    @Override
    protected KldMaintainRightVO jsonToItem(JSONObject json) {
        return parseRefund(json);
    }


    @Override
    protected void readArguments(Bundle args) {
        orderType = args.getInt("orderType");
        status = args.getInt("status");
        isSearch = args.getBoolean("isSearch");
        rrNo = args.getString("rrNo");
    }

    /**
     * A later search from the shop search screen (called there by name): takes the new rrNo and
     * reloads from page 1.
     */
    public void searchByParams(Bundle args) {
        readArguments(args);
        refresh();
    }

    @Override
    protected String getApiPath() {
        return "/kldRefundService/API/queryRefundList";
    }

    protected KldMaintainRightVO parseRefund(JSONObject json) {
        // Each row gets a new Gson instance, and fields are mapped by name from the row's JSON
        // text.
        Gson gson = new Gson();
        return gson.fromJson(json.toString(), KldMaintainRightVO.class);
    }


    @Override
    protected AbsListAdapter createAdapter(Context context, List data) {
        KldMaintainRightsAdapter mAdapter = new KldMaintainRightsAdapter(context, data);
        mAdapter.setOperationListener(new KldMaintainRightsAdapter.OnoperationListener<KldMaintainRightVO>() {
            @Override
            public void onRefuse(KldMaintainRightVO data, int position) {
                // Opens the refusal screen for this request number and waits for its result; the
                // list is reloaded only when that screen returns RESULT_OK.
                IntentUtils.openMaintainRightsAlter(activity, data.rrNo, "kld_refuseRefunding", refuseRequestCode);
            }

            @Override
            public void onConfirm(final KldMaintainRightVO data, final int position) {
                // The prompt lists the row's three refund parts; for example, realRefund 10,
                // pointsRefund 5 and blanceRefund 0 put 10 cash, 5 points and 0 card balance into
                // the text.
                final String content = "确认退款后，（" + data.realRefund + "元现金，"
                        + data.pointsRefund + "积分，" + data.blanceRefund + "会员卡余额）将会退到客户账户，请再次确认";
                DialogUtils.showNoticeWithSure(context, content, new DialogUtils
                        .OnDialogSureClickListener() {
                    @Override
                    public void onSureClick() {
                        // Nothing is sent unless onSureClick fires; position is the row index
                        // captured when the button was pressed.
                        confirmRefund(data, position);
                    }
                });
            }
        });
        return mAdapter;
    }

    protected void openRefundDetail(KldMaintainRightVO vo, int position) {
        Intent intent = new Intent(activity, KldMaintainRightsDetailActivity.class);
        intent.putExtra("rrNo", vo.rrNo);
        // The result code is not checked on return, so any return from the detail screen reloads
        // the list in onActivityResult.
        startActivityForResult(intent, detailRequestCode);
    }

    @Override
    protected void buildRequestParams() {
        // The account id comes from the logged-in user and sits at the top level; paging and
        // filters go nested under data.
        params.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        JSONObject paramJs = new JSONObject();
        try {

            paramJs.put("pageSize", 10);
            paramJs.put("pageIndex", refreshView.getPageIndex());

            // Order type is sent only for 1 or 2; any other value, such as the default 0, omits
            // the field.
            if (orderType == 1 || orderType == 2) {
                paramJs.put("orderType", orderType);
            }

            // A search sends only the stored rrNo, under the key snNo, and no status array.
            if (isSearch) {
                paramJs.put("snNo", rrNo);
            } else {

                // Statuses 1, 2 and 4 each send a one-element array; any other value, including 0
                // when no status was passed, sends [3, 5, 6].
                JSONArray array = new JSONArray();
                if (status == 1) {
                    array.put(1);
                } else if (status == 2) {
                    array.put(2);
                } else if (status == 4) {
                    array.put(4);
                } else {
                    array.put(3);
                    array.put(5);
                    array.put(6);
                }
                paramJs.put("appStatus", array);
            }
            params.put("data", paramJs);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Switches the order-type filter and restarts at the first page, but does nothing, leaving
     * orderType unchanged, while the refresh view does not exist yet. With load true it calls
     * loadData directly; with false the refresh view runs its own refresh.
     */
    public void changeOrderType(int type, boolean load) {
        if (refreshView != null) {
            orderType = type;
            refreshView.resetPageIndex();
            if (load) {
                loadData();
            } else {
                refreshView.autoRefresh();
            }
        }
    }

    //返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == detailRequestCode) {  //详情返回
            refresh();
        }
        //拒绝
        if (requestCode == refuseRequestCode && resultCode == Activity.RESULT_OK) {
            // Reached only with RESULT_OK, so backing out of the refusal screen neither shows the
            // toast nor reloads.
            activity.showToast("提交成功！");
            refresh();
        }
    }

    //确认退款
    private void confirmRefund(final KldMaintainRightVO data, final int position) {
        // Progress stays visible until either callback hides it.
        activity.showProgressBar();
        HashMap kldMap = new HashMap();
        kldMap.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);

        JSONObject json = new JSONObject();
        try {
            json.put("rrNo", data.rrNo);
            // The body carries the request number and a fixed status of 1.
            json.put("status", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        kldMap.put("data", json);

        HttpProxy.newBuilder(activity)
                .setParams(kldMap)
                .setUrl("/kldRefundService/API/confirmRefund")
                .setCallback(new OkJsonParser<String>() {

                    @Override
                    public String parse(String s) {
                        return s;
                    }

                    @Override
                    public void onSuccess(String vo, int requestCode) {
                        // Progress is hidden before the finishing check, so it is cleared even
                        // while the activity is closing.
                        activity.hideProgressBar();

                        if (this == null || activity.isFinishing()) return;
                        try {
                            JSONObject datas = new JSONObject(vo);
                            if (datas != null) {
                                // On code 200 the row at the captured position is removed without
                                // a reload; if that empties the list, the refresh view is given
                                // onLoadFailure.
                                if (datas.optInt("code") == 200) {
                                    adapter.getData().remove(position);
                                    adapter.notifyDataSetChanged();

                                    if (adapter.getData().size() == 0) {
                                        refreshView.onLoadFailure();
                                    }
                                } else {
                                    // Any other code goes through onFailure, so the server's
                                    // promptInfo text is shown as a toast.
                                    onFailure(datas.optString("promptInfo"), 0);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(String error, int requestCode) {
                        if (this == null || activity.isFinishing()) return;
                        activity.hideProgressBar();
                        activity.showToast(error);

                    }
                })
                .execute();
    }

    @Override
    public void requestData(String url) {
        // Parsing goes through the base class's parseResponse, which yields a ShopVO wrapping the
        // page's rows.
        HttpProxy.newBuilder(activity)
                .setUrl(url)
                .setParams(params)
                .setCallback(new OkJsonParser<ShopVO<List<KldMaintainRightVO>>>() {

                    @Override
                    public ShopVO<List<KldMaintainRightVO>> parse(String s) {
                        return KldMaintainRightFragment.this.parseResponse(s);
                    }

                    @Override
                    public void onSuccess(ShopVO<List<KldMaintainRightVO>> vo, int requestCode) {
                        if (vo.getCode() == 200 && !ListUtils.isEmpty(vo.getData())) {
                            // In refresh-view state 3 the page is appended to the rows already
                            // shown; in any other state it replaces them.
                            if (refreshView.getState() == 3 && adapter != null) {
                                adapter.addData(vo.getData());
                            } else if (adapter != null) {
                                adapter.setData(vo.getData());
                            }

                            refreshView.onLoadSuccess();

                            // Any page with fewer than 10 rows marks the end of data here.
                            if (vo.getData().size() < 10 && adapter != null) {
                                onNoMoreData();
                            }
                            onLoadFinished();

                        } else {
                            // A non-200 code or an empty page clears the list only on page 1, so a
                            // later empty page keeps the rows already loaded.
                            if (refreshView.getPageIndex() == 1) {
                                adapter.setData(new ArrayList<KldMaintainRightVO>());
                            }
                            refreshView.onLoadFailure();
                        }
                    }

                    @Override
                    public void onFailure(String error, int requestCode) {
                        // A failed request leaves the shown rows in place and only reports the
                        // failure to the refresh view.
                        refreshView.onLoadFailure();
                    }
                })
                .execute();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Loads on becoming visible only if nothing is loading and the list is still empty, so
        // switching back to a filled page does not fetch again.
        if (isVisibleToUser && !refreshView.isLoading() && listView != null && adapter != null && adapter.getData().size() == 0) {
            refreshView.setLoading(true);
            refreshView.startLoading();
            loadData();
        }
    }
}
