/*
 * Lists the shop return addresses for the current account and lets the user pick one. The id
 * passed to newInstance marks which address starts checked. loadData fills the list from an
 * "AddressRefundGoodsVOs" list in the hosting activity's intent when that list has entries;
 * otherwise it requests getAllShopsAddress, whose reply goes through parseResponse and
 * onParseData. Tapping a row checks only that row, returns its VO under "addressRefundGoodsVO"
 * with RESULT_OK and closes the activity.
 */
package com.wellatra.mcs.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.adapter.AddressRefundGoodsAdapter;
import com.wellatra.mcs.adapter.base.BaseListAdapter;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.mcs.fragment.base.BaseListFragment;
import com.wellatra.mcs.utils.LogUtils;
import com.wellatra.mcs.vo.AddressRefundGoodsVO;
import com.wellatra.mcs.vo.BaseVO;
import com.wellatra.mcs.widget.pull.listView.PullListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退货地址列表
 */

public class AddressRefundGoodsFragment extends BaseListFragment {

    /**
     * Id of the address to show as checked; stays 0 when the fragment has no arguments.
     */
    private long selectedId;

    @Override
    public Object parseResponse(String responseTxt) {
        return onParseData(responseTxt);
    }

    @Override
    protected BaseVO parseItem(JSONObject itemJson) {
        // Each item is built through createVO, which passes selectedId along with the JSON.
        return createVO(itemJson);
    }

    /***
     * 获取该fragment 实例
     * @param id 已选中id
     */
    public static AddressRefundGoodsFragment newInstance(long id) {
        AddressRefundGoodsFragment fragment = new AddressRefundGoodsFragment();
        Bundle args = new Bundle();
        args.putLong("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            selectedId = bundle.getLong("id");
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        showTitleBar();
        titleBar.reset();
        titleBar.setLeftIcon(R.drawable.icon_shop_back);
        titleBar.setTitle("退货地址");
    }

    @Override
    protected boolean isPageable() {
        return true;
    }

    @Override
    protected void loadData(int requestType) {
        // Only request type 0 is handled; any other type loads nothing.
        switch (requestType) {
            case 0:
                // Cleared first so that a repeat load does not append copies of the previous rows.
                dataList.clear();

                ArrayList<AddressRefundGoodsVO> temps = null;
                // If reading the extra runs out of memory, temps stays null and the code falls
                // back to the network request.
                try {
                    temps = (ArrayList<AddressRefundGoodsVO>) activity
                            .getIntent().getSerializableExtra(
                                    "AddressRefundGoodsVOs");
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }

                // The local path finishes the load itself, refreshing the list, ending the loading
                // state and hiding the progress bar, since no request is made on this path.
                if (temps != null && temps.size() > 0) {
                    dataList.addAll(temps);
                    int size = dataList.size();
                    // Checks each row whose id equals selectedId and clears the rest; with
                    // selectedId 5 and ids 3, 5, 7, only the second row is checked.
                    for (int i = 0; i < size; i++) {
                        //设置选中状态
                        if(dataList.get(i).id == selectedId) {
                            dataList.get(i).isCheck = true;
                        } else {
                            dataList.get(i).isCheck = false;
                        }
                    }
                    notifyDataChanged();
                    onLoadComplete();
                    activity.hideProgressBar();
                } else {
                    // The request sends the current account's aid with orderType 0 and passes this
                    // fragment as the callback.
                    HttpProxy
                            .newBuilder(activity)
                            .param("aId",
                                    MCSApplication.getInstance()
                                            .getUserInfo().currentAccoutVO.aid)
                            .param("orderType",
                                    0).apiPath("rtnService/API/getAllShopsAddress").callback(this).request();
                }

                break;

            default:
                break;
        }
    }

    @Override
    public ArrayList<AddressRefundGoodsVO> onParseData(String responseTxt) {
        ArrayList<AddressRefundGoodsVO> result = null;
        LogUtils.debug("onParseData================", "responseTxt===================" + responseTxt
                + ":" + Thread.currentThread().getId());

        try {
            final JSONObject datas = new JSONObject(responseTxt);
            if (datas != null) {

                // A missing code reads as 0, so any reply without code 200 shows promptInfo as an
                // error and returns null; runOnUiThread puts the error display on the main thread.
                if (datas.optInt("code") != 200) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            showError(datas.optString("promptInfo"), 0);
                        }
                    });
                } else {

                    result = parseList(datas, "data");
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged and also yields null.
            e.printStackTrace();
        }

        return result;
    }

    protected AddressRefundGoodsVO createVO(JSONObject jsonObject) {
        return AddressRefundGoodsVO.buildBeanFromJson(jsonObject, selectedId);
    }

    @Override
    protected BaseListAdapter createAdapter(Context context,
                                        ArrayList baseVOs, PullListView mPulllistview) {

        BaseListAdapter mListviewAdapter = new AddressRefundGoodsAdapter(context,
                baseVOs, mPulllistview);

        return mListviewAdapter;
    }

    @Override
    protected void onItemClick(int position) {

        // The checked state is set and the adapter refreshed before the chosen VO is returned and
        // the activity closed.
        selectPosition(position);
        adapter.notifyDataSetChanged();
        activity.setResult(activity.RESULT_OK,
                new Intent().putExtra("addressRefundGoodsVO",
                        dataList.get(position)));
        activity.finish();
    }

    /**
     * Leaves exactly one row checked when position is in range; a position outside 0 to size-1
     * unchecks every row.
     */
    public void selectPosition(int position) {
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            if (i == position) {
                dataList.get(i).isCheck = true;
            } else {
                dataList.get(i).isCheck = false;
            }
        }
    }
}
