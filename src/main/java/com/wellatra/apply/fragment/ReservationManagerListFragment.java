/*
 * Shows a paged, load-more list of reservations fetched from "reserve/reserveList". The host sets
 * the public sort, state and mode fields and then calls reloadList. Each request picks one of
 * three parameter sets by listMode, and sets the adapter's unshowBtn to match. The response's
 * "rows" array is parsed into ReservationManagerVO items, and tapping one opens its details by id.
 */
package com.wellatra.apply.fragment;

import android.content.Context;
import android.os.Bundle;

import com.wellatra.apply.adapter.ReservationManagerAdapter;
import com.wellatra.apply.vo.ReservationManagerVO;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.adapter.base.BaseListAdapter;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.fragment.base.BaseListFragment;
import com.wellatra.base.utils.IntentUtils;
import com.wellatra.base.vo.BaseVO;
import com.wellatra.base.widget.pull.listView.PullListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 预约管理列表
 */
public class ReservationManagerListFragment extends BaseListFragment<ReservationManagerVO> {
    private static final String KEY_RESERVATION_TYPE = "key_reservation_type";
    public String orderBy = "submit";
    public String orderType = "desc";
    /**
     * Taken from the arguments in onCreate and sent as the state in the default list mode.
     */
    public int reservationType = 0;
    /**
     * -1 selects the all* fields, 4 selects the modeFour* fields, and any other value uses
     * reservationType with orderBy/orderType.
     */
    public int listMode = 0;
    public String modeFourOrderBy = "submit";
    public String modeFourOrderType = "desc";
    public int modeFourState = 4;
    public String allOrderBy = "submit";
    public String allOrderType = "desc";
    public int allState = -1;

    public static ReservationManagerListFragment newInstance(int reservationType) {
        ReservationManagerListFragment fragment = new ReservationManagerListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_RESERVATION_TYPE, reservationType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the type stays 0.
        if (bundle != null) reservationType = bundle.getInt(KEY_RESERVATION_TYPE);
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    public void reloadList() {
        // The last-page flag is cleared so that load-more works again. The page is reset before
        // requestData builds the request.
        listView.notifyLoadMore(true);
        // The list is cleared and the view refreshed before the first page is requested.
        clearList();
        pageIndex = 1;
        listView.initLoading();
        requestData(0);
    }

    @Override
    protected void requestData(int what) {
        switch (what) {
            case 0:
                // The request starts from the host's common parameters for the current pageIndex,
                // then gets the bid and the sort and state values chosen below.
                HashMap params = activity.addCommonParams(pageIndex, false, true);
                params.put("bid", MCSApplication.getInstance().getUserInfo().bid);
                int state;
                String orderby;
                String ordertype;
                // listMode -1 lists all reservations, 4 lists the fourth state; both hide the action buttons
                if (listMode == -1) {
                    state = allState;
                    orderby = allOrderBy;
                    ordertype = allOrderType;
                    ((ReservationManagerAdapter) adapter).unshowBtn=true;
                } else if (listMode == 4) {
                    state = modeFourState;
                    orderby = modeFourOrderBy;
                    ordertype = modeFourOrderType;
                    ((ReservationManagerAdapter) adapter).unshowBtn=true;
                } else {
                    state = reservationType;
                    orderby = orderBy;
                    ordertype = orderType;
                    ((ReservationManagerAdapter) adapter).unshowBtn=false;
                }
                params.put("state", state);
                params.put("orderby", orderby);
                params.put("ordertype", ordertype);
                // This fragment is the callback, so the base list class handles the response,
                // paging and parsing.
                HttpProxy.with(activity).setUrl("reserve/reserveList").setParams(params).setCallback(this).execute();
                break;
        }
    }

    @Override
    protected ArrayList<ReservationManagerVO> parseList(JSONObject response, String dataKey) {
        // The given key is ignored; the items are always read from "rows".
        return super.parseList(response, "rows");
    }

    @Override
    protected BaseVO parseItem(JSONObject obj) {
        return parseReservation(obj);
    }

    protected ReservationManagerVO parseReservation(JSONObject obj) {
        return ReservationManagerVO.buildBeanFromJson(obj);
    }

    @Override
    protected BaseListAdapter createAdapter(Context context, ArrayList baseVOs, PullListView listView) {
        // Whether the adapter gets the all-list flag is fixed when it is created; later listMode
        // changes reach it only through unshowBtn in requestData.
        return new ReservationManagerAdapter(context, baseVOs, listView, listMode == -1);
    }

    @Override
    protected void onItemClick(int postion) {
        // The position indexes dataList directly, and the item's id is what the detail screen is
        // opened with.
        IntentUtils.openBookDetails(activity, dataList.get(postion).id);
    }

    public void clearList() {
        dataList.clear();
        // The adapter is notified at once so the view never shows rows that have been removed.
        adapter.notifyDataSetChanged();
    }
}
