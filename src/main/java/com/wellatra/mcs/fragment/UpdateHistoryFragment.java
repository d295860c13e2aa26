/*
 * Shows the paged list of version update records under a titled bar, using the list handling of
 * BaseListFragment. loadData sends the current page index and a page size of 10 to the version
 * query service, with this fragment as the callback. parseList hands the response data and its
 * items key to parseArray, and parseItem builds each record through UpdateHistoryVO. createAdapter
 * puts the records in an UpdateHistoryAdapter.
 */
package com.wellatra.mcs.fragment;

import android.content.Context;

import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.adapter.UpdateHistoryAdapter;
import com.wellatra.mcs.adapter.base.BaseListAdapter;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.mcs.fragment.base.BaseListFragment;
import com.wellatra.mcs.vo.BaseVO;
import com.wellatra.mcs.vo.UpdateHistoryVO;
import com.wellatra.mcs.widget.pull.listView.PullListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class UpdateHistoryFragment extends BaseListFragment {

    @Override
    protected BaseVO parseItem(JSONObject jobj) {
        return parseHistory(jobj);
    }

    public static UpdateHistoryFragment newInstance() {
        return new UpdateHistoryFragment();
    }

    @Override
    protected void initViews() {
        super.initViews();
        initTitleBar();
        titleBar.setTitle("更新记录");
    }

    @Override
    protected ArrayList<UpdateHistoryVO> parseList(JSONObject jobjData) {
        return parseArray(jobjData, "items");
    }

    protected UpdateHistoryVO parseHistory(JSONObject jobjData) {
        return UpdateHistoryVO.buildBeanFromJson(jobjData);
    }

    @Override
    protected void loadData(int loadDataType) {
        switch (loadDataType) {

            case 0:
                // The request is sent only when a current account is set; otherwise nothing loads.
                // Both paging values are sent as strings.
                if (MCSApplication.getInstance().getUserInfo().currentAccoutVO != null) {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("pageIndex", pageIndex + "");
                    params.put("pageSize", "10");
                    HttpProxy.newBuilder(activity).path("userService/API/queryVersions").params(params).callback(this).execute();
                }
                break;
            // No other load type sends a request.
            default:
                break;
        }
    }

    @Override
    protected BaseListAdapter createAdapter(Context context, ArrayList data, PullListView listView) {
        return new UpdateHistoryAdapter(context, data, listView);
    }

    @Override
    protected void onItemClick(int position) {
        UpdateHistoryVO vo = dataList.get(position);

    }

}
