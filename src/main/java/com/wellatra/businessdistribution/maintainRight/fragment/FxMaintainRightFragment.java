/*
 * Loads rights-protection orders for the logged-in distributor from
 * "fxRtnService/API/getRtnOrders", one page of 10 at a time, and shows them through
 * FxMaintainRightsAdapter. Its overrides supply the base AbsListFragment with arguments, the URL,
 * the request params and the adapter. sendRequest parses the reply into a ShopVO holding a list,
 * which either replaces or extends the adapter data depending on pageHelper's state. The fragment
 * also reloads when it becomes visible with an empty list, and when a screen started with either
 * of its request codes returns.
 */
package com.wellatra.businessdistribution.maintainRight.fragment;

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
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.vo.shop.ShopVO;
import com.wellatra.businessdistribution.maintainRight.adapter.FxMaintainRightsAdapter;
import com.wellatra.businessdistribution.vo.FxMaintainRightVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 分销维权维权
 */

public class FxMaintainRightFragment extends AbsListFragment {

    private int activistStatus;
    private boolean searchMode;
    private String keywords;
    private final int submitRequestCode = 1000;
    private final int refreshRequestCode = 2000;


    @Override
    protected void onItemClicked(Object o, int i) {
        onItemSelected((FxMaintainRightVO) o, i);
    }

    @Override
    protected Object parseItemJson(JSONObject jsonObject) {

        return parseItem(jsonObject);
    }

    @Override
    protected void initArguments(Bundle bundle) {
        // An absent key gives 0 for activistStatus and false for searchMode, and keywords stays
        // null unless an "rrNo" string was passed.
        activistStatus = bundle.getInt("activistStatus");
        searchMode = bundle.getBoolean("isSearch");
        keywords = bundle.getString("rrNo");
    }

    @Override
    protected String getRequestUrl() {
        return "fxRtnService/API/getRtnOrders";
    }

    /**
     * The item JSONObject is turned back into text and mapped onto FxMaintainRightVO by Gson,
     * which matches JSON keys to field names.
     */
    protected FxMaintainRightVO parseItem(JSONObject jsonObject) {
        Gson gson = new Gson();
        return gson.fromJson(jsonObject.toString(), FxMaintainRightVO.class);
    }

    @Override

    protected AbsListAdapter createAdapter(Context context, List list) {
        FxMaintainRightsAdapter mAdapter = new FxMaintainRightsAdapter(context, list);
        mAdapter.setOperationListener(new FxMaintainRightsAdapter.OnoperationListener<FxMaintainRightVO>() {
        });
        return mAdapter;

    }

    protected void onItemSelected(FxMaintainRightVO picItem, int position) {
    }

    @Override
    protected void putRequestParams() {
        // Reads aid and fid from the logged-in user's distributionVo, so both getUserInfo() and
        // distributionVo must be non-null when a request is built.
        params.put("aid", MCSApplication.getInstance().getUserInfo().distributionVo.aid);
        params.put("fid", MCSApplication.getInstance().getUserInfo().distributionVo.fid);
        params.put("beginDate", "2010-01-01");
        params.put("endDate", "2200-01-01");
        params.put("pageIndex", pageHelper.getPageIndex());
        // The page size must agree with the check in handleResponse, which treats any page with
        // fewer than 10 rows as the last one.
        params.put("pageSize", 10);
        params.put("activistStatus", activistStatus);
        params.put("keywords", keywords);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for refreshRequestCode reloads whatever the result code. A result for
        // submitRequestCode reloads only on RESULT_OK, and shows a success toast first.
        if ((requestCode == refreshRequestCode)) {
            refreshData();
        }
        if (requestCode == submitRequestCode && resultCode == Activity.RESULT_OK) {
            activity.showToast("提交成功！");
            refreshData();
        }
    }

    @Override
    public void sendRequest(String url) {
        HttpProxy.newBuilder(activity).url(url).params(params).callback(new OkJsonParser() {
            @Override
            public Object parse(String json) {
                return parseBody(json);
            }

            @Override
            public void onSuccess(Object object, int sessionId) {
                handleResponse((ShopVO) object, sessionId);
            }

            @Override
            public void onFailure(String error, int sessionId) {
                pageHelper.onLoadFailure();
            }

            // On code 200 with a non-empty list, the rows are appended when pageHelper's state is
            // 3 and replace the list otherwise. A page of, for example, 7 rows is below 10, so
            // onNoMoreData is called. A failed or empty reply clears the list only on page 1, so
            // rows from earlier pages stay visible when a later page fails.
            public void handleResponse(ShopVO<List<FxMaintainRightVO>> response, int sessionId) {
                if (response.getCode() == 200 && !ListUtils.isNull(response.getData())) {
                    if (pageHelper.getState() == 3 && adapter != null) {
                        adapter.addDataList(response.getData());
                    } else {
                        if (adapter != null) {
                            adapter.setDataList(response.getData());
                        }
                    }
                    pageHelper.onLoadSuccess();
                    if (response.getData().size() < 10 && adapter != null) {
                        onNoMoreData();
                    }
                    onDataLoaded();
                } else {
                    if (pageHelper.getPageIndex() == 1) {
                        // This branch uses adapter without the null check used above, so it needs
                        // the adapter to exist whenever page 1 fails.
                        adapter.setDataList(new ArrayList<FxMaintainRightVO>());
                    }
                    pageHelper.onLoadFailure();
                }
            }

            public ShopVO<List<FxMaintainRightVO>> parseBody(String json) {
                return FxMaintainRightFragment.this.parseListResponse(json);
            }

        }).execute();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when the tab turns visible, no load is running, the view exists and the
        // adapter is empty. setLoading(true) is set before requestData, so another visibility
        // change during the request does not start a second one.
        if (isVisibleToUser && !pageHelper.isLoading() && contentView != null && adapter != null && adapter.getDataList().size() == 0) {
            pageHelper.setLoading(true);
            pageHelper.reset();
            requestData();
        }
    }
}
